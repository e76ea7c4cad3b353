/*
 * Registers Backend handlers for shop settings, covers, notices, business hours and store entries,
 * keeping each shop's state under "shopDecorations" by shopId. The deco method creates that state
 * with defaults (shop closed, empty lists) on first access. A setting is found by dicCode in
 * comsettings, then in selfsettings, and set.json and notice/set.json share one handler. Saving
 * hours gives entries whose id is empty or "0" a new id and appends them, and merges fields into
 * the matching entry otherwise. Resorting covers needs goodsId to equal the shop id and every
 * listed cover to exist, with the count matching.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/** Stand-in endpoints for shop decoration, settings, notices, hours, store entry and the map pick. */
class ShopApi {

    static void register() {
        Backend.on("shop/setting/list.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject shop = r.shop();
                JsonObject deco = deco(shop);
                JsonObject data = new JsonObject();
                data.add("shopname", shop.get("shopName"));
                data.add("shopaddresss", shop.get("shopAddress"));
                data.addProperty("businessHours", deco.get("businessHours").toString());
                data.add("shopSwitch", deco.get("shopSwitch"));
                data.add("comsettings", deco.get("comsettings"));
                data.add("selfsettings", deco.get("selfsettings"));
                data.add("gallerys", deco.get("gallerys"));
                return data;
            }
        });
        Backend.Api set = new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                setting(deco(r.shop()), r.get("dicCode")).addProperty("content", r.get("content"));
                return "设置成功";
            }
        };
        Backend.on("shop/setting/set.json", set);
        Backend.on("shop/notice/set.json", set);
        Backend.on("shop/setting/detail.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                setting(deco(r.shop()), r.get("dicCode"));
                JsonElement options = Backend.db.getAsJsonObject("settingOptions").get(r.get("dicCode"));
                if (options == null) {
                    throw new Backend.Fail("该设置没有可选项");
                }
                return options;
            }
        });
        Backend.on("shop/setting/shopSwitch.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                deco(r.shop()).addProperty("shopSwitch", r.get("shopSwitch"));
                return "1".equals(r.get("shopSwitch")) ? "店铺已开启营业" : "店铺已暂停营业";
            }
        });
        Backend.on("shop/decoration/upload.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject deco = deco(r.shop());
                if (!r.files.containsKey("image")) {
                    throw new Backend.Fail("请选择图片");
                }
                JsonObject cover = new JsonObject();
                cover.addProperty("galleryid", Backend.nextId());
                cover.addProperty("banner", Backend.keepUpload(r.files.get("image")));
                deco.getAsJsonArray("gallerys").add(cover);
                JsonObject data = new JsonObject();
                data.add("banner", cover.get("banner"));
                data.add("galleryId", cover.get("galleryid"));
                return data;
            }
        });
        Backend.on("shop/decoration/delete.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray gallerys = deco(r.shop()).getAsJsonArray("gallerys");
                gallerys.remove(found(Backend.find(gallerys, "galleryid", r.get("galleryId")), "图片不存在"));
                return "删除成功";
            }
        });
        Backend.on("shop/gallery/resort.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject shop = r.shop();
                if (!shop.get("shopId").getAsString().equals(r.get("goodsId"))) {
                    throw new Backend.Fail("店铺不存在");
                }
                JsonArray gallerys = deco(shop).getAsJsonArray("gallerys");
                JsonArray sorted = new JsonArray();
                for (String id : r.get("galleryIds").split(",")) {
                    sorted.add(found(Backend.find(gallerys, "galleryid", id), "图片不存在"));
                }
                if (sorted.size() != gallerys.size()) {
                    throw new Backend.Fail("图片不全");
                }
                deco(shop).add("gallerys", sorted);
                return "排序成功";
            }
        });
        Backend.on("shop/notice/list.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return Backend.page(deco(r.shop()).getAsJsonArray("notices"), r.getInt("pageNo", 1), r.getInt("pageSize", 20)).get("result");
            }
        });
        Backend.on("shop/notice/del.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray notices = deco(r.shop()).getAsJsonArray("notices");
                notices.remove(found(Backend.find(notices, "id", r.get("noticeId")), "公告不存在"));
                return "删除成功";
            }
        });
        Backend.on("shop/setting/saveBusinessHours.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject hours = deco(r.shop()).getAsJsonObject("businessHours");
                JsonObject sent = JsonParser.parseString(r.get("json")).getAsJsonObject();
                hours.add("isHoliday", sent.get("isHoliday"));
                hours.add("reason", sent.get("reason"));
                JsonArray times = hours.getAsJsonArray("shopTimes");
                for (JsonElement e : sent.getAsJsonArray("shopTimes")) {
                    JsonObject time = e.getAsJsonObject();
                    String id = time.get("id").getAsString();
                    if (id.isEmpty() || "0".equals(id)) {
                        time.addProperty("id", Backend.nextId());
                        times.add(time);
                    } else {
                        JsonObject old = found(Backend.find(times, "id", id), "营业时间不存在");
                        for (Map.Entry<String, JsonElement> f : time.entrySet()) {
                            old.add(f.getKey(), f.getValue());
                        }
                    }
                }
                return "保存成功";
            }
        });
        Backend.on("shop/setting/deleteBusinessHours.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray times = deco(r.shop()).getAsJsonObject("businessHours").getAsJsonArray("shopTimes");
                times.remove(found(Backend.find(times, "id", r.get("id")), "营业时间不存在"));
                return "删除成功";
            }
        });
        Backend.on("shop/category.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                return Backend.db.getAsJsonArray("shopCategories");
            }
        });
        Backend.on("upload.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return Backend.upload(r, r.files.containsKey("image") ? "image" : "Filedata");
            }
        });
        Backend.on("lbs/saveShopIbs.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                String shopId = r.shop().get("shopId").getAsString();
                if (r.get("name").isEmpty() || r.get("address").isEmpty() || r.get("location").isEmpty()) {
                    throw new Backend.Fail("请填写店铺名称、地址和位置");
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("id", Backend.nextId());
                for (Map.Entry<String, String> p : r.p.entrySet()) {
                    if (!"t".equals(p.getKey())) {
                        entry.addProperty(p.getKey(), p.getValue());
                    }
                }
                JsonObject all = Backend.db.getAsJsonObject("shopIbs");
                if (!all.has(shopId)) {
                    all.add(shopId, new JsonArray());
                }
                all.getAsJsonArray(shopId).add(entry);
                return entry.get("id").getAsString();
            }
        });
    }

    /** The decoration state of a shop (settings, covers, hours, notices), kept under "shopDecorations" by shopId. */
    static JsonObject deco(JsonObject shop) {
        JsonObject all = Backend.db.getAsJsonObject("shopDecorations");
        String id = shop.get("shopId").getAsString();
        if (!all.has(id)) {
            JsonObject d = JsonParser.parseString("{\"shopSwitch\":\"0\",\"comsettings\":[],\"selfsettings\":[],\"gallerys\":[],"
                    + "\"businessHours\":{\"shopTimes\":[],\"isHoliday\":\"0\",\"reason\":\"\"},\"notices\":[]}").getAsJsonObject();
            all.add(id, d);
        }
        return all.getAsJsonObject(id);
    }

    /** The shop's setting with this dicCode (common or own). */
    static JsonObject setting(JsonObject deco, String code) throws Backend.Fail {
        JsonObject s = Backend.find(deco.getAsJsonArray("comsettings"), "code", code);
        return found(s != null ? s : Backend.find(deco.getAsJsonArray("selfsettings"), "code", code), "设置项不存在");
    }

    static JsonObject found(JsonObject o, String msg) throws Backend.Fail {
        if (o == null) {
            throw new Backend.Fail(msg);
        }
        return o;
    }
}
