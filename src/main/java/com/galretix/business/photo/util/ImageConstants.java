/*
 * Shared constants for the photo picker: intent extra keys, request codes, the selection limit and
 * the last photo path.
 */
package com.galretix.business.photo.util;

public class ImageConstants {
    public static final String EXTRA_BUCKET_PATH = "buck_path";
    public static final String EXTRA_BUCKET_NAME = "buck_name";
    public static final String EXTRA_IMAGE_LIST = "image_list";
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    public static final int TAKE_PICTURE = 0;
    public static final int CROP_PICTURE = 2;
    public static final int RETURN_DATA = 3;
    public static final int OPEN_PICTURE = 2001;

    /**
     * Not final; ImageGridAdapter reads it for the limit shown in its toast.
     */
    public static int MAX_IMAGE_SIZE = 1;
    // 记录照片的路径
    public static String TAKE_PHOTO_PAHT = "";

}
