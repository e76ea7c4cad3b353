package com.galretix.business.event;

/**
 * 全选事件: "selectAll" when every goods row is checked, "selectNor" otherwise.
 */
public class IsAllSelectEvent {

    private String operation;

    public IsAllSelectEvent(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }

}
