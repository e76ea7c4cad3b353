/*
 * Callbacks from FlingAnimation: onMove each frame, onComplete after the final one.
 */
package com.galretix.business.imagezoom;

public interface FlingAnimationListener {
	public void onComplete();
	public void onMove( float offsetX, float offsetY );
}
