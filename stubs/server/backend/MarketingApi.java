package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.Map;

/** Stand-in endpoints for marketing activities: catalogue, applications, messages, sign-ups and participants. */
class MarketingApi {

    static void register() {
        // the platform's activities open for application (seeded)
        Backend.on("act/queryActivityList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                return slice(list("marketActivities"), r);
            }
        });
        Backend.on("act/queryActMessageList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                return slice(filter(list("activityMessages"), "shopId", r.get("shopId")), r);
            }
        });
        // the shop's own activities (made by its applications), newest first, as MarketList rows
        Backend.on("act/queryMyActivityList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonArray rows = new JsonArray();
                JsonArray own = filter(list("shopActivities"), "shopId", r.get("shopId"));
                for (int i = own.size() - 1; i >= 0; i--) {
                    JsonObject a = own.get(i).getAsJsonObject(), row = new JsonObject();
                    for (String k : new String[]{"actId", "pid", "actName", "actIntroduction", "actInstructions", "actProcess",
                            "actStarttime", "actEndtime", "actSource", "actSourceid", "actSourceName", "actStatus", "actImg", "actPrompt"}) {
                        if (a.has(k)) {
                            row.addProperty(k, a.get(k).getAsString());
                        }
                    }
                    rows.add(row);
                }
                return slice(rows, r);
            }
        });
        Backend.on("act/queryMyActivityDetail.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonObject a = own(r.get("shopId"), r.get("actId")), d = new JsonObject();
                if (a != null) {
                    JsonObject activity = a.deepCopy();
                    activity.remove("shop");
                    activity.remove("imgs");
                    d.add("activity", activity);
                    d.add("activityShop", a.get("shop"));
                    d.add("activityImgList", a.get("imgs"));
                }
                return d;
            }
        });
        // a picture of an activity; an application not saved yet gets its activity id here
        Backend.on("act/upload.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                String shopId = r.shop().get("shopId").getAsString();
                JsonObject d = Backend.upload(r, "image");
                d.addProperty("actId", own(shopId, r.get("actId")) != null ? r.get("actId") : Backend.nextId());
                return d;
            }
        });
        Backend.on("act/delActImg.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                for (JsonElement a : filter(list("shopActivities"), "shopId", r.shop().get("shopId").getAsString())) {
                    if (removeImg(a.getAsJsonObject().getAsJsonArray("imgs"), r.get("id"), r.get("imgUrl"))) {
                        return "删除成功";
                    }
                }
                throw new Backend.Fail("图片不存在");
            }
        });
        // keeps an application: the activity, its shop part and pictures (status 0 saved, 5 submitted, 6 published)
        Backend.on("act/editActivity.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                String shopId = r.shop().get("shopId").getAsString();
                JsonObject m = JsonParser.parseString(r.get("json")).getAsJsonObject();
                JsonObject activity = m.getAsJsonObject("activity");
                String actId = activity.has("actId") ? activity.get("actId").getAsString() : "";
                JsonObject a = own(shopId, actId);
                if (a == null) {
                    actId = actId.isEmpty() ? Backend.nextId() : actId;
                    a = new JsonObject();
                    a.add("imgs", new JsonArray());
                    list("shopActivities").add(a);
                }
                for (Map.Entry<String, JsonElement> e : activity.entrySet()) {
                    a.add(e.getKey(), e.getValue());
                }
                a.addProperty("actId", actId);
                a.addProperty("id", actId);
                a.addProperty("shopId", shopId);
                JsonObject shop = m.getAsJsonObject("activityShop");
                shop.addProperty("id", actId);
                shop.addProperty("actId", actId);
                a.add("shop", shop);
                JsonArray imgs = new JsonArray();
                String cover = null;
                for (JsonElement e : m.getAsJsonArray("activityImgList")) {
                    JsonObject img = e.getAsJsonObject();
                    JsonObject old = Backend.find(a.getAsJsonArray("imgs"), "img", img.get("img").getAsString());
                    img.addProperty("id", old != null ? old.get("id").getAsString() : Backend.nextId());
                    img.addProperty("actId", actId);
                    imgs.add(img);
                    if (cover == null && "1".equals(img.get("type").getAsString())) {
                        cover = img.get("url").getAsString();
                    }
                }
                a.add("imgs", imgs);
                if (cover != null) {
                    a.addProperty("actImg", cover);
                }
                return actId;
            }
        });
        // a member of the platform, by mobile ("" when there is none)
        Backend.on("act/queryActUserIsExist.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonObject u = Backend.find(list("actUsers"), "mobile", r.get("mobile"));
                if (u == null) {
                    return "";
                }
                JsonObject info = new JsonObject();
                info.add("id", u.get("userId"));
                for (String k : new String[]{"mobile", "email", "sex", "birthday", "address", "province", "city", "district", "userName"}) {
                    if (u.has(k)) {
                        info.add(k, u.get(k));
                    }
                }
                return info;
            }
        });
        // signs a customer up for the shop's activity: flag 0 new, 1 already signed up
        Backend.on("act/createActivityShopUser.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonObject j = JsonParser.parseString(r.get("json")).getAsJsonObject();
                JsonObject act = own(j.get("shopId").getAsString(), j.get("actId").getAsString());
                if (act == null) {
                    throw new Backend.Fail("活动不存在");
                }
                String mobile = j.get("userMobile").getAsString();
                JsonObject u = Backend.find(list("actUsers"), "mobile", mobile);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("userId", Backend.nextId());
                    u.addProperty("userNo", "M" + u.get("userId").getAsString());
                    u.addProperty("mobile", mobile);
                    u.addProperty("imgMinUrl", "");
                    String[][] profile = {{"userName", "userName"}, {"email", "email"}, {"sex", "userSex"}, {"birthday", "userAge"},
                            {"province", "province"}, {"city", "city"}, {"district", "district"}, {"address", "address"}};
                    for (String[] k : profile) {
                        if (j.has(k[1])) {
                            u.addProperty(k[0], j.get(k[1]).getAsString());
                        }
                    }
                    list("actUsers").add(u);
                }
                String userId = u.get("userId").getAsString();
                JsonObject p = participant(act.get("actId").getAsString(), userId);
                JsonObject d = new JsonObject();
                d.addProperty("userId", userId);
                d.addProperty("flag", p == null ? 0 : 1);
                if (p == null) {
                    p = new JsonObject();
                    for (String k : new String[]{"actId", "userName", "userMobile", "cardId", "address", "userAge", "userSex", "email"}) {
                        if (j.has(k)) {
                            p.addProperty(k, j.get(k).getAsString());
                        }
                    }
                    p.addProperty("id", Integer.parseInt(Backend.nextId()));
                    p.addProperty("userId", userId);
                    p.addProperty("userCode", "NO." + p.get("id").getAsString());
                    p.addProperty("partakeId", Backend.nextId());
                    p.add("imgs", new JsonArray());
                    list("actParticipants").add(p);
                }
                return d;
            }
        });
        Backend.on("act/queryActShopUserInfo.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonObject p = participant(r.get("actId"), r.get("userId")), d = new JsonObject();
                if (p == null) {
                    return d;
                }
                JsonObject act = Backend.find(list("shopActivities"), "actId", r.get("actId"));
                JsonObject u = Backend.find(list("actUsers"), "userId", r.get("userId"));
                JsonObject user = p.deepCopy();
                user.remove("imgs");
                user.remove("id");
                user.remove("partakeId");
                user.add("userNo", u.get("userNo"));
                user.add("imgMinUrl", u.get("imgMinUrl"));
                user.add("shopId", act.get("shopId"));
                user.add("shopName", Backend.shopById(act.get("shopId").getAsString()).get("shopName"));
                JsonObject partake = new JsonObject();
                partake.add("actId", p.get("actId"));
                partake.add("id", p.get("id"));
                partake.add("partakeId", p.get("partakeId"));
                partake.add("pratakeName", act.get("actName"));
                partake.add("activityShopPartakeImgList", p.get("imgs"));
                JsonArray partakes = new JsonArray();
                partakes.add(partake);
                d.add("actShopUser", user);
                d.add("actShopUserPartake", partakes);
                return d;
            }
        });
        Backend.on("act/partake/upload.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                if (Backend.find(list("actParticipants"), "partakeId", r.get("partakeId")) == null) {
                    throw new Backend.Fail("参赛信息不存在");
                }
                return Backend.upload(r, "image");
            }
        });
        // keeps a participant's picture list as the shop ordered it
        Backend.on("act/createActivityShopPartake.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                for (JsonElement e : JsonParser.parseString(r.get("json")).getAsJsonArray()) {
                    JsonObject save = e.getAsJsonObject();
                    JsonObject p = Backend.find(list("actParticipants"), "partakeId", save.get("partakeId").getAsString());
                    if (p == null) {
                        throw new Backend.Fail("参赛信息不存在");
                    }
                    JsonArray imgs = save.getAsJsonArray("activityShopPartakeImgList");
                    for (JsonElement img : imgs) {
                        if (img.getAsJsonObject().get("id").getAsInt() == 0) {
                            img.getAsJsonObject().addProperty("id", Integer.parseInt(Backend.nextId()));
                        }
                    }
                    p.add("imgs", imgs);
                }
                return "保存成功";
            }
        });
        Backend.on("act/partake/delActImg.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                String id = "0".equals(r.get("id")) ? "" : r.get("id");
                for (JsonElement p : list("actParticipants")) {
                    try {
                        if (removeImg(p.getAsJsonObject().getAsJsonArray("imgs"), id, URLDecoder.decode(r.get("imgUrl"), "UTF-8"))) {
                            return "删除成功";
                        }
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new Backend.Fail(e.getMessage());
                    }
                }
                throw new Backend.Fail("图片不存在");
            }
        });
    }

    /** The list under key in db (an empty one kept there when the seed has none). */
    static JsonArray list(String key) {
        if (!Backend.db.has(key)) {
            Backend.db.add(key, new JsonArray());
        }
        return Backend.db.getAsJsonArray(key);
    }

    static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The page the app asks for (pageNo, pageSize), as the plain array it reads. */
    static JsonArray slice(JsonArray list, Backend.Req r) {
        return Backend.page(list, r.getInt("pageNo", 1), r.getInt("pageSize", 20)).getAsJsonArray("result");
    }

    /** The shop's own activity actId, or null. */
    static JsonObject own(String shopId, String actId) {
        JsonObject a = Backend.find(list("shopActivities"), "actId", actId);
        return a != null && a.get("shopId").getAsString().equals(shopId) ? a : null;
    }

    static JsonObject participant(String actId, String userId) {
        for (JsonElement e : list("actParticipants")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("actId").getAsString().equals(actId) && p.get("userId").getAsString().equals(userId)) {
                return p;
            }
        }
        return null;
    }

    /** Removes the picture with id (when given) or with img, and tells whether one was there. */
    static boolean removeImg(JsonArray imgs, String id, String img) {
        for (int i = 0; i < imgs.size(); i++) {
            JsonObject o = imgs.get(i).getAsJsonObject();
            if (id.isEmpty() ? img.equals(o.get("img").getAsString()) : id.equals(o.get("id").getAsString())) {
                imgs.remove(i);
                return true;
            }
        }
        return false;
    }
}
