/*
 * Serializable wrapper for one license image string, held in AuditDetailsInfo's list.
 */
package com.galretix.business.model;

import java.io.Serializable;

public class AuditDetailsInfoPic implements Serializable {
    public AuditDetailsInfoPic(String licenseImg){
        this.licenseImg = licenseImg;
    }
    public String licenseImg;//证件照片
}
