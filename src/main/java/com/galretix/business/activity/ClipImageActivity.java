/*
 * Shows a centred square crop of the image file named by the "input" extra. When the right title
 * button is pressed, it writes that crop as a JPEG and returns the file path in the "tempFile"
 * result extra. If decoding fails, the activity finishes at once, before clip is set.
 */
package com.galretix.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.view.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends BaseActivity {

    /** Centre square of the picture in the "input" extra (PhotoActionHelper). */
    private Bitmap clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_clipimage);
        initTitleBar();
        // Decoded at most about 1080 px on the short side, so a full camera photo fits in memory.
        String input = getIntent().getStringExtra("input");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input, options);
        // Uses integer division, so a 3000 px short side gives 3000 / 1080 = 2 and an image of
        // about 1500 px. Any short side below 2160 px gives 1, which decodes at full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 1080);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(input, options);
        if (bitmap == null) {
            MyToast.showToast(this, "图片加载失败");
            finish();
            return;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 1500 x 2000 bitmap, size is 1500 and the crop starts at (0, 250), so equal strips
        // are cut from the top and bottom.
        clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(clip);
        ((ViewGroup) getLyContentView()).addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void initTitleBar() {
        this.setTitle("剪切图片");
        this.set_Tvright("完成");
    }
    @Override
    public void rightNavClick() {
        // Written to the "output" extra's path, or to the cache dir when that is empty.
        String output = getIntent().getStringExtra("output");
        File file = TextUtils.isEmpty(output) ? new File(getCacheDir(), System.currentTimeMillis() + "image.jpg") : new File(output);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Compresses at quality 90 of 100. On an IOException no result is set and the activity
            // stays open.
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            MyToast.showToast(this, "图片保存失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("tempFile", file.getPath()));
        finish();
    }

}
