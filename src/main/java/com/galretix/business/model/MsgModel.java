/*
 * Plain holder for one message; callers read and write its public fields directly.
 */
package com.galretix.business.model;

/**
 * 单个“消息”的具体内容
 */

public class MsgModel {

    public long createTime;  //创建时间

    public String data;       //数据内容

    public int isRead;        //是否已读

    public String msgTitle;      //消息标题

    public int informationType;  //消息类型

    public String id;

    public String content;
}
