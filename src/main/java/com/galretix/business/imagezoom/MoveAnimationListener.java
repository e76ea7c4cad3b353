/*
 * Receives an x and y offset for each move step.
 */
package com.galretix.business.imagezoom;

public interface MoveAnimationListener {
	public void onMove( float offsetX, float offsetY );
}
