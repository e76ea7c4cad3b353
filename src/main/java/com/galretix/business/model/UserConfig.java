/*
 * Holds a merchant's configuration as plain string properties plus a list of ShopStore entries,
 * with one getter and one setter per property and no logic between them. Eleven values are fixed
 * at construction, and every other string property starts null until its setter fills it. shopList
 * is the only other field the constructor initializes, and it starts as an empty list. No property
 * is derived from another, so changing one never updates a related one.
 */
package com.galretix.business.model;

import java.util.ArrayList;
import java.util.List;

public class UserConfig {
    private String apiv;
    private String authCode;
    private String shopStatus;
    /**
     * Flag-like values such as isAddShop and isTop are stored as strings, so callers compare text
     * rather than test booleans.
     */
    private String isAddShop;
    private String shopId;
    private String merId;
    private String catId;
    private String ver;
    private String shopAddress;
    private String about2c;
	private String bankaccount;
	private String beidouTel;
	private String catKey;
	private String claimHome;
	private String claimLast;
	private String collaboration;
	private String comments;
	private String feedback;
	private String help;
	private String isTop;
	private String logistics;
	private String modifymenu;
	private String qrCode;
	private String relation;
	private String salesStatistics;
	private String serviceAgreement;
	private String email;
	private String shopName;
	private String businesstype;
	private String b_download;
	private String b_content;
	private String b_version;
	private String b_app_name;
	private String b_version_code;
	private String shopStatusUrl;
	private String shopStatusName;
	private String goodsDetail2;
	private String choose;
	/**
	 * The getter hands out this live list, so adding to the returned list changes this object.
	 */
	private List<ShopStore> shopList;
 
    
	/**
	 * The parameter order differs from the field order: shopName comes first and email sits
	 * between shopId and merId. Because all eleven parameters are strings, swapped arguments
	 * compile without error. Declaring this constructor means the class has no no-arg constructor.
	 */
	public UserConfig(String shopName, String apiv, String authCode,
			String shopStatus, String isAddShop, String shopId,
			String email, String merId, String catId, String ver, String serviceAgreement) {
		super();
		// Starts the store list empty, so getShopList returns a usable list until setShopList
		// replaces it, possibly with null.
		this.shopList=new ArrayList<ShopStore>();
		this.shopName = shopName;
		this.apiv = apiv;
		this.authCode = authCode;
		this.shopStatus = shopStatus;
		this.isAddShop = isAddShop;
		this.shopId = shopId;
		this.email=email;
		this.merId = merId;
		this.catId = catId;
		this.ver = ver;
		this.serviceAgreement=serviceAgreement;
	} 
	 

	public List<ShopStore> getShopList() {
		return shopList;
	}


	/**
	 * Replaces the list reference rather than copying its entries, so the caller's list becomes
	 * this object's list.
	 */
	public void setShopList(List<ShopStore> shopList) {
		this.shopList = shopList;
	}


	public String getChoose() {
		return choose;
	}



	public void setChoose(String choose) {
		this.choose = choose;
	}



	public String getGoodsDetail2() {
		return goodsDetail2;
	}



	public void setGoodsDetail2(String goodsDetail2) {
		this.goodsDetail2 = goodsDetail2;
	}



	public String getShopStatusName() {
		return shopStatusName;
	}



	public void setShopStatusName(String shopStatusName) {
		this.shopStatusName = shopStatusName;
	}



	public String getShopStatusUrl() {
		return shopStatusUrl;
	}



	public void setShopStatusUrl(String shopStatusUrl) {
		this.shopStatusUrl = shopStatusUrl;
	}



	/**
	 * The constructor never sets the b_-prefixed properties, so each reads null until its setter
	 * runs.
	 */
	public String getB_version_code() {
		return b_version_code;
	}



	public void setB_version_code(String b_version_code) {
		this.b_version_code = b_version_code;
	}



	public String getB_app_name() {
		return b_app_name;
	}



	public void setB_app_name(String b_app_name) {
		this.b_app_name = b_app_name;
	}



	public String getB_version() {
		return b_version;
	}



	public void setB_version(String b_version) {
		this.b_version = b_version;
	}



	public String getB_content() {
		return b_content;
	}



	public void setB_content(String b_content) {
		this.b_content = b_content;
	}



	public String getB_download() {
		return b_download;
	}



	public void setB_download(String b_download) {
		this.b_download = b_download;
	}



	public String getShopName() {
		return shopName;
	}


	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getEmail() {
		return email;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	/**
	 * Unlike shopName, shopAddress is not a constructor parameter, so it reads null until it is
	 * set.
	 */
	public String getShopAddress() {
		return shopAddress;
	}


	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}


	public String getApiv() {
		return apiv;
	}

	public void setApiv(String apiv) {
		this.apiv = apiv;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getShopStatus() {
		return shopStatus;
	}

	/**
	 * shopStatus, shopStatusUrl and shopStatusName are independent fields, so updating the status
	 * here leaves the URL and name unchanged.
	 */
	public void setShopStatus(String shopStatus) {
		this.shopStatus = shopStatus;
	}

	public String getIsAddShop() {
		return isAddShop;
	}

	public void setIsAddShop(String isAddShop) {
		this.isAddShop = isAddShop;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	/**
	 * The setters from here through setSalesStatistics are grouped apart from their getters, which
	 * follow starting at getAbout2c.
	 */
	public void setAbout2c(String about2c) {
		this.about2c = about2c;
	}

	public void setBankaccount(String bankaccount) {
		this.bankaccount = bankaccount;
	}

	public void setBeidouTel(String beidouTel) {
		this.beidouTel = beidouTel;
	}

	public void setCatKey(String catKey) {
		this.catKey = catKey;
	}

	public void setClaimHome(String claimHome) {
		this.claimHome = claimHome;
	}

	public void setClaimLast(String claimLast) {
		this.claimLast = claimLast;
	}

	public void setCollaboration(String collaboration) {
		this.collaboration = collaboration;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public void setModifymenu(String modifymenu) {
		this.modifymenu = modifymenu;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setSalesStatistics(String salesStatistics) {
		this.salesStatistics = salesStatistics;
	}

	/**
	 * Matching getters for the setters above. Each returns null until its setter has run, because
	 * the constructor leaves these fields unset.
	 */
	public String getAbout2c() {
		return about2c;
	}

	public String getBankaccount() {
		return bankaccount;
	}

	public String getBeidouTel() {
		return beidouTel;
	}

	public String getCatKey() {
		return catKey;
	}

	public String getClaimHome() {
		return claimHome;
	}

	public String getClaimLast() {
		return claimLast;
	}

	public String getCollaboration() {
		return collaboration;
	}

	public String getComments() {
		return comments;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getHelp() {
		return help;
	}

	public String getIsTop() {
		return isTop;
	}

	public String getLogistics() {
		return logistics;
	}

	public String getModifymenu() {
		return modifymenu;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getRelation() {
		return relation;
	}

	public String getSalesStatistics() {
		return salesStatistics;
	}



	/**
	 * serviceAgreement is the last constructor argument, so unlike the nearby properties it starts
	 * with the value passed at construction.
	 */
	public String getServiceAgreement() {
		return serviceAgreement;
	}


	public void setServiceAgreement(String serviceAgreement) {
		this.serviceAgreement = serviceAgreement;
	}


	/**
	 * businesstype is not a constructor argument and gets a value only through setBusinesstype.
	 */
	public String getBusinesstype() {
		return businesstype;
	}


	public void setBusinesstype(String businesstype) {
		this.businesstype = businesstype;
	}
	
	
}
