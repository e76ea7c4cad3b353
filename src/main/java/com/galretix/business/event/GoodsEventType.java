/*
 * Carries a goods-edit change as a type code with one or two string payloads. The two-argument
 * constructor leaves content2 null, so only events built with the three-argument form have a
 * second payload.
 */
package com.galretix.business.event;

/**
 * 商品编辑事件: type "1" specs JSON (content2 the stock), "2" group-buy JSON, "3" category JSON.
 */
public class GoodsEventType {

    private String type;

    private String content;

    private String content2;

    public GoodsEventType(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public GoodsEventType(String type, String content, String content2) {
        this.type = type;
        this.content = content;
        this.content2 = content2;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getContent2() {
        return content2;
    }

}
