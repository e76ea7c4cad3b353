package com.galretix.business.model;

import java.io.Serializable;

/**
 * 店铺设置项: one shop setting (comsettings / selfsettings), parsed by Gson. code is the dicCode
 * (e.g. ST009), type one of text/radio/option/boolean, setUrl the page that edits it.
 */
public class SettingsModel implements Serializable {
    private String name;
    private String type;
    private String content;
    private String code;
    private String setUrl;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public String getSetUrl() {
        return setUrl;
    }
}
