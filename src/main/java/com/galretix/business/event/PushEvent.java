package com.galretix.business.event;

/**
 * 推送事件: the push code that reached the app and its data.
 */
public class PushEvent {

    public int code;

    public String data;

    public PushEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

}
