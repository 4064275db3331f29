// Part of the backend stand-in: the services for the family doctor: signing records, projects, follow-ups and ratings.
package standin;

class FamilyDoctorRoutes {
    static void register(BackendServer s) {
    }
}
