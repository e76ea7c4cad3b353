/*
 * Serializable page of coupon results: total count, page number and size, next and previous page
 * flags, and a list of ResultEntity items. Each ResultEntity holds one coupon's id, name,
 * description, icon, type, discount and minimum amounts, start and end dates, an int flag and a
 * status text. Both classes only store and return values through getters and setters. Fields have
 * no defaults beyond Java's zero, false and null.
 */
package com.galretix.business.model;

import java.io.Serializable;
import java.util.List;

public class Coupons implements Serializable {


    private int count;
    /**
     * Read back through getIsNext and getIsPre, not through isNext() or isPre().
     */
    private boolean isNext;
    private boolean isPre;
    private int pageNo;
    private int pageSize;
    /**
     * Null until setResult runs; there is no empty-list default, so callers must check before
     * iterating.
     */
    private List<ResultEntity> result;

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsNext(boolean isNext) {
        this.isNext = isNext;
    }

    public void setIsPre(boolean isPre) {
        this.isPre = isPre;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public boolean getIsNext() {
        return isNext;
    }

    public boolean getIsPre() {
        return isPre;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Also Serializable, which Java serialization of a Coupons needs, since each entry is written
     * out with the list.
     */
    public static class ResultEntity implements Serializable{
        private String bonusDesc;
        private String bonusIcon;
        private int bonusId;
        private String bonusName;
        private int bonusType;
        /**
         * discountAmount and minAmount are text, so nothing here parses, compares or sums them.
         */
        private String discountAmount;
        /**
         * endDate and startDate are plain strings with no format or order check.
         */
        private String endDate;
        /**
         * flag and status are independent; nothing here derives one from the other.
         */
        private int flag;
        private String minAmount;
        private String startDate;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Declared below its accessors, which Java allows; it starts null like the other object
         * fields.
         */
        private String status;

        public void setBonusDesc(String bonusDesc) {
            this.bonusDesc = bonusDesc;
        }

        public void setBonusIcon(String bonusIcon) {
            this.bonusIcon = bonusIcon;
        }

        public void setBonusId(int bonusId) {
            this.bonusId = bonusId;
        }

        public void setBonusName(String bonusName) {
            this.bonusName = bonusName;
        }

        public void setBonusType(int bonusType) {
            this.bonusType = bonusType;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setMinAmount(String minAmount) {
            this.minAmount = minAmount;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getBonusDesc() {
            return bonusDesc;
        }

        public String getBonusIcon() {
            return bonusIcon;
        }

        public int getBonusId() {
            return bonusId;
        }

        public String getBonusName() {
            return bonusName;
        }

        public int getBonusType() {
            return bonusType;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getFlag() {
            return flag;
        }

        public String getMinAmount() {
            return minAmount;
        }

        public String getStartDate() {
            return startDate;
        }
    }
}
