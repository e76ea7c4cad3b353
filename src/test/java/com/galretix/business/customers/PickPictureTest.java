/*
 * Checks adding a shop cover picture from the album or the camera on the shop decoration screen,
 * through the clip screen to the upload. Setup grants storage permissions, opens that screen and
 * waits until the cover grid shows the stored gallery entries plus its add cell. choose taps the
 * add cell and a sheet item. hand carries a finished screen's result back to the screen that asked
 * for it. clipAndUpload clips, then reads the upload back from its banner URL to check the square
 * size. A third test checks that a camera result reaching a newly made screen starts nothing.
 */
package com.galretix.business.customers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ClipImageActivity;
import com.galretix.business.activity.ShopDecorateActivity;
import com.galretix.business.photo.activity.ImageBucketChooseActivity;
import com.galretix.business.photo.activity.ImageChooseActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture for the shop's cover (ShopDecorateActivity asks for it with cropping) from the albums or the
 * camera, cut square by the clip screen and uploaded by the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPictureTest {

    /** The phone's media store, as the album scan reads it: the pictures under DCIM/Camera. */
    public static class Media extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Each file under DCIM/Camera becomes a row whose only value is its path. The folder has
         * to exist, because listFiles gives null for a missing one.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles()) {
                cursor.addRow(new Object[]{f.getPath()});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * insert, delete and update store nothing and report no rows; only query feeds the album
         * scan.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ShopDecorateActivity screen;
    private GridView covers;
    /**
     * The decoration's gallery array for shop 101 in the backend store. Its size is the number of
     * stored covers. It is read again after an upload, so waitCovers and clipAndUpload count on it
     * growing in place.
     */
    private JsonArray gallerys;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        // External storage read and write are granted up front, so the album scan and the camera
        // output file can be used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Home grid item 1 opens the shop decoration screen.
        screen = (ShopDecorateActivity) TestSupport.gridItem(TestSupport.homeWithEdition(), 1);
        covers = (GridView) screen.findViewById(R.id.gv_shop_decorate_cover);
        gallerys = Backend.db.getAsJsonObject("shopDecorations").getAsJsonObject("101").getAsJsonArray("gallerys");
        waitCovers(gallerys.size());
    }

    @Test
    public void albumPictureIsCompressedCutAndUploaded() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // A 2600 by 1300 picture. After compressing and cutting it must come out as a 650-pixel
        // square, which clipAndUpload(650) checks.
        ImageIO.write(new BufferedImage(2600, 1300, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "IMG_1.jpg"));
        // The provider is registered under the authority "media", the one MediaStore content URIs
        // use, so the album scan reaches it.
        Robolectric.setupContentProvider(Media.class, "media");
        choose(1);
        ImageBucketChooseActivity buckets = (ImageBucketChooseActivity) TestSupport.follow();
        // Bucket 0 is picked; the only pictures the provider reports are in DCIM/Camera.
        shadowOf((ListView) buckets.findViewById(R.id.lv_image_bucket)).performItemClick(0);
        ImageChooseActivity pick = (ImageChooseActivity) TestSupport.follow();
        RecyclerView grid = (RecyclerView) pick.findViewById(R.id.grid_view);
        // The first cell is created and bound straight through the adapter instead of being taken
        // from the grid's children, and then its image is clicked.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 0);
        cell.itemView.findViewById(R.id.image).performClick();
        // Results travel back one step at a time: the picture screen's result goes to the bucket
        // screen, then the bucket screen's result goes to the decoration screen.
        hand(buckets, pick);
        hand(screen, buckets);
        clipAndUpload(650);
    }

    @Test
    public void cameraPictureIsCutAndUploaded() throws Exception {
        // The camera result carries no data intent, because the picture is already in the output
        // file that capture() wrote.
        shadowOf(screen).receiveResult(capture().intent, Activity.RESULT_OK, null);
        // The 300 by 200 photo cut square is expected at 200, its shorter side.
        clipAndUpload(200);
    }

    @Test
    public void cameraResultForTheScreenMadeAgainWhileTheCameraWasInFrontIsLeft() throws Exception {
        // The camera intent is taken off the started list. A new decoration screen is then
        // launched from the same intent, and the old request code delivered to it must start no
        // clip screen.
        ShadowActivity.IntentForResult capture = capture();
        TestSupport.nextStarted();
        ShopDecorateActivity again = TestSupport.launch(ShopDecorateActivity.class, screen.getIntent());
        shadowOf(again).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        assertNull(TestSupport.nextStarted());
    }

    /** Takes a photo with the camera the sheet's first item opens; returns how the camera was started. */
    private ShadowActivity.IntentForResult capture() throws Exception {
        // The photo's output file goes on external storage, so storage is reported as mounted
        // before the camera item is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(0);
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 300 by 200 JPEG at the EXTRA_OUTPUT path the screen asked for, as the
        // camera would.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        return capture;
    }

    /** Taps the add cell of the covers and the sheet's item (0 拍照, 1 相册). */
    private void choose(int item) throws Exception {
        // The add cell sits after the stored covers, so its position equals the gallery size.
        shadowOf(covers).performItemClick(gallerys.size());
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dbc_list)).performItemClick(item);
        // Idling 300 ms lets work delayed after the sheet tap run before the next screen is looked
        // for.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The clip screen opens for the picture, "完成" cuts it square, and the cover screen uploads it (side px). */
    private void clipAndUpload(int side) throws Exception {
        ClipImageActivity clip = (ClipImageActivity) TestSupport.follow();
        // tv_right is the 完成 title action that cuts the picture and returns it.
        clip.tv_right.performClick();
        hand(screen, clip);
        waitCovers(gallerys.size() + 1);
        // The newest gallery entry's banner URL is fetched and decoded to check the uploaded size.
        BufferedImage uploaded = ImageIO.read(new URL(gallerys.get(gallerys.size() - 1).getAsJsonObject().get("banner").getAsString()));
        assertEquals(side, uploaded.getWidth());
        assertEquals(side, uploaded.getHeight());
    }

    /** Waits for the screen to finish with a result and hands that result to the screen that asked for it. */
    private static void hand(Activity asker, final Activity done) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done.isFinishing();
            }
        });
        shadowOf(asker).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private void waitCovers(final int n) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The cover adapter counts one more than the stored covers, for the add cell; with
                // 3 stored covers the wait ends at 4.
                return covers.getAdapter().getCount() == n + 1;
            }
        });
    }
}
