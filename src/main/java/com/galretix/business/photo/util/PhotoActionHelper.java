package com.galretix.business.photo.util;

import android.app.Activity;
import android.content.Intent;

import com.galretix.business.R;
import com.galretix.business.activity.ClipImageActivity;

/**
 * Opens the clip screen for a result: clipImage(activity).input(path).output(path).requestCode(c).start().
 * The clip screen returns the clipped file's path in the "tempFile" extra.
 */
public class PhotoActionHelper {
    private Activity activity;
    private String input;
    private String output;
    private int requestCode;

    private PhotoActionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PhotoActionHelper clipImage(Activity activity) {
        return new PhotoActionHelper(activity);
    }

    /** Path of the picture to clip. */
    public PhotoActionHelper input(String input) {
        this.input = input;
        return this;
    }

    /** Path to write the clipped picture to ("" lets the clip screen choose). */
    public PhotoActionHelper output(String output) {
        this.output = output;
        return this;
    }

    public PhotoActionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Starts ClipImageActivity with the "input" and "output" extras. */
    public void start() {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("input", input);
        intent.putExtra("output", output);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
