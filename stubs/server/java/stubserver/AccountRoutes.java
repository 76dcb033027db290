// Stub backend: the account routes (user/...): login, logout, register, SMS codes, password reset, apikey check.
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Each route handler reads parameters and the store through the request and answers with r.ok or
 * r.fail.
 */
public class AccountRoutes {
    /**
     * Failure code of every route here; the other route classes reuse it.
     */
    static final String FAIL = "10001";

    static void register(StubServer s) {
        s.route("user/login", r -> {
            Store.User user = r.store.user(r.param("mobile"));
            if (user == null) {
                return r.fail(FAIL, "该手机号未注册");
            }
            // A missing password parameter compares as not equal, so it answers a wrong password
            // rather than throwing.
            if (!user.password.equals(r.param("password"))) {
                return r.fail(FAIL, "密码错误");
            }
            return r.ok(session(r, user));
        });
        s.route("user/logout", r -> {
            r.store.logout(r.param("apikey"));
            return r.ok();
        });
        s.route("user/apikey_verify", r -> {
            Store.User user = r.user();
            // Updates device tokens as login does, but issues no new apikey.
            keepDeviceTokens(r, user);
            JSONObject info = new JSONObject();
            info.put("nickname", user.nickname);
            return r.ok(info);
        });
        // Success means the number is free; a registered number is the failure.
        s.route("user/is_registered", r -> r.store.user(r.param("mobile")) == null ? r.ok() : r.fail(FAIL, "该手机号已注册"));
        s.route("user/send_verify_code", r -> {
            String mobile = r.param("mobile");
            String type = r.param("verify_type");
            // matches would throw on null, hence the check first; "13800000000" passes, and a
            // 10-digit number fails.
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return r.fail(FAIL, "请输入正确的手机号");
            }
            // REGISTER needs an unknown number and FORGET_PASSWORD a known one; any other or
            // missing type fails before a code is stored.
            if ("REGISTER".equals(type)) {
                if (r.store.user(mobile) != null) {
                    return r.fail(FAIL, "该手机号已注册");
                }
            } else if ("FORGET_PASSWORD".equals(type)) {
                if (r.store.user(mobile) == null) {
                    return r.fail(FAIL, "该手机号未注册");
                }
            } else {
                return r.fail(FAIL, "验证码类型错误");
            }
            // Stored per number and type, the pair the later routes look up.
            r.store.sendCode(mobile, type);
            return r.ok();
        });
        s.route("user/query_verify_code", r -> {
            String code = r.store.code(r.param("mobile"), r.param("verify_type"));
            // A number that was never sent a code gives null and fails here instead of throwing; a
            // missing verify_code fails the equals.
            if (code == null || !code.equals(r.param("verify_code"))) {
                return r.fail(FAIL, "验证码错误");
            }
            JSONObject info = new JSONObject();
            info.put("verify_code", code);
            return r.ok(info);
        });
        s.route("user/register", r -> {
            String mobile = r.param("mobile");
            // Only a code sent for REGISTER counts, so a password-reset code cannot create an
            // account.
            String code = r.store.code(mobile, "REGISTER");
            if (code == null || !code.equals(r.param("verify_code"))) {
                return r.fail(FAIL, "验证码错误");
            }
            if (r.store.user(mobile) != null) {
                return r.fail(FAIL, "该手机号已注册");
            }
            if (r.param("password") == null) {
                return r.fail(FAIL, "请输入密码");
            }
            String nickname = r.param("nickname");
            Store.User user = r.store.addUser(mobile, r.param("password"), nickname == null ? mobile : nickname);
            return r.ok(session(r, user));
        });
        s.route("user/forget_password", r -> {
            Store.User user = r.store.user(r.param("mobile"));
            if (user == null) {
                return r.fail(FAIL, "该手机号未注册");
            }
            String code = r.store.code(user.mobile, "FORGET_PASSWORD");
            if (code == null || !code.equals(r.param("verify_code"))) {
                return r.fail(FAIL, "验证码错误");
            }
            if (r.param("password") == null) {
                return r.fail(FAIL, "请输入密码");
            }
            // Changes the stored user in place, then logs them in with a new session.
            user.password = r.param("password");
            return r.ok(session(r, user));
        });
    }

    /** Logs the user in: a new apikey, the device tokens kept; answers {apikey, nickname}. */
    private static JSONObject session(Req r, Store.User user) {
        // Register, login and password reset all end here: tokens updated, then a new apikey from
        // r.store.login.
        keepDeviceTokens(r, user);
        JSONObject info = new JSONObject();
        info.put("apikey", r.store.login(user));
        info.put("nickname", user.nickname);
        return info;
    }

    private static void keepDeviceTokens(Req r, Store.User user) {
        // An absent parameter leaves the stored tokens as they were; only a given value replaces
        // them.
        if (r.param("device_tokens") != null) {
            user.device_tokens = r.param("device_tokens");
        }
    }
}
