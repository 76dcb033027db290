/*
 * Walks the extended-warranty flow against the stub server: a quote from the home tab, the
 * purchase with four photo uploads, the user's own record from the mine tab, and the messages for
 * missing or refused input. The helpers build on one another in the order a user goes. openBuy
 * logs in and opens the warranty screen; chooseCar, choosePlace and chooseDate fill it; quote
 * reaches the price screen; openConfirm opens the purchase form, which photo and chooseAddress
 * fill. Wheel pickers are moved with real touch events through scroll, and what the app sent is
 * read back from the stub user's data object. Each screen is built separately from the intent the
 * previous one started, so results passed back between screens are delivered by hand.
 */
package com.privivo.ttcd_android.yanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.index.BuyExtendedServiceActivity;
import com.privivo.ttcd_android.ui.index.CarSelectActivity;
import com.privivo.ttcd_android.ui.index.ConfirmBuyYanBaoActivity;
import com.privivo.ttcd_android.ui.index.NextStepActivity;
import com.privivo.ttcd_android.ui.index.SellCarActivity;
import com.privivo.ttcd_android.ui.mine.MyYanBaoActivity;
import com.privivo.ttcd_android.view.ProgressImageView;
import com.privivo.ttcd_android.view.date_picker.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class YanBaoTest extends AppTestBase {

    static WheelView wheel(Activity activity, int id) {
        return (WheelView) activity.findViewById(id);
    }

    static int items(WheelView wheel) {
        // Gives 0 while a wheel has no adapter yet, so polls can compare counts before its data
        // has loaded.
        return wheel.getAdapter() == null ? 0 : wheel.getAdapter().getItemsCount();
    }

    /** Drags the wheel up by steps items (on to later ones; negative: back) as a finger would, and lifts it. */
    static void scroll(WheelView wheel, int steps) {
        // Each item counts as 36 dp. At density 1.5 that is 54 px, so steps 2 moves the finger
        // from y 500 up to 392, and a negative count moves it down.
        float item = 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and x 10; only the y of the move and the lift
        // differs from the press.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 500 - steps * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 500 - steps * item, 0));
        // Runs the queued work the drag caused before the caller reads the picked value.
        idle();
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Asserts that the next started intent targets screen, then returns it so the caller can
        // build that screen from it.
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static JSONObject data() {
        // The stub server's record for the test user; tests read here what the app uploaded or
        // submitted.
        return StubServer.store().user(MOBILE).data;
    }

    /** From the start: home tab 买车无忧, the warranty screen with its provinces loaded. */
    static BuyExtendedServiceActivity openBuy() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.personal_rl);
        BuyExtendedServiceActivity buy = Robolectric.buildActivity(BuyExtendedServiceActivity.class,
                started(main, BuyExtendedServiceActivity.class)).setup().get();
        // Four entries on the province wheel show the place data has arrived.
        waitUntil(() -> items(wheel(buy, R.id.province)) == 4);
        return buy;
    }

    /** 大众 → 朗逸 → 2015款 1.6L 自动舒适版 in CarSelectActivity, handed back to the warranty screen. */
    static void chooseCar(Activity buy) {
        click(buy, R.id.car_model_rl);
        Intent select = started(buy, CarSelectActivity.class);
        Activity cars = Robolectric.buildActivity(CarSelectActivity.class, select).setup().get();
        int[] lists = {R.id.brand_lv, R.id.series_lv, R.id.model_lv};
        // Row index for each list: the fourth brand, then the first series and the first model.
        int[] rows = {3, 0, 0};
        for (int i = 0; i < 3; i++) {
            ListView list = (ListView) cars.findViewById(lists[i]);
            // Each list fills only after a row in the list before it was clicked, so each one
            // waits for rows.
            waitUntil(() -> list.getAdapter().getCount() > 0);
            // Clicks the row view that the adapter builds for that position.
            list.getAdapter().getView(rows[i], null, list).performClick();
            idle();
        }
        // Picking the model ends the selector with result code 101. The result intent is then
        // handed to the warranty screen by hand, since the two activities were built apart.
        assertEquals(101, shadowOf(cars).getResultCode());
        shadowOf(buy).receiveResult(select, 101, shadowOf(cars).getResultIntent());
        assertEquals("大众 朗逸\n2015款 1.6L 自动舒适版", text(buy, R.id.car_service_rl));
    }

    /** 江苏 / 苏州市 on the place wheels. */
    static void choosePlace(Activity buy) {
        click(buy, R.id.register_time_rl);
        // Two steps from the first province land on the third, whose three cities must load before
        // the city wheel can move.
        scroll(wheel(buy, R.id.province), 2);
        waitUntil(() -> items(wheel(buy, R.id.city)) == 3);
        scroll(wheel(buy, R.id.city), 2);
        assertEquals("江苏-苏州市\nnull", text(buy, R.id.date_address_rl));
    }

    /** 2016-03-01 on the date wheels (they start on 1996-01-01). */
    static void chooseDate(Activity buy) {
        // right_tv is clicked once before the date wheels move and once after; after the second
        // click the bottom panel is gone.
        click(buy, R.id.right_tv);
        // Twenty steps from 1996 reach 2016, and two steps from January reach March; the day stays
        // at 01.
        scroll(wheel(buy, R.id.year), 20);
        scroll(wheel(buy, R.id.month), 2);
        assertEquals("江苏-苏州市\n2016-03-01", text(buy, R.id.date_address_rl));
        click(buy, R.id.right_tv);
        assertEquals(View.GONE, buy.findViewById(R.id.bottom_rl).getVisibility());
    }

    /** The whole quote: car, place, date, 42000 km and PlanB; returns the quote screen once it shows the answer. */
    static NextStepActivity quote(BuyExtendedServiceActivity buy) {
        chooseCar(buy);
        choosePlace(buy);
        chooseDate(buy);
        type(buy, R.id.now_mile_rl, "42000");
        click(buy, R.id.car_money_rl);
        // Clicking car_money_rl shows the plan list as the latest dialog.
        AlertDialog plans = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second plan, PlanB, as the money text then shows.
        plans.getListView().performItemClick(null, 1, 1);
        plans.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("PlanB：71000元", text(buy, R.id.money_rl));
        click(buy, R.id.next_step_tv);
        NextStepActivity next = Robolectric.buildActivity(NextStepActivity.class, started(buy, NextStepActivity.class)).setup().get();
        // The price comes from the server, so the screen is returned only once its result field
        // has text.
        waitUntil(() -> !text(next, R.id.result_money_tv).isEmpty());
        return next;
    }

    @Test
    public void getsAQuoteFromTheHomeTab() {
        NextStepActivity next = quote(openBuy());
        assertEquals("大众 2015款 1.6L 自动舒适版 朗逸", text(next, R.id.car_model_tv));
        assertEquals("江苏 苏州市", text(next, R.id.address_tv));
        assertEquals("2016年03月01日", text(next, R.id.time_tv));
        assertEquals("42000公里", text(next, R.id.mile_tv));
        assertEquals("71000元", text(next, R.id.money_tv));
        // Whole years from registration to today, so the expected price moves with the calendar.
        int age = Period.between(LocalDate.of(2016, 3, 1), LocalDate.now()).getYears();
        // With 10 years and 42000 km: 71000 × (0.02 + 0.04 + 0.0042) = 4558.2, plus 13.9 × 10000 ×
        // 0.002 = 278, gives 4836.2, rounded to 4836.
        long price = Math.round(71000 * (0.02 + 0.004 * age + 0.001 * 42000 / 10000) + 13.9 * 10000 * 0.002);
        assertEquals(price + "元", text(next, R.id.result_money_tv));
        // The cover ends one year from today.
        assertEquals(LocalDate.now().plusYears(1).toString(), text(next, R.id.bao_yan_time_tv));
        // The same price is kept on the stub user's record under yan_bao_quote.
        assertEquals(price + "", data().getJSONObject("yan_bao_quote").getString("money"));
    }

    @Test
    public void missingChoicesAndRefusedQuotesShowTheirMessages() {
        BuyExtendedServiceActivity buy = openBuy();
        // With nothing chosen, the first check to fail is the brand.
        click(buy, R.id.next_step_tv);
        assertEquals("请选择车辆品牌!", toast());
        chooseCar(buy);
        // the picker opens on the first province, its cities loaded; the date is still missing
        click(buy, R.id.register_time_rl);
        // Waits for the city wheel to fill, so the next check runs with the picker open and
        // loaded.
        waitUntil(() -> items(wheel(buy, R.id.city)) == 1);
        click(buy, R.id.next_step_tv);
        assertEquals("请选择时间地点!", toast());
        choosePlace(buy);
        click(buy, R.id.next_step_tv);
        // A place alone still fails the time-and-place check until a date is set.
        assertEquals("请选择时间地点!", toast());
        chooseDate(buy);
        click(buy, R.id.next_step_tv);
        assertEquals("请输入行驶里程!", toast());

        // the server refuses a registration date after today and a plan it does not offer; confirming then asks to retry
        String[][] refused = {{LocalDate.now().plusDays(1).toString(), "71000", "上牌时间有误"}, {"2016-03-01", "5000", "没有该延保方案"}};
        // Each row holds a registration date, a plan amount and the server's message for that
        // refusal; the first date is tomorrow.
        for (String[] row : refused) {
            // Builds the quote screen straight from extras, so only the date and the money change
            // between rows.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextStepActivity.class)
                    .putExtra("brand_id", "4").putExtra("series_id", "401").putExtra("model_id", "40101")
                    .putExtra("pro_id", "320000").putExtra("city_id", "320500").putExtra("date", row[0])
                    .putExtra("mile", "42000").putExtra("money", row[1]).putExtra("limit_time", "1");
            NextStepActivity next = Robolectric.buildActivity(NextStepActivity.class, intent).setup().get();
            waitForToast(row[2]);
            click(next, R.id.confirm_buy_tv);
            // After a refused quote, confirming shows the retry message and starts no purchase
            // screen.
            assertEquals("请重试!", toast());
            assertNull(nextStarted(next));
        }
    }

    /** The host's media store as far as the camera's file output needs it (Android scans the file for a content URI). */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers with a content URI whose last segment is the file name of arg, under
            // Intent.EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + new File(arg).getName()));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as started; the other operations only answer with
            // null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A small image file the host's camera or gallery would give. */
    static File image(String path) throws Exception {
        File file = new File(path);
        // Makes the parent folders, so the path may sit in a folder that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64 × 48 bitmap written as JPEG at quality 90 gives a real, decodable image
            // file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks the photo of slot (1-4) by camera or gallery through the popup and waits for its upload. */
    static void photo(Activity confirm, int slot, boolean camera) throws Exception {
        // Slot 1 to 4 maps to index slot - 1: ID front, ID back, mileage and licence, the same
        // order as the submit messages.
        int[] views = {R.id.id_front_iv, R.id.id_behind_iv, R.id.car_mile_iv, R.id.car_driver_iv};
        // Registers Media under the authority media before any picker result needs it.
        Robolectric.buildContentProvider(Media.class).create("media");
        click(confirm, views[slot - 1]);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Each photo view opens a popup with a camera and a gallery button; clicking one must
        // close the popup and start the matching intent.
        popup.getContentView().findViewById(camera ? R.id.btn_take_photo : R.id.btn_pick_photo).performClick();
        assertTrue(!popup.isShowing());
        Intent picker = nextStarted(confirm);
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.getAction());
            // The camera intent carries its output path in img_path. The test writes the image
            // there and returns RESULT_OK with an empty intent.
            image(picker.getStringExtra("img_path"));
            shadowOf(confirm).receiveResult(picker, Activity.RESULT_OK, new Intent());
        } else {
            assertEquals(Intent.ACTION_PICK, picker.getAction());
            // A gallery result points at one cache file per slot, passed as the intent's data URI.
            File file = image(RuntimeEnvironment.getApplication().getCacheDir() + "/gallery" + slot + ".jpg");
            shadowOf(confirm).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        ProgressImageView view = (ProgressImageView) confirm.findViewById(views[slot - 1]);
        // After loaded, the stub store must hold the image under the slot number, the progress
        // must read 100 and the view must show a bitmap.
        loaded();
        assertTrue(data().getJSONObject("yan_bao_images").containsKey(slot + ""));
        assertEquals(100, view.getProgress());
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    /** 广东 / 深圳市 on the address wheels. */
    static void chooseAddress(Activity confirm) {
        click(confirm, R.id.driver_address_tv);
        // Three steps from the first province land on the fourth; once its three cities load, one
        // step picks the second.
        scroll(wheel(confirm, R.id.province_wv), 3);
        waitUntil(() -> items(wheel(confirm, R.id.city_wv)) == 3);
        scroll(wheel(confirm, R.id.city_wv), 1);
        assertEquals("广东 - 深圳市", text(confirm, R.id.driver_address_tv));
        // finish_tv closes the address picker.
        click(confirm, R.id.finish_tv);
    }

    static ConfirmBuyYanBaoActivity openConfirm(Activity next) {
        click(next, R.id.confirm_buy_tv);
        ConfirmBuyYanBaoActivity confirm = Robolectric.buildActivity(ConfirmBuyYanBaoActivity.class,
                started(next, ConfirmBuyYanBaoActivity.class)).setup().get();
        // The purchase form is ready once its province wheel holds four entries.
        waitUntil(() -> items(wheel(confirm, R.id.province_wv)) == 4);
        return confirm;
    }

    @Test
    public void buysTheWarrantyWithFourPhotos() throws Exception {
        BuyExtendedServiceActivity buy = openBuy();
        NextStepActivity next = quote(buy);
        ConfirmBuyYanBaoActivity confirm = openConfirm(next);
        // Camera and gallery alternate, so both result paths run.
        photo(confirm, 1, true);
        photo(confirm, 2, false);
        photo(confirm, 3, true);
        photo(confirm, 4, false);
        type(confirm, R.id.driver_name_et, "张三");
        type(confirm, R.id.driver_num_et, "320102199001011234");
        // a number of a newer range (19x)
        type(confirm, R.id.driver_mobile_et, "19912345678");
        chooseAddress(confirm);
        type(confirm, R.id.driver_details_address_et, "南山区科技园1号");
        type(confirm, R.id.car_num_et, "粤B12345");
        type(confirm, R.id.car_engine_et, "EA211");
        click(confirm, R.id.submit_tv);
        waitUntil(() -> data().getJSONObject("yan_bao") != null);
        JSONObject order = data().getJSONObject("yan_bao");
        assertEquals("张三", order.getString("name"));
        assertEquals("粤B12345", order.getString("car_id"));
        assertEquals("19912345678", order.getString("mobile"));
        // Province and city ids come from the two wheels set in chooseAddress.
        assertEquals("440000", order.getString("contact_prov_id"));
        assertEquals("440300", order.getString("contact_city_id"));
        // One image per slot, four in all.
        assertEquals(4, order.getJSONObject("images").size());
        assertEquals(LocalDate.now().plusYears(1).toString(), order.getString("limit_time"));

        // The success dialog is told apart from earlier dialogs by its know_tv button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.know_tv) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.know_tv).performClick();
        idle();
        // Its button finishes all three screens of the flow.
        assertTrue(buy.isFinishing() && next.isFinishing() && confirm.isFinishing());
    }

    @Test
    public void purchaseChecksRunInOrder() throws Exception {
        ConfirmBuyYanBaoActivity confirm = openConfirm(quote(openBuy()));
        // Each slot's message shows while that slot and every later one are still empty, and then
        // that slot is filled.
        String[] photos = {"请上传身份证正面!", "请上传身份证背面!", "请上传行驶里程图片!", "请上传行驶证图片!"};
        for (int slot = 1; slot <= 4; slot++) {
            click(confirm, R.id.submit_tv);
            assertEquals(photos[slot - 1], toast());
            photo(confirm, slot, false);
        }
        // each field in the order the checks run, then the server's refusal of a short ID number
        Object[][] steps = {{0, null, "请输入车主姓名!"}, {R.id.driver_name_et, "张三", "请输入身份证号码!"},
                {R.id.driver_num_et, "3201021990", "请输入手机号码!"}, {R.id.driver_mobile_et, "12345", "请输入正确的手机号码!"},
                {R.id.driver_mobile_et, MOBILE, "请选择地址!"}, {-1, null, "请填写详细地址!"},
                {R.id.driver_details_address_et, "科技园1号", "请输入车牌号!"}, {R.id.car_num_et, "粤B12345", "请输入发动机号!"},
                {R.id.car_engine_et, "EA211", "身份证号码有误"}};
        // Column 0 says what to do before submitting: a positive view id is typed into, 0 does
        // nothing and -1 picks the address. Column 2 is the message expected next.
        for (Object[] step : steps) {
            if ((int) step[0] > 0) {
                type(confirm, (int) step[0], (String) step[1]);
            } else if ((int) step[0] < 0) {
                chooseAddress(confirm);
            }
            click(confirm, R.id.submit_tv);
            // waitForToast is used here because the last message comes only after the server
            // replies.
            waitForToast((String) step[2]);
        }
        // No order is stored after the refusal.
        assertNull(data().getJSONObject("yan_bao"));
    }

    @Test
    public void showsMyWarrantyFromTheMineTab() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.mine_ll);
        click(main, R.id.yan_bao_rl);
        MyYanBaoActivity none = Robolectric.buildActivity(MyYanBaoActivity.class, started(main, MyYanBaoActivity.class)).setup().get();
        // With no order in the store, the screen shows the empty message and leaves the name
        // blank.
        waitForToast("暂无提交记录!");
        assertEquals("", text(none, R.id.user_name_tv));

        JSONObject order = JSONObject.parseObject("{name:'张三', id_card:'320102199001011234', car_info:'大众 2015款 1.6L 自动舒适版',"
                + " series:'朗逸', city_info:'江苏 苏州市', time:'2016-03-01', mile:'42000', limit_time:'2027-01-01', money:'3126'}");
        // Writing the order into the stub store directly skips the purchase flow.
        data().put("yan_bao", order);
        click(main, R.id.yan_bao_rl);
        MyYanBaoActivity mine = Robolectric.buildActivity(MyYanBaoActivity.class, started(main, MyYanBaoActivity.class)).setup().get();
        waitUntil(() -> !text(mine, R.id.user_name_tv).isEmpty());
        assertEquals("张三", text(mine, R.id.user_name_tv));
        // The ID number keeps its first 6 and last 4 digits, with the 8 between shown as stars.
        assertEquals("320102********1234", text(mine, R.id.user_id_tv));
        assertEquals("大众 2015款 1.6L 自动舒适版\n朗逸", text(mine, R.id.car_type_tv));
        assertEquals("江苏 苏州市\n2016-03-01", text(mine, R.id.register_time_tv));
        assertEquals("42000公里", text(mine, R.id.mile_tv));
        assertEquals("2027-01-01", text(mine, R.id.time_tv));
        assertEquals("3126元", text(mine, R.id.money_tv));
    }

    @Test
    public void picksADateOnTheWheels() {
        SellCarActivity sell = Robolectric.buildActivity(SellCarActivity.class).setup().get();
        // parent_ll opens a date-picker popup that reports each change as a toast of the date.
        click(sell, R.id.parent_ll);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        View content = picker.getContentView();
        // Thirty steps from 1990-01-01 on the day wheel reach the 31st.
        scroll((WheelView) content.findViewById(R.id.day), 30);
        assertEquals("1990-01-31", toast());
        // February is shorter: the day stays inside it
        scroll((WheelView) content.findViewById(R.id.month), 1);
        assertEquals("1990-02-28", toast());
        // 1989 is not a leap year either, so February 28 stays valid.
        scroll((WheelView) content.findViewById(R.id.year), -1);
        assertEquals("1989-02-28", toast());
    }
}
