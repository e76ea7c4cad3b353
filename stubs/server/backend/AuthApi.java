/*
 * Registers the authentication and review handlers in Backend's path table. shop/allcategory.json
 * takes whatever handler is already registered for shop/category.json at that moment; if there is
 * none, the path answers 404. submit_form.json refuses a shop whose status is 1 or 2, stores the
 * form in applications and sets the shop to status 1. The review handlers check that every listed
 * applicant belongs to the caller's mobile and still has status 1 before changing any of them, so
 * one bad id leaves all of them unchanged.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in endpoints for merchant authentication (licence lookup, licence photos, the account's
 * stores with their industries, submit) and applicant review. db keys: "licences" (the licence
 * registry, seeded), "shopCategories" (the industry tree {catId, catName, icon, child[...]}, seeded),
 * "applications" (submitted forms), "applicants" (shops waiting for an account's review, by "reviewer").
 */
class AuthApi {

    static void register() {
        Backend.on("shop/businesslicense/check.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                JsonObject licence = Backend.find(Backend.db.getAsJsonArray("licences"), "licenseNo", r.get("licenseNo").trim());
                return licence == null ? "" : licence;
            }
        });
        Backend.on("shop/businesslicense/upload.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return Backend.upload(r, "image");
            }
        });
        Backend.on("shop/allcategory.json", Backend.handler("shop/category.json"));
        Backend.on("shop/queryshopcategory.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray list = new JsonArray();
                for (JsonElement id : r.account().getAsJsonArray("shopIds")) {
                    JsonObject shop = Backend.shopById(id.getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("shopId", shop.get("shopId").getAsLong());
                    for (String key : new String[] {"shopName", "shopAddress", "doorplateNo", "lat", "lon"}) {
                        item.add(key, shop.get(key));
                    }
                    JsonArray categories = new JsonArray();
                    if (shop.has("categoryList")) {
                        for (JsonElement c : shop.getAsJsonArray("categoryList")) {
                            categories.add(named(c.getAsJsonObject()));
                        }
                    }
                    item.add("categoryList", categories);
                    list.add(item);
                }
                return list;
            }
        });
        Backend.on("shop/submit_form.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject shop = r.shop();
                String status = shop.get("shopStatus").getAsString();
                if (status.equals("1") || status.equals("2")) {
                    throw new Backend.Fail("店铺已提交认证，请勿重复提交");
                }
                JsonObject form = JsonParser.parseString(r.get("json")).getAsJsonObject();
                if (form.get("licenseNo").isJsonNull() || form.getAsJsonArray("shopData").size() == 0) {
                    throw new Backend.Fail("认证信息不完整");
                }
                form.addProperty("shopId", shop.get("shopId").getAsString());
                form.addProperty("mobile", r.account().get("mobile").getAsString());
                Backend.db.getAsJsonArray("applications").add(form);
                for (String key : new String[] {"licenseNo", "licenseName", "licenseLegalPerson"}) {
                    shop.add(key, form.get(key));
                }
                shop.addProperty("shopStatus", "1");
                shop.addProperty("shopStatusName", "审核中");
                return "提交成功，请等待审核";
            }
        });
        Backend.on("shop/queryShopsList.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                String mobile = r.account().get("mobile").getAsString();
                JsonArray waiting = new JsonArray();
                for (JsonElement e : Backend.db.getAsJsonArray("applicants")) {
                    JsonObject a = e.getAsJsonObject();
                    if (a.get("reviewer").getAsString().equals(mobile) && a.get("status").getAsString().equals("1")
                            && a.get("shopName").getAsString().contains(r.get("shopName"))) {
                        waiting.add(a);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("shopsMap", Backend.page(waiting, r.getInt("pageNo", 1), r.getInt("pageSize", 20)).get("result"));
                return data;
            }
        });
        Backend.on("shop/auditDetail.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return applicant(r, r.get("shopId"));
            }
        });
        Backend.on("shop/auditShop.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return review(r, "2");
            }
        });
        Backend.on("shop/rejectShop.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return review(r, "3");
            }
        });
    }

    /** One of the account's applicants by id; fails for another reviewer's or an unknown one. */
    static JsonObject applicant(Backend.Req r, String id) throws Backend.Fail {
        JsonObject a = Backend.find(Backend.db.getAsJsonArray("applicants"), "id", id.trim());
        if (a == null || !a.get("reviewer").getAsString().equals(r.account().get("mobile").getAsString())) {
            throw new Backend.Fail("商户不存在");
        }
        return a;
    }

    /** Sets the status of the applicants in shopId ("5,9") once all are found and still waiting. */
    static Object review(Backend.Req r, String status) throws Backend.Fail {
        JsonArray chosen = new JsonArray();
        for (String id : r.get("shopId").split(",")) {
            JsonObject a = applicant(r, id);
            if (!a.get("status").getAsString().equals("1")) {
                throw new Backend.Fail(a.get("shopName").getAsString() + "已审核");
            }
            chosen.add(a);
        }
        for (JsonElement a : chosen) {
            a.getAsJsonObject().addProperty("status", status);
        }
        return "操作成功";
    }

    /** A stored {catId, subCatId[ids]} with the names and the top category from the industry tree. */
    static JsonObject named(JsonObject stored) {
        JsonObject out = new JsonObject();
        for (JsonElement top : Backend.db.getAsJsonArray("shopCategories")) {
            JsonObject second = Backend.find(top.getAsJsonObject().getAsJsonArray("child"), "catId", stored.get("catId").getAsString());
            if (second == null) {
                continue;
            }
            out.add("topCatId", top.getAsJsonObject().get("catId"));
            out.add("topCatName", top.getAsJsonObject().get("catName"));
            out.add("catId", second.get("catId"));
            out.add("catName", second.get("catName"));
            JsonArray subs = new JsonArray();
            for (JsonElement id : stored.getAsJsonArray("subCatId")) {
                subs.add(Backend.find(second.getAsJsonArray("child"), "catId", id.getAsString()));
            }
            out.add("subCatId", subs);
        }
        return out;
    }
}
