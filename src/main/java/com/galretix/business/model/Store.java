/*
 * Holds one store of the auth draft as plain fields with getters and setters. industryModels and
 * categoryList start as empty lists, so their getters return an empty list, not null, until a
 * setter passes null. It implements Serializable, so Java serialization writes the lists too and
 * needs their elements to be serializable.
 */
package com.galretix.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店: a store of the auth draft (table "store"), also posted on the EventBus as a reload signal.
 */
public class Store implements Serializable {
    /**
     * Boxed Long, so null means "no value"; compare ids with equals, since == on Long compares
     * references.
     */
    private Long id;
    private String shopName;
    private String shopAddress;
    private String doorplateNo;
    /**
     * Latitude and longitude are kept as text, so a caller that needs numbers must parse them and
     * handle null or non-numeric values.
     */
    private String lat;
    private String lon;
    private Long shopAuthId;
    private Long shopId;
    /**
     * Not stored in the table; filled from the industry cache.
     */
    private List<IndustryModel> industryModels = new ArrayList<IndustryModel>();
    private List<Industry> categoryList = new ArrayList<Industry>();

    /**
     * The no-argument constructor leaves every scalar field null.
     */
    public Store() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getDoorplateNo() {
        return doorplateNo;
    }

    public void setDoorplateNo(String doorplateNo) {
        this.doorplateNo = doorplateNo;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public Long getShopAuthId() {
        return shopAuthId;
    }

    public void setShopAuthId(Long shopAuthId) {
        this.shopAuthId = shopAuthId;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public List<IndustryModel> getIndustryModels() {
        return industryModels;
    }

    public void setIndustryModels(List<IndustryModel> industryModels) {
        this.industryModels = industryModels;
    }

    public List<Industry> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Industry> categoryList) {
        // Assigns the given list reference without copying it, so later changes made through that
        // list show up here; setIndustryModels behaves the same way.
        this.categoryList = categoryList;
    }
}
