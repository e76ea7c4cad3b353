package com.galretix.business.model;

/**
 * 设置选项: one choice of a multi-select shop setting, parsed by Gson.
 */
public class ShopDecoratePublicMode {
    private String name;

    public String getName() {
        return name;
    }
}
