/*
 * Tests the home-tab service screens: insurance lists, care items with a phone call, agency
 * booking, the warranty web page, loan progress, login-gated tiles, and the home banner with the
 * loan status. Each test opens its screen through openTile from a fresh main screen. It then waits
 * for stub-server data, checks views, and reads what the server stored through stored(). Some
 * tests first edit the server's data for the seeded user, such as loan_apply and the loan account,
 * so that the screen they open afterwards reads those values.
 */
package com.privivo.ttcd_android.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.fragment.CarInsuranceFragment;
import com.privivo.ttcd_android.fragment.ClaimStepFragment;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.care.SizeCareActivity;
import com.privivo.ttcd_android.ui.index.BusinessActivity;
import com.privivo.ttcd_android.ui.index.CarExtendServiceActivity;
import com.privivo.ttcd_android.ui.index.CarInsuranceActivity;
import com.privivo.ttcd_android.ui.index.ReviewStepActivity;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.view.DialogBusiness;
import com.privivo.ttcd_android.view.IndicatorDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StartRoutes;
import stubserver.StubServer;

public class HomeServicesTest extends HomeTileTest {

    /** What the server keeps for the seeded user. */
    static JSONObject stored() {
        return StubServer.store().user(MOBILE).data;
    }

    static void waitForBusinessDialog() {
        // Checks both the dialog type and that it is showing, because the latest dialog may be a
        // different one, such as a loading dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogBusiness && ShadowDialog.getLatestDialog().isShowing());
    }

