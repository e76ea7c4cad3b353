package com.galretix.business.model;

/**
 * 店铺公告: one shop notice, parsed by Gson; an empty one is posted on the EventBus to reload the list.
 */
public class ShopNotice {
    private String id;
    private String title;
    private String content;
    private String starttime;
    private String endtime;
    private String url;

    public ShopNotice() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getUrl() {
        return url;
    }
}
