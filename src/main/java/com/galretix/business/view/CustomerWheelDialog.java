/*
 * A bottom-anchored, full-width dialog that shows one, two or three wheel pickers side by side,
 * filled from up to three string lists. It reports the chosen texts through a confirm callback. A
 * single static instance is created through the showDialog overloads. Any dismissal clears that
 * instance, so the next showDialog builds a new dialog; while one exists, later showDialog calls
 * reuse it and ignore their new arguments. Optional per-wheel listeners get each selection change.
 * setCenterData and setRightData let callers, through getInstant, refill a wheel while the dialog
 * is open.
 */
package com.galretix.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.view.wheel.adapters.AbstractWheelTextAdapter;
import com.galretix.business.view.wheel.views.OnWheelChangedListener;
import com.galretix.business.view.wheel.views.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CustomerWheelDialog extends Dialog implements View.OnClickListener {

    private TextView tvCancel, tvTitle, tvSure; // 取消，标题，确定
    private String title;
    /**
     * The varargs lists in wheel order: index 0 left, 1 center, 2 right. They are copied into the
     * three value lists by initArray.
     */
    private List<String>[] values;

    private CalendarTextAdapter leftAdapter;
    private CalendarTextAdapter centerAdapter;
    private CalendarTextAdapter rightAdapter;
    private Context context;
    private LayoutInflater inflater;

    private WheelView wvLeft, wvCenter, wvRight; // 左，中，右
    private MySureClickListener mySureClickListener;
    private MySelectedChangedListener myLeftSelectedChangedListener;
    private MySelectedChangedListener myCenterSelectedChangedListener;
    private MySelectedChangedListener myRightSelectedChangedListener;

    /**
     * Each list backs its wheel's adapter directly, so the lists are refilled in place rather than
     * replaced.
     */
    private ArrayList<String> leftValues = new ArrayList<String>();
    private ArrayList<String> centerValues = new ArrayList<String>();
    private ArrayList<String> rightValues = new ArrayList<String>();

    /**
     * Set only by the wheel change listeners. A wheel the user never turned leaves its value null,
     * and the confirm click fills it from the wheel's current index.
     */
    private String leftValue, centerValue, rightValue; // 选中的数据

    private int maxTextSize = 24;
    private int minTextSize = 14;
    /**
     * Values other than 1 or 2 show all three wheels and are treated as three-wheel on confirm.
     */
    private int type = 1; // 默认为一组数据,  mentType: 1:一组  2:二组  3:三组
    /**
     * The live dialog, or null when none is showing. Set by showDialog and cleared by
     * dismissDialog.
     */
    private static CustomerWheelDialog customerWheelDialog;


    /**
     * Private so the instance is only made through getCustomerWheelDialog. The whole view is built
     * here, before the dialog is shown.
     */
    private CustomerWheelDialog(Context context, int mentType, String title,
                                MySureClickListener mySureClickListener,
                                MySelectedChangedListener myLeftSelectedChangedListener,
                                MySelectedChangedListener myCenterSelectedChangedListener,
                                MySelectedChangedListener myRightSelectedChangedListener, List<String>... values) {
        super(context, R.style.MyDialog);
        this.title = title;
        this.context = context;
        this.type = mentType;
        this.mySureClickListener = mySureClickListener;
        this.myLeftSelectedChangedListener = myLeftSelectedChangedListener;
        this.myCenterSelectedChangedListener = myCenterSelectedChangedListener;
        this.myRightSelectedChangedListener = myRightSelectedChangedListener;
        inflater = LayoutInflater.from(context);
        this.values = values;
        initView();
    }

    /**
     * Builds a dialog only when none exists. Otherwise it returns the existing one, and every
     * argument of this call is dropped.
     */
    private static CustomerWheelDialog getCustomerWheelDialog(Context context, int mentType, String title,
                                                              MySureClickListener mySureClickListener,
                                                              MySelectedChangedListener myLeftSelectedChangedListener,
                                                              MySelectedChangedListener myCenterSelectedChangedListener,
                                                              MySelectedChangedListener myRightSelectedChangedListener, List<String>... values) {
        if (customerWheelDialog == null) {
            customerWheelDialog = new CustomerWheelDialog(context, mentType, title,
                    mySureClickListener, myLeftSelectedChangedListener, myCenterSelectedChangedListener, myRightSelectedChangedListener, values);
        }
        return customerWheelDialog;
    }

    /**
     * Returns null when no dialog exists, so callers must check before calling setCenterData or
     * setRightData.
     */
    public static CustomerWheelDialog getInstant() {
        return customerWheelDialog;
    }

    /**
     * Inflates the layout, hides the unused wheels, fills and attaches the three adapters, wires
     * the listeners, then sets up the window. initArray must run before the adapters are built,
     * because each adapter keeps a reference to its list.
     */
    private void initView() {
        View view = inflater.inflate(R.layout.dialog_customer_wheel, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);

        wvLeft = (WheelView) view.findViewById(R.id.wv_left);

        wvCenter = (WheelView) view.findViewById(R.id.wv_center);

        wvRight = (WheelView) view.findViewById(R.id.wv_right);

        tvTitle.setText(title);
        // For example, type 2 hides only the right wheel, leaving left and center.
        if (type == 1) {
            wvCenter.setVisibility(View.GONE);
            wvRight.setVisibility(View.GONE);
        } else if (type == 2) {
            wvRight.setVisibility(View.GONE);
        }

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        initArray();
        leftAdapter = new CalendarTextAdapter(context, leftValues, 0, maxTextSize, minTextSize);
        // Three rows are visible and the first item is selected, for every wheel.
        wvLeft.setVisibleItems(3);
        wvLeft.setViewAdapter(leftAdapter);
        wvLeft.setCurrentItem(0);

        centerAdapter = new CalendarTextAdapter(context, centerValues, 0, maxTextSize, minTextSize);
        wvCenter.setVisibleItems(3);
        wvCenter.setViewAdapter(centerAdapter);
        wvCenter.setCurrentItem(0);

        rightAdapter = new CalendarTextAdapter(context, rightValues, 0, maxTextSize, minTextSize);
        wvRight.setVisibleItems(3);
        wvRight.setViewAdapter(rightAdapter);
        wvRight.setCurrentItem(0);

        // The adapter field is read on each change, not captured, so after setCenterData or
        // setRightData the listener reads the replaced adapter. The listener gets the item text
        // and its new index.
        wvLeft.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (leftAdapter != null) {
                    leftValue = (String) leftAdapter.getItemText(wheel.getCurrentItem());
                    if (myLeftSelectedChangedListener != null) {
                        myLeftSelectedChangedListener.onSelectedChanged(leftValue, newValue);
                    }
                }

            }
        });

        wvCenter.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (centerAdapter != null) {
                    centerValue = (String) centerAdapter.getItemText(wheel.getCurrentItem());
                    if (myCenterSelectedChangedListener != null) {
                        myCenterSelectedChangedListener.onSelectedChanged(centerValue, newValue);
                    }
                }

            }
        });

        wvRight.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (rightAdapter != null) {
                    rightValue = (String) rightAdapter.getItemText(wheel.getCurrentItem());
                    if (myRightSelectedChangedListener != null) {
                        myRightSelectedChangedListener.onSelectedChanged(rightValue, newValue);
                    }
                }

            }
        });

        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Only the width is changed; the height keeps the value from the dialog's current
        // attributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //  宽度铺满屏幕

        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Copies values[0..2] into the left, center and right lists. Lists past the third are ignored.
     * A null values array leaves all three wheels empty.
     */
    private void initArray() {
        if (values != null) {
            int count = values.length;
            for (int i = 0; i < count; i++) {
                List<String> tempList = values[i];
                if (tempList != null && tempList.size() > 0) {
                    if (i == 0) {
                        leftValues.addAll(tempList);
                    } else if (i == 1) {
                        centerValues.addAll(tempList);
                    } else if (i == 2) {
                        rightValues.addAll(tempList);
                    }
                } else {
                    // Stops at the first null or empty list. For example, lists (A, empty, C) fill
                    // only the left wheel, and C is dropped.
                    break;
                }

            }
        } else {
            Log.i("initArray", "没有进initArray");
        }

    }

    /**
     * Same as the full overload, but without a title; the title view gets null.
     */
    public static void showDialog(final Context context, int type, MySureClickListener mySureClickListener, MySelectedChangedListener myLeftSelectedChangedListener, MySelectedChangedListener myCenterSelectedChangedListener, MySelectedChangedListener myRightSelectedChangedListener, List<String>... values) {
        showDialog(context, type, null, mySureClickListener, myLeftSelectedChangedListener, myCenterSelectedChangedListener, myRightSelectedChangedListener, values);
    }

    /**
     * Without title or change listeners; only the confirm callback is set.
     */
    public static void showDialog(final Context context, int type, MySureClickListener mySureClickListener, List<String>... values) {
        showDialog(context, type, null, mySureClickListener, null, null, null, values);
    }

    /**
     * The context is cast to Activity, so it must be one. Showing is skipped if the dialog is
     * already visible or the activity is finishing.
     */
    public static void showDialog(final Context context, int type, String title, MySureClickListener mySureClickListener, MySelectedChangedListener myLeftSelectedChangedListener, MySelectedChangedListener myCenterSelectedChangedListener, MySelectedChangedListener myRightSelectedChangedListener, List<String>... values) {
        customerWheelDialog = getCustomerWheelDialog(context, type, title, mySureClickListener,
                myLeftSelectedChangedListener, myCenterSelectedChangedListener, myRightSelectedChangedListener, values);
        if (!customerWheelDialog.isShowing() && !((Activity) context).isFinishing()) {
            // Sends every dismissal, including back press or touching outside, through
            // dismissDialog so the static instance is cleared.
            customerWheelDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    dismissDialog(context);
                }
            });
            customerWheelDialog.show();
        }
    }


    public static void showDialog(final Context context, int type, String title, MySureClickListener mySureClickListener, MySelectedChangedListener myLeftSelectedChangedListener, MySelectedChangedListener myCenterSelectedChangedListener, MySelectedChangedListener myRightSelectedChangedListener, List<String> middleList, String[] mentMiddleNo) {
    }

    /**
     * The context is not used. Setting the field to null makes the next showDialog build a new
     * dialog from its own arguments.
     */
    public static void dismissDialog(Context context) {
        if (customerWheelDialog != null) {
            if (customerWheelDialog.isShowing()) {
                customerWheelDialog.dismiss();
            }
            customerWheelDialog = null;
        }
    }

    /**
     * 根据不同的操作，更换右边
     */
    public void setRightData(List<String> rightValues) {
        // Copies the given list into the existing backing list, builds a new adapter over it and
        // moves the right wheel back to its first item.
        this.rightValues.clear();
        this.rightValues.addAll(rightValues);
        rightAdapter = new CalendarTextAdapter(context, this.rightValues, 0, maxTextSize,
                minTextSize);
        wvRight.setVisibleItems(3);
        wvRight.setViewAdapter(rightAdapter);
        wvRight.setCurrentItem(0);
    }

    /**
     * 根据不同的操作，更换中间
     */
    public void setCenterData(List<String> centerValues) {
        // Works the same way as setRightData, but for the center wheel.
        this.centerValues.clear();
        this.centerValues.addAll(centerValues);
        centerAdapter = new CalendarTextAdapter(context, this.centerValues, 0, maxTextSize,
                minTextSize);
        wvCenter.setVisibleItems(3);
        wvCenter.setViewAdapter(centerAdapter);
        wvCenter.setCurrentItem(0);
    }

    /**
     * Receives the three chosen texts; wheels that are hidden for the current type are passed as
     * null.
     */
    public interface MySureClickListener {
        void onSureClick(String valuesLeft, String valuesCenter, String valuesRight);
    }


    @Override
    public void onClick(View view) {
        // Cancel closes the dialog without calling back. Confirm does nothing, and the dialog
        // stays open, when no confirm listener was given.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismissDialog(context);
                break;
            case R.id.tv_sure:
                if (mySureClickListener != null) {
                    // Any wheel with no recorded change falls back to the text at its current
                    // index. For example, with type 2 and only the center wheel turned, leftValue
                    // is taken from leftValues at the left wheel's index.
                    if (type == 1) {
                        if (TextUtils.isEmpty(leftValue)) {
                            leftValue = leftValues.get(wvLeft.getCurrentItem());
                        }
                    } else if (type == 2) {
                        if (TextUtils.isEmpty(leftValue)) {
                            leftValue = leftValues.get(wvLeft.getCurrentItem());
                        }

                        if (TextUtils.isEmpty(centerValue)) {
                            centerValue = centerValues.get(wvCenter.getCurrentItem());
                        }
                    } else {
                        if (TextUtils.isEmpty(leftValue)) {
                            leftValue = leftValues.get(wvLeft.getCurrentItem());
                        }

                        if (TextUtils.isEmpty(centerValue)) {
                            centerValue = centerValues.get(wvCenter.getCurrentItem());
                        }

                        if (TextUtils.isEmpty(rightValue)) {
                            rightValue = rightValues.get(wvRight.getCurrentItem());
                        }
                    }
                    // The callback runs before the dismissal, so getInstant still returns this
                    // dialog inside the callback.
                    mySureClickListener.onSureClick(leftValue, centerValue, rightValue);
                    dismissDialog(context);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 监听选中的项
     */
    public interface MySelectedChangedListener {
        /**
         * Receives the newly centered item's text and its index in the wheel's list.
         */
        void onSelectedChanged(String selectedValue, int newValue);
    }

    /**
     * Takes effect on the next left-wheel change, because the wheel listener reads this field each
     * time it fires.
     */
    public void setMyLeftSelectedChangedListener(MySelectedChangedListener mySelectedChangedListener) {
        this.myLeftSelectedChangedListener = mySelectedChangedListener;
    }

    public void setMyCenterSelectedChangedListener(MySelectedChangedListener mySelectedChangedListener) {
        this.myCenterSelectedChangedListener = mySelectedChangedListener;
    }

    public void setMyRightSelectedChangedListener(MySelectedChangedListener mySelectedChangedListener) {
        this.myRightSelectedChangedListener = mySelectedChangedListener;
    }


    /**
     * Adapter for wheel items
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        /**
         * Uses the item_birth_year row layout with its tempValue text view, and passes 24 and 14
         * as the maximum and minimum text sizes. The list is kept by reference, not copied.
         */
        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem,
                                      int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // Reads the shared list on each call, so refilling the list changes the wheel's item
            // count.
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The empty-string concatenation turns a null entry into the text "null".
            return "" + list.get(index);
        }
    }


}
