/*
 * One business-hours rule: a set of weekdays, an all-day flag, start and end times as "HH:mm"
 * text, a selection flag and an add-or-update marker. A new instance starts with an empty weeks
 * list, 09:00 to 21:00, not all-day, unchecked, and addUpdate 1.
 */
package com.galretix.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置营业时间的对象集合类
 */
public class BusinessWeekList implements Serializable {
    private int id;
    private List<BusinessWeek> weeks;//星期
    private boolean isallday = false;//是否是24小时营业
    /**
     * Times are plain strings. Nothing here checks their format or that the start precedes the
     * end, and they are kept even when isallday is true.
     */
    private String businessStartTime = "09:00";//营业开始时间
    private String businessEndTime = "21:00";//营业结束时间
    private boolean isCheck = false;//是否被选中
    /**
     * Starts at 1; nothing here restricts it to the two cases the existing comment names.
     */
    private int addUpdate = 1;//该条记录是新增还是更新

    public int getAddUpdate() {
        return addUpdate;
    }

    public void setAddUpdate(int addUpdate) {
        this.addUpdate = addUpdate;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    public BusinessWeekList() {
        weeks = new ArrayList<>();
    }

    public List<BusinessWeek> getWeeks() {
        return weeks;
    }

    /**
     * Replaces the list the constructor made; passing null makes getWeeks return null.
     */
    public void setWeeks(List<BusinessWeek> weeks) {
        this.weeks = weeks;
    }

    public boolean isallday() {
        return isallday;
    }

    public void setIsallday(boolean isallday) {
        this.isallday = isallday;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
