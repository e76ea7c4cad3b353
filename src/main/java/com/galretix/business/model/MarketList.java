package com.galretix.business.model;

import java.io.Serializable;

/**
 * Plain data holder. Every field, including the times and the status, is kept as the string
 * received.
 */
public class MarketList implements Serializable {

    public String actId;
    public String pid;//活动模板ID
    public String actName; //活动名称
    public String actIntroduction; //活动简介
    public String actInstructions;//活动说明
    public String actProcess; //活动流程说明
    public String actStarttime; //活动上线时间
    public String actEndtime; //活动结束时间
    public String actSource; //活动来源（管理后台、渠道申请）
    public String actSourceid; //活动来源id
    public String actSourceName; //活动来源名称
    public String actStatus; // 活动状态
    public String actImg; //主图
    public String actPrompt;//活动提示
    public String actLink;//活动链接
}
