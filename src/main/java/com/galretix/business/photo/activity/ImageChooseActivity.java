/*
 * Shows a four-column grid of image paths passed in by the launching intent, lets the user pick
 * some, and returns compressed copies to the caller. The picked paths live in mSelectedImage, a
 * list shared with the grid adapter, which calls OnChangeSelectCountListener when the selection
 * changes. Commit, or any change in single-image mode, calls callBackResult. That method
 * compresses the picks on a worker thread and then messages mhandler, which on the main thread
 * dismisses the dialog, sets the "image_list" result and closes the screen.
 */
package com.galretix.business.photo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.photo.adapter.ImageGridAdapter;
import com.galretix.business.photo.util.CompressUtils;
import com.galretix.business.photo.util.ImageConstants;
import com.galretix.business.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
@SuppressLint("NewApi")
public class ImageChooseActivity extends BaseActivity implements ImageGridAdapter.ImgeGridListOnClick {


    @Bind(R.id.btn_num)
    TextView mNum;
    @Bind(R.id.grid_view)
    RecyclerView gridView;
    @Bind(R.id.btn_commit)
    LinearLayout btnCommit;
    /**
     * Lets callBackResult start compression only once; it is set false first, and nothing here
     * sets it back.
     */
    boolean isfrist = true;

    private String mBucketName = "请选择";// bucket名称
    /**
     * Count of images still allowed, read from "can_add_image_size" with MAX_IMAGE_SIZE as the
     * default.
     */
    private int availableSize = 0;
    /**
     * Images already taken before this screen opened, so the badge starts from it.
     */
    private int count = 0;
    private List<String> mImgsList;// bucket下的图片合集
    /**
     * Same list object the adapter receives, so selections the adapter makes show up here and in
     * the worker thread.
     */
    public List<String> mSelectedImage;// 已选择的图片
    /**
     * Filled on the worker thread, then read in handleMessage once the message arrives.
     */
    public List<String> mYaImage;// 压缩后的图片

    private ImageGridAdapter mAdapter;

    private String filePath;
    private ImageLoader loader;
    @Bind(R.id.bottom_lin)
    LinearLayout bottomLin;
    /**
     * 判断是否隐藏底部个数
     **/
    private boolean isHideBottom = false;
    private LoadingDialog pd;
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {


            // msg.what is not read, so both the empty-selection message 1 and the done message 2
            // return a result; for 1, mYaImage is still its empty starting list.
            if (!ImageChooseActivity.this.isFinishing() && pd != null) {
                pd.dismiss();
            }

            Intent intent = new Intent();
            intent.putStringArrayListExtra("image_list", (ArrayList<String>) mYaImage);
            setResult(RESULT_OK, intent);
            // Closes the screen after the result is set, so the caller receives RESULT_OK with the
            // list.
            onBackPressed();
        }

    };

    /**
     * Lists exist before onCreate; mImgsList is later replaced by the intent's list.
     */
    public ImageChooseActivity() {
        mImgsList = new ArrayList<>();
        mSelectedImage = new ArrayList<>();
        mYaImage = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.pa_act_image_choose);

        ButterKnife.bind(this);

        this.findViewById(R.id.ic_look).setVisibility(View.VISIBLE);

        this.findViewById(R.id.ic_look).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The large-image view opens only when at least one image is selected.
                if (mSelectedImage.size() > 0) {

                    // 查看大图页面
                    Intent intent = new Intent(ImageChooseActivity.this, ImageZoomActivity.class);
                    intent.putStringArrayListExtra("image_list", (ArrayList<String>) mSelectedImage);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

                }


            }
        });


        Intent intent = getIntent();
        mBucketName = intent.getStringExtra("buck_name");
        filePath = intent.getStringExtra("buck_path");
        // Replaces the empty list made in the constructor with the caller's paths.
        mImgsList = intent.getStringArrayListExtra("image_list");

        availableSize = getIntent().getIntExtra("can_add_image_size", ImageConstants.MAX_IMAGE_SIZE);
        isHideBottom = getIntent().getBooleanExtra("isHideBottom", false);

        initView();

        initListener();

        setBackgroundResource(R.color.color_white);
    }


    private void initView() {

        setTitle("选择图片");

        iv_right.setVisibility(View.GONE);
        if (isHideBottom) {
            bottomLin.setVisibility(View.GONE);
        }

        // 初始化imageloder
        loader = ImageLoader.getInstance();

        // 数据适配器
        gridView.setLayoutManager(new GridLayoutManager(this, 4));

        // Starts with no selection before the list is handed to the adapter.
        mSelectedImage.clear();
        mAdapter = new ImageGridAdapter(this, mImgsList, filePath, mSelectedImage, availableSize, loader);
        gridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLinster(this);
        // With a maximum of 9 and availableSize 3, count is 6 and the badge shows "6".
        count = ImageConstants.MAX_IMAGE_SIZE - availableSize;
        mNum.setText("" + count);

        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void rightNavClick() {
    }

    private void initListener() {

        btnCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callBackResult();
            }
        });
    }


    private void callBackResult() {

        if (isfrist) {
            isfrist = false;
            pd = new LoadingDialog(this);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("图片处理中...");
            pd.show();

            // 开启线程进行压缩图片
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (mSelectedImage.size() > 0) {

                        mYaImage.clear();
                        // When the maximum is one, only the first selected path is compressed.
                        // Null results are skipped, so mYaImage can hold fewer paths than were
                        // selected.
                        if (ImageConstants.MAX_IMAGE_SIZE != 1) {
                            for (int i = 0; i < mSelectedImage.size(); i++) {
                                String temp = CompressUtils.getInstant(null).compressBitmap(mSelectedImage.get(i), null);
                                if (temp != null) {
                                    mYaImage.add(temp);
                                }
                            }
                        } else {
                            String temp = CompressUtils.getInstant(null).compressBitmap(mSelectedImage == null || mSelectedImage.size() == 0 ? null : mSelectedImage.get(0), null);

                            if (temp != null) {
                                mYaImage.add(temp);
                            }

                        }

                        // 压缩完成，返回结果
                        mhandler.sendEmptyMessage(2);

                    } else {
                        mhandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }


    @Override
    public void OnChangeSelectCountListener() {

        // The badge shows earlier images plus current picks; with count 6 and 2 selected it shows
        // "8".
        mNum.setText("" + (count + (mSelectedImage == null ? 0 : mSelectedImage.size())));

        // In single-image mode, a pick returns at once without pressing commit.
        if (ImageConstants.MAX_IMAGE_SIZE == 1) {
            callBackResult();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the image loader's in-memory bitmaps when the screen is destroyed.
        loader.clearMemoryCache();
    }
}
