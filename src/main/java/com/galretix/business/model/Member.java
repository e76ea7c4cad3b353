/*
 * Holds one shop member as seventeen string fields built through a no-argument constructor; id,
 * userId, shopUserCode and perImgUrl have getters only, while the other thirteen fields have a
 * getter and a setter, so other classes can edit profile and validity data but not those four.
 */
package com.galretix.business.model;

import java.io.Serializable;

/**
 * 会员: one shop member, parsed by Gson from the member list; passed between screens as the
 * "member" extra. Field names are the keys the member save/update requests send.
 */
public class Member implements Serializable {
    /**
     * No constructor or setter here assigns id, userId, shopUserCode or perImgUrl, so they get
     * values only through deserialization or reflection.
     */
    private String id;
    private String userId;
    private String shopUserCode;
    private String userName;
    private String cardId;
    private String birthday;
    /**
     * birthday, sex and the validity times are free text; nothing here checks their format, so any
     * string that is set is returned as is.
     */
    private String sex;
    private String mobile;
    private String email;
    /**
     * province, city and district are independent strings; setting one neither checks nor clears
     * the others.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private String validStarttime;
    private String validEndtime;
    private String type;
    private String perImgUrl;

    /**
     * Every field starts null, so each getter returns null until its field is filled.
     */
    public Member() {
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getShopUserCode() {
        return shopUserCode;
    }

    public String getPerImgUrl() {
        return perImgUrl;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters store the value with no trimming or validation; passing null clears the field.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValidStarttime() {
        return validStarttime;
    }

    public void setValidStarttime(String validStarttime) {
        this.validStarttime = validStarttime;
    }

    public String getValidEndtime() {
        return validEndtime;
    }

    public void setValidEndtime(String validEndtime) {
        this.validEndtime = validEndtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
