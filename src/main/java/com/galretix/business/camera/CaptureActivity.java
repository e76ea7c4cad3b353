/*
 * Scans a bar or QR code with the camera and returns its text. The camera is opened in onResume
 * once permission is held and released in onPause. Preview starts only when both the camera and
 * the surface exist; openCamera and surfaceCreated each check for the other, since either can come
 * first. Frames arrive one at a time through a one-shot preview callback. Each frame is tried as
 * shot and rotated; a miss re-arms the callback for the next frame, and a hit sets the result and
 * finishes. A denied permission shows a message and finishes.
 */
package com.galretix.business.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galretix.business.R;
import com.galretix.business.app.BaseActivity;
import com.galretix.business.view.MyToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫一扫: shows the camera preview and decodes its frames with zxing; the first code read goes
 * back to the caller as RESULT_OK with the text in the "code" extra.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CODE_CAMERA = 1;

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it tells openCamera whether preview
     * can start now.
     */
    private boolean hasSurface;
    /**
     * One reader serves every frame and is reset after each attempt.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preview is turned for a portrait screen (setDisplayOrientation(90) below).
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentLayout(R.layout.activity_capture);
        setTitle("扫一扫");
        hidebtn_right();
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
        // Until the permission is granted, onResume does not open the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback is removed and preview stopped before release. camera becomes null so that
        // surfaceCreated does not start a released camera and onResume opens a fresh one.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant is followed by onResume, which opens the camera.
        if (requestCode == REQUEST_CODE_CAMERA
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            MyToast.showToast(this, "请前往设置获取权限");
            finish();
        }
    }

    private void openCamera() {
        try {
            // Camera.open() throws RuntimeException when the camera is in use or cannot be
            // reached.
            camera = Camera.open();
        } catch (RuntimeException e) {
            MyToast.showToast(this, "无法打开相机");
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only where the device supports it; otherwise the default mode
        // stays.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(90);
        // Installed now, so frames are taken as soon as the preview runs.
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview frames default to NV21, whose first width*height bytes are the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = decode(data, size.width, size.height);
        if (result == null) {
            // Nothing read: wait for the next frame.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("code", result.getText()));
        finish();
    }

    /**
     * Reads the luminance (Y) plane of an NV21 frame as it is and turned by 90 degrees, since the
     * screen is portrait and a bar code lies across the camera's landscape frame.
     */
    private Result decode(byte[] data, int width, int height) {
        // Pixel (x, y) of the width-by-height frame goes to row x, column height-1-y: a clockwise
        // quarter turn. For example, with width 4 and height 2, (0,0) lands at index 1 and (3,1)
        // at index 6.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Each source reads only width*height luminance bytes, so the NV21 colour data after them
        // is ignored; the rotated copy holds luminance only.
        LuminanceSource[] sources = {
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false),
                new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false)};
        for (LuminanceSource source : sources) {
            try {
                // Returns on the first orientation that decodes; finally still resets the reader.
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this orientation
            } finally {
                // Clears what decodeWithState kept, so one attempt does not carry into the next.
                reader.reset();
            }
        }
        return null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void rightNavClick() {
    }
}
