/*
 * An EditText whose every constructor installs the same CashierInputFilter for amount entry.
 */
package com.galretix.business.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galretix.business.util.CashierInputFilter;

public class MyMoneyEditText extends EditText {
    public MyMoneyEditText(Context context) {
        super(context);
        init();
    }
    
    public MyMoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public MyMoneyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        // 限制金额输入的最大值和小数位数
        InputFilter[] inputFilter = {new CashierInputFilter(99999999L, 2)};
        // setFilters replaces the whole filter array, so filters from XML attributes such as
        // maxLength are dropped in favour of this one.
        setFilters(inputFilter);
    }
}
