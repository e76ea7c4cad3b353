/*
 * Serializable sign-up record for one activity: applicant name, mobile, email, card id, age and
 * sex, address down to district, and a shop id.
 */
package com.galretix.business.model;

import java.io.Serializable;

public class ActivityApplyInfo implements Serializable{

	/**
	 * Copies each argument into the public field of the same name, without checks.
	 */
	public ActivityApplyInfo(String actId, String address, String cardId,String city, String district, String province, int shopId, String userAge, String userMobile, String userName, int userSex, String email) {
		this.actId = actId;
		this.address = address;
		this.cardId = cardId;
		this.city = city;
		this.district = district;
		this.province = province;
		this.shopId = shopId;
		this.userAge = userAge;
		this.userMobile = userMobile;
		this.userName = userName;
		this.userSex = userSex;
		this.email = email;
	}
	public String actId;
	public String address;
	public String cardId;
	public String city;
	public String district;
	public String province;
	public int    shopId;
	public String userAge;
	public String userMobile;
	public String userName;
	/**
	 * Nothing here holds it to 1 or 0.
	 */
	public int    userSex; //1,0
	public String email;
}
