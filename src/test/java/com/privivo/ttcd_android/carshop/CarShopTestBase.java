package com.privivo.ttcd_android.carshop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.privivo.ttcd_android.AppTestBase;

import java.time.Duration;

/** Lists and pulls of the car-shop screens. */
public abstract class CarShopTestBase extends AppTestBase {

    /** The list's own rows (past a pull-to-refresh header). */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int count(ListView list) {
        return rows(list).getCount();
    }

    static View row(ListView list, int i) {
        return rows(list).getView(i, null, list);
    }

    static String text(ListView list, int i, int id) {
        return text(row(list, i), id);
    }

    /** Taps row i as the list reports it (the header counts as a row). */
    static void tapRow(ListView list, int i) {
        int at = i + list.getHeaderViewsCount();
        list.performItemClick(row(list, i), at, list.getItemIdAtPosition(at));
        idle();
    }

    /** A finger drag down (pull to refresh) or up (pull to load more) across the view. */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        // first scrolled to the edge the pull starts from, as a finger would
        View inner = view.getRefreshableView();
        if (inner instanceof ListView) {
            ((ListView) inner).setSelection(down ? 0 : ((ListView) inner).getCount() - 1);
        } else {
            inner.scrollTo(0, down ? 0 : ((ViewGroup) inner).getChildAt(0).getHeight());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        if (inner instanceof ListView) {
            ((ListView) inner).scrollListBy(down ? -inner.getHeight() : inner.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long t = SystemClock.uptimeMillis();
        float from = 300, to = down ? 600 : 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, to, 0));
        idle();
    }
}
