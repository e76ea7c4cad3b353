package backend;

/** Stand-in endpoints for goods, specs, promotions, descriptions, categories, batch, head-store import, coupons and the shop catalog. */
class GoodsApi {

    static void register() {
    }
}
