// Part of the backend stand-in: the services for the pharmacy: stores, medicines, the cart and consultation requests.
package standin;

class PharmacyRoutes {
    static void register(BackendServer s) {
    }
}
