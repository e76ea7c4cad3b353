package com.galretix.business.model;

/**
 * 选择项: an id and its name (a parent category, a carrier); passed between screens as Gson JSON.
 */
public class CategorySel {
    private String id;
    private String name;

    public CategorySel(String id, String name) {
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
