/*
 * Bundles one activity with its shop and its picture list. The constructor and setters store the
 * given references, so later changes the caller makes to that list are visible here.
 */
package com.galretix.business.model;

import java.util.List;

public class ApplyModel {
    /**
     * No null checks are made; the public fields can also be assigned directly, bypassing the
     * setters.
     */
    public ApplyModel(ActivityModel activity, ShopModel activityShop,List<ActivityPicModel> activityImgList){
        this.activity = activity;
        this.activityShop = activityShop;
        this.activityImgList = activityImgList;
    }
    public ActivityModel activity;
    public ShopModel activityShop;
    public List<ActivityPicModel> activityImgList;

    public ActivityModel getActivity() {
        return activity;
    }

    public void setActivity(ActivityModel activity) {
        this.activity = activity;
    }

    public ShopModel getActivityShop() {
        return activityShop;
    }

    public void setActivityShop(ShopModel activityShop) {
        this.activityShop = activityShop;
    }

    public List<ActivityPicModel> getActivityImgList() {
        return activityImgList;
    }

    public void setActivityImgList(List<ActivityPicModel> activityImgList) {
        this.activityImgList = activityImgList;
    }
}
