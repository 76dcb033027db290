/*
 * Drives the main screen against the stub server: the banners and tab switching, the saved-login
 * check at start, the version check with optional and forced updates, the double-back exit and the
 * offline case. A test seeds state in the stub store or shared preferences before it builds the
 * activity. It then polls with waitUntil or waitForToast, because the app's network calls finish
 * asynchronously. One case also runs a bare local HTTP server to see how HttpEngine reports an
 * error status that comes with no body.
 */
package com.privivo.ttcd_android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.fragment.DriverLoanFragment;
import com.privivo.ttcd_android.fragment.IndexFragment;
import com.privivo.ttcd_android.fragment.MineFragment;
import com.privivo.ttcd_android.fragment.NewCarShopFragment;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.view.ImageCycleView;

import com.privivo.ttcd_android.utils.HttpEngine;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.http.RequestParams;

import stubserver.StubServer;

public class MainActivityTest extends AppTestBase {

    /**
     * Looks only at the direct children of group and returns the first ViewPager, or null when
     * there is none; the banner lookup relies on the pager being such a child.
     */
    private static ViewPager pagerIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
        }
        return null;
    }

    @Test
    public void startShowsHomeBannersAndEachTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = pagerIn((ImageCycleView) main.findViewById(R.id.ad_view));
        // The banner adapter exists only once the banner data has arrived, so the wait checks for
        // the adapter first and then for three pages.
        waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);

        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        int[] tabs = {R.id.index_ll, R.id.stag_ll, R.id.car_shop_ll, R.id.mine_ll};
        Class<?>[] pages = {IndexFragment.class, DriverLoanFragment.class, NewCarShopFragment.class, MineFragment.class};
        // Tabs are clicked from last to first so each click moves the pager off its current page,
        // ending on index 0. Clicking the home tab first would pass without any switch.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // Asks the adapter for the item at position i, so the test can check its class and
            // that its view is on screen.
            Object page = pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertTrue(((android.support.v4.app.Fragment) page).getView().isShown());
        }
        // the home tab's 更多 opens the car shop
        click(main, R.id.goods_more_tv);
        // Position 2 is the NewCarShopFragment entry in pages.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().isShown());
    }

    @Test
    public void savedLoginIsCheckedAtStart() throws Exception {
        login();
        // Changing the stored nickname after login lets the test see that a new start fetches the
        // user again and saves the new name in preferences.
        StubServer.store().user(MOBILE).nickname = "老司机";
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> "老司机".equals(prefs().getString("user_name", null)));

        // A key the stub server rejects makes the start-up check fail; that must show the expired
        // message and clear both saved values.
        prefs().edit().putString("apikey", "expired").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("用户身份已过期!请重新登录");
        assertNull(prefs().getString("apikey", null));
        assertNull(prefs().getString("user_name", null));

        // a 403 without a body still reaches the caller as an error
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            // A response length of -1 makes the HttpServer send the 403 with no body.
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        bare.start();
        // A one-element array, because the anonymous callback can only write through a reference
        // that is effectively final.
        int[] status = {0};
        HttpEngine.post(new RequestParams("http://127.0.0.1:" + bare.getAddress().getPort() + "/"), "/", new HttpEngine.ResultCallback() {
            public void onSuccess(org.json.JSONObject result) {
            }

            public void onError(int error_code, String msg) {
                status[0] = error_code;
            }
        });
        // The callback arrives asynchronously, so the test polls until the status code lands.
        waitUntil(() -> status[0] == 403);
        bare.stop(0);
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check runs at start, and its dialog appears only once the stub server has
        // answered.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(R.id.title_tv);
        assertEquals("检测到有新版本v1.1.0,是否更新?", title.getText().toString());
        assertEquals("1.优化首页显示\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.update_desc_tv)).getText().toString());
        // An enabled cancel button means the update is offered, not forced.
        assertTrue(dialog.findViewById(R.id.cancel_delete_tv).isEnabled());

        dialog.findViewById(R.id.confirm_delete_tv).performClick();
        waitUntil(() -> {
            // peekNextStartedActivity leaves the intent queued, so polling does not consume it;
            // getNextStartedActivity below then takes it.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The file the install intent points at must match the stub server's file byte for byte,
        // so the download was written whole.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/ttcd_1.1.0.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionBelowTheLowestForcesTheUpdate() {
        JSONObject version = new JSONObject();
        // Seeds a version whose lowest_code is above the installed one, so this start must force
        // the update.
        version.put("type", "1");
        version.put("code", "1.2.0");
        version.put("description", "必须更新");
        version.put("url", "/files/ttcd_1.1.0.apk");
        version.put("lowest_code", "1.1.0");
        StubServer.store().versions.add(version);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("强制更新", ((TextView) dialog.findViewById(R.id.confirm_delete_tv)).getText().toString());
        assertFalse(dialog.findViewById(R.id.cancel_delete_tv).isEnabled());

        // the installed version at the lowest one: an update offered, not forced
        version.put("lowest_code", "1.0.0");
        // The entry is changed in place, so the store's list already holds the new lowest_code for
        // this start without being added again.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for a dialog other than the first keeps the assertion from reading the forced
        // dialog left by the earlier start.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_tv)).getText().toString());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The previous manager is kept so the finally block can put it back for later tests.
        SecurityManager before = System.getSecurityManager();
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps the rest of the run working while this manager is
            // installed, including setting the old manager back.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Records the exit status, then throws so System.exit cannot stop the test JVM.
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", toast());
            // After one press there is only the toast: no exit call, and the activity keeps
            // running.
            assertEquals(-1, exit[0]);
            assertFalse(main.isFinishing());
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The second press calls System.exit with status 0 and finishes the activity.
            assertEquals(0, exit[0]);
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; the broadcast then makes
        // listeners read it again.
        shadowOf(manager).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // An isConnect of 0 is the offline state the login below runs under.
        assertEquals(0, AppConfig.isConnect);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_mobile)).setText(MOBILE);
        ((TextView) login.findViewById(R.id.login_pass)).setText(PASSWORD);
        click(login, R.id.login);
        // Offline, the login shows the network message and stores no key, so no login request
        // succeeded.
        waitForToast("请检查网络!");
        assertNull(prefs().getString("apikey", null));
    }
}
