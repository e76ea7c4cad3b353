package com.galretix.business.view.date;

import android.content.Context;

/**
 * Year, month and day picker: ChooseDateDialog in date mode, whose result listener is set after
 * construction.
 */
public class ChangeBirthDialog extends ChooseDateDialog {

	public ChangeBirthDialog(Context context) {
		super(context, "", (OnChooseDate) null);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		onChooseDate = onBirthListener;
	}

	public interface OnBirthListener extends OnChooseDate {
	}
}
