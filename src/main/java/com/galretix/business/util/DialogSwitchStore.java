/*
 * Centred dialog listing the user's shops so a different one can be switched to. Tapping a shop
 * other than the one in Constants.loginConfig posts a shop-switch request. On success,
 * ConfigInitUtil reloads the configuration, after which the hosting HomeActivity is updated and
 * the dialog is dismissed. Tapping the current shop or the delete icon just closes the dialog. The
 * add-store text notifies the OnClick listener first and then closes it.
 */
package com.galretix.business.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.adapter.SwitchStoreAdapter;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.ShopStore;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogSwitchStore extends Dialog {

    private TextView tv_add_store;
    private ListView lv_stores;
    private ImageView img_delete;
    private List<ShopStore> shopStores = new ArrayList<ShopStore>();
    private Window window = null;
    private OnClick onClick;
    private SwitchStoreAdapter switchStoreAdapter;
    private HomeActivity activity;

    public DialogSwitchStore(Context context) {
        super(context);
    }


    /**
     * The activity is cast to HomeActivity, so any other FragmentActivity fails here with
     * ClassCastException. The list is kept by reference.
     */
    public DialogSwitchStore(FragmentActivity activity, List<ShopStore> shopStores) {
        super(activity, R.style.Dialog);
        this.activity = (HomeActivity) activity;
        this.shopStores = shopStores;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_store);
        tv_add_store = (TextView) findViewById(R.id.tv_add_store);
        lv_stores = (ListView) findViewById(R.id.lv_stores);
        img_delete = (ImageView) findViewById(R.id.img_delete);

        // showView needs the views looked up above. setWidth then sizes the window.
        showView();
        setWidth();
    }


    private void setWidth() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window takes three quarters of the display width and two fifths of its height; for
        // example, 1080×1920 gives 810×768. Multiplying before dividing keeps the integer division
        // from rounding the factor to 0.
        lp.width = display.getWidth() * 3 / 4; // 设置宽度
        lp.height = display.getHeight() * 2 / 5;
        getWindow().setAttributes(lp);
    }


    private void showView() {
        // A null list is replaced by an empty one, so the adapter and the item clicks have a list
        // to read.
        if(shopStores==null){
            shopStores = new ArrayList<ShopStore>();
        }

        switchStoreAdapter = new SwitchStoreAdapter(activity, shopStores);
        lv_stores.setAdapter(switchStoreAdapter);


        /**
         * 点击店铺之后,如果是当前店铺,直接关闭,如果是其他店铺,则先切换并初始化,然后关闭自己
         * 更新 activity
         */
        lv_stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares shop ids. equals is called on the listed shop's id, so every listed
                // shop needs a non-null id.
                if (!shopStores.get(position).getShopId().equals(Constants.loginConfig.getShopId())) {
                    //先切换店铺
                    HashMap<String, Object> requestMap = new HashMap<>();
                    requestMap.put("shopId", shopStores.get(position).getShopId());
                    // The response goes to mHandler, and the dialog stays open until the
                    // configuration reload finishes.
                    new RequestTaskManager().requestDataByPost(activity, true, Constants.SHOP_SWITCH, Constants.SHOP_SWITCH, requestMap, mHandler);
                } else {
                    dismiss();
                }
            }
        });

        tv_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and must have been set through
                // setOnClickListener, as it is used directly.
                onClick.setOnClick();
                dismiss();
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Handles switch responses. Success chains a configuration reload whose callback refreshes the
     * activity and then closes the dialog.
     */
    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value) {
            super.onSuccess(result, value);
            new ConfigInitUtil().connConfigService(activity, new ConfigInitUtil.InitConfigCallback() {
                @Override
                public void callback() {
                    activity.update();
                    dismiss();
                }
            });
        }

        @Override
        public void onFailure(Object result) {
            super.onFailure(result);
            // On failure the result's text is shown as a toast and the dialog stays open, so
            // another shop can be picked.
            MyToast.showToast(activity, result.toString());
        }
    };

    public void setOnClickListener(OnClick onClickListener) {
        onClick = onClickListener;
    }

    public void showDialog() {
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }

    public interface OnClick {
        public void setOnClick();
    }

    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Unlike the city and slot pickers, which sit at the bottom, this dialog is centred.
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }
}
