/*
 * Bottom-aligned dialog with three cascading wheels for choosing a province, city and district
 * from a RegionModel, seeded from and written back to a TextView. The constructor parses the
 * view's space-separated text into three current names. onCreate fills the province wheel, then
 * updateCities and updateAreas rebuild the lower wheels for the current parent and select the
 * stored names. Later wheel moves re-enter the same cascade through onChanged. On confirm, showTv
 * writes the names to the view and they are passed to the OnClick listener; showDialog applies
 * bottom gravity and the window animation before showing.
 */
package com.galretix.business.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.model.RegionModel;
import com.galretix.business.view.wheel.adapters.ArrayWheelAdapter;
import com.galretix.business.view.wheel.views.OnWheelChangedListener;
import com.galretix.business.view.wheel.views.WheelView;

public class DialogCity extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private Button btnCancel, btnComfirm;
    private WheelView wvProvince, wvCity, wvDistrict;
    private Window window = null;
    private OnClick onClick;
    private RegionModel regionModel;
    private TextView tv;

    /**
     * getTv runs here, before onCreate, so the three names are already set when the wheels are
     * first built.
     */
    public DialogCity(Activity context, RegionModel regionModel, TextView tv) {
        super(context, R.style.Dialog);
        this.regionModel = regionModel;
        this.context = context;
        this.tv = tv;
        getTv();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city);
        findViewById();
        // The province wheel is built only once. Just the city and district wheels are rebuilt as
        // selections change.
        ArrayWheelAdapter pAdapter = new ArrayWheelAdapter<String>(context,
                regionModel.getProvinceDatas());
        pAdapter.setTextSize(textSize);
        wvProvince.setViewAdapter(pAdapter);
        wvProvince.setVisibleItems(5);
        wvCity.setVisibleItems(5);
        wvDistrict.setVisibleItems(5);
        // Selects the province parsed from the view. getPosition falls back to index 0 when the
        // name is not in the list.
        wvProvince.setCurrentItem(getPosition(mCurrentProviceName, regionModel.getProvinceDatas()));
        // This cascades into updateAreas; isrefersh is set once it returns. After that, wheel
        // positions rather than the stored names drive selection.
        updateCities();
        isrefersh = true;
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the dialog window to the full display width.
        lp.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(lp);
    }


    private void findViewById() {
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnComfirm = (Button) findViewById(R.id.btnComfirm);
        wvProvince = (WheelView) findViewById(R.id.wvProvince);
        wvCity = (WheelView) findViewById(R.id.wvCity);
        wvDistrict = (WheelView) findViewById(R.id.wvDistrict);
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        wvDistrict.addChangingListener(this);
        btnComfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setOnClickListance(OnClick onClickListance) {
        this.onClick = onClickListance;
    }

    @Override
    public void onClick(View v) {
        // Confirm updates the TextView and notifies the listener but does not dismiss the dialog.
        // Only Cancel, or a touch outside after showDialog, closes it.
        switch (v.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnComfirm:
                showTv();
                // setOnClickListance must have been called before Confirm is pressed, since
                // onClick is used here directly.
                onClick.setOnClick(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                break;

            default:
                break;
        }
    }

    public void showDialog() {
        windowDeploy();
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    public interface OnClick {
        public void setOnClick(String pro, String city, String area);
    }

    /**
     * These hold the current selection. The single-space defaults are replaced in every branch of
     * getTv before any wheel reads them.
     */
    protected String mCurrentProviceName = " ";
    protected String mCurrentCityName = " ";
    protected String mCurrentDistrictName = " ";

    /**
     * Provinces that showTv treats as city-level, writing only province and district for them.
     */
    private String[] defaultCity = new String[]{"北京", "天津", "上海", "香港", "澳门", "台湾", "重庆"};

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel refreshes only what lies below it. A province change rebuilds cities and
        // districts, a city change rebuilds districts, and a district change just records the
        // name.
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateAreas();
        } else if (wheel == wvDistrict) {
            // The district list is keyed by the current city name, and the new wheel position
            // indexes into it.
            mCurrentDistrictName = regionModel.getDistrictDatasMap()
                    .get(mCurrentCityName)[newValue];
        }
    }

    /**
     * While false, during the first build, updateCities and updateAreas keep the names parsed from
     * the TextView instead of reading them from wheel positions.
     */
    boolean isrefersh = false;

    private void updateCities() {
        // After setup, the province name comes from the wheel position; for example, item 2
        // selects getProvinceDatas()[2].
        if (isrefersh) {
            int pCurrent = wvProvince.getCurrentItem();
            mCurrentProviceName = regionModel.getProvinceDatas()[pCurrent];
        }
        String[] cities = regionModel.getCitisDatasMap().get(
                mCurrentProviceName);
        // A province with no city list gets a single blank item, so the wheel still receives an
        // adapter.
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter adpater = new ArrayWheelAdapter<String>(context, cities);
        adpater.setTextSize(textSize);
        wvCity.setViewAdapter(adpater);
        // During the first build this reselects the parsed city. Later, mCurrentCityName still
        // holds the previous province's city, which is usually absent from the new list, so the
        // wheel falls back to index 0.
        wvCity.setCurrentItem(getPosition(mCurrentCityName, cities));
        updateAreas();
    }

    /**
     * Applied to every wheel adapter as it is built. The province wheel is built only in onCreate,
     * so a change made after that affects only the city and district wheels.
     */
    public int textSize = 16;

    private void updateAreas() {
        if (isrefersh) {
            int pCurrent = wvCity.getCurrentItem();
            // After setup, a city change resets the district to the first entry of its list. If
            // that list is missing or empty, the previous district name is kept and getPosition
            // then picks index 0.
            mCurrentCityName = regionModel.getCitisDatasMap().get(mCurrentProviceName)[pCurrent];
            if (regionModel.getDistrictDatasMap().get(mCurrentCityName) != null
                    && regionModel.getDistrictDatasMap().get(mCurrentCityName).length > 0) {
                mCurrentDistrictName = regionModel.getDistrictDatasMap().get(mCurrentCityName)[0];
            }
        }
        String[] areas = regionModel.getDistrictDatasMap().get(mCurrentCityName);
        // As with cities, a missing district list becomes one blank item.
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter dAdapter = new ArrayWheelAdapter<String>(context, areas);
        dAdapter.setTextSize(textSize);
        wvDistrict.setViewAdapter(dAdapter);
        wvDistrict.setCurrentItem(getPosition(mCurrentDistrictName, areas));
    }


    private Activity context;

    /**
     * For a province listed in defaultCity, writes "province district" and stops. Otherwise every
     * iteration writes the full three-part text, so the final write stands. The two-part form is
     * what getTv's length-2 branch reads back, setting city equal to province.
     */
    private void showTv() {
        for (String city : defaultCity) {
            if (mCurrentProviceName.equals(city.trim())) {

                tv.setText(mCurrentProviceName + " " + mCurrentDistrictName);

                break;
            } else {
                tv.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
            }
        }
    }

    /**
     * Linear search returning the first index whose entry equals str, or 0 when none does, so an
     * unknown name selects the first item.
     */
    private int getPosition(String str, String[] strings) {
        int pos = 0;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(str)) {
                pos = i;
                break;
            }
        }
        return pos;
    }


    /**
     * Splits the view text on single spaces. Two parts mean province and district, with the city
     * set to the province; three parts fill all three names. Any other count, or empty text, falls
     * back to the first province and its first city.
     */
    private void getTv() {
        if (!CommonUtil.getText(tv).equals("")) {
            String[] address = CommonUtil.getText(tv).split(" ");
            if (address.length == 2) {
                mCurrentProviceName = address[0];
                mCurrentCityName = address[0];
                mCurrentDistrictName = address[1];
            } else if (address.length == 3) {
                mCurrentProviceName = address[0];
                mCurrentCityName = address[1];
                mCurrentDistrictName = address[2];
            } else {
                mCurrentProviceName = regionModel.getProvinceDatas()[0];
                mCurrentCityName = regionModel.getCitisDatasMap().get(mCurrentProviceName)[0];
                // When the first city has the same name as its province, districts are keyed by
                // that name alone; otherwise they are keyed by the province and city names
                // concatenated.
                if (mCurrentProviceName.equals(mCurrentCityName.trim())) {
                    mCurrentDistrictName = regionModel.getDistrictDatasMap().get(mCurrentProviceName)[0];
                } else {
                    mCurrentDistrictName = regionModel.getDistrictDatasMap().get(
                            mCurrentProviceName + mCurrentCityName)[0];
                }
            }
        } else {
            mCurrentProviceName = regionModel.getProvinceDatas()[0];
            mCurrentCityName = regionModel.getCitisDatasMap().get(mCurrentProviceName)[0];
            if (mCurrentProviceName.equals(mCurrentCityName.trim())) {
                mCurrentDistrictName = regionModel.getDistrictDatasMap().get(mCurrentProviceName)[0];
            } else {
                mCurrentDistrictName = regionModel.getDistrictDatasMap().get(
                        mCurrentProviceName + mCurrentCityName)[0];
            }
        }
        // Logs the resolved names, joined without separators, under the tag shown.
        Log.d("省市区", mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
    }
}
