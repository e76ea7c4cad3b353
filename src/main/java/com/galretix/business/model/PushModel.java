package com.galretix.business.model;

/**
 * Push 推送的对象
 */
public class PushModel {

    public int code;      //状态码
    /**
     * Raw JSON text; nothing here parses it. Its meaning goes with code.
     */
    public String data;   //对应json串
}
