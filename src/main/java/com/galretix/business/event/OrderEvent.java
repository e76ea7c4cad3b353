package com.galretix.business.event;

/**
 * 订单操作事件: the operation ("cancel") asked for the order at a list position.
 */
public class OrderEvent {

    private String operation;

    private int position;

    public OrderEvent(String operation, int position) {
        this.operation = operation;
        this.position = position;
    }

    public String getOperation() {
        return operation;
    }

    public int getPosition() {
        return position;
    }

}
