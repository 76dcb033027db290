/*
 * Drives the account screens through their views and checks, after each step, the latest toast,
 * the stub server's user store and the login saved in the shared preferences. Input checks made on
 * the device show their toast during the click itself and are asserted at once, while answers from
 * the server are awaited with waitForToast or waitUntil. Each test starts from the server's seed
 * data, where MOBILE is registered with PASSWORD and NEW_MOBILE is not.
 */
package com.privivo.ttcd_android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.MainActivity;
import com.privivo.ttcd_android.ui.login.ForgetPasswordActivity;
import com.privivo.ttcd_android.ui.login.LoginActivity;
import com.privivo.ttcd_android.ui.login.RegisterFirstActivity;
import com.privivo.ttcd_android.ui.login.RegisterSecondActivity;
import com.privivo.ttcd_android.ui.login.RegisterThirdActivity;
import com.privivo.ttcd_android.ui.mine.MineSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Log in, register, reset the password and log out, from the Mine tab against the stub server. */
public class LoginTest extends AccountTestBase {
    static final String NEW_MOBILE = "13912345678";

    /**
     * Logged out, the Mine tab's login text leads to the login screen.
     */
    static LoginActivity loginScreen() {
        return follow(mineTab(), R.id.mine_login_tv, LoginActivity.class);
    }

