// Part of the backend stand-in: the services for home tiles, city, hospitals, doctors and online consultation.
package standin;

class HomeRoutes {
    static void register(BackendServer s) {
    }
}
