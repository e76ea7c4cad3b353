/*
 * Registers the account handlers in Backend's path table; each reads its form through Backend.Req
 * and keeps its state in Backend.db and Backend.sessions, so Backend.reset() clears it. The flows
 * depend on call order. val.json stores the picture code, and the next reg or forget SMS request
 * consumes it whether it matches or not. sendSms keeps a six-digit code (100000 to 999999) that
 * useSms removes only on a match. forget/pwd/set.json works once, after verifyCode.json has marked
 * the mobile. A mobile change needs verifyPassword.json for the same token before verifyCode.json,
 * which then moves every session of the old mobile to the new one so those tokens still resolve.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in endpoints for the start and the account: version check, login, the user config, the
 * picture and SMS codes, register, password reset and change, phone and e-mail change, logout.
 * Codes live in db: "picCode" (the last picture code made) and "smsCodes" (mobile → the code "sent").
 */
class AccountApi {

    private static final Random random = new Random();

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
        Backend.on("val.json", new Backend.Api() {
            public Object handle(Backend.Req r) {
                String code = String.valueOf(1000 + random.nextInt(9000));
                Backend.db.addProperty("picCode", code);
                return png(code);
            }
        });
        Backend.on("shop/reg/sms.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                checkPicCode(r);
                if (Backend.accountOf(r.get("mobile")) != null) {
                    throw new Backend.Fail("该手机号已注册");
                }
                return sendSms(r.get("mobile"));
            }
        });
        Backend.on("shop/reg/reg.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                if (Backend.accountOf(r.get("mobile")) != null) {
                    throw new Backend.Fail("该手机号已注册");
                }
                useSms(r.get("mobile"), r.get("code"));
                JsonObject shop = new JsonObject();
                shop.addProperty("shopId", Backend.nextId());
                shop.addProperty("shopName", "");
                shop.addProperty("shopStatus", "0");
                shop.addProperty("shopStatusName", "未认证");
                shop.addProperty("authCode", "Veco-good");
                shop.addProperty("isTop", "true");
                Backend.db.getAsJsonArray("shops").add(shop);
                JsonObject account = new JsonObject();
                account.addProperty("mobile", r.get("mobile"));
                account.addProperty("password", r.get("password"));
                account.addProperty("email", "");
                account.addProperty("ownCode", "1");
                account.add("shopId", shop.get("shopId"));
                JsonArray shopIds = new JsonArray();
                shopIds.add(shop.get("shopId"));
                account.add("shopIds", shopIds);
                Backend.db.getAsJsonArray("accounts").add(account);
                return "";
            }
        });
        Backend.on("forget/pwd/check.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject account = Backend.accountOf(r.get("mobile"));
                JsonObject shop = account == null ? null : Backend.shopById(account.get("shopId").getAsString());
                for (String key : new String[] {"licenseNo", "licenseName", "licenseLegalPerson"}) {
                    if (shop == null || !shop.has(key) || !shop.get(key).getAsString().equals(r.get(key))) {
                        throw new Backend.Fail("手机号与证照信息不符");
                    }
                }
                return "";
            }
        });
        Backend.on("forget/pwd/sms.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                checkPicCode(r);
                if (Backend.accountOf(r.get("mobile")) == null) {
                    throw new Backend.Fail("该手机号未注册");
                }
                return sendSms(r.get("mobile"));
            }
        });
        Backend.on("forget/pwd/verifyCode.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                useSms(r.get("mobile"), r.get("code"));
                state("pwdReset").addProperty(r.get("mobile"), true);
                return "";
            }
        });
        Backend.on("forget/pwd/set.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                if (state("pwdReset").remove(r.get("mobile")) == null) {
                    throw new Backend.Fail("请先验证短信验证码");
                }
                Backend.accountOf(r.get("mobile")).addProperty("password", r.get("Password"));
                return "";
            }
        });
        Backend.on("shop/logout.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                Backend.sessions.remove(r.get("t"));
                return "";
            }
        });
        Backend.on("shop/shopAccountCenter/updateAccountPwd.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject account = r.account();
                if (!account.get("password").getAsString().equals(r.get("oldAccountPwd"))) {
                    throw new Backend.Fail("旧密码错误");
                }
                if (r.get("newAccountPwd").isEmpty() || !r.get("newAccountPwd").equals(r.get("sureAccountPwd"))) {
                    throw new Backend.Fail("两次输入的密码不同");
                }
                account.addProperty("password", r.get("newAccountPwd"));
                return "";
            }
        });
        Backend.on("shop/shopAccountCenter/verifyPassword.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                if (!r.account().get("password").getAsString().equals(r.get("password"))) {
                    throw new Backend.Fail("登录密码错误");
                }
                state("pwdVerified").addProperty(r.get("t"), true);
                return "";
            }
        });
        Backend.on("shop/shopAccountCenter/sms.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                if (Backend.accountOf(r.get("mobile")) != null) {
                    throw new Backend.Fail("该手机号已被使用");
                }
                return sendSms(r.get("mobile"));
            }
        });
        Backend.on("shop/shopAccountCenter/verifyCode.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject account = r.account();
                if (!state("pwdVerified").has(r.get("t"))) {
                    throw new Backend.Fail("请先验证登录密码");
                }
                useSms(r.get("mobile"), r.get("code"));
                state("pwdVerified").remove(r.get("t"));
                String old = account.get("mobile").getAsString();
                account.addProperty("mobile", r.get("mobile"));
                for (Map.Entry<String, String> s : Backend.sessions.entrySet()) {
                    if (s.getValue().equals(old)) {
                        s.setValue(r.get("mobile"));
                    }
                }
                return "";
            }
        });
        Backend.on("shop/shopAccountCenter/updateAccountEmail.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account().addProperty("email", r.get("email"));
                return "";
            }
        });
    }

    /** The object kept in db under key (made on first use; reset with db). */
    static JsonObject state(String key) {
        if (!Backend.db.has(key)) {
            Backend.db.add(key, new JsonObject());
        }
        return Backend.db.getAsJsonObject(key);
    }

    /** The picture code "code" must be the one last made; each is good for one try. */
    static void checkPicCode(Backend.Req r) throws Backend.Fail {
        JsonElement kept = Backend.db.remove("picCode");
        if (kept == null || !kept.getAsString().equals(r.get("code"))) {
            throw new Backend.Fail(100, "图形验证码错误");
        }
    }

    /** "Sends" a new SMS code to mobile: it is kept as the phone would receive it. */
    static String sendSms(String mobile) {
        state("smsCodes").addProperty(mobile, String.valueOf(100000 + random.nextInt(900000)));
        return "";
    }

    /** Takes the SMS code sent to mobile; a wrong or used code is refused. */
    static void useSms(String mobile, String code) throws Backend.Fail {
        JsonElement kept = state("smsCodes").get(mobile);
        if (kept == null || !kept.getAsString().equals(code)) {
            throw new Backend.Fail("短信验证码错误或已失效");
        }
        state("smsCodes").remove(mobile);
    }

    /** A PNG picture of code. */
    static byte[] png(String code) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(90, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 90, 30);
        g.setColor(Color.BLUE);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        g.drawString(code, 12, 23);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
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
