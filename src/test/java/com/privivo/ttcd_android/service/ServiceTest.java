/*
 * Covers two service screens and a date picker against the stub server: the account manager screen
 * with its abilities and call button, the map of nearby cars, and the sell-car date wheel. The
 * manager screen saves the abilities it loads to the device through DeviceUtils. The second test
 * depends on that save: it loads once while logged in, removes the apikey, and checks that the
 * saved list still shows. The map test sets system properties for the location before building the
 * screen, then advances the main looper to reach the next fix.
 */
package com.privivo.ttcd_android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CallDragonAbilityEntity;
import com.privivo.ttcd_android.ui.CarAroundActivity;
import com.privivo.ttcd_android.ui.index.CallDragonActivity;
import com.privivo.ttcd_android.ui.index.SellCarActivity;
import com.privivo.ttcd_android.utils.DeviceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class ServiceTest extends AppTestBase {

    /**
     * Inflates each row with no view to reuse and reads its title, so the list is checked as shown
     * rather than as data.
     */
    static List<String> abilities(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.item_title_tv));
        }
        return titles;
    }

    @Test
    public void managerShowsAbilitiesAndTakesTheCall() throws Exception {
        login();
        CallDragonActivity activity = Robolectric.buildActivity(CallDragonActivity.class).setup().get();
        // The manager's name appears once the server answers, so it marks the load as done.
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.dragon_name_tv).equals("王经理"));
        // The info keeps the server's \r\n line break as it is.
        assertEquals("十年车贷服务经验\r\n一对一专属服务", text(activity.getWindow().getDecorView(), R.id.dragon_info_tv));
        assertEquals(MOBILE, text(activity.getWindow().getDecorView(), R.id.user_mobile_tv));
        ListView list = (ListView) activity.findViewById(R.id.dragon_ability_list_lv);
        assertEquals(List.of("贷款咨询", "上门办理", "车辆评估"), abilities(list));
        assertEquals("解答车贷政策、利率与还款方式",
                text(list.getAdapter().getView(0, null, list), R.id.item_content_tv));
        // The three abilities are also written to device storage, where a later screen without
        // content finds them.
        assertEquals(3, ((List<?>) DeviceUtils.read(CallDragonAbilityEntity.class)).size());

        // The call stores one shenlong_calls entry on the user, carrying the manager's id 7.
        click(activity, R.id.calldragon_tv);
        waitForToast("神龙马上与您联系......");
        JSONArray calls = StubServer.store().user(MOBILE).data.getJSONArray("shenlong_calls");
        assertEquals(1, calls.size());
        assertEquals("7", calls.getJSONObject(0).getString("shenlong_id"));

        // the screen closed before its content came
        leaveBeforeAnswers(() -> Robolectric.buildActivity(CallDragonActivity.class).setup().get());
    }

    @Test
    public void withoutContentTheSavedAbilitiesShowAndTheCallIsRefused() {
        login();
        CallDragonActivity loaded = Robolectric.buildActivity(CallDragonActivity.class).setup().get();
        // This first load while logged in saves the abilities that the second screen falls back
        // on.
        waitUntil(() -> text(loaded.getWindow().getDecorView(), R.id.dragon_name_tv).equals("王经理"));

        // Removing apikey from the preferences makes the next load refuse with a login toast.
        prefs().edit().remove("apikey").commit();
        CallDragonActivity activity = Robolectric.buildActivity(CallDragonActivity.class).setup().get();
        waitForToast("请先登录!");
        ListView list = (ListView) activity.findViewById(R.id.dragon_ability_list_lv);
        assertEquals(List.of("贷款咨询", "上门办理", "车辆评估"), abilities(list));
        // Without content the name stays empty and the call button refuses, so no call reaches the
        // store.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.dragon_name_tv));
        click(activity, R.id.calldragon_tv);
        assertEquals("请重新加载数据!", toast());
        assertNull(StubServer.store().user(MOBILE).data.getJSONArray("shenlong_calls"));
    }

    @Test
    public void eachLocationFixMarksTheCarsWithinReach() {
        login();
        // Set before the screen is built; the location the map reports matches them exactly.
        System.setProperty("stub.latitude", "31.2304");
        System.setProperty("stub.longitude", "121.4737");
        CarAroundActivity activity = Robolectric.buildActivity(CarAroundActivity.class).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.map_view_mv)).getMap();
        // Two stub cars lie within reach of this point. Each marker is titled with the car's name
        // and plate and placed at the server's coordinates.
        waitUntil(() -> map.getMarkers().size() == 2);
        List<String> markers = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            markers.add(marker.getTitle() + " " + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        // each car stands where the server says it is
        assertTrue(markers.containsAll(List.of("大众 朗逸 沪A·3K821 31.2331,121.4761", "丰田 卡罗拉 沪B·7M506 31.2262,121.4705")));
        assertEquals(31.2304, map.getLocationData().latitude, 1e-9);
        assertEquals(121.4737, map.getLocationData().longitude, 1e-9);

        // the next fix, a scan span later, marks the cars again in place of the old marks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        answered();
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void sellCarDatePickerShowsTheDateChosen() {
        SellCarActivity activity = Robolectric.buildActivity(SellCarActivity.class).setup().get();
        click(activity, R.id.parent_ll);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        View month = picker.getContentView().findViewById(R.id.month);
        // 36 dp is converted to pixels with the screen density. A down, move and up of that length
        // on the month wheel changes the chosen date, and the toast reports it.
        float step = 36 * month.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - step, 0));
        assertEquals("1990-02-01", toast());
    }
}
