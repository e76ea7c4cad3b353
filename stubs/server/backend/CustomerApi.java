package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** Stand-in endpoints for customers and their orders, members, messages, buy history and regions. */
class CustomerApi {

    static void register() {
        Backend.on("shop/users/list.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                String shopId = r.shop().get("shopId").getAsString();
                final String sort = r.get("sort");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : Backend.db.getAsJsonArray("customers")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("shopId").getAsString().equals(shopId) && matches(r.get("keywords"), c)) {
                        rows.add(customerRow(c));
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        String key = sort.isEmpty() ? "lastTime" : sort;
                        return Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble());
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject row : rows) {
                    row.remove("lastTime");
                    list.add(row);
                }
                return Backend.page(list, r.getInt("pageNo", 1), 10);
            }
        });
        Backend.on("shop/users/orders.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray orders = ordersOf(r.shop().get("shopId").getAsString(), r.get("userId"), null);
                JsonObject data = Backend.page(orders, r.getInt("pageNo", 1), 10);
                data.addProperty("count", orders.size());
                return data;
            }
        });
        Backend.on("getRegionList.json", new Backend.Api() {
            public Object handle(Backend.Req r) {
                JsonObject data = new JsonObject();
                data.add("allRegion", Backend.db.getAsJsonArray("regions"));
                return data;
            }
        });
        Backend.on("shop/getShopMembersList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonArray list = new JsonArray();
                for (JsonElement e : Backend.db.getAsJsonArray("members")) {
                    if (e.getAsJsonObject().get("shopId").getAsString().equals(r.get("shopId"))) {
                        list.add(e);
                    }
                }
                return Backend.page(list, r.getInt("pageNo", 1), r.getInt("pageSize", 10)).get("result");
            }
        });
        Backend.on("shop/saveShopMembers.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject member = memberOf(r);
                for (JsonElement e : Backend.db.getAsJsonArray("members")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("shopId").equals(member.get("shopId")) && m.get("mobile").equals(member.get("mobile"))) {
                        throw new Backend.Fail("该手机号已是本店会员");
                    }
                }
                member.addProperty("id", Backend.nextId());
                member.addProperty("userId", Backend.nextId());
                Backend.db.getAsJsonArray("members").add(member);
                return "添加会员成功";
            }
        });
        Backend.on("shop/updateShopMembers.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject member = memberOf(r);
                JsonObject old = Backend.find(Backend.db.getAsJsonArray("members"), "id", member.get("id").getAsString());
                if (old == null || !old.get("shopId").equals(member.get("shopId"))) {
                    throw new Backend.Fail("会员不存在");
                }
                for (String key : member.keySet()) {
                    old.add(key, member.get(key));
                }
                return "修改会员成功";
            }
        });
        Backend.on("shop/queryMessageList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonArray list = new JsonArray();
                for (JsonElement e : Backend.db.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("mobile").getAsString().equals(r.get("mobile")) && m.get("status").getAsInt() != 0) {
                        list.add(m);
                    }
                }
                return Backend.page(list, r.getInt("pageNo", 1), r.getInt("pageSize", 20)).get("result");
            }
        });
        Backend.on("shop/updateMessage.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject m = Backend.find(Backend.db.getAsJsonArray("messages"), "id", r.get("id"));
                if (m == null || !m.get("mobile").equals(r.account().get("mobile"))) {
                    throw new Backend.Fail("消息不存在");
                }
                if (!r.get("isRead").isEmpty()) {
                    m.addProperty("isRead", r.getInt("isRead", 0));
                }
                if (!r.get("status").isEmpty()) {
                    m.addProperty("status", r.getInt("status", 1));
                }
                return "操作成功";
            }
        });
        final Backend.Api shopOrders = Backend.handler("shop/order/list.json");
        Backend.on("shop/order/list.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                if (!"D".equals(r.get("orderType"))) {
                    if (shopOrders == null) {
                        throw new Backend.Fail("订单类型错误");
                    }
                    return shopOrders.handle(r);
                }
                return Backend.page(ordersOf(r.shop().get("shopId").getAsString(), null, r.get("searchKey")),
                        r.getInt("pageNo", 1), 10);
            }
        });
    }

    /** The customer's row of the list: totals over the customer's orders. */
    static JsonObject customerRow(JsonObject c) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userId", "userImg", "consignee", "tel"}) {
            row.add(key, c.get(key));
        }
        double amount = 0;
        long last = 0;
        JsonArray orders = ordersOf(c.get("shopId").getAsString(), c.get("userId").getAsString(), null);
        for (JsonElement e : orders) {
            amount += e.getAsJsonObject().get("orderAmount").getAsDouble();
            last = Math.max(last, e.getAsJsonObject().get("createTime").getAsLong());
        }
        row.addProperty("orderAmount", String.format("%.2f", amount));
        row.addProperty("orderCount", orders.size());
        row.addProperty("lastTime", last);
        return row;
    }

    /**
     * The shop's orders of one customer (userId): its shop orders (OrderApi's, by the customer's phone) and its bill
     * payments; or, with userId null, the shop's bill payments (orderType "D") as the buy history reads them, where
     * searchKey matches the customer's name or phone. Newest first.
     */
    static JsonArray ordersOf(String shopId, String userId, String searchKey) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        JsonObject customer = userId == null ? null : Backend.find(Backend.db.getAsJsonArray("customers"), "userId", userId);
        if (customer != null) {
            for (JsonElement e : OrderApi.orders(Backend.shopById(shopId))) {
                JsonObject o = OrderApi.view(e.getAsJsonObject());
                if (customer.get("tel").equals(o.get("tel"))) {
                    JsonObject row = new JsonObject();
                    row.add("orderId", o.get("orderId"));
                    row.add("orderStatus", o.get("orderstatus"));
                    row.add("orderAmount", o.get("orderamount"));
                    row.add("createTime", o.get("createtime"));
                    row.add("goods", o.get("goods"));
                    rows.add(row);
                }
            }
        }
        for (JsonElement e : Backend.db.getAsJsonArray("customerOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("shopId").getAsString().equals(shopId)) {
                continue;
            }
            if (userId != null && o.get("userId").getAsString().equals(userId)) {
                rows.add(o);
            } else if (userId == null && "D".equals(o.get("orderType").getAsString())) {
                JsonObject c = Backend.find(Backend.db.getAsJsonArray("customers"), "userId", o.get("userId").getAsString());
                if (matches(searchKey, c)) {
                    JsonObject row = new JsonObject();
                    row.add("orderId", o.get("orderId"));
                    row.add("orderstatus", o.get("orderStatus"));
                    row.add("consignee", c.get("consignee"));
                    row.add("tel", c.get("tel"));
                    row.add("orderamount", o.get("orderAmount"));
                    row.add("createtime", o.get("createTime"));
                    rows.add(row);
                }
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                String key = a.has("createTime") ? "createTime" : "createtime";
                return Long.compare(b.get(key).getAsLong(), a.get(key).getAsLong());
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        return list;
    }

    static boolean matches(String key, JsonObject customer) {
        return key == null || key.isEmpty() || customer.get("consignee").getAsString().contains(key)
                || customer.get("tel").getAsString().contains(key);
    }

    /** The member the app sends as "json" (MemberAddActivity), for the token's account; dates kept as yyyy-MM-dd. */
    static JsonObject memberOf(Backend.Req r) throws Backend.Fail {
        JsonObject account = r.account();
        JsonObject m = JsonParser.parseString(r.get("json")).getAsJsonObject();
        if (!account.getAsJsonArray("shopIds").contains(m.get("shopId"))) {
            throw new Backend.Fail("无权操作该店铺");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (String key : new String[]{"validStarttime", "validEndtime"}) {
            m.addProperty(key, day.format(new Date(m.get(key).getAsLong())));
        }
        m.addProperty("type", m.get("type").getAsString());
        return m;
    }
}
