/*
 * Runs each listed ButterKnife generated binder against the layout its class uses and collects
 * every failure, so one run reports all mismatched bindings. Each row names a class under
 * com.galretix.business, its layout resource, and whether the layout is wrapped in activity_base's
 * content frame. The test inflates the layout, wraps it if asked, builds a bare target with
 * target, and calls the binder with Finder.VIEW. It passes only when the collected faults list is
 * empty.
 */
package com.galretix.business.foundation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import static org.junit.Assert.assertEquals;

/**
 * Each first-commit $$ViewBinder bound to the layout its target inflates, so a layout that lacks a
 * bound id (findRequiredView) or holds another view type (castView) fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** Screens whose layout goes into BaseActivity's frame (setContentLayout), whose title bar holds some bound ids. */
    private static final boolean FRAMED = true, OWN = false;

    /**
     * Each row is a class name relative to com.galretix.business, a layout id and FRAMED or OWN.
     * Nested holders use the $ binary name so that Class.forName finds them.
     */
    private static final Object[][] BINDERS = {
            {"activity.AuditDetailsActivity", R.layout.activity_audit_details, FRAMED},
            {"activity.ChooseIndustryActivity", R.layout.activity_choose_industry, OWN},
            {"activity.CouponsSettingsActivity", R.layout.activity_coupons_settings, FRAMED},
            {"activity.CustomerYDAcitiviy", R.layout.listview, FRAMED},
            {"activity.ExamineListActivity", R.layout.activity_examine_list, OWN},
            {"activity.FoodOrderDetailActivity", R.layout.activity_food_order_detail, FRAMED},
            {"activity.FoodOrderManagerActivity", R.layout.activity_food_order_manager, FRAMED},
            {"activity.ForgetFwdActivity", R.layout.activity_forget_fwd, FRAMED},
            {"activity.ImageSeeActivity", R.layout.activity_image_pager, OWN},
            {"activity.InputActivty", R.layout.activity_input, FRAMED},
            {"activity.InsuranceActivity", R.layout.listview, FRAMED},
            {"activity.LoginActivity", R.layout.activity_login, FRAMED},
            {"activity.MapActivity", R.layout.activity_map, FRAMED},
            {"activity.MapBusinessActivity", R.layout.activity_map_business, OWN},
            {"activity.ModifyPasswordActivity", R.layout.modify_password, FRAMED},
            {"activity.ModifyStorePhoneAcitivity", R.layout.activity_modify_store_phone, FRAMED},
            {"activity.ModifyTelephone2Acitivity", R.layout.modify_telephone1, FRAMED},
            {"activity.ModifyTelephoneAcitivity", R.layout.modify_telephone, FRAMED},
            {"activity.RegisterActivity", R.layout.activity_register, FRAMED},
            {"activity.SetPwdActivity", R.layout.activity_set_pwd, FRAMED},
            {"activity.VerifyCodeActivity", R.layout.activity_verifycode, FRAMED},
            {"activity.marketing.ActiveInfoActivity", R.layout.activity_active_info, FRAMED},
            {"activity.marketing.AmendActiveActivity", R.layout.activity_amend_active, FRAMED},
            {"activity.marketing.ApplyActivity", R.layout.activity_apply, FRAMED},
            {"activity.marketing.ClientApplyActivity", R.layout.activity_client_apply, FRAMED},
            {"activity.marketing.ClientApplyInfoActivity", R.layout.activity_client_apply_info, FRAMED},
            {"activity.marketing.MyActivity", R.layout.activity_active_list, FRAMED},
            {"activity.marketing.MyNewsActvity", R.layout.activity_my_news, FRAMED},
            {"activity.marketing.ParticipateIntroduceActivity", R.layout.activity_participate_introduce, FRAMED},
            {"activity.marketing.WebViewActivity", R.layout.activity_poster, FRAMED},
            {"photo.activity.ImageChooseActivity", R.layout.pa_act_image_choose, FRAMED},
            {"adapter.FoodOrderAdapter$ViewHolder", R.layout.layout_listitem_food_item, OWN},
            {"adapter.YdFoodAdapter$ViewHolder", R.layout.layout_listitem_ydfood, OWN},
            {"fragment.FoodChildren2Fragment", R.layout.foodmain_position2, OWN},
            {"fragment.FoodChildrenFragment", R.layout.foodmain_position1, OWN},
            {"fragment.FoodOrderManagerFragment", R.layout.activity_food_order_manager, OWN},
            {"fragment.MessageFragment", R.layout.fragment_message, OWN},
            {"fragment.MineFragment", R.layout.fragment_mine, OWN},
    };

    @Test
    @SuppressWarnings("unchecked")
    public void everyBinderFindsItsViewsInItsLayout() throws Exception {
        // A plain Activity, built and set up, supplies the context the layouts are inflated with;
        // no app screen is started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(host);
        List<String> faults = new ArrayList<String>();
        for (Object[] row : BINDERS) {
            try {
                Class<?> type = Class.forName("com.galretix.business." + row[0]);
                View view = inflater.inflate((Integer) row[1], null);
                if ((Boolean) row[2]) {
                    // A framed layout is placed in activity_base's ll_content, and the frame
                    // becomes the root the binder searches, so ids in the title bar are found too.
                    View frame = inflater.inflate(R.layout.activity_base, null);
                    ((ViewGroup) frame.findViewById(R.id.ll_content)).addView(view);
                    view = frame;
                }
                // The binder class is the target's binary name plus $$ViewBinder, made through its
                // no-argument constructor.
                ButterKnife.ViewBinder<Object> binder =
                        (ButterKnife.ViewBinder<Object>) Class.forName(type.getName() + "$$ViewBinder").newInstance();
                // Finder.VIEW makes the binder look up each id under the view passed as the
                // source.
                binder.bind(ButterKnife.Finder.VIEW, target(type, view), view);
            } catch (Throwable e) {
                // Reflective constructors wrap the real error in InvocationTargetException, so its
                // cause is recorded instead. Any Throwable, including a missing class, becomes one
                // fault line.
                faults.add(row[0] + ": " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
        }
        // Comparing against an empty list puts every fault into the failure message.
        assertEquals(new ArrayList<String>(), faults);
    }

    /** A screen or fragment (constructed, not started), or a list row's holder (whose constructor binds it too). */
    private static Object target(Class<?> type, View view) throws Exception {
        // A nested type is taken as a list row's holder. Its constructor taking the enclosing
        // instance and a View is called with null for the outer instance, so only an inner class
        // with that constructor fits.
        if (type.getEnclosingClass() != null) {
            Constructor<?> holder = type.getDeclaredConstructor(type.getEnclosingClass(), View.class);
            holder.setAccessible(true);
            return holder.newInstance(null, view);
        }
        // Screens and fragments are made with their no-argument constructor and never started, so
        // binding only fills their fields.
        return type.newInstance();
    }
}
