/*
 * Receives scale changes, position changes and touch points as floats.
 */
package com.galretix.business.imagezoom;

public interface GestureImageViewListener {
	public void onScale( float scale );
	public void onPosition( float x, float y );
	public void onTouch( float x, float y );
}
