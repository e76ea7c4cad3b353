/*
 * Holds a shop's address, contact details and map location as strings. The constructor and setData
 * both take one location string "lon,lat" and split it, first part to lon and second to lat.
 * setData refreshes only the address and location, while setDataId sets id and actId, which the
 * constructor never touches.
 */
package com.galretix.business.model;

import android.text.TextUtils;

public class ShopModel {

    private String id;  //id(修改传递  新增不传)
    private String lat;  //纬度经纬度(修改传递  新增不传)
    private String lon;//经度(修改传递  新增不传)
    private String actShopAddress; //	String	是	社区详细(修改传递  新增不传)
    private String city;  //	String	是	市(修改传递  新增不传)
    private String actId; //	String	是	actId(修改传递  新增不传)
    private String district; //	String	是	区(修改传递  新增不传)
    private String shopId; //	String	是	店铺id(修改传递  新增不传)
    private String shopUserEmail; //	String	是	店铺联系人邮箱(修改传递  新增不传)
    private String shopUserName; //	String	是	店铺联系人名字(修改传递  新增不传)
    private String shopUserMobile; //	String	是	店铺联系人手机号(修改传递  新增不传)
    private String province;//	String	是	省(修改传递  新增不传)


    /**
     * The contact parameters arrive as email, mobile, name, unlike the field order; all are
     * Strings, so a swap still compiles. id and actId stay null here.
     */
    public ShopModel(String actShopAddress, String city, String district, String province, String shopId, String shopUserEmail, String shopUserMobile, String shopUserName,String loation) {

        setActShopAddress(actShopAddress);
        setCity(city);
        setDistrict(district);
        setProvince(province);
        setShopId(shopId);

        setShopUserEmail(shopUserEmail);
        setShopUserMobile(shopUserMobile);
        setShopUserName(shopUserName);

        // Example: "113.9,22.5" gives lon "113.9" and lat "22.5". Null, empty or comma-free input
        // leaves both fields untouched, which in the constructor means null.
        if (!TextUtils.isEmpty(loation)&&loation.contains(",")){

            String[] s = loation.split(",");
            // split drops trailing empty strings, so "113.9," yields one part and is ignored,
            // while ",22.5" yields two and sets lon to ""; "1,2,3" is ignored too. Spaces are
            // kept, so "113.9, 22.5" gives lat " 22.5".
            if (s.length == 2) {
                setLat(s[1]);
                setLon(s[0]);
            }
        }

    }

    /**
     * Unlike the constructor, leaves shopId, the contacts and the ids alone; a location that fails
     * the checks keeps the previous lat and lon.
     */
    public void setData(String actShopAddress, String city, String district, String province,String loation) {

        setActShopAddress(actShopAddress);
        setCity(city);
        setDistrict(district);
        setProvince(province);

        if (!TextUtils.isEmpty(loation)&&loation.contains(",")){

            String[] s = loation.split(",");
            if (s.length == 2) {
                setLat(s[1]);
                setLon(s[0]);
            }
        }

    }

    /**
     * Writes the fields directly rather than through setId and setActId.
     */
    public void setDataId(String id, String actId) {

        this.id = id;
        this.actId = actId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getActShopAddress() {
        return actShopAddress;
    }

    public void setActShopAddress(String actShopAddress) {
        this.actShopAddress = actShopAddress;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopUserEmail() {
        return shopUserEmail;
    }

    public void setShopUserEmail(String shopUserEmail) {
        this.shopUserEmail = shopUserEmail;
    }

    public String getShopUserMobile() {
        return shopUserMobile;
    }

    public void setShopUserMobile(String shopUserMobile) {
        this.shopUserMobile = shopUserMobile;
    }

    public String getShopUserName() {
        return shopUserName;
    }

    public void setShopUserName(String shopUserName) {
        this.shopUserName = shopUserName;
    }
}
