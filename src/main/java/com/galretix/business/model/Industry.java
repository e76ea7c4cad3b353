/*
 * Pairs a nullable catId with a subCatId array that the getter returns as stored, not copied.
 */
package com.galretix.business.model;

public class Industry{
	private Long catId;
	private Long[] subCatId;
	public Long getCatId() {
		return catId;
	}
	public void setCatId(Long catId) {
		this.catId = catId;
	}
	public Long[] getSubCatId() {
		return subCatId;
	}
	public void setSubCatId(Long[] subCatId) {
		this.subCatId = subCatId;
	}
	
}
