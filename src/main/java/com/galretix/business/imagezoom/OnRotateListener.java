/*
 * Package-private rotation callback, visible only inside the imagezoom package.
 */
package com.galretix.business.imagezoom;

interface OnRotateListener {
	public void onRotate(float angle, float fx, float fy);
}
