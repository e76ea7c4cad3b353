/*
 * Lets the user pick a location on an AMap 2D map and returns it to the caller. The start point
 * comes from a "longitude,latitude" intent string or from the device location. Each camera stop on
 * a new point triggers reverse geocoding, which fills the city and address. That result then
 * starts a POI search within 1000 m, and the first POI supplies the name. A search screen can
 * replace the point through onActivityResult, with isSearch telling onRegeocodeSearched what to
 * skip. Confirming returns the address fields and coordinates, and also saves them into a Store
 * row when a storeId was passed.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.db.DaoMaster;
import com.galretix.business.db.DaoSession;
import com.galretix.business.db.StoreDao;
import com.galretix.business.model.Store;
import com.galretix.business.util.AMapUtil;
import com.galretix.business.util.CommonUtil;
import com.galretix.business.util.GsonUtils;
import com.galretix.business.util.LocationUtils;
import com.galretix.business.util.LogUtils;
import com.galretix.business.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 地图界面传值, 状态(isSearch)标识是  0 未搜索   1 搜索结果    2 搜索回调
 */
public class MapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, View.OnClickListener {

    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.map_location)
    TextView mLocation; //定位文字
    @Bind(R.id.map_text)
    TextView text;
    @Bind(R.id.map_city)
    TextView mCity;
    @Bind(R.id.map_address_info)
    TextView mAddress;
    @Bind(R.id.map_name)
    TextView mName;

    /**
     * 初始化自己的位置和别人选定的位置
     */
    String locationstr; //别人定位带的数据
    /**
     * These are filled from locationstr, the location fix, the POI search centre or a search
     * result. The location callback treats latitude == 0 as meaning no start point was given.
     */
    double latitude, longitude; //这是传值过来的(如果存在addRess 不存在为0.0)
    /**
     * The location button reads myLatitude == 0 as meaning no fix has arrived yet.
     */
    double myLatitude, myLongitude;  //这是定位获取到自己的位置
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the last point that was geocoded or chosen; rightNavClick requires it to be non-null
     * and returns its coordinates.
     */
    LatLonPoint latLonPoint;
    String keyWord, city, cityCode;//关键字
    Activity context;
    String provinceName, cityName, areaName; //省、市、区
    public String result; //地址 省市区合一
    public String info;
    /**
     * 0 means a geocode result is applied and followed by a nearby search. 1 means the next
     * geocode result is dropped. 2 means the result is applied but no nearby search runs.
     * onRegeocodeSearched resets the value to 0 in each case.
     */
    int isSearch = 0; //判断编辑地址是否用poi搜索

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private StoreDao storeDao;
    /**
     * Read from the storeId extra; 0 means no Store row is edited and the DAO fields stay unset.
     */
    private Long storeId;
    /**
     * Replaced by the queried row in createDB when a storeId is given; rightNavClick edits and
     * saves it.
     */
    private Store store = new Store();

    /**
     * mapView.onCreate runs before afterview reads mapView.getMap(). loadLocation comes after
     * afterview because it may animate aMap, which init sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_map);
        ButterKnife.bind(this);
        context = this;
        mapView.onCreate(savedInstanceState);
        afterview();
        loadLocation();
        createDB();
    }
    /**
     * 初始化地图
     */
    void afterview() {
        setTitle("选择地址");
        init();
        // Only onCameraChangeFinish acts. When the settled centre differs from latLonPoint, that
        // centre is stored and reverse geocoded. Animations started by setLatLonPoint therefore
        // also end in a geocode unless they stop exactly on latLonPoint.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition.target;
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng latLng = cameraPosition.target;
                if (latLng != null) {
                    if (latLonPoint == null || (latLonPoint.getLatitude() != latLng.latitude || latLonPoint.getLongitude() != latLng.longitude)) {
                        latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                        getAddress(latLonPoint);
                    }
                }
            }
        });
        set_Tvright("确定");
        // Made visible by the first location callback.
        mapView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from setResultData, so these views get their click handler only after the first POI
     * result.
     */
    void setOnclickListener() {
        findViewById(R.id.map_bottom_more).setOnClickListener(this);
        findViewById(R.id.map_location_btn).setOnClickListener(this);
        text.setOnClickListener(this);
    }

    /**
     * getLong returns 0 for a missing key, so the autoboxed storeId is not null here. Only a
     * non-zero id opens the database and loads the matching Store.
     */
    private void createDB() {
        if (getIntent().getExtras() != null) {
            storeId = getIntent().getExtras().getLong("storeId");
            if (storeId != null && storeId != 0) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "shopAuth-db", null);
                db = helper.getWritableDatabase();
                daoMaster = new DaoMaster(db);
                daoSession = daoMaster.newSession();
                storeDao = daoSession.getStoreDao();
                store = storeDao.queryBuilder().where(StoreDao.Properties.Id.eq(storeId)).unique();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The map_bottom_more case has no break: it adds keyWord and then falls into the map_text
        // case. Both open MapBusinessActivity with cityCode and coordinates, and differ by type 0
        // or 1 and by the keyWord extra.
        Intent intent = new Intent(context, MapBusinessActivity.class);
        switch (v.getId()) {
            case R.id.map_bottom_more: //底部更多
                intent.putExtra("keyWord", keyWord);
            case R.id.map_text:
                LogUtils.e("传值", keyWord + "/" + cityCode + "/" + latitude);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("type", v.getId() == R.id.map_text ? 1 : 0);
                // Request code 10001 is matched in onActivityResult.
                startActivityForResult(intent, 10001);
                startAnimActivity(true);
                break;
            case R.id.map_location_btn: //定位动画
                // With no fix yet, location is requested again instead of moving the camera.
                if (myLatitude == 0) {
                    MyToast.showToast(context, "尚未定位请开启定位");
                    loadLocation();
                    break;
                }
                LogUtils.e("定位", "移动到定位");
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(new LatLonPoint(myLatitude, myLongitude)), 15));
                break;
        }
    }

    /**
     * locationstr is "longitude,latitude". For "120.1,30.2", data[0] = 120.1 becomes longitude and
     * data[1] = 30.2 becomes latitude. A string without a comma is ignored.
     */
    private void loadLocation() {
        locationstr = getIntent().getStringExtra("locationstr");
        if (!TextUtils.isEmpty(locationstr) && locationstr.contains(",")) {
            String[] data = locationstr.split(",");
            latitude = Double.parseDouble(data[1]);
            longitude = Double.parseDouble(data[0]);
            latLonPoint = new LatLonPoint(latitude, longitude);
            setLatLonPoint();
        }
        // Every callback hides the location text and shows the map. On a fix (null result) the
        // device position is stored, and it becomes the map centre only when latitude is still 0,
        // that is, when no locationstr was applied.
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation, String result) {
                mLocation.setVisibility(View.GONE); //定位了就不显示了
                mapView.setVisibility(View.VISIBLE);
                if (result == null) { //定位成功
                    myLatitude = aMapLocation.getLatitude();
                    myLongitude = aMapLocation.getLongitude();
                    if (latitude == 0) {
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        latLonPoint = new LatLonPoint(latitude, longitude);
                        setLatLonPoint();
                    }
                }
            }
        });
    }

    /**
     * The geocoder listener is this activity, so reverse geocode results arrive in
     * onRegeocodeSearched.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void rightNavClick() {
        // Province and city fall back to each other when one is empty; for example, province ""
        // and city "X" sends "X" for both.
        if (TextUtils.isEmpty(mAddress.getText().toString()) || latLonPoint == null) {
            MyToast.showToast(context, "尚无数据");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", mAddress.getText().toString());
        intent.putExtra("name", mName.getText().toString());
        intent.putExtra("provinceName", TextUtils.isEmpty(provinceName) ? cityName : provinceName);
        intent.putExtra("cityName", TextUtils.isEmpty(cityName) ? provinceName : cityName);
        intent.putExtra("areaName", areaName);
        intent.putExtra("longitude", latLonPoint.getLongitude());
        intent.putExtra("latitude", latLonPoint.getLatitude());
        setResult(RESULT_OK, intent);
        // With a store id, the Store's name, address and coordinates are overwritten from the
        // screen and saved, and then a new empty Store is posted on EventBus.
        if (storeId != null && storeId != 0){
            store.setShopName(CommonUtil.getText(mName));
            store.setShopAddress(CommonUtil.getText(mAddress));
            store.setLon(""+latLonPoint.getLongitude());
            store.setLat(""+latLonPoint.getLatitude());
            storeDao.update(store);
            EventBus.getDefault().post(new Store());
        }
        onBackPressed();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Also stops the shared location updates, and closes the database only when createDB
        // opened it.
        super.onDestroy();
        mapView.onDestroy();
        LocationUtils.getInstance().stop();
        if (db != null) {
            db.close();
        }
    }

    /**
     * 响应地理编码 （经纬度转成字符串）
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 3E07F, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Any code other than 1000, or a result without a formatted address, leaves the screen and
        // isSearch unchanged.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                if (isSearch == 1) {
                    isSearch = 0;
                }else {
                    RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                    // The province is dropped when it equals the city. Province "A", city "A",
                    // district "D" gives "AD", while province "A", city "B", district "D" gives
                    // "ABD".
                    String addressName = (TextUtils.equals(address.getProvince(), address.getCity()) ? address.getCity() : address.getProvince() + address.getCity()) + address.getDistrict();
                    String addressRoad = address.getRoads().isEmpty() ? "" : address.getRoads().get(0).getName();
                    String addressInfo = address.getFormatAddress();
                    String building = address.getBuilding();
                    // Only the text after the district is kept. A formatted address "PCDx" with
                    // district "D" becomes "x", so mAddress shows region + first road + "x".
                    if (addressInfo.contains(address.getDistrict())) {
                        addressInfo = addressInfo.substring(addressInfo.indexOf(address.getDistrict()) + address.getDistrict().length(), addressInfo.length());
                    }
                    provinceName = address.getProvince();
                    cityName = address.getCity();
                    areaName = address.getDistrict();
                    // City falls back to the province when empty, and is shown in mCity.
                    city = TextUtils.isEmpty(address.getCity()) ? address.getProvince() : address.getCity();
                    cityCode = address.getCityCode();
                    result = addressName + addressRoad;//取的区域以及道路
                    info = regeocodeResult + building;
                    mCity.setText(city); //设置城市
                    mAddress.setText(result + addressInfo);
                    // Prefers the building name, else the full formatted address; the "more"
                    // button passes it on.
                    keyWord = TextUtils.isEmpty(address.getBuilding()) ? address.getFormatAddress() : address.getBuilding();

                    /**
                     * 逆地理编码后再去搜索附近建筑物
                     */
                    if (isSearch != 2 ) {
                        // Searches around the point the geocode query was made for.
                        searchNear(keyWord, regeocodeResult.getRegeocodeQuery().getPoint());
                    }
                    isSearch = 0;
                }
            }
        }
    }

    /**
     * 响应地理编码 (字符串转成经纬度)
     */
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        //空实现
    }

    /**
     * Also moves latitude and longitude to the searched point, so the search screen is started
     * with this centre. The query has empty keyword and type and is limited by cityCode and the
     * 1000 m circle.
     */
    void searchNear(String keyWord, LatLonPoint point) {
        latitude = point.getLatitude();
        longitude = point.getLongitude();
        PoiSearch.Query query = new PoiSearch.Query("", "", cityCode);
        PoiSearch poiSearch = new PoiSearch(this, query);
        //设置搜索区域为以该位置为中心的1000米圆形区域
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(point.getLatitude(), point.getLongitude()), 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only code 1000 is handled. The first POI fills name and address, and an empty list
        // clears the name.
        if (rCode == 1000) {
            List<PoiItem> list = poiResult.getPois();
            if (list != null && list.size() > 0) {
                setResultData(list.get(0));
            } else {
                mName.setText("");
            }
        }
    }

    void setResultData(PoiItem item) {
        Log.e("搜索返回", GsonUtils.toJson(item));
        String address = item.getSnippet();
        mName.setText(item.getTitle());
        // Keeps the region+road prefix from result but swaps the geocoded tail for the POI
        // snippet.
        mAddress.setText(result + item.getSnippet());
        setOnclickListener();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned cityName means the search screen sent full address data, which is shown
        // directly. isSearch = 1 then drops the next geocode result so these values stay. Without
        // a cityName, isSearch = 2 geocodes the point to fill the fields but skips the nearby POI
        // search, keeping the returned name.
        if (requestCode == 10001 && resultCode == RESULT_OK && data != null) { //搜索项目地址后返回事件 地址 坐标点 类型名
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            latLonPoint = new LatLonPoint(latitude, longitude);
            mName.setText(data.getStringExtra("name"));
            text.setText(data.getStringExtra("name"));
            isSearch = 1;
            if (!TextUtils.isEmpty(data.getStringExtra("cityName"))) {
                provinceName = data.getStringExtra("provinceName");
                cityName = data.getStringExtra("cityName");
                areaName = data.getStringExtra("areaName");
                mAddress.setText(data.getStringExtra("address"));
                mCity.setText(data.getStringExtra("cityName"));
            }else {
                isSearch = 2;
                getAddress(latLonPoint);
            }
            setLatLonPoint();
        }
    }

    /**
     * Animates to latLonPoint at zoom 16 (the locate button uses 15); aMap must already be set by
     * init.
     */
    void setLatLonPoint(){
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 16));
    }
}
