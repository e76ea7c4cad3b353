/*
 * Lets the user pick an image by camera capture or from the in-app gallery screen, and hands the
 * resulting path to a registered OnMediaPickerListener. It works for either an Activity or a
 * framework Fragment host: isActivity decides which one launches intents and supplies the Context.
 * The host must forward its onRequestPermissionsResult and onActivityResult calls here, because
 * permission grants and screen results come back to the host under request codes 2000, 2001 and
 * 2002. Depending on ispeitu and mCropImage, a result is compressed, delivered straight away, or
 * sent through a crop screen whose result returns under REQUEST_CODE_CROP_PHOTO. imageUri carries
 * the capture file from openSystemCamera to the later capture result.
 */
package com.galretix.business.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galretix.business.R;
import com.galretix.business.net.CommonFunction;
import com.galretix.business.photo.activity.ImageBucketChooseActivity;
import com.galretix.business.photo.util.CompressUtils;
import com.galretix.business.photo.util.ImageConstants;
import com.galretix.business.photo.util.PhotoActionHelper;
import com.galretix.business.view.DialogBottomChoose;
import com.galretix.business.view.MyToast;

import java.io.File;
import java.util.ArrayList;

public class ExtendMediaPicker implements View.OnClickListener {
    /**
     * Request code for the camera capture; it differs from 2000 and 2001 so onActivityResult can
     * tell the three results apart.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2002;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * True for the Activity constructors, where mFragment stays null; false for the Fragment
     * constructor, where mActivity stays null and every Context comes from
     * mFragment.getActivity().
     */
    private boolean isActivity;
    /**
     * Also used as the request code for the write-storage permission prompt, so doNext maps that
     * grant to openSystemCamera; REQUEST_CODE_PICK_IMAGE (2001) plays the same role for read
     * permission and the gallery.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 2000;
    private static final int REQUEST_CODE_PICK_IMAGE = REQUEST_CODE_CROP_PHOTO +1;

    /**
     * File URI given to the camera as EXTRA_OUTPUT; onActivityResult reads the photo's path back
     * from here, because the capture result does not carry it.
     */
    private Uri         imageUri;
    private File         tempFile;


    /**
     * Set by showPickerView; when false and a listener is set, clipImagePath delivers the path
     * directly instead of opening the crop screen.
     */
    private boolean     mCropImage;
    private PopupWindow pop;
    private View        popViwe;
    private OnMediaPickerListener mMediaPickerListener;
    /**
     * How many images the gallery screen may return; a value of 1 or less also forces the shared
     * ImageConstants.MAX_IMAGE_SIZE to 1.
     */
    public  int count=1;
    /**
     * Screen width and three quarters of it, recomputed on each successful result; for example a
     * width of 1080 gives y = 810.
     */
    private  int x,y;


    /**
     * When true, results skip cropping: a camera photo is compressed first, and gallery paths are
     * delivered as they are.
     */
    private boolean ispeitu=false;
    /**
     * Static, so it is shared by every picker; setIspeitu overwrites it, and the one-argument
     * overload resets it to 0.
     */
    public static int clipType;
    /**
     * Forwarded to the gallery screen as the "isHideBottom" extra.
     */
    private boolean isHideBottom = false;
    public ExtendMediaPicker(Activity activity) {
        mActivity = activity;
        isActivity = true;
    }

    public ExtendMediaPicker(Activity activity, boolean isHideBottom) {
        mActivity = activity;
        isActivity = true;
        this.isHideBottom = isHideBottom;
    }
    public ExtendMediaPicker(Fragment fragment) {
        mFragment = fragment;
        isActivity = false;
    }


