/*
 * Serializable audit detail record for a shop: name, industry, address, phone, owner and license
 * picture entries.
 */
package com.galretix.business.model;

import java.io.Serializable;
import java.util.List;

public class AuditDetailsInfo implements Serializable {
    /**
     * Stores every argument as given, the picture list by reference, with no checks.
     */
    public AuditDetailsInfo(String shopName, String shopCat, String shopAddress, String mobile, String shopOwnerName, List<AuditDetailsInfoPic> imgMap){
        this.shopName = shopName;
        this.shopCat = shopCat;
        this.shopAddress = shopAddress;
        this.mobile  = mobile;
        this.shopOwnerName = shopOwnerName;
        this.imgMap = imgMap;

    }

  public String shopName;//	商户名称
  public String shopCat;//	所属行业
  public String shopAddress;//	营业地址
  public String mobile;//	联系电话
  public String shopOwnerName;//	负责人
  public List<AuditDetailsInfoPic> imgMap;//	证件照片
}
