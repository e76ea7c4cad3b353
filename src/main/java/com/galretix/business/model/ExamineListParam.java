/*
 * Carries id, mobile, shop and location values as public fields with no accessors; every String
 * starts null and isTag starts false.
 */
package com.galretix.business.model;

public class ExamineListParam {
    public String id;
    public String mobile;
    public String shopName;   //店铺名
    public String shopCat;    //经营类别
    public String shopOwnerName;  //店主姓名
    public String shopAddress;  //店铺地址
    public String province;   //省
    public String city;  //市
    public String area;  //区
    public String catId;
    public boolean isTag;
}
