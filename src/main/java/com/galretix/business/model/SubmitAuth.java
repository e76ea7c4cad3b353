/*
 * Builds and checks the merchant authentication submission. isSubmitAuth checks a ShopAuth form
 * and an uploaded license image in a fixed order and shows a toast for the first problem.
 * getSubmitAuthToJson copies the form into a new SubmitAuth, filters its images and stores, and
 * serializes the result with Gson. The nested SubmitStore and SubmitInformation classes are the
 * JSON shapes of one store and one image entry. Both static methods take an Activity only to show
 * toasts, and getSubmitAuthToJson does not re-run the checks made by isSubmitAuth.
 */
package com.galretix.business.model;

import android.app.Activity;

import com.galretix.business.util.CommonUtil;
import com.galretix.business.view.MyToast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户认证提交data
 *
 * 
 */
public class SubmitAuth {

	private String contactsName;
	private String contactsMobile;
	private String licenseNo;
	private String licenseName;
	private String licenseLegalPerson;
	private String startLicenseTime;
	private String endLicenseTime;
	/**
	 * Gson writes each field of this class under its own name, so renaming any field here or in
	 * the nested classes changes the JSON keys that are sent.
	 */
	private List<SubmitInformation> imageData;

	/**
	 * When built by getSubmitAuthToJson, this holds only the stores that pass that method's
	 * filter, and the object is serialized only if at least one store passes.
	 */
	private List<SubmitStore> shopData;

	/**
	 * Starts both lists empty rather than null, so getters on a fresh instance return usable lists
	 * until a setter passes null.
	 */
	public SubmitAuth() {
		this.imageData = new ArrayList<SubmitInformation>();
		this.shopData = new ArrayList<SubmitAuth.SubmitStore>();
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
		this.endLicenseTime = endLicenseTime;
	}

	public List<SubmitInformation> getImageData() {
		return imageData;
	}

	public void setImageData(List<SubmitInformation> imageData) {
		this.imageData = imageData;
	}

	public List<SubmitStore> getShopData() {
		return shopData;
	}

	public void setShopData(List<SubmitStore> shopData) {
		this.shopData = shopData;
	}

	/**
	 * Returns the JSON text, or an empty string after showing a toast when no store qualifies, so
	 * callers must treat an empty result as a stop. shopAuth and both of its lists must be
	 * non-null, because the for-each loops dereference them.
	 */
	public static String getSubmitAuthToJson(Activity context, ShopAuth shopAuth) {
		String value = "";
		SubmitAuth submitAuth = new SubmitAuth();
		submitAuth.setContactsName(shopAuth.getContactsName());
		submitAuth.setContactsMobile(shopAuth.getContactsMobile());
		submitAuth.setLicenseNo(shopAuth.getLicenseNo());
		submitAuth.setLicenseName(shopAuth.getLicenseName());
		submitAuth.setLicenseLegalPerson(shopAuth.getLicenseLegalPerson());
		submitAuth.setStartLicenseTime(shopAuth.getStartLicenseTime());
		submitAuth.setEndLicenseTime(shopAuth.getEndLicenseTime());

//		imageData
		List<SubmitInformation> submitInformations = new ArrayList<SubmitInformation>();
		for (Information info :shopAuth.getImageData()){
			SubmitInformation submitInformation = new SubmitInformation();
			submitInformation.setDesc(info.getDesc());
			// Drops images whose URL CommonUtil.isNull reports as empty. Each image that is kept
			// has its URL rewritten by CommonUtil.getBanner before it is sent.
			if (!CommonUtil.isNull(info.getUrl()).equals("")) {
				submitInformation.setUrl(CommonUtil.getBanner(info.getUrl()));
				submitInformations.add(submitInformation);
			}

		}
		submitAuth.setImageData(submitInformations);

//		shopData
		List<SubmitStore> submitStores = new ArrayList<SubmitStore>();
		for (Store store : shopAuth.getShopData()) {
			// A store is sent only if it has a latitude and its shopId is null. Example: of three
			// stores, one with a shopId set, one with an empty lat, and one with a lat and no
			// shopId, only the third is submitted.
			if (!CommonUtil.isNull(store.getLat()).equals("") && store.getShopId()==null) {
				SubmitStore submitStore = new SubmitStore();

				submitStore.setShopName(store.getShopName());
				submitStore.setShopAddress(store.getShopAddress());
				submitStore.setDoorplateNo(store.getDoorplateNo());
				submitStore.setLat(store.getLat());
				submitStore.setLon(store.getLon());
				// This assigns the store's category list by reference, so later edits to that list
				// show up in this object as well.
				submitStore.setCategoryList(store.getCategoryList());
				submitStores.add(submitStore);
			}
		}
		// With zero qualifying stores, nothing is serialized and value keeps its initial empty
		// string.
		if (submitStores.size() == 0) {
			MyToast.showToast(context, "请添加至少一个门店");
		} else {
			submitAuth.setShopData(submitStores);
			// serializeNulls makes unset fields, such as a null doorplateNo, appear as JSON null
			// instead of being left out.
			Gson gson = new GsonBuilder().serializeNulls().create();
			value = gson.toJson(submitAuth);
		}

		return value;
	}

	/**
	 * Returns true only if every check passes. Otherwise it shows one toast for the first failing
	 * check, in this order: contact name, mobile, license number, company name, legal person, date
	 * range, license image.
	 */
	public static boolean isSubmitAuth(Activity context, ShopAuth shopAuth, Information information) {
		boolean falg = false;
		String msg = "";
		if (CommonUtil.isNull(shopAuth.getContactsName()).equals("")) {
			msg = "请输入联系人姓名";
		} else if (CommonUtil.isNull(shopAuth.getContactsMobile()).equals("")) {
			msg = "请输入联系人手机号";
		} else if (CommonUtil.isNull(shopAuth.getLicenseNo()).equals("")) {
			msg = "请输入证件编号";
		} else if (CommonUtil.isNull(shopAuth.getLicenseName()).equals("")) {
			msg = "请输入公司名称";
		} else if (CommonUtil.isNull(shopAuth.getLicenseLegalPerson()).equals("")) {
			msg = "请输入法人代表姓名";
		} else if (CommonUtil.getStringToDate(shopAuth.getEndLicenseTime()) <= CommonUtil
				.getStringToDate(shopAuth.getStartLicenseTime())) {
			msg = "证件有效开始日期不能大于结束日期";
		} else if (information == null) {
			msg = "请上传营业执照";
		} else if (CommonUtil.isNull(information.getUrl()).equals("")) {
			msg = "请上传营业执照";
		} else {
			falg = true;
		}

		if (!falg) {
			MyToast.showToast(context, msg);
		}

		return falg;

	}

	/**
	 * One store in the payload, with lat and lon kept as strings exactly as copied from Store.
	 */
	public static class SubmitStore {
		private String shopName;
		private String shopAddress;
		private String doorplateNo;
		// 纬度
		private String lat;
		// 经度
		private String lon;
		private List<Industry> categoryList;

		public SubmitStore() {
			this.categoryList = new ArrayList<Industry>();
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

		public List<Industry> getCategoryList() {
			return categoryList;
		}

		public void setCategoryList(List<Industry> categoryList) {
			this.categoryList = categoryList;
		}

	}

	/**
	 * One image entry in the payload: a URL, already passed through getBanner, and its
	 * description.
	 */
	public static class SubmitInformation {
		private String url;
		private String desc;

		public SubmitInformation() {
		}

		public String getDesc() {
			return desc;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

	}

}
