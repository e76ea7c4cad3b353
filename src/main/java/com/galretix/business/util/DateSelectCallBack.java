/*
 * Callback pair for a date picker: cancelled, or a chosen date string.
 */
package com.galretix.business.util;

public interface DateSelectCallBack {
    void cancle();

    void setDate(String dateStr);
}
