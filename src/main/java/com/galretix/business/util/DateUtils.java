/*
 * Static helpers that open date pickers preselected from the text already shown in a TextView,
 * plus a formatter for epoch times. Each picker method splits the view's "date time" text into
 * integers to seed its dialog and then shows it. On confirm it writes the picked value back into
 * the same TextView and passes it to the DateSelectCallBack. On cancel it clears the view and
 * calls the callback's cancle. ydData uses ChangeBirthDialog and CommonUtil's third format, while
 * the other two pickers use ChooseDateDialog and build "year-month-day" strings themselves.
 */
package com.galretix.business.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.galretix.business.view.date.ChangeBirthDialog;
import com.galretix.business.view.date.ChooseDateDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * @param context
     * @param tv_first_date 当前的时间
     * @param callBack
     */
    public static void ydData(final Context context, final TextView tv_first_date, final DateSelectCallBack callBack) {
        // The TextView is both the source of the preselected value and the target of the result,
        // so whatever it shows now decides where the picker opens.
        final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(context);
        String nowTime = tv_first_date.getText().toString().trim();
        String time = null;
        // Text shaped like "yyyy-MM-dd HH:mm" splits on the single space into a date and a time.
        // Any other number of space-separated pieces leaves nowTime whole and time null, which
        // sends control to the else branch below.
        if (nowTime.contains(" ")) {
            String[] split = nowTime.split(" ");
            if (split.length == 2) {
                nowTime = split[0];
                time = split[1];
            }
        }
        // The picker is seeded from the view only when both a date part and a time part exist. A
        // date-only text such as "yyyy-MM-dd" contains no space, so time stays null and the
        // current clock is used instead.
        if (!TextUtils.isEmpty(nowTime) && !TextUtils.isEmpty(time)) {
            if (nowTime.contains("-")) {
                String[] nowTimeStrings = nowTime.split("\\-");
                String[] timeStrings = time.split("\\:");
                if (nowTimeStrings.length == 3) {
                    // Year, month, day, hour and minute are passed as ints. Integer.parseInt
                    // throws NumberFormatException on any non-numeric part, and timeStrings needs
                    // at least two entries.
                    mChangeBirthDialog.setDate(Integer.parseInt(nowTimeStrings[0]), Integer.parseInt(nowTimeStrings[1]),
                            Integer.parseInt(nowTimeStrings[2]), Integer.parseInt(timeStrings[0]),
                            Integer.parseInt(timeStrings[1]));
                }
            }
        } else {
            // With empty or incomplete text, the seed comes from the current time, formatted by
            // CommonUtil.dateFormat3 and split on hyphens.
            nowTime = CommonUtil.dateFormat3().format(new Date());
            if (nowTime.contains("-")) {
                String[] nowTimeStrings = nowTime.split("\\-");
                if (nowTimeStrings.length == 3) {
                    mChangeBirthDialog.setDate(Integer.parseInt(nowTimeStrings[0]), Integer.parseInt(nowTimeStrings[1]),
                            Integer.parseInt(nowTimeStrings[2]), Integer.parseInt(nowTimeStrings[3]),
                            Integer.parseInt(nowTimeStrings[4]));
                }
            }
        }
        mChangeBirthDialog.show();
        mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The three picked parts are joined as year-month-day and reformatted through
                // CommonUtil.stringToFormat3 before going to both the view and the callback.
                String date = year + "-" + month + "-" + day;
                tv_first_date.setText(CommonUtil.stringToFormat3(date));
                callBack.setDate(CommonUtil.stringToFormat3(date));
            }

            @Override
            public void cancle() {
                // Cancelling empties the view, so the next call to ydData falls back to seeding
                // from the current time.
                tv_first_date.setText("");
                callBack.cancle();
            }
        });
    }


    /**
     * Unlike ydData, the listener is handed to the ChooseDateDialog constructor. The result is
     * written unformatted as "year-month-day hour:min", the same shape the seeding code below
     * parses back.
     */
    public static void ChooseDataHourMinute(final Context context, final TextView tv_first_date, final DateSelectCallBack callBack) {
        final ChooseDateDialog mChangeBirthDialog = new ChooseDateDialog(context, "", new ChooseDateDialog.OnChooseTime() {
            @Override
            public void onClick(String year, String month, String day, String hour, String min) {
                String date = year + "-" + month + "-" + day+" "+hour+":"+min;
                tv_first_date.setText(date);
                callBack.setDate(date);
            }

            @Override
            public void cancle() {
                tv_first_date.setText("");
                callBack.cancle();
            }
        });
        String time = tv_first_date.getText().toString().trim();
        // Starts as an empty string rather than null, so the contains(":") check below is safe
        // when the text has no time part.
        String nowTime = "";
        if (time.contains(" ")) {
            String[] strings = time.split(" ");
            if (strings.length == 2) {
                time = strings[0];
                nowTime = strings[1];
            }
        }
        if (!TextUtils.isEmpty(time)) {
            // Seeding needs both a hyphenated date and a colon time. Otherwise the dialog opens
            // with its own default selection.
            if (time.contains("-") && nowTime.contains(":")) {
                String[] strings = time.split("\\-");
                String[] strings2 = nowTime.split("\\:");
                // Only the date pieces are counted; hour and minute are read from the first two
                // colon-separated pieces.
                if (strings.length == 3) {
                    mChangeBirthDialog.setDate(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]),
                            Integer.parseInt(strings[2]), Integer.parseInt(strings2[0]), Integer.parseInt(strings2[1]));
                }
            }
        }
        mChangeBirthDialog.show();
    }

    /**
     * Date-only variant: the result is "year-month-day" with no time, and any time part in the
     * existing text is dropped before seeding.
     */
    public static void ChooseDate(final Context context, final TextView tv_first_date, final DateSelectCallBack callBack) {
        final ChooseDateDialog mChangeBirthDialog = new ChooseDateDialog(context, "", new ChooseDateDialog.OnChooseDate() {
            @Override
            public void onClick(String year, String month, String day) {
                String date = year + "-" + month + "-" + day;
                tv_first_date.setText(date);
                callBack.setDate(date);
            }

            @Override
            public void cancle() {
                tv_first_date.setText("");
                callBack.cancle();
            }
        });
        String time = tv_first_date.getText().toString().trim();
        if (time.contains(" ")) {
            String[] strings = time.split(" ");
            if (strings.length == 2) {
                time = strings[0];
            }
        }
        if (!TextUtils.isEmpty(time)) {
            if (time.contains("-")) {
                String[] strings2 = time.split("\\-");
                if (strings2.length == 3) {
                    // Hour and minute are seeded as 0 because this picker returns only the date.
                    mChangeBirthDialog.setDate(Integer.parseInt(strings2[0]), Integer.parseInt(strings2[1]),
                            Integer.parseInt(strings2[2]), 0, 0);
                }
            }
        }
        mChangeBirthDialog.show();
    }


    /**
     * 时间转换为年月日
     *
     * @param time
     * @param dateFormat
     * @return
     */
    public static String getDate(Long time, SimpleDateFormat dateFormat) {
        // Formats an epoch-millisecond value, using the "yyyy-MM-dd" pattern when no formatter is
        // given.
        String date;
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            // Because time is a boxed Long, this goes through the Object overload of format, which
            // accepts any Number. A null time throws, and the catch then returns the current date
            // in the same pattern.
            date = dateFormat.format(time);
        } catch (Exception e) {
            date = dateFormat.format(new Date());
        }
        return date;
    }
}
