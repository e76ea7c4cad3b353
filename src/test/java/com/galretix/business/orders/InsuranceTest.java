/*
 * Opens the insurance list from Home's help icon and checks paging, the company filter, the
 * product page URL, and what survives a return to the list. The products field holds the list once
 * the screen is up, and waitRows polls its adapter, counting all entries except the two
 * non-product ones.
 */
package com.galretix.business.orders;

import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;

import com.galretix.business.R;
import com.galretix.business.TestSupport;
import com.galretix.business.activity.HomeActivity;
import com.galretix.business.activity.InsuranceDetailActivity;
import com.galretix.business.activity.InsuranceListActivity;
import com.galretix.business.constant.Constants;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Insurance products by company, paged, and the product page built from the chosen product. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    /**
     * Assigned in the test before waitRows is first called, since the callable in waitRows reads
     * it.
     */
    private ListView products;

    @Before
    public void setUp() throws Exception {
        TestSupport.fresh();
    }

    private void waitRows(final int n) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return products.getAdapter() != null && products.getAdapter().getCount() - 2 == n;
            }
        });
    }

    @Test
    public void productsPageByCompanyAndOpenTheirPage() throws Exception {
        HomeActivity home = Orders.home(TestSupport.PHONE, "A01");
        Orders.shows(home, "购物版");
        home.findViewById(R.id.iv_help).performClick();
        InsuranceListActivity insurance = (InsuranceListActivity) TestSupport.follow();
        products = (ListView) insurance.findViewById(R.id.lv_insurancelist);
        // The first page holds 10 products. Loading more adds one, which makes position 11 the
        // last product.
        waitRows(10);
        Orders.shows(insurance, "人保财险");
        Orders.loadMore(products);
        waitRows(11);
        assertEquals("[货物运输险, ￥260, 进货途中货损保障]", TestSupport.texts(products.getAdapter().getView(11, null, products)).toString());

        insurance.findViewById(R.id.ll_insurince_company).performClick();
        // The company picker is a popup window, so its list is reached through the latest popup
        // and not through the activity.
        AdapterView<?> companies = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup_goods_manager_sel);
        // Index 1 picks the second company, which has a single product.
        Orders.tap(companies, 1);
        waitRows(1);
        Orders.shows(insurance, "平安产险");

        Orders.tap(products, 1);
        InsuranceDetailActivity page = (InsuranceDetailActivity) TestSupport.follow();
        WebView web = (WebView) page.findViewById(R.id.webView_insurince);
        // The expected URL is built from the chosen product's insurer code, product code, amount
        // and agent code. Root and token come from Constants, so the expectation follows their
        // values.
        assertEquals(Constants.WEB_ROOT + "h5/www/views/insurance.html?insCode=PAIC&insProductCode=Q01&insProductAmount=350&t="
                + Constants.TOKEN + "&type=1&agentCode=AG02", shadowOf(web).getLastLoadedUrl());

        // back on the list, whose onStart asks for the companies again, the picked company and its products stay
        final ListAdapter shown = products.getAdapter();
        // Finishing the page and calling onStart by hand replays the return to the list.
        page.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(insurance);
        // Waiting for a new adapter makes sure onStart's reload has been applied before the count
        // and the company are checked.
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return products.getAdapter() != shown;
            }
        });
        assertEquals(1, products.getAdapter().getCount() - 2);
        assertTrue(Orders.showing(insurance, "平安产险"));
    }
}
