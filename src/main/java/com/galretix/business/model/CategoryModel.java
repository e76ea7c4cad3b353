/*
 * Carries one goods category as thirteen string fields, with an empty constructor that leaves all
 * of them null for a reflective reader to fill and a full constructor that sets every field at
 * once.
 */
package com.galretix.business.model;

/**
 * 商品分类: a goods category of the shop. Gson reads and writes it, so its field names are the
 * server's keys (id, catName, ...).
 */
public class CategoryModel {
    /**
     * Only id and catName have getters and setters; the other eleven fields can be reached only
     * reflectively.
     */
    private String id;
    private String catName;
    private String shopCatId;
    private String shopId;
    private String keywords;
    private String catDesc;
    private String parentId;
    private String sortOrder;
    private String isShow;
    private String createTime;
    private String updateTime;
    private String sortCol;
    private String sortASC;

    public CategoryModel() {
    }

    /**
     * All thirteen parameters are String and assigned by position, so swapping two arguments still
     * compiles and silently stores them in the wrong fields.
     */
    public CategoryModel(String id, String catName, String shopCatId, String shopId, String keywords,
            String catDesc, String parentId, String sortOrder, String isShow, String createTime,
            String updateTime, String sortCol, String sortASC) {
        this.id = id;
        this.catName = catName;
        this.shopCatId = shopCatId;
        this.shopId = shopId;
        this.keywords = keywords;
        this.catDesc = catDesc;
        this.parentId = parentId;
        this.sortOrder = sortOrder;
        this.isShow = isShow;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.sortCol = sortCol;
        this.sortASC = sortASC;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
