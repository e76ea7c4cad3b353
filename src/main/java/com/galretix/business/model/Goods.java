/*
 * Holds one goods row as fifteen strings and an int type, all set by a single constructor and
 * never changed afterwards, since there are no setters; nine getters expose the display fields.
 */
package com.galretix.business.model;

/**
 * 商品: one goods row of the goods lists, built from the list response's fields.
 */
public class Goods {
    private String catId;
    private String name;
    private String store;
    private String thumb;
    /**
     * Prices and counts stay the text passed in; nothing here parses them, so a non-numeric or
     * null value is returned unchanged.
     */
    private String shopPrice;
    private String marketPrice;
    private String image;
    private String salesNum;
    private String collectNum;
    private String groupId;
    private String startTime;
    private String endTime;
    private String open;
    private String goodsId;
    private String isOnSale;
    /**
     * type is the only non-string field, and it, catId, image, groupId, startTime, endTime and
     * open have no getter.
     */
    private int type;

    /**
     * The sixteen arguments are assigned by position; a swapped pair such as shopPrice and
     * marketPrice still compiles and shows the wrong price.
     */
    public Goods(String catId, String name, String store, String thumb, String shopPrice,
            String marketPrice, String image, String salesNum, String collectNum, String groupId,
            String startTime, String endTime, String open, String goodsId, String isOnSale, int type) {
        this.catId = catId;
        this.name = name;
        this.store = store;
        this.thumb = thumb;
        this.shopPrice = shopPrice;
        this.marketPrice = marketPrice;
        this.image = image;
        this.salesNum = salesNum;
        this.collectNum = collectNum;
        this.groupId = groupId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.open = open;
        this.goodsId = goodsId;
        this.isOnSale = isOnSale;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getStore() {
        return store;
    }

    public String getThumb() {
        return thumb;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getIsOnSale() {
        return isOnSale;
    }
}
