/*
 * Receives a zoom level with x and y, and a completion signal.
 */
package com.galretix.business.imagezoom;

public interface ZoomAnimationListener {
	public void onZoom( float level, float x, float y );
	public void onComplete();
}
