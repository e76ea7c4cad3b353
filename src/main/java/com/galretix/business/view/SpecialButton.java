/*
 * Button that keeps a locked flag for callers to read through isNeedCheck.
 */
package com.galretix.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带"锁定"状态的按钮：锁定时显示为灰色，点击仍会传给监听器，由调用方用isNeedCheck()判断
 */
public class SpecialButton extends Button {

	private boolean isNeedCheck = false;

	public SpecialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param isNeedCheck true 锁定（灰色），false 可用
	 */
	public void setIsNeedCheck(boolean isNeedCheck) {
		this.isNeedCheck = isNeedCheck;
		// Only the alpha shows the lock, and the enabled state is left alone, so clicks still
		// reach the listener.
		setAlpha(isNeedCheck ? 0.5f : 1f);
	}

	public boolean isNeedCheck() {
		return isNeedCheck;
	}
}
