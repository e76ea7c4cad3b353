package com.galretix.business.event;

/**
 * 更新事件: type "1" carries the new phone number, "2" asks the coupon list to reload.
 */
public class UpdateEventType {

    private String type;

    private String content;

    public UpdateEventType(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

}
