package com.galretix.business.model;

/**
 * 活动图片: one picture of an activity (type "1" cover, "2" detail). Gson reads it from the
 * activity's activityImgList and writes it back inside ApplyModel.
 */
public class ActivityPicModel {
    private String id;
    private String actId;
    private String img;
    private String type;
    private String url;

    public ActivityPicModel(String actId, String img, int type, String url) {
        this.actId = actId;
        this.img = img;
        this.type = String.valueOf(type);
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
