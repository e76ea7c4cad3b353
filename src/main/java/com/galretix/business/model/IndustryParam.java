package com.galretix.business.model;

/**
 * 行业缓存行: one chosen third-level industry of a store (table "industry"), with its second- and
 * first-level parents.
 */
public class IndustryParam {
    public Long id;
    public Long catId;
    public String catName;
    public Long fatherId;
    public Long storeId;
    public Long secondId;
    public String secondName;
    public String fatherName;

    public IndustryParam() {
    }

    public IndustryParam(Long catId, String catName, Long fatherId, Long secondId, Long storeId,
            String fatherName, String secondName) {
        this.catId = catId;
        this.catName = catName;
        this.fatherId = fatherId;
        this.secondId = secondId;
        this.storeId = storeId;
        this.fatherName = fatherName;
        this.secondName = secondName;
    }

    public Long getId() {
        return id;
    }
}
