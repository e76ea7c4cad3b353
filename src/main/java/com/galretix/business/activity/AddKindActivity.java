/*
 * Creates a new goods category under a chosen parent. The parent choices arrive as a JSON array of
 * CategorySel under the "list" extra and are shown as a grid of buttons. Tapping a button stores
 * its id in index and its position in mPosition, then redraws the grid to highlight it. The
 * confirm text in the title bar checks that a name was typed and a parent chosen, then posts the
 * request. A reply with status 0 sets RESULT_OK and closes the screen; any other reply is shown as
 * a toast.
 */
package com.galretix.business.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.callback.AsyncRequestCallback;
import com.galretix.business.constant.Constants;
import com.galretix.business.model.CategorySel;
import com.galretix.business.util.AsyncRequestUtil;
import com.galretix.business.view.MyToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AddKindActivity:添加新分类
 */
public class AddKindActivity extends BaseActivity implements View.OnClickListener {

    EditText input;
    GridView gv;
    List<CategorySel> mList;
    /**
     * -1 means no parent has been chosen yet, so no grid button is highlighted.
     */
    int mPosition = -1;

    MyAdapter myAdapter;

    /**
     * Id of the chosen parent. It stays null until a grid button is tapped, and the confirm check
     * tests for exactly that.
     */
    String index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_add_kind);

        initview();
    }

    void initview() {
        setTitle("添加分类");
        tv_right.setText("确定");
        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        input = (EditText) findViewById(R.id.add_kind_input);
        gv = (GridView) findViewById(R.id.gv);
        // When the extra is missing or empty, no adapter is set and mList stays null. No parent
        // can then be picked, so confirm always stops at the parent check.
        String result = getIntent().getStringExtra("list");
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<CategorySel>>() {
            }.getType();
            mList = gson.fromJson(result, type);
            myAdapter = new MyAdapter(this);
            gv.setAdapter(myAdapter);
            // A transparent selector leaves the selection look to the button backgrounds set in
            // getView.
            gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_right:
            // The name is checked before the parent, so with both missing only the name toast
            // appears.
            if (TextUtils.isEmpty(input.getText().toString())) {
                MyToast.showToast(this, "请输入分类名称");
                return;
            }
            if (TextUtils.isEmpty(index)) {
                MyToast.showToast(this, "请选择所属上级分类");
                return;
            }
            connAddCategory();

            break;

        default:
            break;
        }

    }

    /**
     * Redraws every visible cell, so the old highlight is cleared and the new one drawn.
     */
    private void updateView() {

        myAdapter.notifyDataSetChanged();

    }

    /**
     * 去添加商品类型 t:令牌 shopCatId 父级id catName 添加的分类名称
     */
    private void connAddCategory() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("shopCatId", index);
        requestParams.put("catName", input.getText().toString());
        connAddCategoryService(requestParams,
                Constants.WEB_ADD_CATEGORY_URL);
    }

    private void connAddCategoryService(final HashMap<String, String> params,
            String url) {
        AsyncRequestUtil.getInstance(this).doAsyncRequest(url, params,
                new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int result_code, String result) {
                        // A non-zero result_code shows result itself as the toast. With code 0, an
                        // empty body is ignored and the screen stays open.
                        if (result_code == 0) {

                            if (!result.equals("")) {
                                try {
                                    JSONObject resultJson = new JSONObject(
                                            result);
                                    String msg = resultJson.optString("msg");
                                    int status = resultJson.optInt("status");
                                    // On success, an empty Intent is returned with RESULT_OK and
                                    // the screen leaves through onBackPressed, so the caller
                                    // receives no details of the new category.
                                    if (status == 0) {
                                        // 添加分类成功
                                        {
                                            AddKindActivity.this
                                                    .setResult(
                                                            RESULT_OK,
                                                            new Intent());
                                            AddKindActivity.this
                                                    .onBackPressed();
                                        }

                                    } else {
                                        MyToast.showToast(
                                                getApplicationContext(), msg);
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is logged and reported, and the screen
                                    // stays open.
                                    e.printStackTrace();
                                    MyToast.showToast(getApplicationContext(), "添加分类失败");
                                }
                            }

                        } else {
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });
    }

    class MyAdapter extends BaseAdapter {
        Context context;

        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the CategorySel; to get the item, index mList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * View.setBackground needs API level 16, which this annotation declares for getView.
         */
        @TargetApi(16)
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            // Cells are recycled through the ViewHolder tag, so everything below is set on every
            // call, not only for newly inflated views.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_goods_type,
                        null);
                holder.btLeft = (Button) convertView
                        .findViewById(R.id.bt_left);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CategorySel cs = mList.get(position);
            if (cs != null) {
                holder.btLeft.setText(cs.getName());
            }
            // Attached again on each bind, because a recycled button may now show a different
            // position. Tapping the third button sets index to mList.get(2).getId() and mPosition
            // to 2, and the redraw paints that button blue and every other one grey.
            holder.btLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    index = mList.get(position).getId();
                    mPosition = position;
                    updateView();
                }
            });

            // Both branches set the background and the text color, so a recycled cell never keeps
            // the highlight of the row it showed before.
            if (mPosition == position) {
                holder.btLeft.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue));
                holder.btLeft.setTextColor(getResources().getColor(
                        R.color.tv_order_blue));
            } else {
                holder.btLeft.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_grey));
                holder.btLeft.setTextColor(getResources().getColor(
                        R.color.tv_color9));
            }
            return convertView;
        }

        /**
         * Set in the constructor and used by getView to inflate item_goods_type.
         */
        private LayoutInflater inflater;

        private class ViewHolder {
            Button btLeft;
        }
    }

}