    static void tryLogin(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_mobile, mobile);
        type(login, R.id.login_pass, password);
        click(login, R.id.login);
    }

    /**
     * assertSame checks the saved apikey resolves on the server to the very user record of that
     * mobile, not merely an equal one.
     */
    static void assertLoggedIn(String mobile, String user_name) {
        assertSame(StubServer.store().user(mobile), StubServer.store().byApikey(prefs().getString("apikey", null)));
        assertEquals(user_name, prefs().getString("user_name", null));
        assertEquals(mobile, prefs().getString("phone", null));
    }

    @Test
    public void logIn() {
        LoginActivity login = loginScreen();
        tryLogin(login, MOBILE, PASSWORD);
        // The screen closes only after the server's reply, hence the wait.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        assertLoggedIn(MOBILE, "测试用户");
    }

    @Test
    public void loginChecksInOrderThenTheServer() {
        LoginActivity login = loginScreen();
        // Each try breaks only the first rule still unmet, so the toasts show the order of the
        // checks: mobile present, mobile format, password present, password format (ab-12 has a
        // dash and five characters).
        tryLogin(login, "", "");
        assertEquals("请输入手机号码!", toast());
        tryLogin(login, "12345", "");
        assertEquals("请输入正确的手机号码!", toast());
        tryLogin(login, MOBILE, "");
        assertEquals("请输入密码!", toast());
        tryLogin(login, MOBILE, "ab-12");
        assertEquals("请输入6~16位字母与数字组合密码!", toast());
        // abc124 passes the format and differs from PASSWORD in one character, so only the server
        // can refuse it.
        tryLogin(login, MOBILE, "abc124");
        waitForToast("密码错误");
        tryLogin(login, NEW_MOBILE, PASSWORD);
        waitForToast("该手机号未注册");
        assertFalse(login.isFinishing());
        // No refusal saved an apikey.
        assertNull(prefs().getString("apikey", null));
    }

    @Test
    public void registerInThreeSteps() {
        LoginActivity login = loginScreen();
        RegisterFirstActivity first = follow(login, R.id.register, RegisterFirstActivity.class);
        type(first, R.id.phone_num_et, NEW_MOBILE);
        click(first, R.id.next_step_tv);
        RegisterSecondActivity second = open(first, RegisterSecondActivity.class);
        assertEquals("短信验证码发送成功!", toast());
        // The confirmation text hides the middle four digits: 13912345678 shows as 139****5678.
        assertTrue(text(second, R.id.msg_info).contains("139****5678"));
        // lastCode gives the code the server sent to this mobile for the REGISTER purpose.
        type(second, R.id.msg_code_et, StubServer.lastCode(NEW_MOBILE, "REGISTER"));
        click(second, R.id.submit_tv);
        RegisterThirdActivity third = open(second, RegisterThirdActivity.class);
        // The nickname field starts out holding the mobile.
        assertEquals(NEW_MOBILE, text(third, R.id.nick_name_et));
        type(third, R.id.nick_name_et, "小王");
        type(third, R.id.password_et, "pass1234");
        type(third, R.id.password_again_et, "pass1234");
        click(third, R.id.confirm_tv);
        waitUntil(third::isFinishing);
        assertEquals("注册成功!", toast());
        // Finishing registration also closes the two earlier steps and the login screen.
        assertTrue(first.isFinishing() && second.isFinishing() && login.isFinishing());
        assertEquals("pass1234", StubServer.store().user(NEW_MOBILE).password);
        assertLoggedIn(NEW_MOBILE, "小王");
        assertEquals("小王", StubServer.store().user(NEW_MOBILE).nickname);
    }

    @Test
    public void registerRefusals() {
        // Each step is built directly with the extras it needs instead of being reached through
        // the flow.
        RegisterFirstActivity first = Robolectric.buildActivity(RegisterFirstActivity.class).setup().get();
        type(first, R.id.phone_num_et, "1380000");
        click(first, R.id.next_step_tv);
        assertEquals("请输入11位手机号码", toast());
        type(first, R.id.phone_num_et, MOBILE);
        click(first, R.id.next_step_tv);
        waitForToast("该手机号已注册");
        assertNull(nextStarted(first));

        String code = StubServer.store().sendCode(NEW_MOBILE, "REGISTER");
        // Any code but the one sent is wrong; 1111 is used when the sent code happens to be 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        Intent intent = new Intent().putExtra("phone", NEW_MOBILE);
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class, intent).setup().get();
        click(second, R.id.submit_tv);
        assertEquals("请输入验证码!", toast());
        type(second, R.id.msg_code_et, "12");
        click(second, R.id.submit_tv);
        assertEquals("请输入4位验证码!", toast());
        type(second, R.id.msg_code_et, wrong);
        click(second, R.id.submit_tv);
        waitForToast("验证码错误");
        assertNull(nextStarted(second));

        // With the wrong code in KEY, the final request is refused as a wrong code and no user is
        // created.
        intent.putExtra("KEY", wrong);
        RegisterThirdActivity third = Robolectric.buildActivity(RegisterThirdActivity.class, intent).setup().get();
        type(third, R.id.password_et, "pass1234");
        type(third, R.id.password_again_et, "pass12345");
        click(third, R.id.confirm_tv);
        assertEquals("两次密码不一致!", toast());
        type(third, R.id.password_et, "abc");
        type(third, R.id.password_again_et, "abc");
        click(third, R.id.confirm_tv);
        assertEquals("请输入6~16位字母与数字组合密码!", toast());
        type(third, R.id.password_et, "pass1234");
        type(third, R.id.password_again_et, "pass1234");
        click(third, R.id.confirm_tv);
        waitForToast("验证码错误");
        assertFalse(third.isFinishing());
        assertNull(StubServer.store().user(NEW_MOBILE));
    }

    @Test
    public void resetForgottenPassword() {
        ForgetPasswordActivity forget = follow(loginScreen(), R.id.forget_pwd, ForgetPasswordActivity.class);
        type(forget, R.id.user_mobile_et, MOBILE);
        click(forget, R.id.sms_code_tv);
        waitForToast("短信验证码发送成功!");
        type(forget, R.id.user_code_et, StubServer.lastCode(MOBILE, "FORGET_PASSWORD"));
        type(forget, R.id.user_password_et, "newpass1");
        click(forget, R.id.submit_info_tv);
        waitUntil(forget::isFinishing);
        assertEquals("重置密码成功!", toast());
        // After a reset the app is logged in, and the saved user name is the mobile itself.
        assertLoggedIn(MOBILE, MOBILE);

        // Dropping the apikey makes the Mine tab offer the login entry again; the old password is
        // then refused and the new one accepted.
        prefs().edit().remove("apikey").commit();
        LoginActivity login = loginScreen();
        tryLogin(login, MOBILE, PASSWORD);
        waitForToast("密码错误");
        tryLogin(login, MOBILE, "newpass1");
        waitUntil(login::isFinishing);
    }

    @Test
    public void resetRefusals() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.user_mobile_et, NEW_MOBILE);
        // An unregistered number is refused when the code is requested, before any code is typed.
        click(forget, R.id.sms_code_tv);
        waitForToast("该手机号未注册");
        type(forget, R.id.user_mobile_et, MOBILE);
        type(forget, R.id.user_password_et, "newpass1");
        click(forget, R.id.submit_info_tv);
        assertEquals("请输入验证码!", toast());
        String code = StubServer.store().sendCode(MOBILE, "FORGET_PASSWORD");
        type(forget, R.id.user_code_et, code.equals("0000") ? "1111" : "0000");
        click(forget, R.id.submit_info_tv);
        waitForToast("验证码错误");
        // Neither refusal changed the stored password or saved a login.
        assertEquals(PASSWORD, StubServer.store().user(MOBILE).password);
        assertNull(prefs().getString("apikey", null));
    }

    @Test
    public void logOut() {
        // Saving the apikey before the main screen starts makes the app begin logged in, which
        // shows the exit button.
        String apikey = login();
        MainActivity main = mineTab();
        MineSettingActivity settings = follow(main, R.id.mine_setting_rl, MineSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.exit_tv).getVisibility());
        click(settings, R.id.exit_tv);
        Dialog dialog = dialogOf(settings, R.id.title_tv);
        assertEquals("确定退出登录?", text(dialog, R.id.title_tv));
        tap(dialog, R.id.confirm_delete_tv);
        waitUntil(settings::isFinishing);
        assertNull(StubServer.store().byApikey(apikey));
        assertNull(prefs().getString("apikey", null));
        assertNull(prefs().getString("user_name", null));
        // Logging out forgets the apikey on the server and the saved apikey and name, but keeps
        // the saved phone.
        assertEquals(MOBILE, prefs().getString("phone", null));
        // Once logged out, both the login text and the account row lead to the login screen.
        follow(main, R.id.mine_login_tv, LoginActivity.class);
        follow(main, R.id.my_account_rl, LoginActivity.class);
    }
}
