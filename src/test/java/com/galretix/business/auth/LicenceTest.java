/*
 * Covers the two ways into merchant authentication from the home screen of an account not yet
 * authenticated. One test enters a licence number the stub backend knows, checks the card dialog
 * that follows, and confirms it. The next screen must then list the account's stores with their
 * industries. The other test fills the full form for an unknown licence, attaches a photo, and
 * leaves to the home screen. It then reopens the form to find the fields and the photo kept as a
 * draft. Both tests lean on AuthSteps for typing, dialogs and photo picking.
 */
package com.galretix.business.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.ShopAuthActivity;
import com.galretix.business.activity.ShopAuthNextActivity;
import com.galretix.business.model.ImageAndTextParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.galretix.business.auth.AuthSteps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Merchant authentication from the home screen of a shop not yet authenticated. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Before
    public void setUp() throws Exception {
        // Reset before each test, so the draft checked on reopening should be one this test wrote.
        TestSupport.fresh();
    }

    /** A known licence number: its card, then the account's stores with their industries become the draft's stores. */
    @Test
    public void knownLicenceLeadsToTheAccountsStores() throws Exception {
        Activity home = TestSupport.login(AuthSteps.NEW_PHONE, AuthSteps.NEW_PASSWORD);
        home.findViewById(R.id.iv_tab_first_input).performClick();
        Activity licence = TestSupport.follow();
        type(licence, R.id.et_contact_name, "周丽");
        // With a name but no phone, the submit is expected to stop on a toast asking for the
        // contact's phone, before any licence card appears.
        licence.findViewById(R.id.tv_right).performClick();
        TestSupport.waitToast("请输入联系人手机号码");
        type(licence, R.id.et_contact_phone, "13900000011");
        type(licence, R.id.et_license_no, AuthSteps.KNOWN_LICENCE);
        licence.findViewById(R.id.tv_right).performClick();
        // The known licence brings up a card dialog, and its text must include the company-name
        // line from the backend before OK is pressed.
        Dialog card = AuthSteps.waitDialog();
        assertTrue(TestSupport.texts(card.getWindow().getDecorView()).contains("名称：杭州好邻居商贸有限公司"));
        card.findViewById(R.id.btn_license_ok).performClick();
        Activity next = TestSupport.follow();
        assertTrue(next instanceof ShopAuthNextActivity);
        List<String> texts = TestSupport.texts(next.getWindow().getDecorView());
        // Passing texts.toString() as the message prints every text on failure. The store name,
        // its category path joined with '#' and its subcategory must all be present.
        assertTrue(texts.toString(), texts.contains("好邻居便利店") && texts.contains("零售#超市便利") && texts.contains("便利店"));
    }

    /** The form for an unknown licence with its photo: kept as a draft and found again when the screen reopens. */
    @Test
    public void formWithPhotoIsKeptAsDraft() throws Exception {
        Activity home = TestSupport.login(AuthSteps.NEW_PHONE, AuthSteps.NEW_PASSWORD);
        home.findViewById(R.id.btn_tab_first_authentication).performClick();
        final Activity form = TestSupport.follow();
        assertTrue(form instanceof ShopAuthActivity);
        type(form, R.id.et_shopauth_contact, "周丽");
        type(form, R.id.et_shopauth_phone, "13900000011");
        type(form, R.id.et_shopauth_code, "91330100MA9999");
        type(form, R.id.et_shopauth_company, "杭州新开商贸有限公司");
        type(form, R.id.et_shopauth_legal, "周丽");
        EditText code = (EditText) form.findViewById(R.id.et_shopauth_code);
        // The code field's focus-loss listener is called directly, so whatever the form does when
        // that field is left runs before the photo is picked.
        code.getOnFocusChangeListener().onFocusChange(code, false);
        byte[] photo = AuthSteps.pickPhoto(form, form.findViewById(R.id.img_add_pic));
        TestSupport.waitToast("上传成功");
        form.findViewById(R.id.iv_left).performClick();
        // Back from the form starts HomeActivity, checked by class name rather than by following
        // it.
        assertEquals("com.galretix.business.activity.HomeActivity", TestSupport.nextStarted().getComponent().getClassName());

        // A fresh intent with no extras, so the fields can only come back from the kept draft.
        Activity again = TestSupport.launch(ShopAuthActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopAuthActivity.class));
        List<String> texts = TestSupport.texts(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("杭州新开商贸有限公司") && texts.contains("91330100MA9999") && texts.contains("13900000011"));
        again.findViewById(R.id.img_shopauth_business_license).performClick();
        // The licence thumbnail opens a viewer carrying the photo list in "data"; its first
        // picture URL must serve the picked bytes.
        ArrayList<ImageAndTextParam> shown = (ArrayList<ImageAndTextParam>) shadowOf(again).getNextStartedActivity().getSerializableExtra("data");
        assertArrayEquals(photo, AuthSteps.served(shown.get(0).getRecommendPic()));
    }
}
