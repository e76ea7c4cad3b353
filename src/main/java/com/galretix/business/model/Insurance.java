package com.galretix.business.model;

import java.util.List;

/**
 * 保险服务列表: the reply of shop/insurance/list.json, parsed whole by Gson; data holds the services.
 */
public class Insurance {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One insurance service; isopen 0 = not yet opened (the detail screen can buy it).
     */
    public static class DataEntity {
        private String authCode;
        private String authName;
        private String authPrice;
        private int isopen;

        public String getAuthCode() {
            return authCode;
        }

        public String getAuthName() {
            return authName;
        }

        public String getAuthPrice() {
            return authPrice;
        }

        public int getIsopen() {
            return isopen;
        }
    }
}
