/*
 * Drives the promo-code screen that Home's scan button opens. One test types a code into the input
 * and taps the check button. The other feeds a generated QR frame to the camera screen and passes
 * its result back by hand. scanScreen buys the edition, waits for Home's edition label and then
 * follows the scan screen. A valid code opens a confirmation dialog, and tapping its negative
 * button leads to the success toast and to order 5101 of shop 101 being stored with status
 * receipt.
 */
package com.galretix.business.orders;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.ScanTicketActivty;
import com.galretix.business.camera.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A promo code typed or scanned on 优惠扫 is checked, redeemed once, and refused the second time. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    /**
     * Sixteen characters. The typed test drops the first one to get a 15-character code, which the
     * screen answers with the length toast instead of a dialog.
     */
    private static final String CODE = "6200100012345678";

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    private ScanTicketActivty scanScreen() throws Exception {
        // Passing A01 as the auth code makes home buy the edition before logging in.
        HomeActivity home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "购物版");
        // The scan button starts the promo screen as a new activity, and follow returns that
        // activity.
        home.findViewById(R.id.tv_scan).performClick();
        return (ScanTicketActivty) TestSupport.follow();
    }

    /**
     * Types the code and taps check, as a user would. It does not wait, so each caller waits on a
     * toast or a dialog afterwards.
     */
    private void check(ScanTicketActivty scan, String code) {
        ((TextView) scan.findViewById(R.id.input_edit)).setText(code);
        scan.findViewById(R.id.tv_seek).performClick();
    }

    @Test
    public void typedCodeIsCheckedRedeemedOnceAndThenRefused() throws Exception {
        ScanTicketActivty scan = scanScreen();
        // substring(1) leaves 15 digits, one short, so the length rule fires.
        check(scan, CODE.substring(1));
        TestSupport.waitToast("请输入16位促销券");

        check(scan, CODE);
        // A null previous dialog lets any showing latest dialog count. The title holds the amount
        // and the item on two lines.
        TextView title = (TextView) Orders.dialog(null).findViewById(R.id.tv_standard_title);
        assertEquals("促销金额:39.90\n促销商品:水果拼盘*1", title.getText().toString());
        // tapInDialog looks up the latest showing dialog again, which is this same confirmation.
        Orders.tapInDialog(R.id.btn_standard_negative);
        TestSupport.waitToast("验证成功，促销券已使用");
        // Redeeming this code must move order 5101 of shop 101 to status receipt in the backend
        // data.
        assertEquals("receipt", Orders.order("101", "5101").get("status").getAsString());

        // A second check of the same code must be refused with the already-used toast.
        check(scan, CODE);
        TestSupport.waitToast("该促销券已使用");
    }

    @Test
    public void scannedCodeComesBackFromTheCameraAndIsChecked() throws Exception {
        ScanTicketActivty scan = scanScreen();
        // The right icon starts the camera screen for a result rather than scanning in place.
        scan.findViewById(R.id.iv_right).performClick();
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = TestSupport.launch(CaptureActivity.class, request.intent);
        // The camera is read from a private field. Its shadow then delivers one preview frame as
        // the hardware would.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // A 640x480 frame is 460800 bytes: 307200 luminance bytes plus 153600 chroma bytes.
        shadowOf(camera).invokePreviewCallback(frame(CODE, 640, 480));
        // One decoded frame is enough for the capture screen to finish with RESULT_OK.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // The capture result is handed to the scan screen by hand, with the original request
        // intent.
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        TextView title = (TextView) Orders.dialog(null).findViewById(R.id.tv_standard_title);
        // Only the amount prefix of the title is checked here.
        assertTrue(title.getText().toString().startsWith("促销金额:39.90"));
    }

    /** An NV21 preview frame whose luminance holds the code as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // QRCodeWriter scales the code to width by height, so every frame pixel has a matrix
        // value.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 keeps the chroma neutral. The luminance part is overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set bits become black (0) and clear bits white (255). The byte cast stores 255
                // as -1, which reads back as 255 unsigned.
                nv21[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }
}
