// Stub backend: the credit-account application routes (credit/...): the photo uploads and the application itself.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class CreditRoutes {
    static final String UNDER_REVIEW = "10042";
    static final String[] ONLINE_FIELDS = {"work_city", "birth_year", "local_security", "salary", "personal_car", "car_insurance"};

    static void register(StubServer s) {
        s.route("credit/upload", r -> {
            Store.User user = r.user();
            String type = r.param("type");
            String url = r.file("file");
            if (type == null || !type.matches("[1-7]") || url == null) {
                return r.fail(AccountRoutes.FAIL, "请选择文件!");
            }
            uploads(user).put(type, url);
            return r.ok(url);
        });
        s.route("credit/apply", r -> {
            Store.User user = r.user();
            JSONObject account = StartRoutes.creditAccount(user);
            String type = r.param("apply_type");
            if (account.getIntValue("status") != 1) {
                return r.fail(UNDER_REVIEW, "您的申请正在审核中");
            }
            if (type == null || !type.matches("[123]")) {
                return r.fail(AccountRoutes.FAIL, "申请类型错误");
            }
            JSONObject apply = new JSONObject();
            apply.put("apply_type", Integer.parseInt(type));
            if (!type.equals("1")) {
                for (String photo : new String[]{"1", "2", "3", "4"}) {
                    if (!uploads(user).containsKey(photo)) {
                        return r.fail(AccountRoutes.FAIL, "请把图片上传完整!");
                    }
                }
                apply.put("photos", uploads(user).clone());
            }
            if (type.equals("3")) {
                for (String field : ONLINE_FIELDS) {
                    if (r.param(field) == null) {
                        return r.fail(AccountRoutes.FAIL, "请填写完整的申请信息");
                    }
                    apply.put(field, r.param(field));
                }
            }
            apply.put("time", System.currentTimeMillis() / 1000);
            user.data.put("credit_apply", apply);
            account.put("status", 3);
            return r.ok();
        });
    }

    /** The user's uploaded photos: type -> URL. */
    static JSONObject uploads(Store.User user) {
        JSONObject uploads = user.data.getJSONObject("credit_uploads");
        if (uploads == null) {
            uploads = new JSONObject();
            user.data.put("credit_uploads", uploads);
        }
        return uploads;
    }
}
