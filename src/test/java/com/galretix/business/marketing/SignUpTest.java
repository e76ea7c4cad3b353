/*
 * Signs customers up for a status-6 activity stored in setUp, whose id the tests use. signUpScreen
 * opens the activity's page from My activities and calls clientApply on its bridge. The sign-up
 * screen then looks a member up, is fed a scanned code, or refuses a second sign-up. scan drives
 * the capture screen: it grants the camera permission, feeds one preview frame built by frame, and
 * hands the decoded result back. The last test opens a participant's details from a user-list
 * page, saves two photos and reads the stored participant back from the backend.
 */
package com.galretix.business.marketing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.marketing.ClientApplyActivity;
import com.galretix.business.activity.marketing.ClientApplyInfoActivity;
import com.galretix.business.activity.marketing.WebViewActivity;
import com.galretix.business.camera.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing a customer up for the shop's published activity, typed or scanned; the participant's details and photos. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private String actId;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
        TestSupport.homeWithEdition();
        // actId is used by signUpScreen and by the scanned links, so each test starts with this
        // activity stored.
        actId = Marketing.shopActivity(6);
    }

    @Test
    public void memberLookedUpByMobileIsSignedUpOnce() throws Exception {
        final ClientApplyActivity apply = signUpScreen();
        Marketing.type(apply, R.id.et_input_vip_number, "13900000001");
        apply.findViewById(R.id.tv_query).performClick();
        // The lookup by mobile is answered asynchronously, so the test waits until the name field
        // shows the member.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Marketing.text(apply, R.id.et_client_name).equals("李娜");
            }
        });
        // A 14-digit card id is refused with a toast; the 18-digit one below is accepted.
        Marketing.type(apply, R.id.et_client_cardid, "33010619900315");
        apply.findViewById(R.id.btn_confirm).performClick();
        assertEquals("身份证的长度不合法", Marketing.toast());
        Marketing.type(apply, R.id.et_client_cardid, "330106199003150028");
        apply.findViewById(R.id.btn_confirm).performClick();
        assertEquals("报名成功，去查看报名信息", Marketing.dialogText());
        Marketing.sure();
        // Confirming the dialog opens the participant's details with userId 701, and the sign-up
        // screen has set RESULT_OK for the page.
        Intent info = TestSupport.nextStarted();
        assertEquals(ClientApplyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("701", info.getStringExtra("userId"));
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        JsonObject p = Backend.db.getAsJsonArray("actParticipants").get(0).getAsJsonObject();
        assertEquals("李娜", p.get("userName").getAsString());
        assertEquals("0", p.get("userSex").getAsString());
        assertEquals("lina@example.com", p.get("email").getAsString());

        // A second sign-up with the same name and mobile from a new screen gets the
        // already-signed-up dialog, and no second participant is stored.
        ClientApplyActivity again = signUpScreen();
        Marketing.type(again, R.id.et_client_name, "李娜");
        Marketing.type(again, R.id.et_client_tel, "13900000001");
        again.findViewById(R.id.btn_confirm).performClick();
        assertEquals("您已经报过名啦，是否去上传图片？", Marketing.dialogText());
        assertEquals(1, Backend.db.getAsJsonArray("actParticipants").size());
    }

    @Test
    public void scannedCustomerCodeOpensTheParticipantsDetails() throws Exception {
        String userId = Marketing.signedUp(actId);
        // The scanned link carries shopId 101, the userId and the actId; the capture result then
        // opens that participant's details.
        scan(signUpScreen(), "http://api.shop.example:90/h5/www/views/act-user.html?shopId=101&userId="
                + userId + "&actId=" + actId);
        Activity info = TestSupport.follow();
        assertTrue(info instanceof ClientApplyInfoActivity);
        assertTrue(TestSupport.texts(info.getWindow().getDecorView()).contains("会员姓名：李娜"));
    }

    @Test
    public void scannedCodeWithoutShopIdIsAnInvalidLink() throws Exception {
        // With shopId empty, the same kind of link is refused with a toast.
        scan(signUpScreen(), "http://api.shop.example:90/h5/www/views/act-user.html?shopId=&userId=701&actId=" + actId);
        assertEquals("链接已经失效", Marketing.toast());
    }

    /** The sign-up screen's scan: the camera sees code, the scanner closes and hands it back. */
    private static void scan(ClientApplyActivity apply, String code) throws Exception {
        apply.findViewById(R.id.iv_right).performClick();
        Intent scan = Marketing.startedBy(apply);
        // The permission is granted before launch, so the capture screen can open the camera as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = (CaptureActivity) Marketing.launch(scan);
        // The camera is read from the screen's private field so that its preview size can be used
        // for the frame below.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        // One frame is enough: the assertion expects the capture screen to have decoded the code
        // and finished at once.
        assertTrue(capture.isFinishing());
        Marketing.handBack(apply, scan, capture);
    }

    @Test
    public void participantPhotosAreUploadedOneByOneAndSavedInOrder() throws Exception {
        String userId = Marketing.signedUp(actId);
        Intent users = new Intent().putExtra("url", "http://api.shop.example:90/h5/www/views/activity-userlist.html?actId=" + actId);
        WebViewActivity page = TestSupport.launch(WebViewActivity.class, users);
        // Status 6 reaches the details screen as an int; the test launches the started intent
        // directly.
        Marketing.call(Marketing.bridge(page), "ActShopUserDetailRank", actId, "101", userId, 6);
        final ClientApplyInfoActivity info = (ClientApplyInfoActivity) Marketing.launch(Marketing.startedBy(page));
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Marketing.text(info, R.id.tv_vip_name2).equals("会员姓名：李娜");
            }
        });
        // Both photos are added before saving. After the save the stored list holds two: the first
        // has imgShowFlag 1 and the second a url under Backend.ROOT's files/.
        info.onSelectedMediaChanged(Marketing.picture("p1.jpg"));
        info.onSelectedMediaChanged(Marketing.picture("p2.jpg"));
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("用户信息图片保存成功！", Marketing.dialogText());
        Marketing.sure();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        JsonArray imgs = Backend.db.getAsJsonArray("actParticipants").get(0).getAsJsonObject().getAsJsonArray("imgs");
        assertEquals(2, imgs.size());
        assertEquals(1, imgs.get(0).getAsJsonObject().get("imgShowFlag").getAsInt());
        assertTrue(imgs.get(1).getAsJsonObject().get("url").getAsString().startsWith(Backend.ROOT + "files/"));
    }

    /** The sign-up screen as the shop's activity page opens it (MyActivity's published row, then the page's script). */
    private ClientApplyActivity signUpScreen() throws Exception {
        WebViewActivity page = (WebViewActivity) Marketing.myRow(1, 0);
        Marketing.call(Marketing.bridge(page), "clientApply", actId, "101");
        return (ClientApplyActivity) Marketing.launch(Marketing.startedBy(page));
    }

    /** A camera frame (NV21: its luminance plane, then neutral colour) that shows text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width*height luminance bytes followed by half as many colour bytes; a 640x480
        // frame takes 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 0x80 makes the colour plane neutral; the luminance bytes are overwritten below.
        Arrays.fill(nv21, (byte) 0x80);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each matrix cell sets one luminance byte: set cells become black (0) and the
                // others white (0xFF). Because encode got the frame's width and height, the matrix
                // covers every pixel.
                nv21[y * width + x] = m.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return nv21;
    }
}
