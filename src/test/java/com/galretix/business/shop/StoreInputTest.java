/*
 * Drives the store entry screen end to end under Robolectric. Each test opens it from the home
 * screen's Mine tab and fills it with clicks, typed text and results handed back for the screens
 * it starts. It then checks toasts, field texts and what the backend's db kept. The first test
 * walks the required-field checks and a full save. The second feeds the map screens hand-built
 * AMap search results and follows a picked place back to the form. TestSupport.fresh runs before
 * each test, so each test starts from the same setup.
 */
package com.galretix.business.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.MapActivity;
import com.galretix.business.activity.MapBusinessActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering a new store from the Mine tab, the map pick (AMap's servers can't be reached here). */
@RunWith(RobolectricTestRunner.class)
public class StoreInputTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void aNewStoreIsEnteredWithItsChecksAndKept() throws Exception {
        Activity store = storeInput();
        // Blocks until the latest toast text begins with 定位失败. Before any toast exists,
        // String.valueOf turns the null into the text "null", so the poll returns false instead of
        // throwing.
        ShopSteps.waitClock(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("定位失败");
            }
        });
        // Saving an empty form is refused first for the name. Once a name is typed, it is refused
        // for the address, so this sequence also pins the order of the two checks.
        store.findViewById(R.id.tv_right).performClick();
        TestSupport.waitToast(store.getString(R.string.input_hint_name));
        ((EditText) store.findViewById(R.id.et_input_name)).setText("便民超市二店");
        store.findViewById(R.id.tv_right).performClick();
        TestSupport.waitToast("请输入地址");

        store.findViewById(R.id.btn_input_address).performClick();
        // Hands the address picker's answer straight back as the result of the last started
        // activity. The address field then shows only 文三路100号, without the province, city and area
        // part of the full address, as the assertion checks.
        shadowOf(store).receiveResult(TestSupport.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("address", "浙江杭州西湖区文三路100号")
                .putExtra("name", "文三路口").putExtra("provinceName", "浙江省").putExtra("cityName", "杭州市").putExtra("areaName", "西湖区")
                .putExtra("latitude", 30.28).putExtra("longitude", 120.13));
        assertEquals("文三路100号", ShopSteps.text(store, R.id.et_input_address));
        // The description, business hours and photo steps each return to the form. The hours step
        // opens the editor, saves its defaults and adds that time before going back, after which
        // the hours row reads 已设置.
        store.findViewById(R.id.tv_input_desc).performClick();
        Activity desc = TestSupport.follow();
        ((EditText) desc.findViewById(R.id.et_input_desc)).setText("社区生鲜便利");
        desc.findViewById(R.id.tv_right).performClick();
        ShopSteps.back(store, desc);
        store.findViewById(R.id.tv_input_business_time).performClick();
        Activity hours = TestSupport.follow();
        hours.findViewById(R.id.tv_right).performClick();
        Activity editor = TestSupport.follow();
        editor.findViewById(R.id.btn_save).performClick();
        ShopSteps.back(hours, editor);
        hours.findViewById(R.id.btn_add_shoptime).performClick();
        ShopSteps.back(store, hours);
        assertEquals("已设置", ShopSteps.text(store, R.id.tv_input_business_time));
        ShopSteps.settle();
        ((GridView) store.findViewById(R.id.gv_input_addpic)).getChildAt(0).findViewById(R.id.item_ap_pic).performClick();
        ShopSteps.albumPhoto(store);
        ShopSteps.waitText(store, "1/40000");
        store.findViewById(R.id.tv_input_type).performClick();
        // The type picker's answer comes back under request code 11 with the top id and name (300,
        // 零售) and the second id and name (310, 超市便利). The extra keys keep the spelling fristId.
        shadowOf(store).receiveResult(TestSupport.nextStarted(), 11, new Intent().putExtra("fristId", "300").putExtra("fristName", "零售")
                .putExtra("secondId", "310").putExtra("secondName", "超市便利"));
        ((EditText) store.findViewById(R.id.et_input_username)).setText("赵强");
        // With every field filled, saving succeeds and a dialog asks whether to stay on the page.
        store.findViewById(R.id.tv_right).performClick();
        TestSupport.waitToast("录入成功");
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否停留在当前页面？"));

        // The saved store is the first entry of the "101" array in the db's "shopIbs" object.
        JsonObject kept = Backend.db.getAsJsonObject("shopIbs").getAsJsonArray("101").get(0).getAsJsonObject();
        StringBuilder fields = new StringBuilder();
        // Worked values: provinceName 浙江省 and cityName 杭州市 from the picker are kept as 浙江 and 杭州,
        // while areaName 西湖区 keeps its suffix. location is latitude then longitude joined by a
        // comma (30.28,120.13). catPid and catId hold the two type ids, 300 and 310.
        for (String key : new String[]{"name", "address", "location", "provinceName", "cityName", "areaName", "tag", "catPid", "catId", "contacts"}) {
            fields.append(kept.get(key).getAsString()).append('|');
        }
        assertEquals("便民超市二店|文三路100号|30.28,120.13|浙江|杭州|西湖区|社区生鲜便利|300|310|赵强|", fields.toString());
        // The photo is kept as a URL under the backend's files/ path. The saved default hours
        // appear in the json field with all seven days in weeklyDay.
        assertTrue(kept.get("imgList").getAsString().startsWith(Backend.ROOT + "files/"));
        assertTrue(kept.get("json").getAsString().contains("\"weeklyDay\":\"1,2,3,4,5,6,7\""));
    }

    @Test
    public void mapScreensHandleTheUnreachableServiceAndAPickedPlaceReachesTheStore() throws Exception {
        Activity store = storeInput();
        store.findViewById(R.id.tv_input_city).performClick();
        final Activity map = TestSupport.follow();
        // Waits until the map screen hides its map_location view. Only after that does the right
        // button answer 尚无数据, since no place has been picked yet.
        ShopSteps.waitClock(new Callable<Boolean>() {
            public Boolean call() {
                return map.findViewById(R.id.map_location).getVisibility() == View.GONE;
            }
        });
        map.findViewById(R.id.tv_right).performClick();
        TestSupport.waitToast("尚无数据");

        // What AMap's searches would answer: the address of the map's point (no roads there), the nearest place, the search results.
        RegeocodeAddress address = new RegeocodeAddress();
        address.setProvince("浙江省");
        address.setCity("杭州市");
        address.setDistrict("下城区");
        address.setFormatAddress("浙江省杭州市下城区中山北路2号");
        ((MapActivity) map).onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(30.28, 120.16), 300, GeocodeSearch.AMAP), address), 1000);
        assertEquals("浙江省杭州市下城区中山北路2号", ShopSteps.text(map, R.id.map_address_info));
        PoiItem place = new PoiItem("B0001", new LatLonPoint(30.28, 120.16), "西湖文化广场", "中山北路2号");
        place.setProvinceName("浙江省");
        place.setCityName("杭州市");
        place.setAdName("下城区");
        place.setDirection("东北");
        // Builds a one-page result holding the single place, with an empty keyword and type and
        // the city code 0571.
        PoiResult found = PoiResult.createPagedResult(new PoiSearch.Query("", "", "0571"), null, null, null, 1, 1,
                new ArrayList<PoiItem>(Collections.singletonList(place)));
        ((MapActivity) map).onPoiSearched(found, 1000);
        map.findViewById(R.id.map_bottom_more).performClick();
        final MapBusinessActivity search = (MapBusinessActivity) TestSupport.follow();
        // The search screen shows dialog1 as it opens, and the test waits for it to close before
        // feeding the same result in.
        assertTrue(ShadowDialog.getShownDialogs().contains(search.dialog1));
        ShopSteps.waitClock(new Callable<Boolean>() {
            public Boolean call() {
                return !search.dialog1.isShowing();
            }
        });
        search.onPoiSearched(found, 1000);
        ShopSteps.settle();
        ListView list = (ListView) search.findViewById(R.id.map_business_list);
        // Choosing the first row returns to the map, and the map's right button then hands the
        // place back to the store form.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShopSteps.back(map, search);
        map.findViewById(R.id.tv_right).performClick();
        ShopSteps.back(store, map);
        // The city row joins province, city and district, again without 省 and 市. The address comes
        // from the place's snippet and the name from its title.
        assertEquals("浙江杭州下城区", ShopSteps.text(store, R.id.tv_input_city));
        assertEquals("中山北路2号", ShopSteps.text(store, R.id.et_input_address));
        assertEquals("西湖文化广场", ShopSteps.text(store, R.id.et_input_name));
    }

    /** Home's Mine tab, then its add-store row. */
    private static Activity storeInput() throws Exception {
        Activity home = TestSupport.homeWithEdition();
        home.findViewById(R.id.ll_mine).performClick();
        ShopSteps.settle();
        home.findViewById(R.id.rl_tab_first_add).performClick();
        return TestSupport.follow();
    }
}
