package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

/** Stand-in endpoints for the start and the account: version check, login, the user config. */
class AccountApi {

    static void register() {
        Backend.on("version/config.json", new Backend.Api() {
            public Object handle(Backend.Req r) {
                return Backend.db.getAsJsonObject("version");
            }
        });
        Backend.on("shop/login.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject account = Backend.accountOf(r.get("mobile"));
                if (account == null || !account.get("password").getAsString().equals(r.get("password"))) {
                    throw new Backend.Fail("手机号或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                Backend.sessions.put(token, r.get("mobile"));
                JsonObject data = new JsonObject();
                data.addProperty("t", token);
                data.addProperty("ownCode", account.get("ownCode").getAsString());
                return data;
            }
        });
        Backend.on("config.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return config(r.account());
            }
        });
    }

    /** The user config (UserConfig) of the account's current shop. */
    static JsonObject config(JsonObject account) {
        JsonObject shop = Backend.shopById(account.get("shopId").getAsString());
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : Backend.db.getAsJsonObject("links").entrySet()) {
            c.addProperty(e.getKey(), Backend.ROOT + e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : Backend.db.getAsJsonObject("version").entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, JsonElement> e : shop.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                c.add(e.getKey(), e.getValue());
            }
        }
        c.addProperty("email", account.get("email").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement id : account.getAsJsonArray("shopIds")) {
            JsonObject s = Backend.shopById(id.getAsString());
            JsonObject item = new JsonObject();
            item.add("shopId", s.get("shopId"));
            item.add("shopName", s.get("shopName"));
            item.add("statusId", s.get("shopStatus"));
            item.add("shopStatusName", s.get("shopStatusName"));
            list.add(item);
        }
        c.add("shopList", list);
        return c;
    }
}
