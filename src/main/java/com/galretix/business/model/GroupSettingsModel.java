/*
 * Carries one group's settings as thirteen String values, all set together through a single
 * constructor, with getters and setters for later reads and changes. Nothing is parsed or checked,
 * so prices, limits and times stay as text.
 */
package com.galretix.business.model;

public class GroupSettingsModel {

	private String groupid;
	private String price;
	private String store;
	private String starttime;
	private String endtime;
	private String buyStartTime;
	private String buyEndTime;
	private String previewTime;
	private String buyLimit;
	private String buyMinimum;
	private String discountType;
	private String usrLimit;
	
	public String getUsrLimit() {
		return usrLimit;
	}
	public void setUsrLimit(String usrLimit) {
		this.usrLimit = usrLimit;
	}
	public String getBuyMinimum() {
		return buyMinimum;
	}
	public void setBuyMinimum(String buyMinimum) {
		this.buyMinimum = buyMinimum;
	}
	public String getDiscountType() {
		return discountType;
	}
	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}
	public String getBuyStartTime() {
		return buyStartTime;
	}
	public void setBuyStartTime(String buyStartTime) {
		this.buyStartTime = buyStartTime;
	}
	public String getPreviewTime() {
		return previewTime;
	}
	public void setPreviewTime(String previewTime) {
		this.previewTime = previewTime;
	}
	public String getBuyEndTime() {
		return buyEndTime;
	}
	public void setBuyEndTime(String buyEndTime) {
		this.buyEndTime = buyEndTime;
	}
	public String getBuyLimit() {
		return buyLimit;
	}
	public void setBuyLimit(String buyLimit) {
		this.buyLimit = buyLimit;
	}
	/**
	 * getbuyMinimum and setbuyMinimum read and write the same buyMinimum field as getBuyMinimum
	 * and setBuyMinimum, so a value set through either pair is seen through both.
	 */
	public String getbuyMinimum() {
		return buyMinimum;
	}
	public void setbuyMinimum(String buyMinimum) {
		this.buyMinimum = buyMinimum;
	}
	/**
	 * open is declared here, after most of the accessors; its position does not matter, but in the
	 * constructor it is the sixth argument, between endtime and previewTime.
	 */
	private String open;
	/**
	 * All thirteen parameters are Strings, so the compiler cannot catch two swapped arguments. The
	 * order is groupid, price, store, starttime, endtime, open, previewTime, buyStartTime,
	 * buyEndTime, buyLimit, buyMinimum, discountType, usrLimit. There is no no-arg constructor.
	 */
	public GroupSettingsModel(String groupid,String price,String store,String starttime,String endtime,String open,String previewTime,String buyStartTime,String buyEndTime,String buyLimit,String buyMinimum,String discountType,String usrLimit) {
		this.groupid = groupid;
		this.price = price;
		this.store = store;
		this.starttime = starttime;
		this.endtime = endtime;
		this.open = open;
		this.previewTime = previewTime;
		this.buyStartTime = buyStartTime;
		this.buyEndTime = buyEndTime;
		this.buyLimit = buyLimit;
		this.buyMinimum = buyMinimum;
		this.discountType = discountType;
		this.usrLimit = usrLimit;
	}
	
	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStore() {
		return store;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getOpen() {
		return open;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	
}
