/*
 * Shows a bottom sheet offering to take a photo or to pick an image from the gallery, then starts
 * the matching system activity for a result. Results return to the host activity's
 * onActivityResult under INTENT_CAMERA or INTENT_PHOTO. For camera shots, the file name is
 * generated before launch and kept in fileName, so the host can call getFileName after the result
 * to find the image.
 */
package com.galretix.business.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.galretix.business.R;
import com.galretix.business.util.ImageUtils;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.util.UUID;

public class IntentCameraDialog {
    private Activity activity;

    /**
     * Stays empty until a camera launch, and each launch overwrites it, while a gallery pick
     * leaves it unchanged.
     */
    private String fileName = "";

    public static final int INTENT_CAMERA = 100;
    public static final int INTENT_PHOTO = 101;

    /**
     * Null until showBottomView runs, and each call replaces it with a new sheet.
     */
    public BottomView bottomView;

    public IntentCameraDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * 拍照操作
     */
    private void intentCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);
        // With EXTRA_OUTPUT set, the camera app writes the full image to this file rather than
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, INTENT_CAMERA);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 打开系统相册
     */
    private void intentPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits choices to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, INTENT_PHOTO);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    private String getPhotopath() {
        // 照片的命名，目标文件夹下，以随机UUID为名称，确保每张照片名称不相同。
        fileName = UUID.randomUUID().toString();
        // The path is a random UUID plus .png joined straight onto FILE_DIR, so FILE_DIR must end
        // with a separator.
        String photoFileName = fileName + ".png";
        File file = new File(ImageUtils.FILE_DIR);
        file.mkdirs();
        String photoPath = ImageUtils.FILE_DIR + photoFileName;
        return photoPath;
    }

    public String getFileName() {
        return fileName;
    }

    public BottomView getBottomView() {
        return bottomView;
    }

    public void showBottomView() {
        bottomView = new BottomView(activity, R.style.bottomStyle, R.layout.layout_popup_bottom);
        Button btn_takePhoto = (Button) bottomView.getView().findViewById(R.id.btn_authshop_takephoto);
        Button btn_selectPhoto = (Button) bottomView.getView().findViewById(R.id.btn_authshop_selectphoto);
        Button btn_cancel = (Button) bottomView.getView().findViewById(R.id.btn_authshop_cancel);

        bottomView.setAnimation(R.style.AnimBottom);
        // The listeners below do not dismiss the sheet after a camera or gallery tap; only the
        // cancel button closes it.
        bottomView.showBottomView(true);

        btn_takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intentCamera();
            }
        });

        btn_selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentPhoto();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });

    }
}
