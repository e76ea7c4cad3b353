package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Stand-in endpoints for goods, specs, promotions, descriptions, categories, batch, head-store import, coupons and the shop catalog. */
class GoodsApi {

    static final int PAGE_SIZE = 10;

    static void register() {
        // ---- goods list, detail, save ----
        Backend.on("shop/goods/list.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return goodsPage(of("goods", shopId(r)), r);
            }
        });
        Backend.on("shop/goods/detail.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return detail(shopId(r), goods(r));
            }
        });
        Backend.on("shop/goods/savegoods.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject g = new JsonObject();
                g.addProperty("goodsId", Backend.nextId());
                g.addProperty("salesNum", "0");
                g.addProperty("collectNum", "0");
                fill(g, r);
                of("goods", shopId(r)).add(g);
                return "1".equals(r.get("isOnsalse")) ? "上架成功" : "保存成功";
            }
        });
        Backend.on("shop/goods/editgoods.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                fill(goods(r), r);
                return "1".equals(r.get("isOnsalse")) ? "上架成功" : "保存成功";
            }
        });
        Backend.on("shop/goods/setgoods.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                goods(r).addProperty("best".equals(r.get("setType")) ? "isBest" : "isNew", r.get("setValue"));
                return "设置成功";
            }
        });
        Backend.on("shop/goods/copy.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject copy = goods(r).deepCopy();
                copy.addProperty("goodsId", Backend.nextId());
                copy.addProperty("isOnSale", "false");
                copy.addProperty("salesNum", "0");
                copy.addProperty("collectNum", "0");
                copy.remove("activity");
                of("goods", shopId(r)).add(copy);
                return "复制成功";
            }
        });
        // ---- pictures: covers and description pictures ----
        Backend.on("shop/goods/gallery/upload.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject data = Backend.upload(r, "image");
                if (!r.get("goodsId").isEmpty()) {
                    data.addProperty("galleryId", Backend.nextId());
                    arr(goods(r), "gallery").add(picture(data.get("galleryId").getAsString(), data.get("url").getAsString()));
                }
                return data;
            }
        });
        Backend.on("shop/goods/detail/gallery/upload.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return Backend.upload(r, "image");
            }
        });
        Backend.Api deletePicture = new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject g = goods(r);
                for (String key : new String[]{"gallery", "details"}) {
                    JsonObject p = Backend.find(arr(g, key), "id", r.get("galleryId"));
                    if (p != null) {
                        arr(g, key).remove(p);
                        return "删除成功";
                    }
                }
                throw new Backend.Fail("图片不存在");
            }
        };
        Backend.on("shop/goods/gallery/delete.json", deletePicture);
        Backend.on("shop/gallery/del.json", deletePicture);
        // ---- specs and promotion ----
        Backend.on("shop/attrsetting/get.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject shop = r.shop();
                JsonArray cats = new JsonArray();
                JsonElement names = Backend.db.getAsJsonObject("goodsAttrNames").get(shop.get("catId").getAsString());
                for (int i = 0; names != null && i < names.getAsJsonArray().size(); i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", shop.get("catId").getAsString() + i);
                    c.add("catId", shop.get("catId"));
                    c.addProperty("catName", "");
                    c.add("shopId", shop.get("shopId"));
                    c.add("attrName", names.getAsJsonArray().get(i));
                    c.addProperty("sortOrder", String.valueOf(i));
                    c.addProperty("attrType", "1");
                    c.addProperty("createTime", "0");
                    c.addProperty("updateTime", "0");
                    c.addProperty("sortCol", "");
                    c.addProperty("sortASC", "");
                    cats.add(c);
                }
                JsonObject data = new JsonObject();
                data.add("shopcats", cats);
                return data;
            }
        });
        Backend.on("shop/attrsetting/save.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject g = goods(r);
                JsonArray list = attrs(r.get("attrsettings"));
                long store = 0;
                try {
                    for (JsonElement a : list) {
                        store += Long.parseLong(s(a.getAsJsonObject(), "store"));
                        Double.parseDouble(s(a.getAsJsonObject(), "price"));
                    }
                } catch (NumberFormatException e) {
                    throw new Backend.Fail("请填写正确的价格和库存");
                }
                g.add("attrs", list);
                g.addProperty("store", String.valueOf(store));
                return "保存成功";
            }
        });
        Backend.Api saveActivity = new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject g = goods(r);
                if (r.path.endsWith("edit.json") && (!g.has("activity") || !s(g.getAsJsonObject("activity"), "groupid").equals(r.get("groupId")))) {
                    throw new Backend.Fail("促销不存在");
                }
                activity(g, r.get("groupBuy"));
                return g.getAsJsonObject("activity");
            }
        };
        Backend.on("shop/activity/save.json", saveActivity);
        Backend.on("shop/activity/edit.json", saveActivity);
        // ---- categories ----
        Backend.on("shop/goods/getmyshopcats.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return of("goodsCats", shopId(r));
            }
        });
        Backend.on("shop/goods/getshopcats.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                r.account();
                return Backend.db.getAsJsonArray("goodsParentCats");
            }
        });
        Backend.on("shop/goods/addcat.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray cats = of("goodsCats", shopId(r));
                if (Backend.find(Backend.db.getAsJsonArray("goodsParentCats"), "id", r.get("shopCatId")) == null) {
                    throw new Backend.Fail("请选择所属上级分类");
                }
                if (r.get("catName").trim().isEmpty() || Backend.find(cats, "catName", r.get("catName")) != null) {
                    throw new Backend.Fail("分类名称为空或已存在");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", Backend.nextId());
                c.addProperty("catName", r.get("catName"));
                c.addProperty("shopCatId", r.get("shopCatId"));
                cats.add(c);
                return "添加成功";
            }
        });
        Backend.on("shop/goods/updateGoodsCategory.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray cats = of("goodsCats", shopId(r));
                JsonArray sorted = new JsonArray();
                sorted.add(cats.get(0));
                for (String id : r.get("cateGoryId").split(",")) {
                    JsonObject c = Backend.find(cats, "id", id);
                    if (c == null || c == cats.get(0)) {
                        throw new Backend.Fail("分类不存在");
                    }
                    sorted.add(c);
                }
                for (JsonElement c : cats) {
                    if (!sorted.contains(c)) {
                        sorted.add(c);
                    }
                }
                Backend.db.getAsJsonObject("goodsCats").add(shopId(r), sorted);
                return "排序成功";
            }
        });
        Backend.on("shop/cat/del.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray cats = of("goodsCats", shopId(r));
                JsonObject c = Backend.find(cats, "id", r.get("catId"));
                if (c == null || c == cats.get(0)) {
                    throw new Backend.Fail(c == null ? "分类不存在" : "首分类不能删除");
                }
                cats.remove(c);
                for (JsonElement g : of("goods", shopId(r))) {
                    if (r.get("catId").equals(s(g.getAsJsonObject(), "catId"))) {
                        g.getAsJsonObject().add("catId", cats.get(0).getAsJsonObject().get("id"));
                    }
                }
                return "删除成功";
            }
        });
        // ---- batch and head-store import ----
        Backend.on("shop/goods/batchedit.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                List<JsonObject> chosen = chosen(of("goods", shopId(r)), r.get("goods"));
                boolean delete = "1".equals(r.get("isDelete"));
                for (JsonObject g : chosen) {
                    if (delete && "true".equals(s(g, "isOnSale"))) {
                        throw new Backend.Fail("已上架商品不允许删除");
                    }
                }
                for (JsonObject g : chosen) {
                    if (delete) {
                        of("goods", shopId(r)).remove(g);
                    } else {
                        g.addProperty("isOnSale", String.valueOf("1".equals(r.get("isOnSalse"))));
                    }
                }
                return "操作成功";
            }
        });
        Backend.on("shop/goods/parentlist.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return goodsPage(of("goods", parentId(r)), r);
            }
        });
        Backend.on("shop/goods/getParentsShopCats.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                return of("goodsCats", parentId(r));
            }
        });
        Backend.on("shop/goods/batchadd.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                for (JsonObject head : chosen(of("goods", parentId(r)), r.get("goods"))) {
                    JsonObject g = head.deepCopy();
                    g.addProperty("goodsId", Backend.nextId());
                    g.addProperty("parentGoodsId", s(head, "goodsId"));
                    g.addProperty("store", r.get("store").isEmpty() ? "0" : r.get("store"));
                    g.addProperty("isOnSale", String.valueOf("1".equals(r.get("isOnSalse"))));
                    g.add("catId", of("goodsCats", shopId(r)).get(0).getAsJsonObject().get("id"));
                    g.addProperty("salesNum", "0");
                    g.addProperty("collectNum", "0");
                    g.remove("activity");
                    of("goods", shopId(r)).add(g);
                }
                return "操作成功";
            }
        });
        // ---- coupons ----
        Backend.on("shop/bonus/listBonusAfter.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray hits = new JsonArray();
                JsonArray all = of("coupons", shopId(r));
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject().deepCopy();
                    long now = System.currentTimeMillis();
                    String status = now < time(s(c, "startDate")) ? "1" : now > time(s(c, "endDate")) ? "3" : "2";
                    c.addProperty("status", status.equals("1") ? "未进行" : status.equals("2") ? "进行中" : "已结束");
                    c.addProperty("bonusDesc", c.get("bonusType").getAsInt() == 1
                            ? "满" + s(c, "minAmount") + "减" + s(c, "discountAmount") : "单减" + s(c, "discountAmount"));
                    c.addProperty("bonusIcon", "");
                    if ((r.get("status").isEmpty() || r.get("status").equals("0") || r.get("status").equals(status))
                            && s(c, "bonusName").contains(r.get("keywords"))) {
                        hits.add(c);
                    }
                }
                // nothing found at all is an empty object, which the list reads as 未找到相关信息
                return hits.size() == 0 ? new JsonObject() : Backend.page(hits, r.getInt("pageNo", 1), PAGE_SIZE);
            }
        });
        Backend.Api saveCoupon = new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonArray all = of("coupons", shopId(r));
                JsonObject c = r.path.endsWith("addBonus.json") ? new JsonObject() : Backend.find(all, "bonusId", r.get("bonusId"));
                if (c == null) {
                    throw new Backend.Fail("优惠不存在");
                }
                if (time(r.get("startDate")) > time(r.get("endDate"))) {
                    throw new Backend.Fail("开始日期不能晚于结束日期");
                }
                for (String key : new String[]{"startDate", "endDate", "bonusName", "minAmount", "discountAmount"}) {
                    c.addProperty(key, r.get(key));
                }
                c.addProperty("bonusType", r.getInt("bonusType", 0));
                c.addProperty("flag", r.getInt("flag", 0));
                if (!c.has("bonusId")) {
                    c.addProperty("bonusId", Integer.parseInt(Backend.nextId()));
                    all.add(c);
                    return "添加成功";
                }
                return "修改成功";
            }
        };
        Backend.on("shop/bonus/addBonus.json", saveCoupon);
        Backend.on("shop/bonus/updateBonus.json", saveCoupon);
        // ---- shop catalog ----
        Backend.on("shop/setting/shopCatalog.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject page = Backend.page(of("catalog", shopId(r)), r.getInt("pageNo", 1), PAGE_SIZE);
                page.add("hasNext", page.remove("isNext"));
                return page;
            }
        });
        Backend.on("shop/setting/updataShopCatalog.json", new Backend.Api() {
            public Object handle(Backend.Req r) throws Backend.Fail {
                JsonObject c = Backend.find(of("catalog", shopId(r)), "id", r.get("id"));
                if (c == null) {
                    throw new Backend.Fail("目录不存在");
                }
                if ("1".equals(r.get("stauts"))) {
                    of("catalog", shopId(r)).remove(c);
                    return "删除成功";
                }
                c.addProperty("isCheck", r.getInt("isCheck", 0));
                return "操作成功";
            }
        });
    }

    // ---- helpers ----

    static String shopId(Backend.Req r) throws Backend.Fail {
        return r.shop().get("shopId").getAsString();
    }

    /** The head store of the current shop (a branch). */
    static String parentId(Backend.Req r) throws Backend.Fail {
        JsonObject shop = r.shop();
        if (!shop.has("parentShopId")) {
            throw new Backend.Fail("本店没有总店");
        }
        return shop.get("parentShopId").getAsString();
    }

    /** db[key][shopId], made when missing. */
    static JsonArray of(String key, String shopId) {
        if (!Backend.db.has(key)) {
            Backend.db.add(key, new JsonObject());
        }
        JsonObject byShop = Backend.db.getAsJsonObject(key);
        if (!byShop.has(shopId)) {
            byShop.add(shopId, new JsonArray());
        }
        return byShop.getAsJsonArray(shopId);
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The current shop's goods named by goodsId. */
    static JsonObject goods(Backend.Req r) throws Backend.Fail {
        JsonObject g = Backend.find(of("goods", shopId(r)), "goodsId", r.get("goodsId"));
        if (g == null) {
            throw new Backend.Fail("商品不存在");
        }
        return g;
    }

    static List<JsonObject> chosen(JsonArray all, String ids) throws Backend.Fail {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String id : ids.split(",")) {
            JsonObject g = Backend.find(all, "goodsId", id);
            if (g == null) {
                throw new Backend.Fail("商品不存在");
            }
            list.add(g);
        }
        return list;
    }

    /** One page of goods as the list screens read it, after the name, status and category filters and the sort. */
    static JsonObject goodsPage(JsonArray all, Backend.Req r) {
        String status = r.get("status");
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject g = all.get(i).getAsJsonObject();
            boolean onSale = "true".equals(s(g, "isOnSale"));
            boolean statusOk = status.equals("onsalse") ? onSale : status.equals("nosalse") ? !onSale
                    : !status.equals("groupbuy") || g.has("activity");
            if (statusOk && s(g, "name").contains(r.get("goodsName"))
                    && (r.get("catId").isEmpty() || r.get("catId").equals(s(g, "catId")))) {
                hits.add(g);
            }
        }
        final String key = r.get("sort").equals("store") ? "store" : r.get("sort").equals("sales") ? "salesNum"
                : r.get("sort").equals("collect") ? "collectNum" : null;
        if (key != null) {
            Collections.sort(hits, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(Long.parseLong(s(b, key)), Long.parseLong(s(a, key)));
                }
            });
        }
        JsonArray rows = new JsonArray();
        for (JsonObject g : hits) {
            JsonObject row = new JsonObject();
            row.addProperty("goodsid", s(g, "goodsId"));
            row.addProperty("goodsname", s(g, "name"));
            row.addProperty("goodsstore", s(g, "store"));
            row.addProperty("goodsthumb", arr(g, "gallery").size() > 0 ? s(arr(g, "gallery").get(0).getAsJsonObject(), "imgUrl") : "");
            row.add("goodsimg", row.get("goodsthumb"));
            row.addProperty("marketprice", s(g, "marketPrice"));
            row.addProperty("shopprice", s(g, "shopPrice"));
            row.addProperty("salesnum", s(g, "salesNum"));
            row.addProperty("goodscollectnum", s(g, "collectNum"));
            row.addProperty("isOnSale", s(g, "isOnSale"));
            row.addProperty("catid", s(g, "catId"));
            if (g.has("activity")) {
                JsonObject a = g.getAsJsonObject("activity");
                row.addProperty("starttime", s(a, "starttime"));
                row.addProperty("endtime", s(a, "endtime"));
                row.addProperty("open", s(a, "open"));
                row.addProperty("groupid", s(a, "groupid"));
            }
            rows.add(row);
        }
        return Backend.page(rows, r.getInt("pageNo", 1), PAGE_SIZE);
    }

    /** The goods as AddGoodsActivity reads it. */
    static JsonObject detail(String shopId, JsonObject g) {
        JsonObject info = new JsonObject();
        JsonObject cat = Backend.find(of("goodsCats", shopId), "id", s(g, "catId"));
        String[][] keys = {{"goodsname", "name"}, {"desc", "desc"}, {"shopprice", "shopPrice"}, {"marketprice", "marketPrice"},
                {"store", "store"}, {"isbest", "isBest"}, {"isnew", "isNew"}, {"catid", "catId"}, {"goodsSn", "goodsSn"},
                {"putawayTime", "putawayTime"}};
        for (String[] k : keys) {
            info.addProperty(k[0], s(g, k[1]));
        }
        info.addProperty("catname", cat == null ? "" : s(cat, "catName"));
        info.addProperty("sortOrder", s(g, "sortOrder").isEmpty() ? "1" : s(g, "sortOrder"));
        JsonObject data = new JsonObject();
        data.add("goodsinfo", info);
        data.add("activity", g.has("activity") ? g.get("activity") : new JsonObject());
        data.addProperty("groupbuy", g.has("activity") ? "已设置" : "未设置");
        data.addProperty("salesnum", s(g, "salesNum"));
        for (String[] k : new String[][]{{"gallerys", "gallery"}, {"gallerysdetail", "details"}}) {
            JsonArray list = new JsonArray();
            for (JsonElement p : arr(g, k[1])) {
                JsonObject item = p.getAsJsonObject().deepCopy();
                item.add("goodsId", g.get("goodsId"));
                list.add(item);
            }
            data.add(k[0], list);
        }
        JsonArray attrs = new JsonArray();
        for (JsonElement e : arr(g, "attrs")) {
            JsonObject a = e.getAsJsonObject(), item = new JsonObject();
            item.add("id", a.get("id"));
            item.addProperty("attrValue", s(a, "name"));
            item.addProperty("attrValues", s(a, "values"));
            item.addProperty("attrPrice", s(a, "price"));
            item.addProperty("attrStore", s(a, "store"));
            attrs.add(item);
        }
        data.add("attrs", attrs);
        return data;
    }

    /** Stores the fields of savegoods.json / editgoods.json on g. */
    static void fill(JsonObject g, Backend.Req r) throws Backend.Fail {
        if (r.get("goodsName").trim().isEmpty()) {
            throw new Backend.Fail("商品名称不能为空");
        }
        String[][] keys = {{"name", "goodsName"}, {"shopPrice", "shopPrice"}, {"marketPrice", "marketPrice"},
                {"store", "goodsStore"}, {"desc", "goodsDesc"}, {"isBest", "isBest"}, {"isNew", "isNew"},
                {"goodsSn", "goodsSn"}, {"sortOrder", "sortOrder"}};
        for (String[] k : keys) {
            g.addProperty(k[0], r.get(k[1]));
        }
        g.addProperty("catId", r.get("catId").isEmpty() ? "0" : r.get("catId"));
        boolean onSale = "1".equals(r.get("isOnsalse"));
        if (onSale && !"true".equals(s(g, "isOnSale"))) {
            g.addProperty("putawayTime", String.valueOf(System.currentTimeMillis()));
        }
        g.addProperty("isOnSale", String.valueOf(onSale));
        g.add("gallery", pictures(g, r.get("goodsGallery")));
        g.add("details", pictures(g, r.get("goodGalleryDetail")));
        if (!r.get("attr").isEmpty()) {
            g.add("attrs", attrs(r.get("attr")));
        }
        if (!r.get("groupBuy").isEmpty()) {
            activity(g, r.get("groupBuy"));
        }
    }

    /** The comma list of picture URLs as picture entries, keeping the ids of those g already has. */
    static JsonArray pictures(JsonObject g, String urls) {
        JsonArray list = new JsonArray();
        for (String u : urls.split(",")) {
            if (u.trim().isEmpty()) {
                continue;
            }
            String url = u.startsWith("http") ? u : Backend.ROOT + (u.startsWith("/") ? u.substring(1) : u);
            JsonObject old = Backend.find(arr(g, "gallery"), "imgUrl", url);
            old = old != null ? old : Backend.find(arr(g, "details"), "imgUrl", url);
            list.add(picture(old != null ? s(old, "id") : Backend.nextId(), url));
        }
        return list;
    }

    static JsonObject picture(String id, String url) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("imgUrl", url);
        return p;
    }

    /** The specs {"attrs":[{name, price, store, values}]}, each given an id. */
    static JsonArray attrs(String json) throws Backend.Fail {
        JsonArray list;
        try {
            list = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("attrs");
        } catch (RuntimeException e) {
            throw new Backend.Fail("规格设置有误");
        }
        for (JsonElement a : list) {
            a.getAsJsonObject().addProperty("id", Backend.nextId());
        }
        return list;
    }

    /** The promotion (the app's GroupSettingsModel JSON) stored on g, with its groupid. */
    static void activity(JsonObject g, String json) throws Backend.Fail {
        JsonObject a;
        try {
            a = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.Fail("促销设置有误");
        }
        if (s(a, "groupid").isEmpty()) {
            a.addProperty("groupid", g.has("activity") ? s(g.getAsJsonObject("activity"), "groupid") : Backend.nextId());
        }
        g.add("activity", a);
    }

    /** A picked date-time ("2024-5-1 9:30", padded or not) in ms; unreadable text counts as 0. */
    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-M-d H:m").parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
