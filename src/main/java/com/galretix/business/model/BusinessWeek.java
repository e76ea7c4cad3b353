/*
 * One weekday entry for business-hours setup: its label, whether it is selected, and a position
 * index.
 */
package com.galretix.business.model;

import java.io.Serializable;

/**
 * 设置营业时间的每个星期对象
 */
public class BusinessWeek implements Serializable {
    private String week;//星期几
    private boolean isChoice;//该星期是否被选中
    /**
     * A plain int with no range check; this class does not tie it to the week label.
     */
    private int weekposition;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    public int getWeekposition() {
        return weekposition;
    }

    public void setWeekposition(int weekposition) {
        this.weekposition = weekposition;
    }
}
