package com.galretix.business.model;

import java.util.List;

/**
 * 客户列表: one page of the customers list ({result: [...]}), parsed by Gson.
 */
public class Customer {
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One customer: who ordered (consignee, tel, userImg), how often and for how much.
     */
    public static class ResultEntity {
        private int userId;
        private String userImg;
        private String consignee;
        private String tel;
        private String orderAmount;
        private int orderCount;

        public int getUserId() {
            return userId;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getTel() {
            return tel;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public int getOrderCount() {
            return orderCount;
        }
    }
}
