/*
 * Registers Backend handlers for buying editions, switching shops, listing and changing orders,
 * checking promo codes and listing insurance, all reading and writing the shared Backend.db JSON.
 * Buying an edition takes two calls: submit adds a pay order to "payOrders", then respond checks
 * the amount and Backend.paymentPaid and sets the shop's end time for that authCode to now plus
 * months times 30 days. Each shop's orders sit under "orders" by shopId, and an empty list is
 * created the first time a shop is read. An operation runs only when the current status's handler
 * has a non-empty entry for it (cancelgoods checks "cancel"). Afterwards the status becomes the
 * operation name, or "cancel" after confirmreturn, but only if the order's state table holds that
 * name.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
        Backend.on("shop/switch.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject account = r.account();
                if (!account.getAsJsonArray("shopIds").contains(new JsonPrimitive(r.get("shopId")))) {
                    throw new Backend.Fail("店铺不存在");
                }
                account.addProperty("shopId", r.get("shopId"));
                return "切换成功";
            }
        });
        Backend.on("shop/order/list.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                String status = r.get("status"), key = r.get("searchKey"), from = r.get("startTime"), to = r.get("endTime");
                boolean promo = "1".equals(r.get("isGroupBuy"));
                JsonObject counts = new JsonObject();
                JsonArray hits = new JsonArray();
                for (JsonElement e : orders(r.shop())) {
                    JsonObject o = e.getAsJsonObject();
                    if (!r.get("extendCode").equals(str(o, "extendcode")) || promo != "1".equals(str(o, "isgroupbuy"))) {
                        continue;
                    }
                    String s = str(o, "status");
                    counts.addProperty(s, (counts.has(s) ? counts.get(s).getAsInt() : 0) + 1);
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(o.get("createtime").getAsLong()));
                    String paid = str(o, "advancepay").isEmpty() || "0.00".equals(str(o, "advancepay")) ? "0" : "1";
                    if ((status.isEmpty() || status.equals(s)) && (key.isEmpty() || (str(o, "ordersn") + str(o, "consignee") + str(o, "tel") + o.get("goods")).contains(key))
                            && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                            && (r.get("isAdvancePay").isEmpty() || r.get("isAdvancePay").equals(paid))) {
                        hits.add(view(o));
                    }
                }
                JsonObject page = Backend.page(hits, r.getInt("pageNo", 1), 5);
                page.addProperty("count", hits.size());
                for (String s : new String[]{"pay", "waitpay", "process"}) {
                    page.addProperty(s, counts.has(s) ? counts.get(s).getAsInt() : 0);
                }
                return page;
            }
        });
        Backend.on("shop/order/detail.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject o = view(order(r));
                o.add("create_time", o.get("createtime"));
                o.addProperty("shipping_name", str(o, "logisticsName"));
                return o;
            }
        });
        Backend.on("shop/order/getlogistics.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                return Backend.db.getAsJsonArray("carriers");
            }
        });
        Backend.on("shop/order/getorderdishes.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject data = new JsonObject();
                data.add("orderItems", order(r).get("goods"));
                return data;
            }
        });
        Backend.on("shop/order/operation.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject o = order(r);
                String op = r.get("operation");
                JsonObject handler = state(o).getAsJsonObject("handler");
                String allowedBy = "cancelgoods".equals(op) ? "cancel" : op;
                if (!handler.has(allowedBy) || handler.get(allowedBy).getAsString().isEmpty()) {
                    throw new Backend.Fail("订单当前状态不能进行此操作");
                }
                if ("updateorderamount".equals(op)) {
                    o.addProperty("orderamount", String.format("%.2f", money(r.get("orderAmount"))));
                } else if ("deliver".equals(op)) {
                    if (r.get("logisticsNo").isEmpty() || Backend.find(Backend.db.getAsJsonArray("carriers"), "code", r.get("logisticsCode")) == null) {
                        throw new Backend.Fail("请选择物流公司并填写物流单号");
                    }
                    for (String k : new String[]{"logisticsName", "logisticsCode", "logisticsNo"}) {
                        o.addProperty(k, r.get(k));
                    }
                } else if ("cancelgoods".equals(op)) {
                    List<String> ids = Arrays.asList(r.get("goodsIds").split(","));
                    JsonArray kept = new JsonArray();
                    double amount = money(str(o, "orderamount"));
                    for (JsonElement g : o.getAsJsonArray("goods")) {
                        if (ids.contains(str(g.getAsJsonObject(), "goodsid"))) {
                            amount -= money(str(g.getAsJsonObject(), "goodsprice")) * g.getAsJsonObject().get("goodsnumber").getAsInt();
                        } else {
                            kept.add(g);
                        }
                    }
                    if (kept.size() == o.getAsJsonArray("goods").size()) {
                        throw new Backend.Fail("请先选择菜品");
                    }
                    o.add("goods", kept);
                    o.addProperty("orderamount", String.format("%.2f", Math.max(amount, 0)));
                }
                String next = "confirmreturn".equals(op) ? "cancel" : op;
                if (stateTable(o).has(next)) {
                    o.addProperty("status", next);
                }
                return "操作成功";
            }
        });
        Backend.on("shop/order/checkgroupbycode.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject o = promo(r);
                StringBuilder goods = new StringBuilder();
                for (JsonElement g : o.getAsJsonArray("goods")) {
                    goods.append(goods.length() == 0 ? "" : "、").append(str(g.getAsJsonObject(), "goodsname"))
                            .append("*").append(str(g.getAsJsonObject(), "goodsnumber"));
                }
                JsonObject data = new JsonObject();
                data.addProperty("orderGoods", goods.toString());
                data.add("orderAmount", o.get("orderamount"));
                return data;
            }
        });
        Backend.on("shop/order/consumeGroupByCode.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                promo(r).addProperty("status", "receipt");
                return "验证成功，促销券已使用";
            }
        });
        Backend.on("ins/getInsCompanyList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                return Backend.db.getAsJsonArray("insCompanies");
            }
        });
        Backend.on("ins/queryInsProductList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonArray hits = new JsonArray();
                for (JsonElement e : Backend.db.getAsJsonArray("insProducts")) {
                    if (r.get("insCode").isEmpty() || r.get("insCode").equals(str(e.getAsJsonObject(), "insCode"))) {
                        hits.add(e);
                    }
                }
                return Backend.page(hits, r.getInt("pageNo", 1), r.getInt("pageSize", 10)).get("result");
            }
        });
    }

    /** The orders of the shop's customers (seeded by shopId). */
    static JsonArray orders(JsonObject shop) {
        JsonObject all = Backend.db.getAsJsonObject("orders");
        String id = shop.get("shopId").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    /** The current shop's order named by orderId. */
    static JsonObject order(Backend.Req r) throws Backend.Fail {
        JsonObject o = Backend.find(orders(r.shop()), "orderId", r.get("orderId"));
        if (o == null) {
            throw new Backend.Fail("订单不存在");
        }
        return o;
    }

    /** The current shop's paid, unused promo order of the code groupBuyCode. */
    static JsonObject promo(Backend.Req r) throws Backend.Fail {
        JsonObject o = Backend.find(orders(r.shop()), "groupbuycode", r.get("groupBuyCode"));
        if (o == null) {
            throw new Backend.Fail("促销券不存在");
        }
        if ("receipt".equals(str(o, "status"))) {
            throw new Backend.Fail("该促销券已使用");
        }
        if (!"pay".equals(str(o, "status"))) {
            throw new Backend.Fail("该促销券尚未付款");
        }
        return o;
    }

    /** Statuses of the order's kind (goods, promo or dinner): status name, icon and the operations it allows. */
    static JsonObject stateTable(JsonObject o) {
        return Backend.db.getAsJsonObject(!str(o, "extendcode").isEmpty() ? "dinnerStates" : "1".equals(str(o, "isgroupbuy")) ? "promoStates" : "orderStates");
    }

    static JsonObject state(JsonObject o) {
        return stateTable(o).getAsJsonObject(str(o, "status"));
    }

    /** The order as the app reads it: with its status name, icon, handler and whether it may be cancelled. */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : state(o).entrySet()) {
            v.add(e.getKey(), e.getValue().deepCopy());
        }
        JsonElement cancel = v.getAsJsonObject("handler").get("cancel");
        v.addProperty("needcancel", cancel != null && !cancel.getAsString().isEmpty() ? 1 : 0);
        return v;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static double money(String s) throws Backend.Fail {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Fail("请输入正确的金额");
        }
    }

    /** authCode → end time (ms) of the shop's opened editions. */
    static JsonObject opened(JsonObject shop) {
        if (!shop.has("editions")) {
            shop.add("editions", new JsonObject());
        }
        return shop.getAsJsonObject("editions");
    }
}
