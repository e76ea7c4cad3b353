package com.galretix.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家分类: a shop category from shop/category.json (parsed by Gson) with its sub-categories.
 */
public class InputTypeParent implements Serializable {
    private Long catId;
    private String catName;
    private List<InputTypeParent> child;

    public String getCatName() {
        return catName;
    }

    public List<InputTypeParent> getChild() {
        return child;
    }
}
