package com.galretix.business.util;

import android.os.Environment;

import java.io.File;

/**
 * Where camera pictures are saved.
 */
public class ImageUtils {
    /** Folder for taken photos, ending with a separator. */
    public static final String FILE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "business" + File.separator + "photo" + File.separator;
}
