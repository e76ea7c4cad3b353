/*
 * Serializable bean for one service offer: code, duration, price, name, expiry, description and
 * open state, all held as strings with plain getters and setters.
 */
package com.galretix.business.model;

import java.io.Serializable;

/**
 * 项服务
 */

public class ServerModel implements Serializable{
    /**
     * isopen : 0
     * authCode : 9
     * months : 购买时长
     * authPrice : 12
     * authName : 77
     * endtime : 132332132132
     * authDesc : 123123
     */

    private String authCode; //服务编码
    private String months;  //时长
    /**
     * Kept as text; nothing here parses it into a number.
     */
    private String authPrice; //价钱
    private String authName; //服务名
    private String endtime; //过期时间
    private String authDesc; //描述
    /**
     * Open state as a string; the sample in the header shows "0", and no code here checks the
     * value.
     */
    private String isopen;  //开通状态


    /**
     * Leaves every field null until the setters fill it.
     */
    public ServerModel() {
    }

    /**
     * Seven String parameters in field-declaration order; swapping two still compiles, so callers
     * must keep the order authCode, months, authPrice, authName, endtime, authDesc, isopen.
     */
    public ServerModel(String authCode, String months, String authPrice, String authName, String endtime, String authDesc, String isopen) {
        this.authCode = authCode;
        this.months = months;
        this.authPrice = authPrice;
        this.authName = authName;
        this.endtime = endtime;
        this.authDesc = authDesc;
        this.isopen = isopen;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getAuthPrice() {
        return authPrice;
    }

    public void setAuthPrice(String authPrice) {
        this.authPrice = authPrice;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public String getIsopen() {
        return isopen;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }
}
