/*
 * Pairs a galleryid with a banner string. The only constructor takes both values, so there is no
 * no-arg constructor, and the setters can replace either value later.
 */
package com.galretix.business.model;

public class DecorateCover {
	private String galleryid;
	private String banner;
	
	public DecorateCover(String galleryid,String banner) {
		this.galleryid = galleryid;
		this.banner = banner;
	}
	public String getGalleryid() {
		return galleryid;
	}
	public void setGalleryid(String galleryid) {
		this.galleryid = galleryid;
	}
	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
}
