/*
 * Drives the car-shop tab of the main screen against the stub server, from the first page through
 * paging, filters, search and a car's detail page. openShop must run first, because it alone sets
 * main, shop, pull_list and list, and it returns only once page 1 shows five rows. Filters are
 * picked through the popup windows that the tab headers open, and searches go through the search
 * box's editor action. The checks then wait for row counts and titles together, rather than
 * asserting right away.
 */
package com.privivo.ttcd_android.carshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.fragment.NewCarShopFragment;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.index.SelectCarDetailsActivity;
import com.privivo.ttcd_android.view.ImageCycleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewCarShopTest extends CarShopTestBase {
    private MainActivity main;
    /**
     * The NewCarShopFragment's root view. If the manager holds no such fragment it stays null, and
     * openShop's findViewById then throws.
     */
    private View shop;
    private PullToRefreshListView pull_list;
    /**
     * The ListView inside pull_list. Its adapter sits under the pull header, so rows are read
     * through the CarShopTestBase helpers that unwrap it.
     */
    private ListView list;

    /** The app from its start, on the car-shop tab, with page 1 shown. */
    private void openShop() {
        // setup() takes the activity through create, start, resume and visible, so the tab bar can
        // be clicked at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.car_shop_ll);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewCarShopFragment) {
                shop = fragment.getView();
            }
        }
        pull_list = (PullToRefreshListView) shop.findViewById(R.id.car_shop_pfl);
        list = pull_list.getRefreshableView();
        // Page 1 holds five rows. Each later page adds to them: 10, then 12 in
        // browsePagesAndOpenACar.
        waitUntil(() -> count(list) == 5);
    }

    private String title(int i) {
        // The row view is built fresh by the adapter with no view to reuse, so it does not depend
        // on which rows are on screen.
        return text(list, i, R.id.item_car_name_tv);
    }

    private void waitFirst(String title, int rows) {
        waitRow(0, title, rows);
    }

    private void waitRow(int i, String title, int rows) {
        // The count and the title must match in the same check. A list of the right length with an
        // old first row, or the right row before the rest arrive, keeps the wait going.
        waitUntil(() -> count(list) == rows && title.equals(title(i)));
    }

    /** Taps a row of the popup the filter tab opened. */
    private ListView popupList(int tab, int list_id) {
        click(main, tab);
        // The application shadow returns the most recent popup, so the tab click must come first
        // to open the one read here.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        View view = content.findViewById(list_id);
        // The brand popup wraps its list in a PullToRefreshListView and is unwrapped here. The
        // other popups hold a plain ListView, and any other view type makes the cast throw.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    private int indexOf(ListView popup_list, String name) {
        // Scans in order by each row's city_tv text, so a duplicated name gives its first row. A
        // missing name fails the test with the name in the message.
        for (int i = 0; i < count(popup_list); i++) {
            if (text(row(popup_list, i), R.id.city_tv).equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void search(String keyword) {
        EditText search = (EditText) shop.findViewById(R.id.search_car_et);
        search.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH triggers the box's editor action, as the
        // keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void browsePagesAndOpenACar() {
        openShop();
        View first = row(list, 0);
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", text(first, R.id.item_car_name_tv));
        assertEquals("2015-06上牌-4.2万公里-上海", text(first, R.id.item_car_time_tv));
        assertEquals("月供1744元", text(first, R.id.item_month_money_tv));
        assertEquals("首付2.34万", text(first, R.id.first_pay_tv));
        assertEquals("车价7.8万", text(first, R.id.car_price_tv));
        ImageCycleView pictures = (ImageCycleView) first.findViewById(R.id.item_image_icv);
        // The picture carousel's first child is a ViewPager whose adapter holds three pictures.
        assertEquals(3, ((ViewPager) pictures.getChildAt(0)).getAdapter().getCount());

        // each pull up adds the next page under the rows shown
        pull(pull_list, false);
        // Page 2 begins at index 5. Ten rows, with that title at 5 and an unchanged row 0, show
        // that the page was appended rather than replacing the first.
        waitRow(5, "宝马 X1 2017款 sDrive20Li 时尚型", 10);
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", title(0));
        pull(pull_list, false);
        // The third page brings two rows: 5 + 5 + 2 = 12.
        waitRow(10, "大众 朗逸 2017款 1.6L 自动豪华版", 12);
        pull(pull_list, true);
        // A pull down reloads page 1 only, so the list drops back to 5 rows.
        waitFirst("大众 朗逸 2015款 1.6L 自动舒适版", 5);

        // performClick fires the row view's own click listener, which opens the details screen for
        // row 1's car.
        row(list, 1).performClick();
        Intent intent = nextStarted(main);
        assertEquals(SelectCarDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is built into a real detail activity, so its own loading and texts
        // can be checked.
        SelectCarDetailsActivity detail = Robolectric.buildActivity(SelectCarDetailsActivity.class, intent).setup().get();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.car_title_tv).equals("宝马 3系 2016款 320Li 时尚型"));
        assertEquals("车价24.5万", text(detail.getWindow().getDecorView(), R.id.car_price_tv));
        assertEquals("月供5478元", text(detail.getWindow().getDecorView(), R.id.car_month_price_tv));
        assertEquals("2016/09", text(detail.getWindow().getDecorView(), R.id.car_card_time_tv));
        assertEquals("北京", text(detail.getWindow().getDecorView(), R.id.car_address_tv));

        search("奔驰");
        // A keyword with no match empties the list and shows empty_tv.
        waitUntil(() -> count(list) == 0);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void filterByBrandPaymentSortAndSearch() {
        openShop();
        // filters and searches start again at page 1 after a pull up
        pull(pull_list, false);
        waitRow(5, "宝马 X1 2017款 sDrive20Li 时尚型", 10);
        ListView brands = popupList(R.id.car_model_tv, R.id.brand_lv);
        waitUntil(() -> count(brands) == 6);
        row(brands, indexOf(brands, "宝马")).performClick();
        // The series list lives in the same popup as the brands. The wait covers both the six
        // brands and the three series of the tapped brand before any series is chosen.
        waitUntil(() -> count(brands) == 6 && ((ListView) brands.getRootView().findViewById(R.id.series_lv)).getCount() == 3);
        ListView series = (ListView) brands.getRootView().findViewById(R.id.series_lv);
        row(series, indexOf(series, "宝马3系")).performClick();
        waitFirst("宝马 3系 2016款 320Li 时尚型", 1);
        // The brand tab's label becomes the chosen series.
        assertEquals("宝马3系", text(shop, R.id.car_model_tv));
        // a pull repeats the chosen brand and series
        pull(pull_list, true);
        // The row count is 1 both before and after this pull, so the wait is on the refresh ending
        // instead.
        waitUntil(() -> !pull_list.isRefreshing());
        assertEquals(1, count(list));
        assertEquals("宝马 3系 2016款 320Li 时尚型", title(0));

        ListView months = popupList(R.id.month_money_tv, R.id.list_view_lv);
        tapRow(months, indexOf(months, "3000-4000元"));
        waitFirst("丰田 凯美瑞 2017款 2.0G 豪华版", 2);
        assertEquals("大众 帕萨特 2016款 1.8TSI DSG 尊荣版", title(1));
        // Picking a monthly range sets the brand label back to 品牌, and the result holds only the
        // range's 2 cars.
        assertEquals("品牌", text(shop, R.id.car_model_tv));
        assertEquals("3000-4000元", text(shop, R.id.month_money_tv));

        ListView orders = popupList(R.id.default_order_tv, R.id.list_view_lv);
        tapRow(orders, indexOf(orders, "价格最低"));
        waitFirst("本田 飞度 2014款 1.5L EXLI CVT", 5);
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", title(1));
        // A sort order sets the monthly label back to 月供范围, and a full page of 5 returns.
        assertEquals("月供范围", text(shop, R.id.month_money_tv));
        orders = popupList(R.id.default_order_tv, R.id.list_view_lv);
        tapRow(orders, indexOf(orders, "车龄最短"));
        waitFirst("奥迪 A4L 2018款 30周年 40 TFSI 时尚型", 5);
        assertEquals("大众 朗逸 2017款 1.6L 自动豪华版", title(1));
        pull(pull_list, false);
        // The sort order carries into paging: a pull up appends page 2, giving 10 rows.
        waitUntil(() -> !pull_list.isRefreshing() && count(list) == 10);

        search("");
        // An empty keyword does not search; a toast asks for text instead.
        assertEquals("请填写搜索内容!", toast());
        search("朗逸");
        waitFirst("大众 朗逸 2015款 1.6L 自动舒适版", 2);
        // a filter drops the keyword with the search box's text, so a pull keeps the filter's cars
        months = popupList(R.id.month_money_tv, R.id.list_view_lv);
        tapRow(months, indexOf(months, "3000-4000元"));
        waitFirst("丰田 凯美瑞 2017款 2.0G 豪华版", 2);
        pull(pull_list, true);
        waitUntil(() -> !pull_list.isRefreshing());
        assertEquals(2, count(list));
        assertEquals("丰田 凯美瑞 2017款 2.0G 豪华版", title(0));
    }
}
