package com.galretix.business.marketing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.marketing.ActiveListActivity;
import com.galretix.business.activity.marketing.MyActivity;
import com.galretix.business.activity.marketing.WebViewActivity;
import com.galretix.business.activity.marketing.adapter.PicChooseAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.view.PrograssWebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps the marketing tests share: the way in behind the edition check, a shop activity made as an application would, results handed back. */
class Marketing {

    /** Opens the catalogue as Home's grid does and follows its row (from 0) to the activity's page. */
    static WebViewActivity catalogueRow(int row) throws Exception {
        tapRow(rows(TestSupport.launch(ActiveListActivity.class, new Intent()), R.id.al_lv, 2), row);
        return (WebViewActivity) TestSupport.follow();
    }

    /** The object the page's script calls (BDAction). */
    static Object bridge(WebViewActivity page) {
        return shadowOf(((PrograssWebView) page.findViewById(R.id.poster_apply)).getWebView()).getJavascriptInterface("BDAction");
    }

    /** Calls the bridge as the page's script would. */
    static void call(Object bridge, String method, Object... args) {
        ClassParameter[] params = new ClassParameter[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = ClassParameter.from(args[i] instanceof Integer ? int.class : String.class, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(bridge, method, params);
    }

    /** The list (one header and one footer row around the rows) once it holds n rows. */
    static AdapterView<?> rows(Activity screen, int id, final int n) throws Exception {
        final AdapterView<?> lv = (AdapterView<?>) screen.findViewById(id);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == n + 2;
            }
        });
        return lv;
    }

    /** Taps row (from 0) of a list with one header row. */
    static void tapRow(AdapterView<?> list, int row) {
        list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, row + 1);
    }

    /** The shop's application for an activity, kept through act/editActivity.json as ApplyActivity sends it; returns its actId. */
    static String shopActivity(int status) throws Exception {
        String json = "{\"activity\":{\"actName\":\"店庆抽奖\",\"actIntroduction\":\"到店消费即可抽奖\",\"actInstructions\":\"每人一次\","
                + "\"actSourceid\":\"101\",\"actSourceName\":\"便民超市\",\"actSource\":\"1\",\"pid\":\"0\",\"actModel\":2,\"actShared\":1,"
                + "\"actStatus\":" + status + ",\"signUpProNum\":\"30\",\"actStarttime\":\"2030-05-02 09:00\",\"actEndtime\":\"2030-05-20 21:00\","
                + "\"actShowStarttime\":\"2030-05-01 09:00\",\"actShowEndtime\":\"2030-05-25 21:00\",\"actVoteStarttime\":\"2030-05-03 09:00\","
                + "\"actVoteEndtime\":\"2030-05-10 21:00\",\"actAwardsStarttime\":\"2030-05-10 21:00\",\"actAwardsEndTime\":\"2030-05-25 21:00\"},"
                + "\"activityShop\":{\"actShopAddress\":\"浙江杭州西湖区中山路88号\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\","
                + "\"shopId\":\"101\",\"shopUserName\":\"王店长\",\"shopUserMobile\":\"13800000000\",\"lon\":\"120.1\",\"lat\":\"30.2\"},"
                + "\"activityImgList\":[{\"img\":\"files/cover.jpg\",\"type\":\"1\",\"url\":\"" + Constants.WEB_ROOT + "files/cover.jpg\"},"
                + "{\"img\":\"files/detail.jpg\",\"type\":\"2\",\"url\":\"" + Constants.WEB_ROOT + "files/detail.jpg\"}]}";
        return TestSupport.post("act/editActivity.json", "t", Constants.TOKEN, "json", json).getString("data");
    }

    /** A customer who signed up for the shop's activity (on the platform's page); returns the userId. */
    static String signedUp(String actId) throws Exception {
        String json = "{\"actId\":\"" + actId + "\",\"shopId\":101,\"userMobile\":\"13900000001\",\"userName\":\"李娜\",\"userSex\":0,"
                + "\"userAge\":\"1990-03-15\",\"address\":\"浙江省 杭州市 西湖区文三路100号\",\"cardId\":\"\",\"email\":\"lina@example.com\"}";
        return TestSupport.post("act/createActivityShopUser.json", "t", Constants.TOKEN, "json", json).getJSONObject("data").getString("userId");
    }

    /** Opens My activities as the catalogue's bottom bar does and follows its row (from 0), once it lists n rows. */
    static Activity myRow(int n, int row) throws Exception {
        tapRow(rows(TestSupport.launch(MyActivity.class, new Intent()), R.id.al_lv, n), row);
        return TestSupport.follow();
    }

    /** Hands the result child finished with to parent, which started it with request. */
    static void handBack(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The text of the latest toast (MyToast sets it through the main looper). */
    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** What MapActivity hands back for a picked place. */
    static Intent place() {
        return new Intent().putExtra("address", "文三路1号").putExtra("provinceName", "浙江省").putExtra("cityName", "杭州市")
                .putExtra("areaName", "西湖区").putExtra("longitude", 120.1).putExtra("latitude", 30.2);
    }

    /** The message of the dialog (DialogTips) that comes up once the request is answered. */
    static String dialogText() throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tv_Content) != null;
            }
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Content)).getText().toString();
    }

    /** Taps the sure button of the dialog on screen. */
    static void sure() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_sure).performClick();
    }

    /** A picture file as the picker would hand back. */
    static String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return f.getPath();
    }

    /** The screen a started for a result (also taken off the application's list of started screens). */
    static Intent startedBy(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        TestSupport.nextStarted();
        return i;
    }

    static Activity launch(Intent i) throws Exception {
        return TestSupport.launch(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
    }

    /** The picture grid's adapter on a screen. */
    static PicChooseAdapter pictures(Activity a, int grid) {
        return (PicChooseAdapter) ((AdapterView<?>) a.findViewById(grid)).getAdapter();
    }

    /** Waits until the screen's requests are answered (its loading dialog closed). */
    static void idle(final BaseActivity a) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !a.dialog1.isShowing();
            }
        });
    }

    /** Waits until the picture grid holds n pictures. */
    static void waitPictures(final Activity a, final int grid, final int n) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pictures(a, grid).getItems().size() == n;
            }
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
