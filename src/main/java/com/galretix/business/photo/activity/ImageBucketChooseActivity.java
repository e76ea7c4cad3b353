/*
 * Lists the device's image folders and hands a picked folder to ImageChooseActivity. onCreate runs
 * scanImages on the main thread before building the adapter. One MediaStore query fills mFloders
 * (display order) and mImages (file names per folder). A tap passes the folder's name, path and
 * file names, plus the caller's limits, to the next screen, and onActivityResult sends an OK
 * result straight back and closes this screen.
 */
package com.galretix.business.photo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.photo.adapter.ImageBucketAdapter;
import com.galretix.business.photo.util.ImageConstants;
import com.galretix.business.photo.util.ImageFloder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: the phone's image folders; a tap opens ImageChooseActivity for that folder and its
 * result (RESULT_OK with "image_list") goes back to the caller.
 */
public class ImageBucketChooseActivity extends BaseActivity {

    /**
     * Only a result with this request code and RESULT_OK is forwarded.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;

    /**
     * Folders are in the order first seen in the newest-first query, so the folder holding the
     * most recently modified image comes first.
     */
    private List<ImageFloder> mFloders = new ArrayList<>();
    /** File names of each folder's images, by folder path. */
    private Map<String, ArrayList<String>> mImages = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.pa_act_image_bucket);
        setTitle("相册");
        hidebtn_right();
        setBackgroundResource(R.color.color_white);
        // The scan runs before the adapter is built, so the adapter receives the filled list; the
        // list is not rescanned later.
        scanImages();
        ListView listView = (ListView) findViewById(R.id.lv_image_bucket);
        listView.setAdapter(new ImageBucketAdapter(this, mFloders));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFloder floder = mFloders.get(position);
                Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
                intent.putExtra(ImageConstants.EXTRA_BUCKET_NAME, floder.getName());
                intent.putExtra(ImageConstants.EXTRA_BUCKET_PATH, floder.getDir());
                // Passes bare file names; the next screen gets the folder path separately in
                // EXTRA_BUCKET_PATH.
                intent.putStringArrayListExtra(ImageConstants.EXTRA_IMAGE_LIST, mImages.get(floder.getDir()));
                // Forwards the caller's limit, or MAX_IMAGE_SIZE when the caller set none;
                // isHideBottom is forwarded the same way with default false.
                intent.putExtra(ImageConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
                        getIntent().getIntExtra(ImageConstants.EXTRA_CAN_ADD_IMAGE_SIZE, ImageConstants.MAX_IMAGE_SIZE));
                intent.putExtra("isHideBottom", getIntent().getBooleanExtra("isHideBottom", false));
                startActivityForResult(intent, REQUEST_CODE_CHOOSE);
                startAnimActivity(true);
            }
        });
    }

    /**
     * Groups the images of MediaStore by folder, newest first.
     */
    private void scanImages() {
        // Sorting by DATE_MODIFIED DESC makes the first image met in each folder its newest.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A resolver without the media provider answers null.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // The only column requested is DATA, the image's file path.
            File file = new File(cursor.getString(0));
            String dir = file.getParent();
            ArrayList<String> names = mImages.get(dir);
            // First image seen for this folder: it creates the folder entry and becomes its
            // firstImagePath.
            if (names == null) {
                names = new ArrayList<>();
                mImages.put(dir, names);
                ImageFloder floder = new ImageFloder();
                floder.setDir(dir);
                floder.setFirstImagePath(file.getPath());
                mFloders.add(floder);
            }
            names.add(file.getName());
        }
        cursor.close();
        // Counts are set after the loop, once every name is collected; three images in
        // /sdcard/DCIM/Camera give count 3.
        for (ImageFloder floder : mFloders) {
            floder.setCount(mImages.get(floder.getDir()).size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or any other code this screen stays open, so another folder can be picked.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Passes ImageChooseActivity's result Intent back unchanged, "image_list" included.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void rightNavClick() {
    }
}
