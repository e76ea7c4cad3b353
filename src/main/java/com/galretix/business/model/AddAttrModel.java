/*
 * Stores one spec-name row in eleven string fields filled only by the constructor; the class has
 * no getters or setters, so nothing in it changes the values afterwards and other code can reach
 * them only reflectively.
 */
package com.galretix.business.model;

/**
 * 店铺规格名: one spec name of the shop (the "shopcats" rows of the goods' spec settings).
 */
public class AddAttrModel {
    private String id;
    private String catId;
    private String catName;
    private String shopId;
    private String attrName;
    private String sortOrder;
    private String attrType;
    private String createTime;
    private String updateTime;
    private String sortCol;
    private String sortASC;

    /**
     * Each argument goes to the field of the same name, in order and unchecked, so null or empty
     * text is kept.
     */
    public AddAttrModel(String id, String catId, String catName, String shopId, String attrName,
            String sortOrder, String attrType, String createTime, String updateTime, String sortCol,
            String sortASC) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.shopId = shopId;
        this.attrName = attrName;
        this.sortOrder = sortOrder;
        this.attrType = attrType;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.sortCol = sortCol;
        this.sortASC = sortASC;
    }
}
