package com.galretix.business.model;

/**
 * 规格: one spec combination of a goods. Gson writes it as {name, price, store, values}: name the
 * value combination (e.g. "红 M"), values the spec names (e.g. "颜色 尺码").
 */
public class AttrModel {
    private String name;
    private String price;
    private String store;
    private String values;

    public AttrModel(String name, String price, String store) {
        this.name = name;
        this.price = price;
        this.store = store;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
