package com.galretix.business.model;

/**
 * 商品目录: one catalogue of the shop, parsed by Gson; isCheck 1 = shown. An empty one is posted
 * on the EventBus to reload the list.
 */
public class Catalog {
    private String id;
    private String catName;
    private int isCheck;

    public Catalog() {
    }

    public String getId() {
        return id;
    }

    public String getCatName() {
        return catName;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
