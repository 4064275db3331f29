// Part of the backend stand-in: the services for orders and expert appointments.
package standin;

class OrderRoutes {
    static void register(BackendServer s) {
    }
}
