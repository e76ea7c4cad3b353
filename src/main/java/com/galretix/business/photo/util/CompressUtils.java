package com.galretix.business.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes smaller JPEG copies of picked pictures into one folder (path) before they are uploaded.
 * Call it off the main thread.
 */
public class CompressUtils {
    /** Folder of the compressed copies. */
    public static String path = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "business" + File.separator + "compress";

    /** Longest side of a copy, in pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private static CompressUtils instant;

    /**
     * dir, when not null, becomes the folder; the folder is created if missing.
     */
    public static synchronized CompressUtils getInstant(String dir) {
        if (dir != null) {
            path = dir;
        }
        new File(path).mkdirs();
        if (instant == null) {
            instant = new CompressUtils();
        }
        return instant;
    }

    /**
     * Returns the path of a compressed copy of srcPath, written to outPath or, when that is null,
     * to a new file in path; null when srcPath cannot be read as an image or written.
     */
    public String compressBitmap(String srcPath, String outPath) {
        if (srcPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            File file = outPath != null ? new File(outPath) : File.createTempFile("img", ".jpg", new File(path));
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
