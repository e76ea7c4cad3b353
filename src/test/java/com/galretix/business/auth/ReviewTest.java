/*
 * Tests the review list of shops that applied to an account that has applicants. The list is
 * opened from the mine tab. One applicant is approved through its details screen and a confirm
 * dialog, and the other is rejected through the list's batch button. After each step the test
 * waits for the list to shrink and checks the status the stub backend stored. names reads the
 * visible rows' name views, and waitForNames polls it until the count matches, since the list
 * fills asynchronously.
 */
package com.galretix.business.auth;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.AuditDetailsActivity;
import com.galretix.business.activity.ExamineListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static com.galretix.business.TestSupport.PASSWORD;
import static com.galretix.business.TestSupport.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing the shops that applied to the account. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    /** One applicant approved from its details, the other rejected from the list; each leaves the list. */
    @Test
    public void applicantsAreApprovedAndRejected() throws Exception {
        Activity home = TestSupport.login(PHONE, PASSWORD);
        home.findViewById(R.id.ll_mine).performClick();
        // Queued main-thread work is run so the switch to the mine tab takes effect before its row
        // is clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.rl_tab_first_auth).performClick();
        final Activity list = TestSupport.follow();
        assertTrue(list instanceof ExamineListActivity);
        waitForNames(list, 2);
        assertTrue(names(list).toString(), names(list).contains("街角花店"));

        ListView lv = (ListView) list.findViewById(R.id.examine_list);
        // The positions used here count one row before the first name, so a name at index 0 of
        // names is clicked at ListView position 1.
        int first = names(list).indexOf("街角花店") + 1;
        lv.performItemClick(AuthSteps.row(list, R.id.examine_list, first), first, 0);
        // The list starts the details screen for a result; Robolectric only records that intent,
        // so the test launches AuditDetailsActivity from it itself.
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        final Activity details = TestSupport.launch(AuditDetailsActivity.class, open.intent);
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return TestSupport.texts(details.getWindow().getDecorView()).contains("李梅");
            }
        });
        details.findViewById(R.id.audit_details_saleUp).performClick();
        AuthSteps.waitDialog().findViewById(R.id.btn_sure).performClick();
        // Robolectric does not pass results between activities launched separately, so the
        // details' result code and intent are handed to the list by hand for it to reload.
        shadowOf(list).receiveResult(open.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        waitForNames(list, 1);
        // Approving should leave status "2" on applicant 601 in the stub database.
        assertEquals("2", Backend.find(Backend.db.getAsJsonArray("applicants"), "id", "601").get("status").getAsString());

        list.findViewById(R.id.btn_batch_manager_saleDown).performClick();
        // The batch button with nothing selected only shows a toast asking to pick a merchant.
        TestSupport.waitToast("请选择商户");
        // Row position 1 holds the one applicant left after the approval.
        AuthSteps.row(list, R.id.examine_list, 1).findViewById(R.id.iv_listitem_goodslist_select).performClick();
        list.findViewById(R.id.btn_batch_manager_saleDown).performClick();
        AuthSteps.waitDialog().findViewById(R.id.btn_sure).performClick();
        waitForNames(list, 0);
        // Rejecting should leave status "3" on applicant 602.
        assertEquals("3", Backend.find(Backend.db.getAsJsonArray("applicants"), "id", "602").get("status").getAsString());
    }

    /** The applicants' names shown in the list's rows. */
    private static List<String> names(Activity list) {
        // row's result is dropped; it is called only for its effect on the list before the
        // children are read.
        AuthSteps.row(list, R.id.examine_list, 0);
        ListView lv = (ListView) list.findViewById(R.id.examine_list);
        List<String> out = new ArrayList<String>();
        // Only children that exist as views are read, so rows scrolled out of layout are not
        // counted, and children without the name view are skipped.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView name = (TextView) lv.getChildAt(i).findViewById(R.id.tv_examine_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private static void waitForNames(final Activity list, final int n) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // True only at exactly n names, so the wait also catches a list that holds too
                // many rows.
                return names(list).size() == n;
            }
        });
    }
}
