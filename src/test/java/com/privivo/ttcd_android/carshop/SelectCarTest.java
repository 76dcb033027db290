/*
 * Checks the car-picking screen, which filters cars by down payment and monthly payment. open
 * builds the activity and waits for page 1's five rows, and each test starts there. choose opens a
 * filter's list popup and clicks a choice by name. waitRows then waits for the row count and the
 * first title together.
 */
package com.privivo.ttcd_android.carshop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.index.SelectCarActivity;
import com.privivo.ttcd_android.ui.index.SelectCarDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Cars by down payment and monthly payment. */
public class SelectCarTest extends CarShopTestBase {
    private SelectCarActivity screen;
    /**
     * The ListView inside the screen's PullToRefreshListView, read through the unwrapping helpers.
     */
    private ListView list;

    private void open() {
        screen = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
        list = ((PullToRefreshListView) screen.findViewById(R.id.list_view_pfl)).getRefreshableView();
        waitUntil(() -> count(list) == 5);
    }

    /** Opens a filter's popup and taps the choice with that name. */
    private void choose(int filter, String name) {
        click(screen, filter);
        // The latest ListPopupWindow is read, so the filter click has to come first.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView choices = popup.getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            if (text(row(choices, i), R.id.city_tv).equals(name)) {
                // Here the index is passed as both position and id; the popup list is clicked
                // directly, with no header offset.
                choices.performItemClick(row(choices, i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    private void waitRows(int rows, String first) {
        // With rows == 0 the check stops before reading row 0, which an empty list does not have,
        // so first may then be null.
        waitUntil(() -> count(list) == rows && (rows == 0 || text(list, 0, R.id.car_title_tv).equals(first)));
    }

    @Test
    public void filterByDownAndMonthlyPaymentAndOpenACar() {
        open();
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", text(list, 0, R.id.car_title_tv));
        assertEquals("2015-06上牌-4.2万公里", text(list, 0, R.id.car_desc_tv));
        assertEquals("上海", text(list, 0, R.id.car_address_tv));
        assertEquals("月供1744元", text(list, 0, R.id.car_month_price_tv));
        assertEquals("总成本8.62万", text(list, 0, R.id.car_cost_tv));

        // 3-5万 leaves three cars and becomes the down-payment label. Adding 2000-3000元 narrows
        // them to two.
        choose(R.id.first_pay_rl, "3-5万");
        waitRows(3, "本田 雅阁 2016款 2.0L LX 舒适版");
        assertEquals("3-5万", text(screen.getWindow().getDecorView(), R.id.first_pay_tv));
        choose(R.id.month_price_rl, "2000-3000元");
        waitRows(2, "本田 雅阁 2016款 2.0L LX 舒适版");
        assertEquals("大众 朗逸 2017款 1.6L 自动豪华版", text(list, 1, R.id.car_title_tv));

        // tapRow adds the header count, and the intent carries row 1's car_id.
        tapRow(list, 1);
        Intent intent = nextStarted(screen);
        assertEquals(SelectCarDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2925", intent.getStringExtra("car_id"));
    }

    @Test
    public void noMatchClearsTheListAndPagesRunOut() {
        open();
        pull((PullToRefreshListView) screen.findViewById(R.id.list_view_pfl), false);
        // Page 2 is appended below page 1, with that title at index 5.
        waitUntil(() -> count(list) == 10 && text(list, 5, R.id.car_title_tv).equals("宝马 X1 2017款 sDrive20Li 时尚型"));
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", text(list, 0, R.id.car_title_tv));
        choose(R.id.first_pay_rl, "3万以下");
        // Choosing a filter reloads from page 1, so 3 rows replace the 10.
        waitRows(3, "大众 朗逸 2015款 1.6L 自动舒适版");
        // down under 3万 and monthly over 5000元: nothing matches
        choose(R.id.month_price_rl, "5000元以上");
        waitRows(0, null);
        assertEquals("暂无符合条件的车辆", toast());
        // 不限 removes the monthly limit, and the down-payment filter's 3 rows return.
        choose(R.id.month_price_rl, "不限");
        waitRows(3, "大众 朗逸 2015款 1.6L 自动舒适版");
        // past the last page there is no more: the rows stay
        ShadowToast.reset();
        pull((PullToRefreshListView) screen.findViewById(R.id.list_view_pfl), false);
        waitForToast("暂无符合条件的车辆");
        assertEquals(3, count(list));
    }
}
