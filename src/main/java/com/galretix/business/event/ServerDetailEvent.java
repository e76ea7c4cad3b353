/*
 * Carries two strings as an event: isOpen, an open or closed flag, and mType, a type code, of
 * which EVENT_TYPE_ISOPEN is one value. The fields are public and also reachable through getters
 * and setters.
 */
package com.galretix.business.event;

public class ServerDetailEvent {

    public final static String EVENT_TYPE_ISOPEN = "1";

    public String isOpen;  //是否开启或关闭

    public String mType;

    public ServerDetailEvent(String isOpen, String mType) {
        this.isOpen = isOpen;
        this.mType = mType;
    }

    public ServerDetailEvent() {

    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

}
