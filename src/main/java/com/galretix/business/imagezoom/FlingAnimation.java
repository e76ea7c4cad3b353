/*
 * Each update moves by the current velocity over the elapsed time, then decays that velocity by
 * factor and reports the offset to the listener.
 */
package com.galretix.business.imagezoom;

public class FlingAnimation implements Animation {
	
	private float		velocityX;
	private float		velocityY;
	private float		factor	= 0.95f;
	private float        threshold =10.0f;
	private FlingAnimationListener	listener;

	@Override
	public boolean update(GestureImageView view, long time) {
		// time is in milliseconds: a velocity of 1000 over 16 ms gives an offset of 16, computed
		// before the 0.95 decay to 950.
		float seconds = time / 1000.0f;
		float offsetX = velocityX * seconds;
		float offsetY = velocityY * seconds;

		velocityX *= factor;
		velocityY *= factor;

		// Returns false once either axis falls to 10 or less; onComplete then follows that frame's
		// onMove.
		boolean ret = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		
		if ( listener != null ) {
			listener.onMove( offsetX, offsetY );
			
			if ( ! ret )
				listener.onComplete();
		}
		return ret;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}
	
	public void setListener( FlingAnimationListener listener ) {
		this.listener = listener;
	}
}
