package backend;

/** Stand-in endpoints for merchant authentication (licence lookup, base data, documents, stores and industries, submit), applicant review and the web pages' bridge calls. */
class AuthApi {

    static void register() {
    }
}