    static String rowText(ListView list, int position, int id) {
        // Builds the row with the adapter's getView and no recycled view, so the text is read
        // without any list layout pass.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void insuranceListsClaimStepsAndTypes() {
        login();
        CarInsuranceActivity insurance = openTile(R.id.car_counselor_rl, CarInsuranceActivity.class);
        ListView[] lists = new ListView[2];
        for (Fragment page : insurance.getSupportFragmentManager().getFragments()) {
            // Sorts the two pages by type: claim steps go to index 0 and insurance types to index
            // 1. Any other fragment type gives index -1 and the test fails with an exception.
            lists[page instanceof ClaimStepFragment ? 0 : page instanceof CarInsuranceFragment ? 1 : -1] =
                    (ListView) page.getView().findViewById(R.id.list_view_lv);
        }
        // Four claim steps and three insurance types are expected from the server.
        waitUntil(() -> lists[0].getAdapter().getCount() == 4 && lists[1].getAdapter().getCount() == 3);
        // the insurance page's loading dialog belongs to the screen, so it can show
        boolean on_screen = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The dialog's context is a wrapper around the activity, so its base context is
            // compared with the insurance screen. The |= keeps the flag set once any shown dialog
            // matches.
            on_screen |= dialog instanceof IndicatorDialog && ((ContextWrapper) dialog.getContext()).getBaseContext() == insurance;
        }
        assertTrue(on_screen);
        assertEquals("2. 查勘定损", rowText(lists[0], 1, R.id.item_title_tv));
        assertEquals("保险公司查勘现场并确定损失", rowText(lists[0], 1, R.id.item_content_tv));
        assertEquals("交强险", rowText(lists[1], 0, R.id.item_title_tv));
    }

    @Test
    public void careItemsShowAndNextStepDials() {
        SizeCareActivity care = openTile(R.id.community_rl, SizeCareActivity.class);
        assertTrue(care.findViewById(R.id.small_care_rl).isShown());
        assertTrue(care.findViewById(R.id.tyre_care_rl).isShown());
        View next = care.findViewById(R.id.next_step_tv);
        // With no care item ticked, next is disabled.
        assertFalse(next.isEnabled());
        click(care, R.id.small_care_rl);
        click(care, R.id.tyre_care_rl);
        assertTrue(care.findViewById(R.id.small_care_v).isShown() && care.findViewById(R.id.tyre_care_v).isShown());
        assertFalse(care.findViewById(R.id.big_care_v).isShown());
        click(care, R.id.small_care_rl);
        assertFalse(care.findViewById(R.id.small_care_v).isShown());
        // With only the tyre item still ticked, next is enabled. Unticking that last item on the
        // following lines disables it again.
        assertTrue(next.isEnabled());
        click(care, R.id.tyre_care_rl);
        assertFalse(care.findViewById(R.id.tyre_care_v).isShown());
        assertFalse(next.isEnabled());
        click(care, R.id.tyre_care_rl);
        // The first tap without the call permission only asks for it. After the permission is
        // granted, a second tap dials.
        click(care, R.id.next_step_tv);
        askedForCallPermission(care);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(care, R.id.next_step_tv);
        Intent call = nextStarted(care);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void booksTheTickedAgencyServices() {
        login();
        BusinessActivity business = openTile(R.id.stag_rl, BusinessActivity.class);
        LinearLayout boxes = (LinearLayout) business.findViewById(R.id.business_ll);
        // Eight service checkboxes are built from the server's list.
        waitUntil(() -> boxes.getChildCount() == 8);
        assertEquals("车辆年检", ((CheckBox) boxes.getChildAt(0)).getText().toString());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(4)).setChecked(true);
        click(business, R.id.appointment_business_btn);
        waitForBusinessDialog();
        JSONArray booked = stored().getJSONArray("proxy_apply");
        assertEquals(1, booked.size());
        // The services are stored in checkbox order, so boxes 0 and 4 give 车辆年检 then 过户代办.
        assertEquals("[\"车辆年检\",\"过户代办\"]", booked.getJSONObject(0).getJSONArray("services").toJSONString());
        // Acknowledging the confirmation dialog closes the booking screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.know_tv).performClick();
        assertTrue(business.isFinishing());
    }

    @Test
    public void agencyBookingNeedsATickAndALogin() {
        BusinessActivity business = openTile(R.id.stag_rl, BusinessActivity.class);
        LinearLayout boxes = (LinearLayout) business.findViewById(R.id.business_ll);
        waitUntil(() -> boxes.getChildCount() == 8);
        click(business, R.id.appointment_business_btn);
        // Logged out, the tap opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(business).getComponent().getClassName());

        login();
        click(business, R.id.appointment_business_btn);
        waitForToast("请选择要办理的业务");
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        ((CheckBox) boxes.getChildAt(2)).setChecked(false);
        click(business, R.id.appointment_business_btn);
        loaded();
        assertNull(stored().get("proxy_apply"));
    }

    @Test
    public void warrantyPageAsksForAConsultation() throws Exception {
        CarExtendServiceActivity page = openTile(R.id.select_car_rl, CarExtendServiceActivity.class);
        View appoint = page.findViewById(R.id.appoint_tv);
        // The appointment button stays hidden until the page has finished loading.
        assertEquals(View.GONE, appoint.getVisibility());
        WebView web = (WebView) page.findViewById(R.id.web_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(StubServer.start() + "/admin/car_sense", url);
        // Fetches the same URL over plain HTTP to check that the server really serves the page.
        // Connection: close keeps no socket open after the response.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        get.setRequestProperty("Connection", "close");
        assertEquals(200, get.getResponseCode());
        assertTrue(new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("二手车延保"));
        // The shadow WebView records the URL but runs no page, so the test invokes the client's
        // start and finish callbacks itself.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, appoint.getVisibility());
        // a link followed in the page loads without the first load's progress
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "#plans", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url + "#plans");
        assertEquals(View.VISIBLE, appoint.getVisibility());
        click(page, R.id.appoint_tv);
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        login();
        click(page, R.id.appoint_tv);
        waitForBusinessDialog();
        // The consultation request is stored under ask_yan_bao with the user's mobile.
        assertEquals(MOBILE, stored().getJSONArray("ask_yan_bao").getJSONObject(0).getString("mobile"));
    }

    @Test
    public void loanProgressShowsTheStepsNewestFirst() {
        login();
        ReviewStepActivity review = openTile(R.id.car_service_rl, ReviewStepActivity.class);
        loaded();
        // Before any loan application exists, the empty view is shown.
        assertEquals(View.VISIBLE, review.findViewById(R.id.empty_tv).getVisibility());

        // Seconds since the epoch. The app is expected to format it as a date for the submit step.
        long time = 1500000000L;
        JSONObject apply = new JSONObject();
        apply.put("time", time);
        stored().put("loan_apply", apply);
        // Sets loan_status 1 on the stored loan account before reopening the screen.
        StartRoutes.loanAccount(StubServer.store().user(MOBILE)).put("loan_status", 1);
        ReviewStepActivity again = openTile(R.id.car_service_rl, ReviewStepActivity.class);
        ListView steps = (ListView) again.findViewById(R.id.custom_step_lv);
        // Four steps are listed newest first: row 0 is the not-yet-done payout and row 3 is the
        // submission.
        waitUntil(() -> steps.getAdapter().getCount() == 4);
        assertEquals("放款", rowText(steps, 0, R.id.custom_stag_status_tv));
        assertEquals("暂未办理", rowText(steps, 0, R.id.item_time_tv));
        assertEquals("资质审核", rowText(steps, 2, R.id.custom_stag_status_tv));
        assertEquals("提交申请", rowText(steps, 3, R.id.custom_stag_status_tv));
        // The seconds are multiplied by 1000 because Date takes milliseconds. The date is then
        // formatted as yyyy.MM.dd in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(time * 1000)), rowText(steps, 3, R.id.item_time_tv));
        assertEquals(View.GONE, again.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void loginNeededTilesOpenLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tile : new int[]{R.id.car_counselor_rl, R.id.car_service_rl}) {
            click(main, tile);
            assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            // A second nextStarted returning null shows the tap started only the login screen.
            assertNull(nextStarted(main));
        }
    }

    @Test
    public void homeShowsBannersAndReadsTheLoanStatus() {
        login();
        JSONObject account = StartRoutes.loanAccount(StubServer.store().user(MOBILE));
        // Status 4 and its message are placed on the server before the main screen loads them.
        account.put("loan_status", 4);
        account.put("message", "资料不全");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.ad_view);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's ViewPager is the first child of ad_view. The test waits for three banner
        // pages and for the status to reach the static AppConfig field.
        waitUntil(() -> AppConfig.CAR_ACCOUNT_STATUS == 4 && pager.getAdapter().getCount() == 3);
        assertEquals("资料不全", AppConfig.CAR_STATUS_FAIL_MSG);
    }
}
