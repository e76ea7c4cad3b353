package com.galretix.business.event;

/**
 * 活动事件: type "1" tells the activity lists to reload after an apply or amend.
 */
public class ActivityEvent {

    private String type;

    private String content;

    public ActivityEvent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

}
