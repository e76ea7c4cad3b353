package com.galretix.business.model;

/**
 * 店铺切换条目: one shop of the account, parsed by Gson from the config's shopList.
 */
public class ShopStore {
    private String shopId;
    private String shopName;
    private String statusId;
    private String shopStatusName;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getShopStatusName() {
        return shopStatusName;
    }
}
