// Stub backend: the car-loan application routes (loan/...): the form's choices, the application, its steps.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class LoanRoutes {
    static final String[] STEPS = {"提交申请", "资质审核", "初审通过", "放款"};
    static final String[] FIELDS = {"car_price", "loan_time", "first_pay", "debt", "identity", "city", "birth_year", "salary", "name",
            "has_house", "has_car", "credit_card", "local_insurance", "salary_type"};

    static void register(StubServer s) {
        s.route("loan/list", r -> r.ok(Store.readJson("loan_list.json")));
        s.route("loan/apply", r -> {
            Store.User user = r.user();
            JSONObject account = StartRoutes.loanAccount(user);
            int status = account.getIntValue("loan_status");
            if (status >= 1 && status <= 3) {
                return r.fail(AccountRoutes.FAIL, "您已有贷款申请正在处理中");
            }
            JSONObject apply = new JSONObject();
            for (String field : FIELDS) {
                if (r.param(field) == null) {
                    return r.fail(AccountRoutes.FAIL, "请填写完整的申请信息");
                }
                apply.put(field, r.param(field));
            }
            float price = Float.parseFloat(r.param("car_price"));
            if (price <= 0 || price > 50) {
                return r.fail(AccountRoutes.FAIL, "请输入0~50之间的数");
            }
            if (!r.param("name").matches("^[\\u4e00-\\u9fa5 ]{2,5}$")) {
                return r.fail(AccountRoutes.FAIL, "请输入中文姓名（至少2个字）!");
            }
            int birth_year = Integer.parseInt(r.param("birth_year"));
            if (birth_year < 1956 || birth_year > 1996) {
                return r.fail(AccountRoutes.FAIL, "请选择出生时间!");
            }
            apply.put("time", System.currentTimeMillis() / 1000);
            user.data.put("loan_apply", apply);
            account.put("loan_status", 1);
            account.put("message", "");
            account.put("limit", String.valueOf(Math.round(price * 10000 * (100 - Integer.parseInt(r.param("first_pay"))) / 100)));
            return r.ok();
        });
        s.route("loan/get_loan_status", r -> {
            Store.User user = r.user();
            JSONObject apply = user.data.getJSONObject("loan_apply");
            JSONArray steps = new JSONArray();
            if (apply != null) {
                JSONObject account = StartRoutes.loanAccount(user);
                int status = account.getIntValue("loan_status");
                // a rejection (4) stops at the review step with its reason
                int now = status == 4 ? 1 : status;
                for (int i = 0; i < STEPS.length; i++) {
                    JSONObject step = new JSONObject();
                    step.put("time", i == 0 ? apply.getLongValue("time") : 0);
                    step.put("description", STEPS[i]);
                    step.put("message", i == now && status == 4 ? account.getString("message") : "");
                    step.put("status", i == now ? "1" : "0");
                    steps.add(step);
                }
            }
            return r.ok(steps);
        });
    }
}
