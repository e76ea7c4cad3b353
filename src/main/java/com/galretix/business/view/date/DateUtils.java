package com.galretix.business.view.date;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Current date parts and the value lists of the date wheels. Every text is a number ("2024",
 * "03"); day d sits at index d-1, hour h and minute m at index h and m.
 */
public class DateUtils {

	public static int getNowYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getNowMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getNowDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getNowHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getNowMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/** Now as "yyyy-MM-dd HH:mm". */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static ArrayList<String> getYearList(int startYear, int endYear) {
		return numbers(startYear, endYear, false);
	}

	public static ArrayList<String> getMonthList() {
		return numbers(1, 12, true);
	}

	public static ArrayList<String> getDayList(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), true);
	}

	public static ArrayList<String> getHourList() {
		return numbers(0, 23, true);
	}

	public static ArrayList<String> getMinuteList() {
		return numbers(0, 59, true);
	}

	/** Index of year in the list, or 0 when it is not there. */
	public static int getYearIndex(List<String> years, int year) {
		return indexOf(years, year);
	}

	/** Index of month in the list, or 0 when it is not there. */
	public static int getMonthIndex(List<String> months, int month) {
		return indexOf(months, month);
	}

	private static ArrayList<String> numbers(int from, int to, boolean twoDigits) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			list.add((twoDigits && i < 10 ? "0" : "") + i);
		}
		return list;
	}

	private static int indexOf(List<String> list, int value) {
		for (int i = 0; i < list.size(); i++) {
			if (Integer.parseInt(list.get(i)) == value) {
				return i;
			}
		}
		return 0;
	}
}
