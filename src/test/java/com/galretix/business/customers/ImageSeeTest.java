/*
 * Checks the full-screen picture pager with two entries, one uploaded to the test backend and one
 * written to external storage, and checks that tapping a picture finishes the screen. The same
 * generated PNG bytes go to both places. The entries are passed as a serialized list with a start
 * position. The test then waits on the pager's children until both image views hold bitmaps of the
 * generated width, and only then clicks.
 */
package com.galretix.business.customers;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ImageSeeActivity;
import com.galretix.business.model.ImageAndTextParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/** The full-screen viewer shows a picture the server serves and one from a local file, and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageSeeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    @Test
    public void showsServerAndLocalPictures() throws Exception {
        // The width 37 is what the wait below checks each shown bitmap against, so both entries
        // must decode to this exact picture.
        byte[] picture = picture(37, 23);
        File local = new File(Environment.getExternalStorageDirectory(), "1700000000000.jpg");
        Files.write(local.toPath(), picture);
        ArrayList<ImageAndTextParam> list = new ArrayList<ImageAndTextParam>();
        // The first entry is whatever Backend.keepUpload returns for the bytes and the second is
        // the local file's path, so the server path and the file path both load the same picture.
        for (String pic : new String[]{Backend.keepUpload(picture), local.getPath()}) {
            ImageAndTextParam param = new ImageAndTextParam();
            param.setRecommendPic(pic);
            list.add(param);
        }
        Bundle bundle = new Bundle();
        // The list goes under "data" and the starting page under "position"; position 0 opens on
        // the uploaded picture.
        bundle.putSerializable("data", list);
        bundle.putInt("position", 0);
        final ImageSeeActivity screen = TestSupport.launch(ImageSeeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageSeeActivity.class).putExtras(bundle));
        final ViewGroup pager = (ViewGroup) screen.findViewById(R.id.vp_image_pager);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                int shown = 0;
                for (int i = 0; i < pager.getChildCount(); i++) {
                    Drawable d = ((ImageView) pager.getChildAt(i).findViewById(R.id.iv_item)).getDrawable();
                    // A child counts only once its image view holds a BitmapDrawable whose bitmap
                    // is 37 wide. With two entries the wait ends when the count reaches 2.
                    shown += d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 37 ? 1 : 0;
                }
                return shown == 2;
            }
        });

        // Clicking the image view of the first child is the tap that must leave the viewer
        // finishing.
        pager.getChildAt(0).findViewById(R.id.iv_item).performClick();
        assertTrue(screen.isFinishing());
    }

    static byte[] picture(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of the given size is encoded as PNG in memory; only its size
        // matters to the checks.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
