package com.galretix.business.view.wheel.views;

/**
 * Told when a WheelView starts scrolling under the finger and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
