/*
 * Public-field holder of a client user's code, ids, contact, identity, shop and image data; every
 * value is a String, including ids, age and sex.
 */
package com.galretix.business.model;

public class ClientUserModel {
    public String userCode;//用户CODE
    public String userId; 	//用户ID
    public String actId; //活动ID
    public String userName;	 //用户姓名
    public String userMobile;	 //用户手机号码
    public String cardId;	 //用户身份证
    public String address;
    public String shopName;
    public String userNo;
    public String shopId;	//	商家ID
    public String imgMinUrl;

    public String userAge;
    public String userSex;
    public String email;
}
