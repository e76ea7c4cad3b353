package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in endpoints for home, orders, editions (the billing stand-in) and insurance. */
class OrderApi {

    static void register() {
        Backend.on("shop/auth/list.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject opened = opened(r.shop());
                JsonArray list = new JsonArray();
                for (JsonElement e : Backend.db.getAsJsonArray("editions")) {
                    JsonObject edition = e.getAsJsonObject().deepCopy();
                    String code = edition.get("authCode").getAsString();
                    edition.addProperty("isopen", opened.has(code) ? "1" : "0");
                    edition.addProperty("endtime", opened.has(code) ? opened.get(code).getAsString() : "0");
                    list.add(edition);
                }
                return list;
            }
        });
        Backend.on("shop/auth/submit.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject edition = Backend.find(Backend.db.getAsJsonArray("editions"), "authCode", r.get("authCode"));
                if (edition == null) {
                    throw new Backend.Fail("服务不存在");
                }
                JsonObject order = new JsonObject();
                order.addProperty("payOrderSn", "P" + Backend.nextId());
                order.addProperty("orderAmount", edition.get("authPrice").getAsString());
                order.addProperty("authCode", edition.get("authCode").getAsString());
                order.addProperty("shopId", r.shop().get("shopId").getAsString());
                Backend.db.getAsJsonArray("payOrders").add(order);
                JsonObject data = new JsonObject();
                data.add("payOrderSn", order.get("payOrderSn"));
                data.add("orderAmount", order.get("orderAmount"));
                return data;
            }
        });
        Backend.on("shop/auth/respond.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonObject order = Backend.find(Backend.db.getAsJsonArray("payOrders"), "payOrderSn", r.get("payOrderSn"));
                if (order == null || !order.get("orderAmount").getAsString().equals(r.get("orderAmount"))) {
                    throw new Backend.Fail("订单不存在");
                }
                if (!Backend.paymentPaid) {
                    throw new Backend.Fail("订单未支付");
                }
                JsonObject edition = Backend.find(Backend.db.getAsJsonArray("editions"), "authCode", order.get("authCode").getAsString());
                long months = edition.get("months").getAsLong();
                opened(Backend.shopById(order.get("shopId").getAsString())).addProperty(order.get("authCode").getAsString(),
                        String.valueOf(System.currentTimeMillis() + months * 30L * 24 * 3600 * 1000));
                return "支付成功，服务已开通";
            }
        });
    }

    /** authCode → end time (ms) of the shop's opened editions. */
    static JsonObject opened(JsonObject shop) {
        if (!shop.has("editions")) {
            shop.add("editions", new JsonObject());
        }
        return shop.getAsJsonObject("editions");
    }
}
