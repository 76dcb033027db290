// Stub backend: the Mine tab's routes: daily sign-in and its calendar (user/user_sign, user/user_sign_info),
// the payment password (credit/show_active, credit/do_active) and feedback (loan/feed_back).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;

public class MineRoutes {
    static final String FAIL = "10001";
    static final int SIGN_GOLD = 10;

    static void register(StubServer s) {
        s.route("user/user_sign_info", r -> {
            Store.User user = r.user();
            JSONArray signs = signs(user);
            LocalDate today = LocalDate.now();
            String date = r.param("date");
            YearMonth month = date == null ? YearMonth.from(today) : YearMonth.parse(date);
            JSONArray days = new JSONArray();
            for (Object day : signs) {
                LocalDate d = LocalDate.parse((String) day);
                if (YearMonth.from(d).equals(month)) {
                    days.add(String.valueOf(d.getDayOfMonth()));
                }
            }
            LocalDate d = signs.contains(today.toString()) ? today : today.minusDays(1);
            int streak = 0;
            while (signs.contains(d.toString())) {
                streak++;
                d = d.minusDays(1);
            }
            JSONObject info = new JSONObject();
            info.put("mobile", user.mobile);
            info.put("name", user.nickname);
            info.put("gold", String.valueOf(user.data.getIntValue("gold")));
            info.put("continue_day", String.valueOf(streak));
            // now in the current month, else the month's first day
            info.put("sign_time", String.valueOf(month.equals(YearMonth.from(today)) ? System.currentTimeMillis() / 1000
                    : month.atDay(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
            info.put("sign_list", days);
            return r.ok(info);
        });
        s.route("user/user_sign", r -> {
            Store.User user = r.user();
            JSONArray signs = signs(user);
            String today = LocalDate.now().toString();
            if (signs.contains(today)) {
                return r.fail(FAIL, "今日已签到");
            }
            signs.add(today);
            user.data.put("gold", user.data.getIntValue("gold") + SIGN_GOLD);
            return r.ok();
        });
        s.route("credit/show_active", r -> {
            Store.User user = r.user();
            r.store.sendCode(user.mobile, "PAY_PASSWORD");
            return r.ok();
        });
        s.route("credit/do_active", r -> {
            Store.User user = r.user();
            if (!user.password.equals(r.param("password"))) {
                return r.fail(FAIL, "登录密码错误");
            }
            String code = r.store.code(user.mobile, "PAY_PASSWORD");
            if (code == null || !code.equals(r.param("verify_code"))) {
                return r.fail(FAIL, "验证码错误");
            }
            String pay_password = r.param("pay_password");
            if (pay_password == null || !pay_password.matches("\\d{6}")) {
                return r.fail(FAIL, "请输入6位支付密码");
            }
            user.data.put("pay_password", pay_password);
            return r.ok();
        });
        s.route("loan/feed_back", r -> {
            Store.User user = r.user();
            if (r.param("content") == null) {
                return r.fail(FAIL, "请填写反馈信息");
            }
            JSONArray feedback = user.data.getJSONArray("feedback");
            if (feedback == null) {
                feedback = new JSONArray();
                user.data.put("feedback", feedback);
            }
            JSONObject row = new JSONObject();
            row.put("content", r.param("content"));
            row.put("contact", r.param("contact"));
            feedback.add(row);
            return r.ok();
        });
    }

    /** The days the user signed in, as "yyyy-MM-dd", kept in user.data under "sign". */
    static JSONArray signs(Store.User user) {
        JSONArray signs = user.data.getJSONArray("sign");
        if (signs == null) {
            signs = new JSONArray();
            user.data.put("sign", signs);
        }
        return signs;
    }
}
