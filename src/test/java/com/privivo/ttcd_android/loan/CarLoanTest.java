/*
 * Exercises the used-car loan flow against the stub server. A hot-car tile on the home tab opens
 * the car's details, and "apply now" branches on login and on the static
 * AppConfig.CAR_ACCOUNT_STATUS. The two-step application form writes a loan_apply record, whose
 * effects the review and progress screens then show. Helpers build each next activity from the
 * intent the previous one started (follow, waitStarted) and fill drop-down fields through the
 * newest list popup (choose, pick). openHotCar sets the field main, which tests reuse to tap
 * further tiles. Tests also write to the stub store and to static AppConfig fields directly to
 * force a state.
 */
package com.privivo.ttcd_android.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.AppTestBase;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.entity.UserLoanStatueEntity;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.index.CarReviewActivity;
import com.privivo.ttcd_android.ui.index.ReviewStepActivity;
import com.privivo.ttcd_android.ui.index.SelectCarDetailsActivity;
import com.privivo.ttcd_android.ui.index.StagingActivity;
import com.privivo.ttcd_android.ui.index.StagingBackActivity;
import com.privivo.ttcd_android.ui.index.StagingEndActivity;
import com.privivo.ttcd_android.ui.index.StagingNextActivity;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.utils.AppManager;
import com.privivo.ttcd_android.view.ImageCycleView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import stubserver.StartRoutes;
import stubserver.Store;
import stubserver.StubServer;

public class CarLoanTest extends AppTestBase {
    /**
     * Home screen from the latest openHotCar call, or from loanTabHotlineDialsTheNumber; later
     * tiles are tapped on it without restarting the app.
     */
    private MainActivity main;

