/*
 * Mutable record of one purchase: buyer name, phone, amount paid and time. All are Strings, set by
 * the constructor and changeable through the setters.
 */
package com.galretix.business.model;

public class BuyHistory {
    private String name; //姓名
    private String phone;  //手机号码
    /**
     * Amount and time are text, so nothing here parses, formats or sums them.
     */
    private String payMoney; //消费金额
    private String payDatetime; //消费时间

    /**
     * Arguments are stored unchecked; nulls are kept.
     */
    public BuyHistory(String name, String phone, String payMoney, String payDatetime) {
        this.name = name;
        this.phone = phone;
        this.payMoney = payMoney;
        this.payDatetime = payDatetime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayDatetime() {
        return payDatetime;
    }

    public void setPayDatetime(String payDatetime) {
        this.payDatetime = payDatetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
