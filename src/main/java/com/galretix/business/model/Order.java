/*
 * Mutable data holder for one order: buyer contact, amounts, times, shipping, payment and its
 * goods list. Instances come through the single 17-argument constructor, which fills every field
 * except needcancel; needcancel reads 0 until setNeedcancel is called. Amounts, times and status
 * codes are kept as raw strings, and nothing here parses or checks them.
 */
package com.galretix.business.model;

import java.util.ArrayList;

/**
 * 订单类
 */

public class Order {

    /**
     * id
     */
    private String id;

    /**
     * 是否是团购
     */
    private String isGroupBuy;

    /**
     * Not a constructor parameter, so it holds the int default 0 until setNeedcancel runs.
     */
    private int needcancel;

    /**
     * 订单状态
     * "0": 待付款
     * "1": 待发货
     * "2": 待收货/配送中
     * "3": 待评论
     * "4": 申请退款
     * "5": 交易完成
     */
    private String orderStatus;

    /**
     * 收货人
     */
    private String consignee;

    /**
     * 收货人电话
     */
    private String tel;

    /**
     * 付款时间
     */
    private String payTime;

    /**
     * 总金额
     */
    private String orderAmount;

    /**
     * 收货地址
     */
    private String toBuyer;

    /**
     * 订单编号
     */
    private String ordersn;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 物流方式
     */
    private String shippingName;

    /**
     * 物流公司编号
     */
    private String extendCode;

    /**
     * 订金
     */
    private String advancePay;

    /**
     * 确认收货时间
     */
    private String confirmTime;

    /**
     * 付款方式
     */
    private String payName;

    /**
     * 是否展示商品信息
     */
    private boolean isShow;

    /**
     * 商品列表
     */
    private ArrayList<OrderGoods> listGoods;

    /**
     * 构造方法
     */
    public Order(String id, String isGroupBuy, String orderStatus, String consignee, String tel, String payTime,
                 String orderAmount, String toBuyer, String ordersn, String createTime, String shippingName,
                 String extendCode, String advancePay, String confirmTime, String payName, boolean isShow,
                 ArrayList<OrderGoods> listGoods) {
        // Fifteen of the parameters are Strings, so passing two in swapped order still compiles;
        // callers must follow this exact order, for example orderAmount comes right after payTime
        // and before toBuyer.
        this.id = id;
        this.isGroupBuy = isGroupBuy;
        this.orderStatus = orderStatus;
        this.consignee = consignee;
        this.tel = tel;
        this.payTime = payTime;
        this.orderAmount = orderAmount;
        this.toBuyer = toBuyer;
        this.ordersn = ordersn;
        this.createTime = createTime;
        this.shippingName = shippingName;
        this.extendCode = extendCode;
        this.advancePay = advancePay;
        this.confirmTime = confirmTime;
        this.payName = payName;
        this.isShow = isShow;
        // The list is stored by reference, so later changes the caller makes to it show up in this
        // order.
        this.listGoods = listGoods;
    }

    /**
     * Returns 0 unless setNeedcancel was called, since the constructor does not set it.
     */
    public int getNeedcancel() {
        return needcancel;
    }

    public void setNeedcancel(int needcancel) {
        this.needcancel = needcancel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsGroupBuy() {
        return isGroupBuy;
    }

    public void setIsGroupBuy(String isGroupBuy) {
        this.isGroupBuy = isGroupBuy;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Any string is accepted; the documented codes are "0" through "5", and nothing here rejects
     * others.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Returned as the same string it was given; summing or comparing amounts needs parsing by the
     * caller.
     */
    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getToBuyer() {
        return toBuyer;
    }

    public void setToBuyer(String toBuyer) {
        this.toBuyer = toBuyer;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShippingName() {
        return shippingName;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public String getExtendCode() {
        return extendCode;
    }

    public void setExtendCode(String extendCode) {
        this.extendCode = extendCode;
    }

    public String getAdvancePay() {
        return advancePay;
    }

    public void setAdvancePay(String advancePay) {
        this.advancePay = advancePay;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * Named isShow while the setter is setShow, so the pair follows the JavaBeans is/set naming
     * for a boolean property called show.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Returns the stored list itself, not a copy; it is null if null was passed in.
     */
    public ArrayList<OrderGoods> getListGoods() {
        return listGoods;
    }

    /**
     * Replaces the reference; the previous list is no longer held by this order.
     */
    public void setListGoods(ArrayList<OrderGoods> listGoods) {
        this.listGoods = listGoods;
    }
}
