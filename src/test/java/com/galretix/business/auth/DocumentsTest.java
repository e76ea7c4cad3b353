/*
 * Drives the supplementary-documents screen of the authentication draft end to end under
 * Robolectric. A new account reaches the screen through the authentication tab and its information
 * row, then uploads a photo into the first document row. Leaving is refused until that row has a
 * name; once the name is typed, Back finishes the screen. The screen is then relaunched with the
 * same intent, and the row must show the kept name and a photo whose served bytes equal the picked
 * ones.
 */
package com.galretix.business.auth;

import android.app.Activity;
import android.view.View;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ShopAuthInformationAddActivity;
import com.galretix.business.model.ImageAndTextParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Extra documents of the authentication draft. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    @Before
    public void setUp() throws Exception {
        // Reset before each test, so a draft found on relaunch should be one this test wrote.
        TestSupport.fresh();
    }

    /** A document's photo and name; a photo without a name keeps the user on the screen. */
    @Test
    public void documentWithPhotoNeedsAName() throws Exception {
        Activity home = TestSupport.login(AuthSteps.NEW_PHONE, AuthSteps.NEW_PASSWORD);
        home.findViewById(R.id.btn_tab_first_authentication).performClick();
        TestSupport.follow().findViewById(R.id.ll_shopauth_information).performClick();
        Activity docs = TestSupport.follow();
        assertTrue(docs instanceof ShopAuthInformationAddActivity);
        byte[] photo = AuthSteps.pickPhoto(docs, AuthSteps.row(docs, R.id.lv_information, 0).findViewById(R.id.img_add_pic));
        TestSupport.waitToast("上传成功");
        docs.findViewById(R.id.iv_left).performClick();
        // A photo without a name turns Back into a toast asking for the document's name, and the
        // activity must not be finishing.
        TestSupport.waitToast("请输入补充证照名");
        assertFalse(docs.isFinishing());

        AuthSteps.row(docs, R.id.lv_information, 0).findViewById(R.id.tv_information_name).performClick();
        AuthSteps.input(docs, "食品经营许可证");
        assertTrue(TestSupport.texts(AuthSteps.row(docs, R.id.lv_information, 0)).contains("食品经营许可证"));
        docs.findViewById(R.id.iv_left).performClick();
        assertTrue(docs.isFinishing());

        // Reusing docs' own intent opens the screen with the same extras, so the name and photo
        // must come back from the kept draft.
        Activity again = TestSupport.launch(ShopAuthInformationAddActivity.class, docs.getIntent());
        View row = AuthSteps.row(again, R.id.lv_information, 0);
        assertTrue(TestSupport.texts(row).contains("食品经营许可证"));
        row.findViewById(R.id.img_information).performClick();
        // The thumbnail starts a viewer whose "data" extra is a serializable list; its first
        // picture URL must serve exactly the picked bytes.
        List<ImageAndTextParam> shown = (List<ImageAndTextParam>) shadowOf(again).getNextStartedActivity().getSerializableExtra("data");
        assertArrayEquals(photo, AuthSteps.served(shown.get(0).getRecommendPic()));
    }
}
