package com.galretix.business.model;

/**
 * 筛选项: the value sent to the server (id) and the label shown (name).
 */
public class GoodsSelModel {
    private String id;
    private String name;

    public GoodsSelModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
