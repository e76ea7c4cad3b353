package com.galretix.business.view;

import android.app.Activity;
import android.widget.TextView;

import com.galretix.business.view.date.ChooseDateDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time picker (ChooseDateDialog in time mode) that starts at initDateTime, given as
 * "yyyy年MM月dd日 HH:mm", or at now when that does not parse, and writes the choice into a
 * TextView in the same form.
 */
public class DateTimePickDialog {

    private Activity activity;
    private String initDateTime;

    public DateTimePickDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void dateTimePicKDialog(final TextView inputDate) {
        ChooseDateDialog dialog = new ChooseDateDialog(activity, "", new ChooseDateDialog.OnChooseTime() {
            @Override
            public void onClick(String year, String month, String day, String hour, String minute) {
                inputDate.setText(year + "年" + month + "月" + day + "日 " + hour + ":" + minute);
            }

            @Override
            public void cancle() {
            }
        });
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
            dialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            // ChooseDateDialog starts at now.
        }
        dialog.show();
    }
}