    @Before
    public void freshStack() {
        // the app's static activity stack outlives a test's activities
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Checks that the intent names the expected screen before building that screen with it, so a
     * wrong route fails here and not later as a cast error or a missing view.
     */
    private static <T extends Activity> T follow(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent waitStarted(Activity a) {
        // A one-element array lets the lambda keep the intent it found, since a lambda can only
        // read effectively final locals. This is used after commit, where the next screen starts
        // only after a wait.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /** Taps the entry with this text in the list popup shown last. */
    private static void pick(String item) {
        // Entries are matched with equals against the adapter's items, so the adapter must hold
        // the very strings shown. A missing entry fails the test instead of leaving the field
        // unset.
        ListPopupWindow pop = ShadowListPopupWindow.getLatestListPopupWindow();
        ListAdapter adapter = pop.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                pop.performItemClick(i);
                idle();
                return;
            }
        }
        fail("no choice " + item);
    }

    private static void choose(Activity a, int id, String item) {
        // The field itself opens the popup. After the pick it must show the chosen text, which
        // proves the choice reached the form.
        click(a, id);
        pick(item);
        assertEquals(item, text(a, id));
    }

    private static JSONObject seedCar(String id) {
        // An unknown id fails the test with an AssertionError rather than returning null.
        for (Object car : (JSONArray) Store.readJson("cars.json")) {
            if (id.equals(((JSONObject) car).getString("id"))) {
                return (JSONObject) car;
            }
        }
        throw new AssertionError("no car " + id);
    }

    /** The app's start, the home tab, a tap on a hot-car tile; the details screen once the car shows. */
    private SelectCarDetailsActivity openHotCar(int tile) {
        // Each call starts a fresh MainActivity and replaces main, so tiles tapped afterwards go
        // to the newest home screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.index_ll);
        click(main, tile);
        SelectCarDetailsActivity details = follow(nextStarted(main), SelectCarDetailsActivity.class);
        // The car arrives after the screen is built, so a non-empty title marks the load as done.
        waitUntil(() -> text(details, R.id.car_title_tv).length() > 0);
        return details;
    }

    private StagingActivity openForm() {
        // Always uses the first hot car. The caller must log in first: without a login, apply_now
        // starts LoginActivity instead of StagingActivity.
        SelectCarDetailsActivity details = openHotCar(R.id.car_one_rl);
        click(details, R.id.apply_now_tv);
        StagingActivity stag = follow(nextStarted(details), StagingActivity.class);
        loaded();
        return stag;
    }

    private static void fillStepOne(Activity stag, String identity) {
        ((EditText) stag.findViewById(R.id.car_price)).setText("12.5");
        // Every step-one field is set, so next_step passes each of its checks.
        choose(stag, R.id.car_time_limit, "36期");
        choose(stag, R.id.car_percent, "30%");
        choose(stag, R.id.debt_item_tv, "无");
        choose(stag, R.id.identity_item_tv, identity);
    }

    private static void fillStepTwo(Activity two) {
        // Fills the three choosers in the order commit checks them, then the name, which must be
        // Chinese characters.
        choose(two, R.id.city, "上海");
        choose(two, R.id.birthday, "1990");
        choose(two, R.id.salary, "5000-10000元");
        ((EditText) two.findViewById(R.id.name)).setText("张三");
    }

    @Test
    public void hotCarTileShowsTheCar() throws Exception {
        // Expected texts are derived from the seeded car 2932, so the checks follow the seed data
        // rather than fixed strings.
        SelectCarDetailsActivity details = openHotCar(R.id.car_one_rl);
        JSONObject car = seedCar("2932");
        assertEquals("2932", details.getIntent().getStringExtra("car_id"));
        assertEquals(car.getString("title"), text(details, R.id.car_title_tv));
        assertEquals(car.getString("title").split(" ")[0], text(details, R.id.title_tv));
        assertEquals("车价" + car.getString("price") + "万", text(details, R.id.car_price_tv));
        // The monthly and first-pay lines are checked only for their shape: a decimal amount
        // between the fixed words.
        assertTrue(text(details, R.id.car_month_price_tv).matches("月供[\\d.]+元"));
        assertTrue(text(details, R.id.first_pay_tv).matches("首付[\\d.]+万"));
        // A seller type of "2" shows 商家; any other value shows 个人.
        assertEquals("2".equals(car.getString("seller_type")) ? "商家" : "个人", text(details, R.id.personal_tv));
        // The card time is the register date's first seven characters, with dashes turned into
        // slashes.
        assertEquals(car.getString("register_date").substring(0, 7).replace("-", "/"), text(details, R.id.car_card_time_tv));
        assertEquals(car.getJSONObject("city").getString("city_name"), text(details, R.id.car_address_tv));
        assertEquals(car.getString("brand_name"), text(details, R.id.car_brand_tv));
        assertEquals(car.getString("mile_age") + "万公里", text(details, R.id.car_mile_tv));
        assertEquals(car.getString("color"), text(details, R.id.car_color_tv));
        assertEquals(car.getString("liter"), text(details, R.id.car_vol_tv));
        assertEquals(car.getString("gear_type"), text(details, R.id.car_gear_tv));
        // The description is shown after eight leading spaces.
        assertEquals("        " + car.getString("car_desc"), text(details, R.id.car_desc_tv));
        ListView pictures = details.findViewById(R.id.car_imgs_lv);
        // Both the picture list and the carousel's pager hold one entry per picture in pics.
        assertEquals(car.getJSONArray("pics").size(), pictures.getAdapter().getCount());
        ImageCycleView carousel = details.findViewById(R.id.car_img_icv);
        assertEquals(car.getJSONArray("pics").size(), ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());

        click(details, R.id.contact_us_tv);
        // No CALL_PHONE grant is made in this test, so contact asks for the permission.
        askedForCallPermission(details);

        click(main, R.id.car_two_rl);
        // The second and third tiles carry the car ids 2927 and 2934 in the car_id extra.
        assertEquals("2927", nextStarted(main).getStringExtra("car_id"));
        click(main, R.id.car_three_rl);
        assertEquals("2934", nextStarted(main).getStringExtra("car_id"));

        // a car whose title has no space, whose register date is a year alone and whose seller type is missing
        for (Object row : StubServer.store().cars) {
            if ("2927".equals(((JSONObject) row).getString("id"))) {
                ((JSONObject) row).put("title", "朗逸");
                ((JSONObject) row).put("register_date", "2016");
                ((JSONObject) row).remove("seller_type");
            }
        }
        SelectCarDetailsActivity plain = openHotCar(R.id.car_two_rl);
        // Without a space, the whole title becomes the short title. A year alone is shown as it
        // is, and a missing seller type falls back to 个人.
        assertEquals("朗逸", text(plain, R.id.title_tv));
        assertEquals("2016", text(plain, R.id.car_card_time_tv));
        assertEquals("个人", text(plain, R.id.personal_tv));

        // the details closed before the car came
        leaveBeforeAnswers(() -> {
            click(main, R.id.car_one_rl);
            return Robolectric.buildActivity(SelectCarDetailsActivity.class, nextStarted(main)).setup().get();
        });
    }

    @Test
    public void applyNowNeedsLoginAndFollowsTheAccountStatus() {
        // Before login() is called, apply now starts LoginActivity.
        SelectCarDetailsActivity details = openHotCar(R.id.car_two_rl);
        click(details, R.id.apply_now_tv);
        assertEquals(LoginActivity.class.getName(), nextStarted(details).getComponent().getClassName());

        login();
        // Once logged in, the static account status picks the route: 5 opens the form, and 3 opens
        // the review screen with status 3 as its extra.
        AppConfig.CAR_ACCOUNT_STATUS = 5;
        click(details, R.id.apply_now_tv);
        assertEquals(StagingActivity.class.getName(), nextStarted(details).getComponent().getClassName());
        AppConfig.CAR_ACCOUNT_STATUS = 3;
        click(details, R.id.apply_now_tv);
        Intent review = nextStarted(details);
        assertEquals(CarReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(3, review.getIntExtra("status", 0));
    }

    @Test
    public void twoStepApplicationIsStoredAndShowsTheLoan() {
        login();
        StagingActivity stag = openForm();
        fillStepOne(stag, "上班族");
        // Only the "no car" radio is clicked. The other yes/no groups keep their initial state,
        // which the store records as "true".
        click(stag, R.id.car_no_rb);
        click(stag, R.id.next_step);
        StagingNextActivity two = follow(nextStarted(stag), StagingNextActivity.class);
        // Step one passes the price as a float and the down-payment percent as the string "30",
        // taken from 30%.
        assertEquals(12.5f, two.getIntent().getFloatExtra("car_price", 0), 0);
        assertEquals("30", two.getIntent().getStringExtra("first_pay"));
        fillStepTwo(two);
        click(two, R.id.commit);

        StagingBackActivity back = follow(waitStarted(two), StagingBackActivity.class);
        // 37500 matches 12.5 × 10000 × 0.30 for the price and 30% chosen. It arrives both as an
        // extra and on screen with 元.
        assertEquals("37500", back.getIntent().getStringExtra("loan_money"));
        assertEquals("37500元", text(back, R.id.loan_money_tv));
        Store.User user = StubServer.store().user(MOBILE);
        // The stub store keeps the submitted form under loan_apply, with every value as text.
        JSONObject apply = user.data.getJSONObject("loan_apply");
        assertEquals("12.5", apply.getString("car_price"));
        assertEquals("36期", apply.getString("loan_time"));
        assertEquals("上班族", apply.getString("identity"));
        assertEquals("张三", apply.getString("name"));
        assertEquals("1990", apply.getString("birth_year"));
        assertEquals("true", apply.getString("has_house"));
        assertEquals("false", apply.getString("has_car"));
        assertEquals("true", apply.getString("credit_card"));
        assertEquals("true", apply.getString("local_insurance"));
        assertEquals("true", apply.getString("salary_type"));
        // Submitting sets the stub loan account's loan_status to 1.
        assertEquals(1, StartRoutes.loanAccount(user).getIntValue("loan_status"));

        click(back, R.id.confirm_ib);
        // Confirm closes all three form screens, not only the one on top.
        assertTrue(back.isFinishing() && two.isFinishing() && stag.isFinishing());

        // the account status now reports the application: apply now shows it under review
        SelectCarDetailsActivity details = openHotCar(R.id.car_three_rl);
        // CAR_ACCOUNT_STATUS reaches 1 only once the status reply arrives, so the test waits
        // before tapping.
        waitUntil(() -> AppConfig.CAR_ACCOUNT_STATUS == 1);
        click(details, R.id.apply_now_tv);
        assertEquals(1, nextStarted(details).getIntExtra("status", 0));
        // and the loan progress lists its steps, newest first: submitted, now under review
        click(main, R.id.car_service_rl);
        // car_service_rl on the home screen opens the loan progress list.
        ReviewStepActivity progress = follow(nextStarted(main), ReviewStepActivity.class);
        ListAdapter steps = ((ListView) progress.findViewById(R.id.custom_step_lv)).getAdapter();
        // Entries arrive asynchronously. Four steps are expected: index 2 is the review step
        // marked "1", and index 3, the submit step, carries a positive time.
        waitUntil(() -> steps.getCount() == 4);
        UserLoanStatueEntity now = (UserLoanStatueEntity) steps.getItem(2);
        assertEquals("资质审核", now.getDescription());
        assertEquals("1", now.getStatus());
        assertTrue(((UserLoanStatueEntity) steps.getItem(3)).getTime() > 0);
    }

    @Test
    public void formMessagesEndScreenAndSecondApplication() {
        login();
        StagingActivity stag = openForm();
        EditText price = stag.findViewById(R.id.car_price);
        // Each pair is a price and the toast it causes. Empty and "." are not numbers, and 0 and
        // 50.01 are refused. 50 is accepted, so the next empty field is reported; 50 is therefore
        // allowed and 0 is not.
        String[][] steps = {{"", "请输入数值"}, {".", "请输入数值"}, {"0", "请输入0~50之间的数"}, {"50.01", "请输入0~50之间的数"}, {"50", "请选择贷款期限!"}};
        for (String[] step : steps) {
            price.setText(step[0]);
            click(stag, R.id.next_step);
            assertEquals(step[1], toast());
        }
        // The remaining step-one fields are filled one at a time, and each toast names the next
        // empty one in check order.
        choose(stag, R.id.car_time_limit, "12期");
        click(stag, R.id.next_step);
        assertEquals("请选择首付比例!", toast());
        choose(stag, R.id.car_percent, "20%");
        click(stag, R.id.next_step);
        assertEquals("请选择其他贷款!", toast());
        choose(stag, R.id.debt_item_tv, "有房贷");
        click(stag, R.id.next_step);
        assertEquals("请选择职业身份!", toast());
        // None of the refused attempts started step two.
        assertNull(nextStarted(stag));

        // fillStepOne sets every field again, here with 个体户 as identity, which decides the end
        // screen later.
        fillStepOne(stag, "个体户");
        click(stag, R.id.next_step);
        StagingNextActivity two = follow(nextStarted(stag), StagingNextActivity.class);
        String[] messages = {"请选择工作城市!", "请选择出生时间!", "请选择月收入!", "请输入姓名!"};
        int[] fields = {R.id.city, R.id.birthday, R.id.salary};
        String[] answers = {"广州", "1956", "3000元以下"};
        // messages has one entry more than fields. Each pass commits, checks the toast, then fills
        // the field just named. The fourth message, about the name, has no chooser and is handled
        // below.
        for (int i = 0; i < messages.length; i++) {
            click(two, R.id.commit);
            assertEquals(messages[i], toast());
            if (i < fields.length) {
                choose(two, fields[i], answers[i]);
            }
        }
        EditText name = two.findViewById(R.id.name);
        // One character, Latin letters and seven characters all get the same refusal.
        for (String wrong : new String[]{"张", "Zhang San", "张三丰王五赵六"}) {
            name.setText(wrong);
            click(two, R.id.commit);
            assertEquals("请输入中文姓名（至少2个字）!", toast());
        }
        assertNull(nextStarted(two));

        // not 上班族/企业主: the general end screen
        name.setText("李四");
        ((RadioGroup) two.findViewById(R.id.salary_type)).getChildAt(1).performClick();
        ((RadioGroup) two.findViewById(R.id.local_insurance)).getChildAt(1).performClick();
        // The second radio button of salary type and of local insurance is chosen, so both are
        // stored as "false".
        click(two, R.id.commit);
        // The end screen's phone icon asks for call permission, like the details screen's contact
        // button.
        StagingEndActivity end = follow(waitStarted(two), StagingEndActivity.class);
        click(end, R.id.phone_num_iv);
        askedForCallPermission(end);
        JSONObject apply = StubServer.store().user(MOBILE).data.getJSONObject("loan_apply");
        assertEquals("false", apply.getString("salary_type"));
        assertEquals("false", apply.getString("local_insurance"));

        // an application under review refuses another
        click(two, R.id.commit);
        // The refusal is awaited rather than read at once, and no screen starts.
        waitForToast("您已有贷款申请正在处理中");
        assertNull(nextStarted(two));
        click(end, R.id.confirm_ib);
        assertTrue(end.isFinishing() && two.isFinishing() && stag.isFinishing());

        // the form made again (a turn of the screen) holds one step-one page
        ActivityController<StagingActivity> turned = Robolectric.buildActivity(StagingActivity.class).setup();
        // recreate destroys and rebuilds the activity the way a configuration change does. A count
        // of one shows the rebuilt form adds no second step-one fragment over the restored one.
        turned.recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void reviewScreenShowsEachState() {
        String apikey = login();
        // The login's apikey finds the user's loan account in the store. It is set to status 4
        // with a reason before any screen asks for it.
        JSONObject account = StartRoutes.loanAccount(StubServer.store().byApikey(apikey));
        account.put("loan_status", 4);
        account.put("message", "收入证明不足");
        SelectCarDetailsActivity details = openHotCar(R.id.car_one_rl);
        waitUntil(() -> AppConfig.CAR_ACCOUNT_STATUS == 4);
        click(details, R.id.apply_now_tv);
        // With status 4, apply now opens the review screen, which shows the failure title and the
        // stored message after 原因：.
        CarReviewActivity failed = follow(nextStarted(details), CarReviewActivity.class);
        assertEquals("审核结果", text(failed, R.id.title_tv));
        assertEquals("原因：收入证明不足", text(failed, R.id.fail_msg_tv));

        // status 0 shows the review under way like 1
        String[] titles = {"审核中", "审核中", "初审通过", "审核完成"};
        for (int status = 0; status <= 3; status++) {
            Intent push = new Intent(RuntimeEnvironment.getApplication(), CarReviewActivity.class)
                    .putExtra("status", status).putExtra("total_money", "37500");
            CarReviewActivity review = Robolectric.buildActivity(CarReviewActivity.class, push).setup().get();
            assertEquals(titles[status], text(review, R.id.title_tv));
            // Only the failure state has a reason view; for statuses 0 to 3 it is absent.
            assertNull(review.findViewById(R.id.fail_msg_tv));
            // Statuses 0 and 1 close with finish_tv. Status 3 shows the limit from total_money,
            // hides back_rl and closes with start_tv. Status 2 is only checked for its title.
            if (status <= 1) {
                click(review, R.id.finish_tv);
                assertTrue(review.isFinishing());
            } else if (status == 3) {
                assertEquals("您的额度为37500元", text(review, R.id.total_money_tv));
                assertEquals(View.GONE, review.findViewById(R.id.back_rl).getVisibility());
                click(review, R.id.start_tv);
                assertTrue(review.isFinishing());
            }
        }
    }

    @Test
    public void loanTabHotlineDialsTheNumber() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.stag_ll);
        click(main, R.id.buy_extend_service_tv);
        // This reference is used for each later click, so the screen shows the same dialog object
        // again rather than building a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and starts nothing.
        assertNull(nextStarted(main));

        click(main, R.id.buy_extend_service_tv);
        dialog.findViewById(R.id.confirm_tv).performClick();
        // Without CALL_PHONE, confirm asks for the permission instead of dialling. Once the
        // permission is granted, confirm closes the dialog and starts ACTION_CALL with the hotline
        // number.
        askedForCallPermission(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main, R.id.buy_extend_service_tv);
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertFalse(dialog.isShowing());
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
