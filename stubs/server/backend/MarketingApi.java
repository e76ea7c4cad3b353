package backend;

/** Stand-in endpoints for marketing activities: catalogue, applications, messages, sign-ups and participants. */
class MarketingApi {

    static void register() {
    }
}
