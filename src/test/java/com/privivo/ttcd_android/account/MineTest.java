/*
 * Exercises the Mine tab's screens against the stub server: settings with cache size, update check
 * and cache clearing, account and password pages, the payment password, feedback, the daily
 * sign-in calendar and sharing. Tests seed or inspect the user's server-side JSON through
 * userData, call login() before opening screens that need it, and reach screens through follow
 * from a fresh main screen. Checks made on the device are asserted straight after the click;
 * server answers are awaited.
 */
package com.privivo.ttcd_android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.login.ForgetPasswordActivity;
import com.privivo.ttcd_android.ui.mine.AboutUsActivity;
import com.privivo.ttcd_android.ui.mine.ApplySupportActivity;
import com.privivo.ttcd_android.ui.mine.BindEmailActivity;
import com.privivo.ttcd_android.ui.mine.FeedBackActivity;
import com.privivo.ttcd_android.ui.mine.MineAccountActivity;
import com.privivo.ttcd_android.ui.mine.MineSettingActivity;
import com.privivo.ttcd_android.ui.mine.MineSettingPwdActivity;
import com.privivo.ttcd_android.ui.mine.MineUpdatePwdActivity;
import com.privivo.ttcd_android.ui.mine.MyAccountActivity;
import com.privivo.ttcd_android.ui.mine.PushActivity;
import com.privivo.ttcd_android.ui.mine.SetPayPwdActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.common.util.FileUtil;

import stubserver.StubServer;

/** Settings, account info, payment password, feedback, daily sign-in and sharing, from the Mine tab. */
public class MineTest extends AccountTestBase {

    /**
     * The seeded user's live data object in the store: tests write sign-in days and gold into it
     * before a screen loads and read the server's changes, such as pay_password or feedback, back
     * from it.
     */
    static JSONObject userData() {
        return StubServer.store().user(MOBILE).data;
    }

    static MineSettingActivity settings() {
        return follow(mineTab(), R.id.mine_setting_rl, MineSettingActivity.class);
    }

