/*
 * Serializable record of a shop's certification data: contact person, business license details,
 * images and store entries. Callers fill it through the setters or the two constructors and turn
 * it into a request body with getShopAuthToJson, which runs Gson over the fields. Only
 * setEndLicenseTime rewrites its input; every other setter stores the value as given.
 */
package com.galretix.business.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商铺信息
 */

public class ShopAuth implements Serializable{

    /**
     * 是否需要编辑
     */
    private String isEdit;

    /**
     * 用户手机号
     */
    private String userPhone;
    /**
     * 店铺编号
     */
    private Long id;
    /**
     * 联系人姓名
     */
    private String contactsName;
    /**
     * 联系人手机号
     */
    private String contactsMobile;
    /**
     * 营业执照编号
     */
    private String licenseNo;
    /**
     * 营业执照名称
     */
    private String licenseName;
    /**
     * 营业执照法人
     */
    private String licenseLegalPerson;
    /**
     * 营业执照开始时间
     */
    private String startLicenseTime;
    /**
     * 营业执照结束时间
     */
    private String endLicenseTime;
    /**
     * 图片数据
     */
    private List<Information> imageData = new ArrayList<>();
    /**
     * 店铺数据
     */
    private List<Store> shopData= new ArrayList<>();

    /**
     * Leaves every field null except the two lists, which start empty.
     */
    public ShopAuth() {
    }

    /**
     * Sets only id and userPhone; the license and contact fields stay null.
     */
    public ShopAuth(Long id, String userPhone) {
        this.id=id;
        this.userPhone = userPhone;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsMobile() {
        return contactsMobile;
    }

    public void setContactsMobile(String contactsMobile) {
        this.contactsMobile = contactsMobile;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    public String getLicenseLegalPerson() {
        return licenseLegalPerson;
    }

    public void setLicenseLegalPerson(String licenseLegalPerson) {
        this.licenseLegalPerson = licenseLegalPerson;
    }

    public String getStartLicenseTime() {
        return startLicenseTime;
    }

    public void setStartLicenseTime(String startLicenseTime) {
        this.startLicenseTime = startLicenseTime;
    }

    public String getEndLicenseTime() {
        return endLicenseTime;
    }

    public void setEndLicenseTime(String endLicenseTime) {
        // TextUtils.isEmpty is true for both null and "", so a missing end time is stored as ""
        // and still appears in the JSON, unlike other unset fields.
        this.endLicenseTime = TextUtils.isEmpty(endLicenseTime) ? "" : endLicenseTime;
    }

    public List<Information> getImageData() {
        return imageData;
    }

    public void setImageData(List<Information> imageData) {
        this.imageData = imageData;
    }

    public List<Store> getShopData() {
        return shopData;
    }

    /**
     * A null list replaces the empty default, and Gson then leaves shopData out of the JSON.
     */
    public void setShopData(List<Store> shopData) {
        this.shopData = shopData;
    }

    /**
     * 获取商铺的JSON串
     *
     * @return String
     */
    public static String getShopAuthToJson(ShopAuth shopAuth) {
        // A new Gson with default settings is built per call, so null fields are omitted and a
        // null shopAuth yields the string "null".
        Gson gson = new Gson();
        String json = gson.toJson(shopAuth);
        return json;
    }
}
