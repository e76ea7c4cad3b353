/*
 * Mirrors the product-list reply: status, msg, type and data each have a getter and setter, while
 * the nested Insurances holds one product's eight strings behind getters only. Only Insurances
 * implements Serializable, so a single product can travel as an extra but the whole reply cannot
 * be serialized.
 */
package com.galretix.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 保险产品列表: the reply of ins/queryInsProductList.json ({status, msg, type, data}), parsed whole
 * by Gson.
 */
public class InsuranceList {
    private int status;
    private String msg;
    private String type;
    private List<Insurances> data;

    /**
     * Leaves status 0 and msg, type and data null, so getData returns null, not an empty list,
     * until the field is set or parsed.
     */
    public InsuranceList() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Insurances> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getData.
     */
    public void setData(List<Insurances> data) {
        this.data = data;
    }

    /**
     * One insurance product; passed to the detail screen as the "insurince" extra.
     */
    public static class Insurances implements Serializable {
        /**
         * These fields have getters only, so no method of this class can change a product after it
         * is built.
         */
        private String insCode;
        private String insProductCode;
        private String insProductName;
        private String insProductAmount;
        private String insProductUrl;
        private String insProductIntroduc;
        private String type;
        private String agentCode;

        public Insurances() {
        }

        public String getInsCode() {
            return insCode;
        }

        public String getInsProductCode() {
            return insProductCode;
        }

        public String getInsProductName() {
            return insProductName;
        }

        public String getInsProductAmount() {
            return insProductAmount;
        }

        public String getInsProductUrl() {
            return insProductUrl;
        }

        public String getInsProductIntroduc() {
            return insProductIntroduc;
        }

        public String getType() {
            return type;
        }

        public String getAgentCode() {
            return agentCode;
        }
    }
}
