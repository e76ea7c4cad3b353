/*
 * Drives custom widgets inside a bare Robolectric activity, using synthetic touch events and text
 * typed one key at a time. show() inflates a layout and makes it the content so views are laid out
 * and have coordinates. touch() builds events at those coordinates, and idle() advances the paused
 * main looper so long presses, clicks and scroll animations get to run. Listener callbacks are
 * appended to a shared log, and each test compares the log against the exact order it expects.
 */
package com.galretix.business.foundation;

import android.app.Activity;
import android.database.MatrixCursor;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galretix.business.R;
import com.galretix.business.activity.dragListView.dslv.DragSortListView;
import com.galretix.business.activity.dragListView.dslv.SimpleDragSortCursorAdapter;
import com.galretix.business.activity.marketing.adapter.ActiveListAdapter;
import com.galretix.business.adapter.DecorateCoverAdapter;
import com.galretix.business.model.DecorateCover;
import com.galretix.business.model.MarketList;
import com.galretix.business.view.MyMoveGridView;
import com.galretix.business.view.dynamicgrid.DynamicGridView;
import com.galretix.business.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money filter, the cover grid's drag, XListView's header row and paging, DragSortListView's drop. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and an empty
     * log.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> log = new ArrayList<String>();

    /** A price field (MyMoneyEditText in the attribute rows) refuses a third decimal, a second point and more than 99999999. */
    @Test
    public void moneyFieldKeepsItsLimits() {
        // The row is inflated but never attached; the field's input filters apply all the same.
        TextView price = (TextView) inflate(R.layout.layout_listitem_attr).findViewById(R.id.et_listitem_attr_price);
        // "12.34" is accepted; the fifth key would add a third decimal and is dropped.
        type(price, "12.345");
        assertEquals("12.34", price.getText().toString());
        price.setText("");
        // '1', '.' and '2' go in, the second '.' is refused, then '3' makes "1.23".
        type(price, "1.2.3");
        assertEquals("1.23", price.getText().toString());
        price.setText("");
        // The ninth '9' would give 999999999, above 99999999, so it is refused.
        type(price, "999999999");
        assertEquals("99999999", price.getText().toString());
    }

    /** In ShopDecorate's cover grid a long press then a move reorders the covers and tells the listener each step; the add cell stays last. */
    @Test
    public void coverGridReordersByDrag() {
        // The grid is put on screen so its cells get real positions for the drag coordinates.
        final MyMoveGridView grid = (MyMoveGridView) show(R.layout.activity_shop_decorate).findViewById(R.id.gv_shop_decorate_cover);
        DecorateCoverAdapter covers = new DecorateCoverAdapter(host, Arrays.asList(
                new DecorateCover("1", "a"), new DecorateCover("2", "b"), new DecorateCover("3", "c")), 5);
        grid.setAdapter(covers);
        grid.setOnDragListener(new DynamicGridView.OnDragListener() {
            public void onDragStarted(int position) {
                log.add("start" + position);
            }

            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                log.add(oldPosition + ">" + newPosition);
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                grid.startEditMode(position);
                return true;
            }
        });
        // Runs pending layout so getChildAt returns laid-out cells.
        idle(0);
        // Dragging cover "a" from cell 0 onto cell 2 moves it one cell at a time, so "bca" comes
        // with the steps 0>1 and 1>2.
        drag(grid, grid.getChildAt(0), grid.getChildAt(2));
        assertEquals("bca", banners(covers));
        assertEquals(Arrays.asList("start0", "0>1", "1>2"), log);
        // Cell 3 is the add cell. Dropping the first cover ("b") there sends it to the last cover
        // slot, giving "cab", with the add cell still after it.
        drag(grid, grid.getChildAt(0), grid.getChildAt(3));
        assertEquals("cab", banners(covers));
    }

    /** XListView's row at position p is the adapter's row p-1 (one header row); pulling down refreshes, a push at the end loads more. */
    @Test
    public void listRowsStartAtOneAndPagesLoad() {
        // Twenty rows overflow the list, so one end can be reached and the footer pushed.
        XListView list = (XListView) show(R.layout.activity_active_list).findViewById(R.id.al_lv);
        final List<MarketList> rows = new ArrayList<MarketList>();
        for (int i = 0; i < 20; i++) {
            MarketList row = new MarketList();
            row.actName = "活动" + i;
            rows.add(row);
        }
        list.setAdapter(new ActiveListAdapter(host, rows));
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                log.add("refresh");
            }

            public void onLoadMore() {
                log.add("more");
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list position p maps to adapter row p - 1.
                log.add(rows.get(position - 1).actName);
            }
        });
        idle(0);
        // The header is collapsed to height 0 while no refresh is running.
        assertEquals(0, list.getChildAt(0).getHeight());
        // With the header as child 0, child 2 is adapter row 1.
        View second = list.getChildAt(2);
        // A down and an up at the same point with no move in between is a tap.
        touch(list, MotionEvent.ACTION_DOWN, 50, middle(second));
        touch(list, MotionEvent.ACTION_UP, 50, middle(second));
        // Lets the click the list posts after the tap run.
        idle(500);
        // The logged name must equal the text shown in the tapped row, which proves the one-row
        // offset.
        assertEquals(Arrays.asList(((TextView) second.findViewById(R.id.tv_market_name)).getText().toString()), log);
        log.clear();
        // From 10% to 90% of the height is a downward pull starting at the top.
        swipe(list, list.getHeight() / 10, list.getHeight() * 9 / 10);
        assertEquals(Arrays.asList("refresh"), log);
        // While the refresh runs, the header stays expanded.
        assertTrue(list.getChildAt(0).getHeight() > 0);
        list.stopRefresh();
        idle(0);
        assertEquals(0, list.getChildAt(0).getHeight());
        // Moves to the last row so the next upward push reaches the footer.
        list.setSelection(list.getCount() - 1);
        idle(0);
        // An upward push from 90% to 10% at the end triggers load more, which is appended after
        // the earlier refresh.
        swipe(list, list.getHeight() * 9 / 10, list.getHeight() / 10);
        assertEquals(Arrays.asList("refresh", "more"), log);
    }

    /** A long press and a move in DragSortListView (GoodsCategory's list and rows) reach the DropListener; a tap is a click, not a drop. */
    @Test
    public void dragSortListDropsAndClicks() {
        DragSortListView list = (DragSortListView) show(R.layout.activity_goods_category_test).findViewById(android.R.id.list);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        for (int i = 0; i < 5; i++) {
            cursor.newRow().add(i).add("分类" + i);
        }
        // The adapter starts with no cursor and gets it through changeCursor. "_id" is bound to
        // R.id.text and "name" to R.id.text_id, which is why text_id shows the name.
        SimpleDragSortCursorAdapter adapter = new SimpleDragSortCursorAdapter(host, R.layout.list_item_click_remove, null,
                new String[]{"_id", "name"}, new int[]{R.id.text, R.id.text_id}, 0);
        list.setAdapter(adapter);
        adapter.changeCursor(cursor);
        list.setDropListener(new DragSortListView.DropListener() {
            public void drop(int from, int to) {
                log.add(from + ">" + to);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                log.add("click" + position);
            }
        });
        idle(0);
        // Row 3's text_id holds the name column of cursor row 3.
        assertEquals("分类3", ((TextView) list.getChildAt(3).findViewById(R.id.text_id)).getText().toString());
        touch(list, MotionEvent.ACTION_DOWN, 50, middle(list.getChildAt(0)));
        // Holds the press for 800 ms so the list starts a drag rather than reading a tap.
        idle(800);
        // Moving onto child 3 and lifting there makes the DropListener report 0>3.
        touch(list, MotionEvent.ACTION_MOVE, 50, middle(list.getChildAt(3)));
        touch(list, MotionEvent.ACTION_UP, 50, middle(list.getChildAt(3)));
        // A down and up on child 1 with no wait between them is reported as click1, not as a drop.
        touch(list, MotionEvent.ACTION_DOWN, 50, middle(list.getChildAt(1)));
        touch(list, MotionEvent.ACTION_UP, 50, middle(list.getChildAt(1)));
        idle(800);
        assertEquals(Arrays.asList("0>3", "click1"), log);
    }

    private View inflate(int layout) {
        return LayoutInflater.from(host).inflate(layout, null);
    }

    private View show(int layout) {
        View root = inflate(layout);
        host.setContentView(root);
        return root;
    }

    private static void idle(long millis) {
        // idleFor advances the paused looper's clock and runs every posted task that falls due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types text one key at a time, as a keyboard does (each key passes the field's filters). */
    private static void type(TextView field, String text) {
        // Appending one character at a time makes each insertion pass the filters on its own, as
        // keys do; setText would hand them the whole string at once.
        for (char c : text.toCharArray()) {
            ((Editable) field.getText()).append(c);
        }
    }

    /** A long press on from, a move onto to, and the release. */
    private static void drag(View grid, View from, View to) {
        // A press at the centre of "from", held for 1000 ms so the long-press fires, then moved
        // and lifted over "to".
        touch(grid, MotionEvent.ACTION_DOWN, centre(from), middle(from));
        idle(1000);
        touch(grid, MotionEvent.ACTION_MOVE, centre(to), middle(to));
        touch(grid, MotionEvent.ACTION_UP, centre(to), middle(to));
        idle(0);
    }

    /** A finger moved from y to toY in small steps, then lifted. */
    private static void swipe(View v, int y, int toY) {
        touch(v, MotionEvent.ACTION_DOWN, 50, y);
        // Twenty evenly spaced moves; for example, from 100 to 900 each step adds 40.
        for (int i = 1; i <= 20; i++) {
            touch(v, MotionEvent.ACTION_MOVE, 50, y + (toY - y) * i / 20);
        }
        touch(v, MotionEvent.ACTION_UP, 50, toY);
        // Gives the header, footer and any scroll time to settle before the caller asserts.
        idle(2000);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, with meta state 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to the pool once it has been dispatched.
        e.recycle();
    }

    private static float centre(View v) {
        // getLeft and getRight are relative to the parent, which matches events dispatched to the
        // grid that holds the cell.
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private static float middle(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    private static String banners(DecorateCoverAdapter covers) {
        StringBuilder s = new StringBuilder();
        // getItems yields plain objects, so each one is cast to read its banner.
        for (Object cover : covers.getItems()) {
            s.append(((DecorateCover) cover).getBanner());
        }
        return s.toString();
    }
}
