/*
 * Public-field picture entry linking an image and url to a participant and a user.
 */
package com.galretix.business.model;

import android.text.TextUtils;

public class ClientPicModel {
    public int id;
    public String partakeId;
    public int    imgShowFlag;
    public int    userId;
    public String img;
    public String url;

    public ClientPicModel(int id,String partakeId,String img,String url,String userId,int imgShowFlag){
        this.id = id;
        this.partakeId = partakeId;
        this.img = img;
        this.url = url;
        this.imgShowFlag = imgShowFlag;
        // An empty or null userId becomes 0, and "12" gives 12; non-numeric text makes parseInt
        // throw NumberFormatException.
        this.userId = Integer.parseInt(TextUtils.isEmpty(userId)?"0":userId);
    }
}
