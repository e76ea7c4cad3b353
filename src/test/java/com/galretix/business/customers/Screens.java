package com.galretix.business.customers;

import android.widget.ListView;

import com.galretix.business.TestSupport;
import com.galretix.business.view.xlistview.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;


/** Steps the customer, member, message and buy history tests share. */
class Screens {

    /** The texts of each data row the list shows (no more than the list was told of; header and footer left out). */
    static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<List<String>>();
        if (list.getAdapter() == null) {
            return rows;
        }
        int count = Math.min(list.getCount(), list.getAdapter().getCount()) - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < count; i++) {
            rows.add(TestSupport.texts(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list)));
        }
        return rows;
    }

    /** Waits until the list shows n data rows. */
    static List<List<String>> waitRows(final ListView list, final int n) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).size() == n;
            }
        });
        return rows(list);
    }

    /** Waits until the list shows exactly the rows whose first texts are these, in this order. */
    static void waitRows(final ListView list, final String... first) throws Exception {
        TestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = new ArrayList<String>();
                for (List<String> row : rows(list)) {
                    shown.add(row.isEmpty() ? "" : row.get(0));
                }
                return shown.equals(Arrays.asList(first));
            }
        });
    }

    /** What the list does when the user scrolls up past its last row while "查看更多" shows. */
    static void loadMore(XListView list) throws Exception {
        Field enabled = XListView.class.getDeclaredField("pullLoadEnable");
        enabled.setAccessible(true);
        if (!enabled.getBoolean(list)) {
            throw new AssertionError("the list offers no next page");
        }
        Field listener = XListView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((XListView.IXListViewListener) listener.get(list)).onLoadMore();
    }
}
