// Part of the backend stand-in: the services for sign-in jobs: changing the bound phone.
package standin;

class SignInRoutes {
    static void register(BackendServer s) {
    }
}
