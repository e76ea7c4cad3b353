package com.galretix.business.model;

import java.util.List;

/**
 * 已有门店: one store of a known licence, parsed by Gson from shop/queryshopcategory.json,
 * with its industries (first level, second level and the chosen third-level ones).
 */
public class ShopAuthSelect {
    private Long shopId;
    private String shopName;
    private String shopAddress;
    private String doorplateNo;
    private String lat;
    private String lon;
    private List<Category> categoryList;

    public Long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getDoorplateNo() {
        return doorplateNo;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * A second-level industry (catId) under its first level (topCatId).
     */
    public static class Category {
        private Long topCatId;
        private String topCatName;
        private Long catId;
        private String catName;
        private List<SubCatId> subCatId;

        public Long getTopCatId() {
            return topCatId;
        }

        public String getTopCatName() {
            return topCatName;
        }

        public Long getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public List<SubCatId> getSubCatId() {
            return subCatId;
        }
    }

    /**
     * A chosen third-level industry.
     */
    public static class SubCatId {
        private Long catId;
        private String catName;

        public Long getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }
    }
}
