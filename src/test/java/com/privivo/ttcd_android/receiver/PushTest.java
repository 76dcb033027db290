/*
 * Checks how the app handles Umeng push messages and the push setup it runs in the background.
 * open() feeds a message straight to the PushAgent's click handler, where extra.type chooses the
 * screen, and returns the activity started or null. Type 1 opens the applicant screen from
 * body.custom, and types 2 to 4 open the review screen. Another test fires MainActivity's
 * repeating alarm and checks three things: the device token lands in AppConfig, push is enabled,
 * and the token reaches the stub server. The last test checks that the spare receivers are
 * declared and accept a broadcast, and that the share callback screen starts.
 */
package com.privivo.ttcd_android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.index.CarReviewActivity;
import com.privivo.ttcd_android.ui.index.UmengNotifyActivity;
import com.privivo.ttcd_android.ui.mine.WBShareActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.UmengService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

public class PushTest extends AppTestBase {

    /** The app's push click handler opens a notification of this type and body. */
    static Intent open(String type, JSONObject body) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the raw JSON that UMessage parses, with the type under extra and the content
        // under body.
        JSONObject raw = new JSONObject().put("extra", new JSONObject().put("type", type)).put("body", body);
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage(raw));
        // Returns null when the handler started nothing, which the later assertions rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushShowsTheApplicantAndDials() throws Exception {
        JSONObject applicant = new JSONObject().put("name", "李四").put("mobile", "13900001111").put("city", "上海")
                .put("local_insurance", "有").put("has_house", "有").put("has_car", "无");
        // The applicant travels as a JSON string inside body.custom, not as a nested object.
        Intent intent = open("1", new JSONObject().put("custom", applicant.toString()));
        assertEquals(UmengNotifyActivity.class.getName(), intent.getComponent().getClassName());
        UmengNotifyActivity activity = Robolectric.buildActivity(UmengNotifyActivity.class, intent).setup().get();
        assertEquals("李四", text(activity, R.id.user_name_tv));
        assertEquals("13900001111", text(activity, R.id.user_mobile_tv));
        assertEquals("上海", text(activity, R.id.user_work_tv));
        assertEquals("有", text(activity, R.id.user_social_tv));
        assertEquals("有", text(activity, R.id.user_house_tv));
        assertEquals("无", text(activity, R.id.user_car_tv));

        // The permission is granted before the tap, so contact dials the applicant's mobile
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, R.id.contact_stag_apply_tv);
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001111", call.getDataString());

        // opened without an applicant: contact says there is no number
        UmengNotifyActivity empty = Robolectric.buildActivity(UmengNotifyActivity.class).setup().get();
        click(empty, R.id.contact_stag_apply_tv);
        assertEquals("没有申请人的电话号码!", toast());
        assertNull(nextStarted(empty));
    }

    @Test
    public void reviewPushesOpenTheirStatus() throws Exception {
        String[] titles = {"初审通过", "审核完成", "审核结果"};
        // type doubles as the review status extra. titles is offset by 2, so type 2 reads index 0.
        for (int type = 2; type <= 4; type++) {
            Intent intent = open("" + type, new JSONObject());
            assertEquals(CarReviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("status", 0));
            CarReviewActivity review = Robolectric.buildActivity(CarReviewActivity.class, intent).setup().get();
            assertEquals(titles[type - 2], text(review, R.id.title_tv));
        }
        // type 1 without an applicant, an unknown type and a message without extra open nothing
        assertNull(open("1", new JSONObject().put("custom", "")));
        assertNull(open("9", new JSONObject()));
        Application app = RuntimeEnvironment.getApplication();
        // A message with a body but no extra is built directly, since open() always adds an extra.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage(new JSONObject().put("body", new JSONObject())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backgroundCheckEnablesPushAndReportsTheToken() {
        login();
        // Cleared first, so the later assertion proves the background check wrote the token rather
        // than a value left from before.
        AppConfig.DEVICE_TOKEN = null;
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // MainActivity schedules a repeating alarm every 60 seconds; firing it once by hand runs
        // the check.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60_000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        idle();

        String token = UmengRegistrar.getRegistrationId(app);
        assertEquals(token, AppConfig.DEVICE_TOKEN);
        assertTrue(PushAgent.getInstance(app).isEnabled());
        // The token reaches the stub user only after an upload, so the test waits for it.
        waitUntil(() -> token.equals(StubServer.store().user(MOBILE).device_tokens));
        Intent service = shadowOf(app).getNextStartedService();
        // Enabling push also starts UmengService.
        assertEquals(UmengService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void spareReceiversAndTheWeiboCallbackAreDeclaredAndStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> receiver : new Class<?>[]{Receiver1.class, Receiver2.class, BootBroadcastReceiver.class}) {
            // getReceiverInfo finds each receiver only if it is declared in the manifest.
            assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, receiver), 0));
        }
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, Receiver1.class)));
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, Receiver2.class)));
        idle();
        // The share callback screen stays open after setup.
        assertFalse(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());
    }
}
