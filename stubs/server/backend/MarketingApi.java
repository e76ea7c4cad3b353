package backend;

/** Stand-in endpoints for marketing activities, customers, members, messages and buy history. */
class MarketingApi {

    static void register() {
    }
}
