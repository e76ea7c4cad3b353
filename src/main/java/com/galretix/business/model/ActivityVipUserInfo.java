/*
 * Serializable bag of user profile fields plus a sort column and sortASC, all public Strings that
 * start empty rather than null.
 */
package com.galretix.business.model;

import java.io.Serializable;

public class ActivityVipUserInfo implements Serializable{
    /**
     * Leaves every field at its empty-string default.
     */
    public ActivityVipUserInfo(){

    }
    public String id = "" ;
    public String mobile = "";
    public String email = "";
    public String sex = "";
    public String birthday = "";
    public String address = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String sortCol = "";
    public String userName = "";
    public String sortASC = "";


}