    @Test
    public void settingsPages() throws Exception {
        // setLength gives the file its size without writing data, so the cache holds 3 MB here.
        File cached = new File(FileUtil.getCacheDir("xUtils_img"), "cached");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            file.setLength(3 * 1024 * 1024);
        }
        // files in a subfolder count by their bytes too: 3 MB + 1.5 MB shows as 4MB
        File nested = new File(FileUtil.getCacheDir("xUtils_img"), "nested/cached");
        nested.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(nested, "rw")) {
            file.setLength(3 * 512 * 1024);
        }
        MineSettingActivity settings = settings();
        // Not logged in, so the exit button is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.exit_tv).getVisibility());
        assertEquals("已使用4MB", text(settings, R.id.cache_size_tv));
        // The latest version comes from the server after the screen opens, so the label is
        // awaited.
        waitUntil(() -> text(settings, R.id.show_version_tv).equals("新版本 v1.1.0"));
        click(settings, R.id.update_rl);
        Dialog dialog = dialogOf(settings, R.id.title_tv);
        assertEquals("检测到有新版本v1.1.0,是否更新?", text(dialog, R.id.title_tv));
        assertTrue(text(dialog, R.id.update_desc_tv).contains("修复已知问题"));
        tap(dialog, R.id.cancel_delete_tv);

        click(settings, R.id.clear_cache_rl);
        assertEquals("确定清除本地缓存?", text(dialogOf(settings, R.id.title_tv), R.id.title_tv));
        tap(dialog, R.id.confirm_delete_tv);
        // The label changes at once while the file disappears only later, so the test waits for
        // it.
        assertEquals("已使用0.00MB", text(settings, R.id.cache_size_tv));
        waitUntil(() -> !cached.exists());

        PushActivity push = follow(settings, R.id.push_rl, PushActivity.class);
        assertEquals("消息推送", text(push, R.id.title_tv));
        AboutUsActivity about = follow(mineTab(), R.id.about_us_rl, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.title_tv));
        // The installed version is 1.0.0, below the 1.1.0 the server offers.
        assertTrue(text(about, R.id.app_version_tv).startsWith("版本 v1.0.0"));
        ApplySupportActivity support = Robolectric.buildActivity(ApplySupportActivity.class).setup().get();
        assertEquals("申请协助", text(support, R.id.title_tv));
    }

    @Test
    public void accountInfo() {
        login();
        MineAccountActivity account = follow(settings(), R.id.account_rl, MineAccountActivity.class);
        assertEquals(MOBILE, text(account, R.id.user_mobile_tv));
        BindEmailActivity email = follow(account, R.id.email_address_rl, BindEmailActivity.class);
        type(email, R.id.input_email_et, "user@example");
        click(email, R.id.bind_email_tv);
        assertEquals("请检查邮箱!", toast());
        type(email, R.id.input_email_et, "user@example.com");
        click(email, R.id.bind_email_tv);
        assertEquals(View.VISIBLE, email.findViewById(R.id.finish_email_ll).getVisibility());
        assertEquals(View.GONE, email.findViewById(R.id.submit_email_ll).getVisibility());
        follow(account, R.id.pwd_setting_rl, SetPayPwdActivity.class);

        MineSettingPwdActivity pwd = follow(settings(), R.id.pwd_setting_rl, MineSettingPwdActivity.class);
        MineUpdatePwdActivity login_pwd = follow(pwd, R.id.password_login_rl, MineUpdatePwdActivity.class);
        assertEquals("修改登录密码", text(login_pwd, R.id.title_tv));
        MineUpdatePwdActivity update = follow(pwd, R.id.password_pay_rl, MineUpdatePwdActivity.class);
        assertEquals("修改支付密码", text(update, R.id.title_tv));
        // Empty fields, a dash in the new password, then a mismatch: each toast is asserted right
        // after its click, as is the final success.
        click(update, R.id.save_password_tv);
        assertEquals("请将信息补充完整!", toast());
        type(update, R.id.old_pwd_et, "abc123");
        type(update, R.id.new_pwd_et, "abc-456");
        type(update, R.id.new_pwd_again_et, "abc-456");
        click(update, R.id.save_password_tv);
        assertEquals("请填写6-16位组合密码!", toast());
        type(update, R.id.new_pwd_et, "abc456");
        type(update, R.id.new_pwd_again_et, "abc457");
        click(update, R.id.save_password_tv);
        assertEquals("两次密码不一致!", toast());
        type(update, R.id.new_pwd_again_et, "abc456");
        click(update, R.id.save_password_tv);
        assertEquals("修改成功!", toast());
        follow(update, R.id.forget_pwd_tv, ForgetPasswordActivity.class);
    }

    @Test
    public void updateCheckAfterAFailedDownloadAndLateAnswers() {
        // Points the offered version's download at a file the server does not have, so the
        // download fails.
        StubServer.store().versions.getJSONObject(0).put("url", "/files/missing.apk");
        MineSettingActivity settings = settings();
        waitUntil(() -> text(settings, R.id.show_version_tv).equals("新版本 v1.1.0"));
        click(settings, R.id.update_rl);
        tap(dialogOf(settings, R.id.update_desc_tv), R.id.confirm_delete_tv);
        waitForToast("更新失败!");
        // the row checks again after the failed download
        click(settings, R.id.update_rl);
        waitUntil(() -> text(dialogOf(settings, R.id.title_tv), R.id.title_tv).equals("检测到有新版本v1.1.0,是否更新?"));

        // the month arrow of a sign-in page whose load failed
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Lets the failed load finish before the arrow is tapped.
        answered();
        account.findViewById(R.id.arrow_right_tv).performClick();
        idle();
        // The arrow stays visible and the tap does not throw.
        assertEquals(View.VISIBLE, account.findViewById(R.id.arrow_right_tv).getVisibility());
    }

    static SetPayPwdActivity payPwdScreen() {
        MineAccountActivity account = follow(settings(), R.id.account_rl, MineAccountActivity.class);
        SetPayPwdActivity pay = follow(account, R.id.pwd_setting_rl, SetPayPwdActivity.class);
        // Opening the screen sends an SMS code by itself; waiting for its toast makes lastCode
        // ready for the caller.
        waitForToast("短信验证码发送成功!");
        return pay;
    }

    /**
     * Fills all four fields on every call, so each try replaces everything the last one typed.
     */
    static void submitPayPwd(SetPayPwdActivity pay, String password, String code, String pay_pwd, String again) {
        type(pay, R.id.user_password_et, password);
        type(pay, R.id.sms_code_et, code);
        type(pay, R.id.pay_pwd_et, pay_pwd);
        type(pay, R.id.pay_pwd_again_et, again);
        click(pay, R.id.pwd_confirm_tv);
    }

    @Test
    public void setPayPassword() {
        login();
        SetPayPwdActivity pay = payPwdScreen();
        submitPayPwd(pay, PASSWORD, StubServer.lastCode(MOBILE, "PAY_PASSWORD"), "123456", "123456");
        waitUntil(pay::isFinishing);
        assertEquals("支付密码设置成功!", toast());
        assertEquals("123456", userData().getString("pay_password"));
    }

    @Test
    public void payPasswordChecks() {
        login();
        SetPayPwdActivity pay = payPwdScreen();
        String code = StubServer.lastCode(MOBILE, "PAY_PASSWORD");
        String wrong = code.equals("0000") ? "1111" : "0000";
        // Rows are login password, SMS code, payment password, its repeat and the expected toast;
        // each breaks one rule while the earlier fields are valid: abc is too short, 12 is not
        // four digits, 12345a is not all digits.
        String[][] tries = {
                {"", code, "123456", "123456", "请输入登录密码!"},
                {"abc", code, "123456", "123456", "请输入6~16位登录密码!"},
                {PASSWORD, "", "123456", "123456", "请输入短信验证码!"},
                {PASSWORD, "12", "123456", "123456", "请输入4位短信验证码!"},
                {PASSWORD, code, "", "", "请输入支付密码!"},
                {PASSWORD, code, "12345a", "12345a", "请输入6位支付密码(必须为整数)"},
                {PASSWORD, code, "123456", "123457", "两次密码不一致!"}};
        for (String[] t : tries) {
            submitPayPwd(pay, t[0], t[1], t[2], t[3]);
            assertEquals(t[4], toast());
        }
        // These two pass every check on the device and are refused by the server: a wrong login
        // password, then a wrong code.
        submitPayPwd(pay, "abc124", code, "123456", "123456");
        waitForToast("登录密码错误");
        submitPayPwd(pay, PASSWORD, wrong, "123456", "123456");
        waitForToast("验证码错误");
        assertFalse(pay.isFinishing());
        assertNull(userData().getString("pay_password"));
    }

    @Test
    public void sendFeedback() {
        login();
        FeedBackActivity feedback = follow(mineTab(), R.id.feedback_rl, FeedBackActivity.class);
        type(feedback, R.id.feedback_mobile_et, "13911112222");
        type(feedback, R.id.feedback_content_et, "希望增加夜间模式");
        // The eight characters typed leave 132, so the limit is 140.
        assertEquals("还可以输入132字", text(feedback, R.id.feedback_num_tv));
        click(feedback, R.id.submit_tv);
        waitUntil(feedback::isFinishing);
        assertEquals("反馈信息提交成功!", toast());
        // The server stores the feedback as the first row of the user's feedback array, with
        // content and contact.
        JSONObject row = userData().getJSONArray("feedback").getJSONObject(0);
        assertEquals("希望增加夜间模式", row.getString("content"));
        assertEquals("13911112222", row.getString("contact"));
    }

    @Test
    public void feedbackChecks() {
        FeedBackActivity feedback = follow(mineTab(), R.id.feedback_rl, FeedBackActivity.class);
        type(feedback, R.id.feedback_content_et, "内容");
        click(feedback, R.id.submit_tv);
        // Before login the submit is refused at once; logging in while the screen stays open is
        // enough for the next submit.
        assertEquals("请先登录!", toast());
        login();
        type(feedback, R.id.feedback_mobile_et, MOBILE);
        type(feedback, R.id.feedback_content_et, "");
        click(feedback, R.id.submit_tv);
        assertEquals("请填写反馈信息!", toast());
        type(feedback, R.id.feedback_mobile_et, "1391111");
        type(feedback, R.id.feedback_content_et, "内容");
        click(feedback, R.id.submit_tv);
        assertEquals("请检查手机号码!", toast());
        // None of the refused submits reached the store.
        assertNull(userData().getJSONArray("feedback"));
    }

    @Test
    public void dailySignIn() {
        login();
        LocalDate today = LocalDate.now();
        // a streak of two: yesterday and the day before, with a gap before them
        JSONArray signs = new JSONArray();
        signs.add(today.minusDays(5).toString());
        signs.add(today.minusDays(2).toString());
        signs.add(today.minusDays(1).toString());
        userData().put("sign", signs);
        userData().put("gold", 20);
        // Logged in, the Mine tab's name text leads to the account page.
        MyAccountActivity account = follow(mineTab(), R.id.mine_login_tv, MyAccountActivity.class);
        waitUntil(() -> MOBILE.equals(text(account, R.id.my_mobile_tv)));
        assertEquals("测试用户", text(account, R.id.my_name_tv));
        assertEquals("20", text(account, R.id.gold_coin_tv));
        // Only the two days after the gap on days 3 and 4 count.
        assertEquals("已连续签到2天", text(account, R.id.days_sign_tv));
        assertEquals(String.format("%d年%d月", today.getYear(), today.getMonthValue()), text(account, R.id.date_tv));
        GridView grid = (GridView) account.findViewById(R.id.grid_view_gv);
        // getValue runs Monday 1 to Sunday 7, so % 7 gives the empty cells before day 1 in weeks
        // starting on Sunday: a 30-day month beginning on a Wednesday has 3 + 30 = 33 cells.
        int first_blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        assertEquals(first_blanks + today.lengthOfMonth(), grid.getAdapter().getCount());

        // Signing in adds a fourth day, lengthens the streak to 3 and adds 10 gold, 20 to 30.
        click(account, R.id.fourth_circle_tv);
        waitForToast("签到成功!");
        waitUntil(() -> "已连续签到3天".equals(text(account, R.id.days_sign_tv)));
        assertEquals("30", text(account, R.id.gold_coin_tv));
        assertEquals("已签到", text(account, R.id.fourth_circle_tv));
        assertEquals(4, userData().getJSONArray("sign").size());

        click(account, R.id.fourth_circle_tv);
        // A second tap is refused without adding a day.
        assertEquals("今日已签到!", toast());
        assertEquals(4, userData().getJSONArray("sign").size());

        // Moves to the previous month unless it is January, where it moves forward, so the check
        // works in any month.
        boolean back = today.getMonthValue() > 1;
        LocalDate other = back ? today.minusMonths(1) : today.plusMonths(1);
        click(account, back ? R.id.arrow_left_tv : R.id.arrow_right_tv);
        waitUntil(() -> String.format("%d年%d月", other.getYear(), other.getMonthValue()).equals(text(account, R.id.date_tv)));
        int blanks = other.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        waitUntil(() -> grid.getAdapter().getCount() == blanks + other.lengthOfMonth());
        // Browsing another month leaves the streak unchanged.
        assertEquals("已连续签到3天", text(account, R.id.days_sign_tv));
    }

    @Test
    public void shareTheApp() {
        MainActivity main = mineTab();
        click(main, R.id.share_friends_rl);
        // Each share choice ends here with a cancelled message naming its target.
        tap(dialogOf(main, R.id.share_weixin_tv), R.id.share_weixin_tv);
        assertEquals("WEIXIN 分享取消了", toast());
        click(main, R.id.share_friends_rl);
        tap(dialogOf(main, R.id.share_qq_tv), R.id.share_qq_tv);
        assertEquals("QQ 分享取消了", toast());
    }
}
