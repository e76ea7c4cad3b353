package com.galretix.business.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input filter: digits and at most one point, at most `decimals` digits after the point, and
 * a value no larger than maxValue. An edit that breaks a rule is refused and the text stays as it
 * was.
 */
public class CashierInputFilter implements InputFilter {
    private final long maxValue;
    private final Pattern pattern;

    /** 99999999 at most, two decimals. */
    public CashierInputFilter() {
        this(99999999L, 2);
    }

    public CashierInputFilter(long maxValue, int decimals) {
        this.maxValue = maxValue;
        this.pattern = Pattern.compile("\\d*(\\.\\d{0," + decimals + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!pattern.matcher(text).matches()) {
            return dest.subSequence(dstart, dend);
        }
        // "" and "." count as 0.
        if (text.length() > 0 && !text.equals(".") && Double.parseDouble(text) > maxValue) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
