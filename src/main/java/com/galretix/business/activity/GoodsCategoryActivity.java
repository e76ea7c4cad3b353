/*
 * Shows the goods categories in a drag-sortable list backed by dataList.listStr, which initCursor
 * copies into a fresh MatrixCursor each time the list changes. onCreate loads the category list
 * (tagList) and a second category set (tagKind). Dragging a row reorders the list locally and
 * posts the new id order (tagPaixu). A confirmed delete posts tagDel and removes the row only
 * after success. When started with type "2", tapping a row posts the category on EventBus and
 * closes the screen. The right nav button opens AddKindActivity and reloads the list when it
 * returns RESULT_OK.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.dragListView.Data;
import com.galretix.business.activity.dragListView.DataList;
import com.galretix.business.activity.dragListView.dslv.DragSortListView;
import com.galretix.business.activity.dragListView.dslv.SimpleDragSortCursorAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.event.GoodsEventType;
import com.galretix.business.model.CategoryModel;
import com.galretix.business.model.CategorySel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GoodsCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    Activity context;
    /**
     * Taken from the launching intent; only "2" turns row taps into a pick-and-return.
     */
    private String type = "";
    /**
     * Row waiting for deletion; it is set when the user confirms and read when the tagDel response
     * arrives.
     */
    private int selectPosition = 0;
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // A drop moves the row at from to position to and shifts the rows in between; each
            // position keeps its index. Example: dragging row 3 onto row 1 gives rows 0, 3, 1, 2.
            if (from != to) {
                // The first row is fixed. A drop onto or from row 0 is refused, and initCursor
                // rebuilds the list to undo the visual move.
                if (to == 0 || from == 0) {
                    MyToast.showToast(context, "首位置不能更改");
                    initCursor();
                    return;
                }
                dataList.listStr.add(to, dataList.listStr.remove(from));
                for (int i = 0; i < dataList.listStr.size(); i++) {
                    dataList.listStr.get(i).index = i;
                }
                // The old cursor is closed before initCursor replaces it.
                cursor.close();
                initCursor();
                // The new order is shown before the server answers. The tagPaixu response does
                // nothing, and a failure only shows a toast, leaving the local order in place.
                sendPaixun();
            }
        }
    };

    private SimpleDragSortCursorAdapter adapter;
    private DataList dataList;
    private MatrixCursor cursor;

    /**
     * Filled by the tagKind response and sent as JSON to AddKindActivity. Entries are appended and
     * never cleared.
     */
    private ArrayList<CategorySel> listCSel = new ArrayList<>();

    /**
     * Category id from the intent; getView highlights the row whose id matches it.
     */
    public String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_goods_category_test);
        context = this;
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        setTitle("商品分类");
        iv_right.setImageResource(R.drawable.ic_kinds_add);
        dataList = new DataList();
        // Only the list load passes isShow true.
        request("tagList", true);
        request("tagKind", false);
    }

    /**
     * Rebuilds the adapter, list wiring and cursor on every call. The cursor's _id column holds
     * each Data's index, and its name and kind_id columns hold the content and server id, in
     * listStr order.
     */
    private void initCursor() {
        String[] cols = new String[]{"_id", "name", "kind_id"};
        adapter = new MAdapter(this, R.layout.list_item_click_remove, null, cols, new int[]{R.id.text, R.id.text_id}, 0);
        DragSortListView dslv = (DragSortListView) findViewById(android.R.id.list);
        dslv.setAdapter(adapter);
        dslv.setOnItemClickListener(this);
        dslv.setDropListener(onDrop);
        dslv.setDivider(new ColorDrawable(getResources().getColor(R.color.color_bg)));
        dslv.setDividerHeight(1);
        cursor = new MatrixCursor(new String[]{"_id", "name", "kind_id"});
        for (int i = 0; i < dataList.listStr.size(); i++) {
            cursor.newRow()
                    .add(dataList.listStr.get(i).index)
                    .add(dataList.listStr.get(i).content)
                    .add(dataList.listStr.get(i).id);
        }
        // The adapter is created with a null cursor and gets its rows here.
        adapter.changeCursor(cursor);
    }

    /**
     * Joins the non-zero ids in list order with commas. For example, ids 5, 0, 7, 9 give "5,7,9".
     */
    void sendPaixun() {
        StringBuffer sb = new StringBuffer();
        for (Data cm : dataList.listStr) {
            if (cm.getId() != 0) {
                // The comma is added only after the first id, so the result has no leading comma.
                if (TextUtils.isEmpty(sb.toString())) {
                    sb.append("" + cm.getId());
                } else {
                    sb.append("," + cm.getId());
                }
            }
        }
        sendId = sb.toString();
        request("tagPaixu", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listStr directly; this works because the cursor rows were built in
        // the same order.
        if (type.equals("2")) {
            CategoryModel category = new CategoryModel();
            category.setId(dataList.listStr.get(position).id + "");
            category.setCatName(dataList.listStr.get(position).content);

            Gson gson = new Gson();
            String cJson = gson.toJson(category);
            // The category goes out as JSON inside an event with type "3", and the screen finishes
            // right after posting it.
            GoodsEventType goodsEvent = new GoodsEventType("3", cJson);
            EventBus.getDefault().post(goodsEvent);
            finish();
        }
    }

    private class MAdapter extends SimpleDragSortCursorAdapter {

        private Context mContext;

        public MAdapter(Context ctxt, int rmid, Cursor c, String[] cols, int[] ids, int something) {
            super(ctxt, rmid, c, cols, ids, something);
            mContext = ctxt;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tv = (TextView) v.findViewById(R.id.text_id);
            ImageView delet = (ImageView) v.findViewById(R.id.click_remove);
            int myId = dataList.listStr.get(position).id;
            // The color is reset before the highlight check, so a recycled row does not keep an
            // earlier highlight.
            tv.setTextColor(getResources().getColor(R.color.tv_color3));
            if (TextUtils.equals(id, myId + "")) {
                tv.setTextColor(getResources().getColor(R.color.btn_color));
            }
            // A new listener is set on each getView, capturing this row's position.
            delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != 0) {
                        DialogTips.showDialog(context, "", "是否删除该分类", "取消", "确定", new DialogTips.OnClickCancelListener() {
                            @Override
                            public void clickCancel(View view) {
                                DialogTips.dismissDialog();
                            }
                        }, new DialogTips.OnClickSureListener() {
                            @Override
                            public void clickSure(View view) {
                                DialogTips.dismissDialog();
                                // The position and id are saved before the request, so the tagDel
                                // response removes the same row the server deleted.
                                selectPosition = position;
                                delId = dataList.listStr.get(position).id;
                                request("tagDel", false);
                            }
                        }, true);
                    } else {
                        MyToast.showToast(context, "首分类不能删除");
                    }
                }
            });
            return v;
        }
    }

    /**
     * Each tag doubles as the request tag and as the key that response uses to choose what to do
     * with the result.
     */
    final String tagList = "tagList";
    final String tagDel = "tagDel";

    final String tagKind = "tagKind";
    final String tagPaixu = "tagPaixu";
    public int delId;
    public String sendId;

    /**
     * Replaces listStr with the parsed categories, giving each one its list position as index,
     * then redraws. A null parse result keeps the old list. A non-numeric id makes
     * Integer.parseInt throw.
     */
    private void initCategoryData(String l) {
        Gson gson = new Gson();
        List<CategoryModel> list = gson.fromJson(l.toString(), new TypeToken<List<CategoryModel>>() {
        }.getType());
        if (list != null) {
            dataList.listStr.clear();
            for (int i = 0; i < list.size(); i++) {
                CategoryModel cm = list.get(i);
                Data data = new Data(Integer.parseInt(cm.getId()), i, cm.getCatName());
                dataList.listStr.add(data);
            }
            initCursor();
        }
    }

    /**
     * If one element fails, the loop stops and the entries added before it are kept.
     */
    private void initCategorySel(JSONArray l) {
        try {
            for (int i = 0; i < l.length(); i++) {
                listCSel.add(new CategorySel(l.getJSONObject(i).optString("id"), l.getJSONObject(i).optString("catName")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rightNavClick() {
        Intent intent = new Intent(getApplicationContext(), AddKindActivity.class);
        Gson gson = new Gson();
        String l = gson.toJson(listCSel);
        intent.putExtra("list", l);
        // Request code 1 is what onActivityResult checks before reloading.
        startActivityForResult(intent, 1);
        startAnimActivity(true);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result, String tag) {
            MyToast.showToast(context, result.toString());
        }
    };

    /**
     * The token is sent with every request. A tag that matches none of the four cases posts to an
     * empty url.
     */
    void request(String tag, boolean isShow) {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        map.put("t", Constants.TOKEN);
        if (tag.equals(tagList)) {
            url = Constants.WEB_GET_CATEGORY_URL;
        } else if (tag.equals(tagDel)) {
            map.put("catId", delId);
            url = Constants.DELETE_CATEID;
        } else if (tag.equals(tagKind)) {
            url = Constants.WEB_CATEGORY_SECOND_URL;
        } else if (tag.equals(tagPaixu)) {
            map.put("cateGoryId", sendId);
            url = Constants.WEB_SET_CATEGORY_LIST;
        }
        RequestTaskManager manager = new RequestTaskManager();
        manager.requestDataByPost(context, isShow, url, tag, map, mHandler);
    }

    void response(String result, String tag) {
        if (tag.equals(tagList)) {
            initCategoryData(result);
        } else if (tag.equals(tagDel)) {
            // The row comes out of the local list only after the server confirms the delete.
            dataList.listStr.remove(selectPosition);
            initCursor();
        } else if (tag.equals(tagKind)) {
            initCategorySel(JsonUtil.getJsonArray(result));
        } else if (tag.equals(tagPaixu)) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the result is OK, the request code is 1 and data is not
        // null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && data != null) {
                request(tagList, true);
            }
        }
    }

}
