/*
 * Covers the used-car shop list and its fragment version, a car's detail page with 收藏, and the
 * collected-cars screen with delete mode. Tests read and change the stub server's store for the
 * MOBILE user directly. collected counts that user's collections array, and one test clears it to
 * force a refusal. collect goes through CarShopActionImpl.addCollect, as the detail page does, and
 * blocks until returnCode is "10000". detail starts CarShopDetailActivity for a car_id and returns
 * once its collect icon is enabled.
 */
package com.privivo.ttcd_android.carshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.core.CarShopActionImpl;
import com.privivo.ttcd_android.fragment.CarShopFragment;
import com.privivo.ttcd_android.ui.carshop.CarShopActivity;
import com.privivo.ttcd_android.ui.carshop.CarShopDetailActivity;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.ui.mine.CarCollectActivity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.ImageCycleView;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The used-car shop, a car's page there, and my collected cars. */
public class UsedCarShopTest extends CarShopTestBase {

    private static <T extends Activity> T start(Class<T> screen, String car_id) {
        // The car_id extra is put in the intent before setup, so onCreate can read it.
        return Robolectric.buildActivity(screen, new Intent().putExtra("car_id", car_id)).setup().get();
    }

    private static int collected() {
        return StubServer.store().user(MOBILE).data.getJSONArray("collections").size();
    }

