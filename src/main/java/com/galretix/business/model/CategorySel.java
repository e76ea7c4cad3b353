package com.galretix.business.model;

/**
 * 选择项: an id and its name (a parent category, a carrier), like GoodsSelModel; passed between
 * screens as Gson JSON.
 */
public class CategorySel extends GoodsSelModel {

    public CategorySel(String id, String name) {
        super(id, name);
    }
}
