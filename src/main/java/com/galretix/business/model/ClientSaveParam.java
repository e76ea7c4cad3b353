/*
 * Save parameters for one participant entry, whose picture list arrives as JSON text and is turned
 * into ClientPicModel objects through GsonUtils.
 */
package com.galretix.business.model;

import android.text.TextUtils;

import com.galretix.business.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ClientSaveParam {
    public ClientSaveParam(String actId, int id, String partakeId, String pratakeName, String activityShopPartakeImgList) {
        this.actId = actId;
        this.id = id;
        this.partakeId = partakeId;
        this.pratakeName = pratakeName;
        // Null or empty text is swapped for "[]" first, so the parser receives an empty JSON
        // array. The TypeToken carries the List element type.
        this.activityShopPartakeImgList = (List<ClientPicModel>) GsonUtils.fromJson(TextUtils.isEmpty(activityShopPartakeImgList)?"[]":activityShopPartakeImgList, new TypeToken<List<ClientPicModel>>() {}.getType());
    }

    public String actId;
    public int    id;
    public String partakeId;
    public String pratakeName;
    public List<ClientPicModel> activityShopPartakeImgList;


}
