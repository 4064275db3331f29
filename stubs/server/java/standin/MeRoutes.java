// Part of the backend stand-in: the services for the Me tab, personal info, updates, PLUS membership and the package payment sheet.
package standin;

class MeRoutes {
    static void register(BackendServer s) {
    }
}
