// Part of the backend stand-in: the services for the chat screens: consultation state, authorisation, drugs for the patient.
package standin;

class ChatRoutes {
    static void register(BackendServer s) {
    }
}
