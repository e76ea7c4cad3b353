/*
 * Fetches the app configuration from the server and passes it on to the rest of the app.
 * connConfigService stores the context and callback in fields, then posts the token to the config
 * URL. The handler field, built when the object is created, turns a successful reply into a
 * UserConfig and stores it in the static Constants.loginConfig. It then saves the auth code to
 * shared preferences and only after that runs the callback. A failure shows the reply text as a
 * toast and does not run the callback.
 */
package com.galretix.business.util;

import android.content.Context;

import com.galretix.business.constant.Constants;
import com.galretix.business.model.UserConfig;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.view.MyToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInitUtil {
    Context context;
    InitConfigCallback initConfigCallback;

    /**初始化所有配置类*/
    public void connConfigService(Context context, InitConfigCallback initConfigCallback) {
        // These fields must be set before the request starts, because the handler reads both when
        // the reply arrives; a second call replaces them.
        this.context = context;
        this.initConfigCallback = initConfigCallback;
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("t", Constants.TOKEN);
        RequestTaskManager task = new RequestTaskManager();
        task.requestDataByPost(context, false, Constants.WEB_CONFIG_URL, "config", requestParams, handler);
    }

    MyRequestHandler handler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String actionName, String other) {
            super.onSuccess(result, actionName, other);
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                saveConfig(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Object result, String other) {
            super.onFailure(result, other);
            MyToast.showToast(context, result.toString());
        }
    };

    //保存配置信息
    private void saveConfig(JSONObject configJson) {
        UserConfig userConfig = GsonUtils.fromJson(configJson.toString(), UserConfig.class);
        Constants.loginConfig = userConfig;
        SharedPreferencesUtil.saveData("authCode", Constants.loginConfig.getAuthCode());
        initConfigCallback.callback();
    }

    public interface InitConfigCallback {
        public abstract void callback();
    }
}
