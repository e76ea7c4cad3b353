package com.galretix.business.model;

import java.io.Serializable;

/**
 * 证照资料: one licence picture of the auth draft (table "Information"): name (desc) and url.
 */
public class Information implements Serializable {
    private Long id;
    private String desc;
    private String url;
    private Long shopAuthId;

    public Information() {
    }

    /**
     * A blank row for the given auth: desc is "" (not null) so the name filters keep it.
     */
    public static Information getInformation(Long shopAuthId) {
        Information information = new Information();
        information.setDesc("");
        information.setShopAuthId(shopAuthId);
        return information;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getShopAuthId() {
        return shopAuthId;
    }

    public void setShopAuthId(Long shopAuthId) {
        this.shopAuthId = shopAuthId;
    }
}
