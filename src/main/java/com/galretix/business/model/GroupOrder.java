/*
 * Holds one group-buy order row as eight strings set once by the constructor; every field except
 * id has a getter, and there are no setters.
 */
package com.galretix.business.model;

/**
 * 团购订单: one group-buy order row, showing its first goods.
 */
public class GroupOrder {
    /**
     * id is stored but not exposed by any method here.
     */
    private String id;
    private String imgUrl;
    private String content;
    private String price;
    private String number;
    private String status;
    private String groupbuycode;
    private String updatetime;

    /**
     * Values are stored as passed, without checks, so status, price and number remain raw text and
     * nulls are kept.
     */
    public GroupOrder(String id, String imgUrl, String content, String price, String number,
            String status, String groupbuycode, String updatetime) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.content = content;
        this.price = price;
        this.number = number;
        this.status = status;
        this.groupbuycode = groupbuycode;
        this.updatetime = updatetime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getGroupbuycode() {
        return groupbuycode;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
