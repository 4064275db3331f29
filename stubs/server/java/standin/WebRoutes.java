// Part of the backend stand-in: the services for the web pages' bridge calls: uploads, signature, mini programs, doctors.
package standin;

class WebRoutes {
    static void register(BackendServer s) {
    }
}
