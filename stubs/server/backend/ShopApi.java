package backend;

/** Stand-in endpoints for shop decoration, settings, notices, hours, store entry and the map pick. */
class ShopApi {

    static void register() {
    }
}
