package com.galretix.business.model;

/**
 * 订单商品: one goods line of an order, parsed by Gson from the order's "goods" array.
 */
public class OrderGoods {
    private String goodsthumb;
    private String goodsname;
    private String goodsprice;
    private String goodsnumber;

    public String getGoodsthumb() {
        return goodsthumb;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public String getGoodsnumber() {
        return goodsnumber;
    }
}
