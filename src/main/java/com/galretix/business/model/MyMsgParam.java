/*
 * Plain holder for an activity message tied to a shop; every field is a public String.
 */
package com.galretix.business.model;

public class MyMsgParam {

    public String actStatus;//活动消息状态
    public String msgTitle;//活动名称
    public String actId; //活动id
    public String createTime; //修改时间
    public String detailTime;

    public String id;
    public String content;
    public String shopId; // 店铺id
}
