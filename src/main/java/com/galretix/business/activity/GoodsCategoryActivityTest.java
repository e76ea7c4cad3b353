/*
 * Shows the category list in a drag-sortable list and keeps it in step with the server. onCreate
 * posts two requests, one for the category list and one for selectable kinds, and each reply comes
 * back through mHandler and is routed by its tag in response. The list reply fills dataList, and
 * initCursor rebuilds a MatrixCursor and adapter from it. Drops and deletes edit dataList first
 * and then rebuild the same way. The kind reply fills listCSel, which is handed as JSON to
 * AddKindActivity, and a successful return from there reloads the list.
 */
package com.galretix.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galretix.business.R;
import com.galretix.business.activity.dragListView.Data;
import com.galretix.business.activity.dragListView.DataList;
import com.galretix.business.activity.dragListView.dslv.DragSortListView;
import com.galretix.business.activity.dragListView.dslv.SimpleDragSortCursorAdapter;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.CategoryModel;
import com.galretix.business.model.CategorySel;
import com.galretix.business.net.MyRequestHandler;
import com.galretix.business.net.RequestTaskManager;
import com.galretix.business.util.JsonUtil;
import com.galretix.business.view.DialogTips;
import com.galretix.business.view.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 产品分类管理
 */
public class GoodsCategoryActivityTest extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Swaps the id and name of the dragged row with those of the target row instead of shifting
     * the rows in between. Each row keeps its index, so the _id column stays in position order.
     */
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Dropping a row on its own place changes nothing and skips the rebuild. For
                    // example, with from=0 and to=2, rows 0 and 2 trade id and name and row 1 is
                    // untouched.
                    if (from != to) {
                        Data item = new Data(dataList.listStr.get(from).id, dataList.listStr.get(from).index, dataList.listStr.get(from).content);
                        Data item2 = new Data(dataList.listStr.get(to).id, dataList.listStr.get(to).index, dataList.listStr.get(to).content);
                        dataList.listStr.get(from).setId(item2.id);
                        dataList.listStr.get(from).setContent(item2.content);
                        dataList.listStr.get(to).setId(item.id);
                        dataList.listStr.get(to).setContent(item.content);
                        // The old cursor is closed before initCursor builds a fresh adapter and
                        // cursor from the edited dataList.
                        cursor.close();
                        initCursor();
                    }
                }
            };
    /**
     * Set in onCreate and used by request, the failure toast and the delete dialog, so those need
     * onCreate to have run.
     */
    Activity context;
    private SimpleDragSortCursorAdapter adapter;
    private MatrixCursor cursor;
    /**
     * Holds the rows that every cursor is built from, so list positions in the view match indexes
     * into listStr.
     */
    private DataList dataList;

    private String type = "";

    public String id;

    private boolean isSend = false;
    private ArrayList<CategorySel> listCSel = new ArrayList<>();

    /**
     * Category id sent as catId by a delete request. getView overwrites it for every row it draws,
     * so only the value set just before request(tagDel) matters.
     */
    public int delId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_goods_category_test);

        context = this;

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");

        setTitle("商品分类");
        iv_right.setImageResource(com.galretix.business.R.drawable.ic_kinds_add);

        dataList = new DataList();
        // Only the list request is shown to the user with isShow true. The kind request runs
        // quietly and its reply only fills listCSel.
        request(tagList, true);
        request(tagKind, false);
    }

    /**
     * Builds a new adapter on each call and re-attaches the click, drop and divider settings. It
     * then copies dataList into a new MatrixCursor, so the view always mirrors the list as it
     * stands at that moment.
     */
    private void initCursor() {
        // "_id" is a convention with some Android list-views.
        String[] cols = {"_id", "name", "kind_id",};
        adapter = new MAdapter(this, R.layout.list_item_click_remove, null, cols, new int[]{R.id.text, R.id.text_id}, 0);

        DragSortListView dslv = (DragSortListView) findViewById(android.R.id.list);
        dslv.setAdapter(adapter);
        dslv.setOnItemClickListener(this);
        dslv.setDropListener(onDrop);
        dslv.setDivider(new ColorDrawable(getResources().getColor(R.color.color_bg)));
        dslv.setDividerHeight(1);

        // make our own simple cursor
        String[] colm = cols;
        cursor = new MatrixCursor(colm);
        for (int i = 0; i < dataList.listStr.size(); i++) {
            // Column order follows cols: the row index goes into _id, the name into name and the
            // category id into kind_id.
            cursor.newRow().add(dataList.listStr.get(i).index).add(dataList.listStr.get(i).content).add(dataList.listStr.get(i).id);
        }
        adapter.changeCursor(cursor);
    }


    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        Toast.makeText(this, "onItemClick----" , Toast.LENGTH_SHORT).show();
    }

    /**
     * Each tag picks the URL and parameters in request and is passed back to pick the handling in
     * response.
     */
    final String tagList = "tagList";
    final String tagDel = "tagDel";
    final String tagKind = "tagKind";
    final String tagPaixu = "tagPaixu";

    private void initCategoryData(String dataArray) {
        // If Gson yields null, for example for an empty reply, the method returns and the current
        // list and view stay as they were.
        List<CategoryModel> list = new Gson().fromJson(dataArray.toString(), new TypeToken<List<CategoryModel>>() {
        }.getType());
        if (list == null) return;

        dataList.listStr.clear();
        for (int i = 0; i < list.size(); i++) {
            CategoryModel cm = list.get(i);
            // Each row's index is its position in the reply, so three categories get indexes 0, 1
            // and 2. A non-numeric id makes parseInt throw.
            Data data = new Data(Integer.parseInt(cm.getId()), i, cm.getCatName());
            dataList.listStr.add(data);
        }
        initCursor();
    }


    /**
     * Appends one CategorySel per element to listCSel without clearing it first. A JSONException
     * ends the loop and keeps the entries already added.
     */
    private void initCategorySel(JSONArray dataArray) {

        try {
            for (int i = 0; i < dataArray.length(); i++) {
                listCSel.add(new CategorySel(dataArray.getJSONObject(i).optString("id"), dataArray.getJSONObject(i).optString("catName")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rightNavClick() {
        Intent intent = new Intent(getApplicationContext(), AddKindActivity.class);
        // The kinds gathered from the tagKind reply travel to AddKindActivity as a JSON string.
        intent.putExtra("list", new Gson().toJson(listCSel));
        startActivityForResult(intent, 1);
        startAnimActivity(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is fetched again only for request code 1 with RESULT_OK and non-null result
        // data.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                request(tagList, true);
            }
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

            View tv = v.findViewById(R.id.text);
            ImageView delet = (ImageView) v.findViewById(R.id.click_remove);

            // Runs for every row drawn, so delId ends up holding the id of whichever row was
            // rendered last.
            delId = dataList.listStr.get(position).id;

            delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTips.showDialog(context, "", "是否删除该分类", "取消", "确定", new DialogTips.OnClickCancelListener() {
                        @Override
                        public void clickCancel(View view) {
                            DialogTips.dismissDialog();
                        }
                    }, new DialogTips.OnClickSureListener() {
                        @Override
                        public void clickSure(View view) {
                            DialogTips.dismissDialog();
                            // the category of the clicked row is the one to delete
                            delId = dataList.listStr.get(position).id;
                            // The id is read before the removal because afterwards position points
                            // at the next row. The row disappears locally before the server is
                            // asked to delete it.
                            dataList.listStr.remove(position);
                            initCursor();
                            request(tagDel, false);
                        }
                    }, true);
                }
            });

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    Toast.makeText(mContext, "" + tv.getText(), Toast.LENGTH_SHORT).show();
                }
            });

            return v;
        }
    }

    /**
     * Every request carries the token as t. catId is added for a delete and an empty cateGoryId
     * for ordering. An unknown tag leaves the URL empty.
     */
    void request(String tag, boolean isShow) {
        String url = "";
        Map<String, Object> map = new HashMap<>();
        map.put("t", Constants.TOKEN);

        if (tag.equals(tagList))
            url = Constants.WEB_GET_CATEGORY_URL;
        else if (tag.equals(tagDel)) {
            map.put("catId", delId);
            url = Constants.DELETE_CATEID;
        } else if (tag.equals(tagKind))
            url = Constants.WEB_CATEGORY_SECOND_URL;
        else if (tag.equals(tagPaixu)) {
            map.put("cateGoryId", "");
            url = Constants.WEB_SET_CATEGORY_LIST;
        }
        RequestTaskManager requestTaskManager = new RequestTaskManager();
        // The tag is handed to the request manager and comes back with the reply, which lets
        // mHandler route it.
        requestTaskManager.requestDataByPost(context, isShow, url, tag, map, mHandler);
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            // Success passes the reply as a string to response along with its tag. Failure only
            // shows the message as a toast.
            response(result.toString(), tag);
        }

        @Override
        public void onFailure(Object result, String tag) {
            MyToast.showToast(context, result.toString());
        }
    };

    /**
     * Only list and kind replies change state here. After a delete reply the list is not reloaded,
     * because the row was already removed locally.
     */
    void response(String result, String tag) {
        if (tag.equals(tagList))
            initCategoryData(result);
        else if (tag.equals(tagDel)) {
        } else if (tag.equals(tagKind))
            initCategorySel(JsonUtil.getJsonArray(result));
        else if (tag.equals(tagPaixu)) {
        }
    }

}
