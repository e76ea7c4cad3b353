package backend;

/** Stand-in endpoints for shop decoration, settings, notices, hours, store entry, authentication and review. */
class ShopApi {

    static void register() {
    }
}
