/*
 * Per-frame step on a GestureImageView; FlingAnimation returns false once finished.
 */
package com.galretix.business.imagezoom;

public interface Animation {
    boolean update(GestureImageView view, long time);
}
