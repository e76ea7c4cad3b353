/*
 * Receives the status key of a button tapped in GalleryAdapter.
 */
package com.galretix.business.adapter;

public interface GalleryClickCallback {
    void click(String buttonStatus);
}