    /** Collects a car as the detail page's 收藏 does, through the app's action. */
    private static void collect(String apikey, String car_id) {
        // Both callback paths store into this reference. An error stores its message, which never
        // equals "10000", so only a "10000" returnCode ends the wait.
        AtomicReference<String> code = new AtomicReference<>();
        new CarShopActionImpl().addCollect(apikey, car_id, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                code.set(result.optString("returnCode"));
            }

            @Override
            public void onError(int error_code, String msg) {
                code.set(msg);
            }
        });
        waitUntil(() -> "10000".equals(code.get()));
    }

    private static CarShopDetailActivity detail(String car_id) {
        CarShopDetailActivity detail = start(CarShopDetailActivity.class, car_id);
        // Callers click 收藏 only after this wait has seen the icon enabled.
        waitUntil(() -> detail.findViewById(R.id.collect_icon_tv).isEnabled());
        return detail;
    }

    @Test
    public void usedCarShopPagesAndOpensACar() {
        CarShopActivity shop = Robolectric.buildActivity(CarShopActivity.class).setup().get();
        ListView list = (ListView) shop.findViewById(R.id.category_list);
        waitUntil(() -> count(list) == 5);
        ImageCycleView banner = (ImageCycleView) shop.findViewById(R.id.image_cycle_view);
        // The banner's first child is a ViewPager whose adapter holds three pictures.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", text(list, 0, R.id.car_name_tv));
        assertEquals("2015-06上牌-4.2万公里-上海", text(list, 0, R.id.car_desc_tv));
        assertEquals("月供1744元", text(list, 0, R.id.car_price_tv));
        assertEquals("首付2.34万", text(list, 0, R.id.first_pay_tv));
        assertEquals("个人", text(list, 0, R.id.personal_tv));
        assertEquals("商家", text(list, 1, R.id.personal_tv));

        // a pull up adds the next page under the first
        pull((PullToRefreshScrollView) shop.findViewById(R.id.category_sv), false);
        // Only the title's start is checked: the sixth row, index 5, is the first car of page 2.
        waitUntil(() -> count(list) == 10 && text(list, 5, R.id.car_name_tv).startsWith("宝马 X1"));
        assertEquals("大众 朗逸 2015款 1.6L 自动舒适版", text(list, 0, R.id.car_name_tv));
        // tapRow adds the list's header count to index 6; the car at that row carries car_id 2913.
        tapRow(list, 6);
        Intent intent = nextStarted(shop);
        assertEquals(CarShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2913", intent.getStringExtra("car_id"));

        // the fragment twin of the shop: pulls and taps work once its listeners are wired
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarShopFragment fragment = new CarShopFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView rows = (ListView) fragment.getView().findViewById(R.id.category_list);
        waitUntil(() -> count(rows) == 5);
        pull((PullToRefreshScrollView) fragment.getView().findViewById(R.id.category_sv), false);
        waitUntil(() -> count(rows) == 10 && text(rows, 5, R.id.car_name_tv).startsWith("宝马 X1"));
        tapRow(rows, 5);
        // Row 5 of the fragment's list starts a car with car_id 2910.
        assertEquals("2910", nextStarted(host).getStringExtra("car_id"));
    }

    @Test
    public void carPageCollectsOnceLoggedIn() {
        CarShopDetailActivity detail = detail("2932");
        assertEquals("宝马 3系\n2016款 320Li\n时尚型", text(detail, R.id.car_desc_tv));
        assertEquals("车价24.5万", text(detail, R.id.car_price_tv));
        assertEquals("商家", text(detail, R.id.personal_tv));
        assertEquals("2016年09月", text(detail, R.id.car_time_tv));
        assertEquals("3.1万公里", text(detail, R.id.car_km_tv));
        click(detail, R.id.collect_tv);
        // Logged out, 收藏 opens the login screen instead of collecting.
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        login();
        CarShopDetailActivity logged_in = detail("2932");
        click(logged_in, R.id.collect_tv);
        // The first click collects, so the store holds one entry. The second click shows the
        // already-collected toast and adds nothing.
        waitForToast("收藏成功!");
        assertEquals(1, collected());
        click(logged_in, R.id.collect_tv);
        assertEquals("您已收藏过了!", toast());

        // a new visit learns from collection_check that the car is collected
        CarShopDetailActivity again = detail("2932");
        View icon = again.findViewById(R.id.collect_icon_tv);
        // The icon's background is checked through its shadow, by the resource it was made from.
        waitUntil(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.mipmap.incollection_icon);
        click(again, R.id.collect_tv);
        assertEquals("您已收藏过了!", toast());
        // A click on a car already marked collected still leaves the count at 1.
        assertEquals(1, collected());
    }

    @Test
    public void collectedCarsOpenAndDelete() {
        String apikey = login();
        collect(apikey, "2932");
        collect(apikey, "2934");
        CarCollectActivity screen = Robolectric.buildActivity(CarCollectActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.collect_list_lv)).getRefreshableView();
        waitUntil(() -> count(list) == 2);
        // Two cars were collected, so the header reads 2条记录.
        assertEquals("以上是您收藏历史的2条记录", text(screen, R.id.collect_record_tv));
        assertEquals("宝马 3系 2016款 320Li 时尚型", text(list, 0, R.id.car_name_tv));
        assertEquals("2017-03上牌-1.5万公里-杭州", text(list, 1, R.id.car_desc_tv));

        tapRow(list, 1);
        Intent intent = nextStarted(screen);
        assertEquals(CarShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2934", intent.getStringExtra("car_id"));

        // The delete button switches to delete mode: its label reads 完成 and each row shows del_iv.
        click(screen, R.id.delete_tv);
        assertEquals("完成", text(screen, R.id.delete_tv));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.del_iv).getVisibility());
        // In delete mode, tapping a row opens the confirm dialog instead of a car page.
        tapRow(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认从收藏中删除吗？", text(dialog.findViewById(R.id.title_tv), R.id.title_tv));
        dialog.findViewById(R.id.confirm_delete_tv).performClick();
        waitUntil(() -> count(list) == 1);
        assertEquals("丰田 凯美瑞 2017款 2.0G 豪华版", text(list, 0, R.id.car_name_tv));
        assertEquals("以上是您收藏历史的1条记录", text(screen, R.id.collect_record_tv));
        assertEquals(1, collected());
        // The delete-mode tap started no activity.
        assertNull(nextStarted(screen));
    }

    @Test
    public void collectionRefusalsAndNone() {
        String apikey = login();
        CarCollectActivity none = Robolectric.buildActivity(CarCollectActivity.class).setup().get();
        // With no collections the screen shows a toast and hides its delete button.
        waitForToast("暂无收藏!");
        assertEquals(View.GONE, none.findViewById(R.id.delete_tv).getVisibility());

        // collected elsewhere after this page checked: the server refuses the second one
        CarShopDetailActivity detail = detail("2927");
        // The server gains the car after the page has already loaded. The page's own 收藏 then gets
        // the server's refusal, and the count stays 1.
        collect(apikey, "2927");
        click(detail, R.id.collect_tv);
        waitForToast("您已收藏过该车辆");
        assertEquals(1, collected());

        // deleted elsewhere after the list loaded: the row stays and the refusal shows
        CarCollectActivity screen = Robolectric.buildActivity(CarCollectActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.collect_list_lv)).getRefreshableView();
        waitUntil(() -> count(list) == 1);
        // The collection is removed on the server only, so the list still shows its one row.
        StubServer.store().user(MOBILE).data.getJSONArray("collections").clear();
        click(screen, R.id.delete_tv);
        tapRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_tv).performClick();
        waitForToast("该收藏不存在");
        assertEquals(1, count(list));
        // After the refusal, the row and the delete button both remain.
        assertTrue(screen.findViewById(R.id.delete_tv).getVisibility() == View.VISIBLE);
    }
}
