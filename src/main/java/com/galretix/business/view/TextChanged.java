/*
 * Gives empty bodies for beforeTextChanged and afterTextChanged; onTextChanged stays abstract for
 * subclasses to implement.
 */
package com.galretix.business.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher的空实现，使用时只需覆写onTextChanged
 */
public abstract class TextChanged implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