    /**
     * Also creates a fresh timestamped temp file, replacing any file set earlier through setPhoto.
     */
    public void setIspeitu(boolean ispeitu, int Cliptype) {
        this.ispeitu = ispeitu;
        tempFile = createTempFile();
        clipType=Cliptype;

    }
    public void setIspeitu(boolean ispeitu) {
        this.ispeitu = ispeitu;
        tempFile = createTempFile();
        clipType=0;

    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Item 0 opens the camera and item 1 opens the gallery. Only an Activity host gets a
     * permission check first; a Fragment host launches straight away.
     */
    public void showPickerView(boolean isCropImage, View view) {
        mCropImage = isCropImage;
        DialogBottomChoose.ItemClickListener itemClickListener = new DialogBottomChoose.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (postion == 0) {
                    if (isActivity) {
                        // If permission is missing, nothing opens now; the grant comes back
                        // through onRequestPermissionsResult, and doNext then opens the camera.
                        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_CROP_PHOTO);
                        } else {
                            openSystemCamera();
                        }
                    } else {
                        openSystemCamera();
                    }


                } else if (postion == 1) {
                    if (isActivity) {
                        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_PICK_IMAGE);
                        } else {
                            openSystemPickImage();
                        }
                    } else {
                        openSystemPickImage();
                    }

                }
            }
        };
        // The dialog needs an Activity Context, so a Fragment host supplies the Activity it is
        // attached to.
        DialogBottomChoose choose = new DialogBottomChoose(isActivity ? mActivity : mFragment.getActivity()
                , itemClickListener, null);
        choose.showDialog();
    }
    private void disMissPop() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Handles the three popup buttons by view id; each button closes the popup after it acts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_authshop_takephoto:
                openSystemCamera();
                disMissPop();
                break;
            case R.id.btn_authshop_selectphoto:
                openSystemPickImage();
                disMissPop();
                break;
            case R.id.btn_authshop_cancel:
                disMissPop();
                break;
        }
    }

    /**
     * Only the request code and the first grant result are used; the permission names are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        doNext(requestCode, grantResults);

    }

    /**
     * A denial, or an empty grant array from a cancelled prompt, does nothing, so the user must
     * start the pick again.
     */
    private void doNext( int requestCode, int[] grantResults) {

        if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSystemCamera();

            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSystemPickImage();

            }
        }
    }


    /**
     * Results other than RESULT_OK, including a cancelled capture or pick, are ignored without any
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String imagePath;
        if (resultCode == Activity.RESULT_OK) {
            WindowManager wm;
            if (isActivity){
                wm=(WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
            }else{
                wm = (WindowManager)mFragment.getActivity().getSystemService(Context.WINDOW_SERVICE);

            }
            x = wm.getDefaultDisplay().getWidth();
            // Derives a 4:3 height from the width, e.g. 1080 * 3 / 4 = 810.
            y = x*3/4;
            switch (requestCode) {
                // imageUri is set by openSystemCamera before the capture is launched; a host made
                // again while the camera was in front has a new picker without it, and the photo
                // is not taken over.
                case REQUEST_CODE_TAKE_PHOTO:
                    if (imageUri == null) {
                        break;
                    }
                    // Compression runs off the main thread, so delivery happens later, in
                    // compressThenDeliver's onPostExecute.
                    if(ispeitu){
                        compressThenDeliver(imageUri.getPath());
                    }else {
                        clipImagePath(imageUri.getPath(), REQUEST_CODE_CROP_PHOTO);
                    }

                    break;
                // The crop screen returns its output path in the "tempFile" extra; it is passed on
                // unchanged and is null when that extra is absent.
                case REQUEST_CODE_CROP_PHOTO:
                    imagePath = data.getStringExtra( "tempFile");
                    LogUtils.error("crop"+imagePath);
                    if(mMediaPickerListener!=null){
                        mMediaPickerListener.onSelectedMediaChanged(imagePath);
                    }else {
                        LogUtils.error("监听事件为空");
                    }
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    // imagePath starts empty, so the block below always runs and fills it from the
                    // gallery's "image_list" extra.
                    imagePath ="";
                    if (TextUtils.isEmpty(imagePath )) {
                        if(data != null && data.getStringArrayListExtra("image_list").size() != 0) {
                            ArrayList<String> list = data.getStringArrayListExtra("image_list");
                            LogUtils.error("list:" + GsonUtils.toJson(list));
                            // With several paths and ispeitu set, the whole list goes out as one
                            // JSON string, e.g. ["a.jpg","b.jpg"]; without ispeitu only the first
                            // path is cropped.
                            if (list != null && list.size() > 1) {
                                if (ispeitu) {
                                    deliverPath(GsonUtils.toJson(list));
                                } else {
                                    clipImagePath(data.getStringArrayListExtra("image_list").get(0), REQUEST_CODE_CROP_PHOTO);
                                }
                                break;
                            }
                            // A single selection yields the list's only element.
                            imagePath = data.getStringArrayListExtra("image_list").get(0);
                        }
                        // An empty path shows a toast asking the user to choose again, and the
                        // listener is not called.
                        if (TextUtils.isEmpty(imagePath)) {
                            MyToast.showToast(isActivity ? mActivity : mFragment.getActivity(), "请重新选择图片");
                            break;
                        }
                        if (ispeitu) {
                            deliverPath(imagePath);
                        } else {
                            clipImagePath(imagePath, REQUEST_CODE_CROP_PHOTO);
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }
    /**
     * Catches anything the listener throws, so a failing listener does not escape onActivityResult
     * or onPostExecute.
     */
    private void deliverPath(String imagePath){
        try {
            if (mMediaPickerListener != null) {
                mMediaPickerListener.onSelectedMediaChanged(imagePath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }
    /**
     * Writes a static field, so the limit applies to every picker; openSystemPickImage overwrites
     * it with 1 whenever count is 1 or less.
     */
    public void setMaxCount(int max) {
        ImageConstants.MAX_IMAGE_SIZE = max;
    }


    /**
     * Opens ImageBucketChooseActivity with the count limit; its result reaches whichever host
     * launched it under REQUEST_CODE_PICK_IMAGE.
     */
    @SuppressLint("InlinedApi")
    private void openSystemPickImage() {
        Intent intent=new Intent(isActivity ? mActivity : mFragment.getActivity(), ImageBucketChooseActivity.class);
        if (count<=1){
            ImageConstants.MAX_IMAGE_SIZE = 1;
        }
        intent.putExtra("can_add_image_size",count);
        intent.putExtra("isHideBottom",isHideBottom);
        if (!isActivity) {
            mFragment.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        }
        if (false){

            Intent photoPickerIntent;
            if (Build.VERSION.SDK_INT < 19) {
                photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);

            } else {
                photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            }
            photoPickerIntent.setType("image/*");

            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            if (!isActivity) {
                mFragment.startActivityForResult(photoPickerIntent, REQUEST_CODE_PICK_IMAGE);
            } else {
                mActivity.startActivityForResult(photoPickerIntent, REQUEST_CODE_PICK_IMAGE);
            }

        }

    }

    /**
     * Shows a toast instead of launching when CommonFunction reports the camera as unusable, or
     * when external storage is not mounted.
     */
    private void openSystemCamera() {
        if (CommonFunction.isCameraCanUse() == false) {
            MyToast.showToast( isActivity ? mActivity : mFragment.getActivity(),"请前往设置获取权限");
        } else {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // The file name is the current time in milliseconds plus ".jpg", placed in the
                // external storage root.
                File file1 = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                imageUri = Uri.fromFile(file1);
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                if (!isActivity) {
                    mFragment.startActivityForResult(intent1, REQUEST_CODE_TAKE_PHOTO);
                } else {
                    mActivity.startActivityForResult(intent1, REQUEST_CODE_TAKE_PHOTO);
                }
            } else {
                Toast.makeText(isActivity ? mActivity : mFragment.getActivity(), "Before you take photos please insert SD card", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds a name from the current milliseconds plus "image.png", under CompressUtils.path when
     * external storage is mounted, otherwise under the host's private files directory. It only
     * creates the File object, not the file on disk.
     */
    private File createTempFile() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CompressUtils.getInstant(CompressUtils.path);
            file = new File(CompressUtils.path, System.currentTimeMillis() + "image.png");
        } else {
            if (!isActivity) {
                file = new File(mFragment.getActivity().getFilesDir(), System.currentTimeMillis() + "image.png");
            } else {
                file = new File(mActivity.getFilesDir(), System.currentTimeMillis() + "image.png");
            }
        }
        return file;
    }


    /**
     * In the shown callers requestCode is always REQUEST_CODE_CROP_PHOTO, so the crop screen's
     * result returns through that case of onActivityResult. When mCropImage is false but no
     * listener is set, the crop screen still opens.
     */
    void clipImagePath(String path, int requestCode)
    {
        if (mCropImage == false && mMediaPickerListener != null) {
            mMediaPickerListener.onSelectedMediaChanged(path);

        } else {
            if (tempFile == null || tempFile.getPath() == null) {
                tempFile = createTempFile();
            }
            PhotoActionHelper.clipImage( isActivity ? mActivity : mFragment.getActivity())
                    .input(path).output("").requestCode(requestCode).start();
        }

    }
    public void setPhoto(File url) {
        tempFile = url;
    }
    /**
     * Lazily creates a temp file when none has been set.
     */
    public File getPhoto() {
        if (tempFile == null || tempFile.getPath() == null) {
            tempFile = createTempFile();
        }
        return tempFile;
    }

    /**
     * Uses the system crop action at a 4:3 aspect ratio and the given output size, writing a JPEG
     * to tempFile. Because return-data is false, the result has to be read from that file. If no
     * app handles the action, a toast is shown.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        if (mCropImage == false && mMediaPickerListener != null) {
            mMediaPickerListener.onSelectedMediaChanged(uri.getPath());

        } else {
            try {


                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 4);
                intent.putExtra("aspectY", 3);
                intent.putExtra("outputX", outputX);
                intent.putExtra("outputY", outputY);
                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                intent.putExtra("return-data", false);
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                if (!isActivity){
                    mFragment.startActivityForResult(intent, requestCode);
                    mFragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
                else{
                    mActivity.startActivityForResult(intent, requestCode);
                    mActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(isActivity ? mActivity : mFragment.getActivity(), "Can not find image crop app", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * With a null listener, results that would be delivered directly are dropped; clipImagePath
     * then opens the crop screen instead.
     */
    public void setOnMediaPickerListener(OnMediaPickerListener mediaPickerListener) {
        mMediaPickerListener = mediaPickerListener;
    }

    public interface OnMediaPickerListener {
        /**
         * The path is a file path, or a JSON array string for a multi-selection with ispeitu set.
         */
        void onSelectedMediaChanged(String path);
    }



    /**
     * Compression runs off the main thread; the result is delivered on the main thread through
     * deliverPath.
     */
    void compressThenDeliver(final String path) {
       AsyncTask<Object, Void, Object> executor = new AsyncTask<Object, Void, Object>() {


            @Override
            protected Object doInBackground(Object... objects) {
                CompressUtils compressUtils = CompressUtils.getInstant(null);
                // Returns the path of the compressed copy; onPostExecute receives it on the main
                // thread.
                String newPath = compressUtils.compressBitmap(path, null);
                return newPath;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                Log.e("path",o.toString());
                deliverPath(o.toString());
            }
        };
        executor.execute();
    }
}
