// Stub backend: the routes the app calls at its start: the version check, the home page, the account status.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class StartRoutes {
    static void register(StubServer s) {
        s.route("versions/versions_info", r -> {
            JSONObject latest = null;
            for (Object row : r.store.versions) {
                if (((JSONObject) row).getString("type").equals(r.param("type"))) {
                    latest = (JSONObject) row;
                }
            }
            if (latest == null) {
                return r.fail(AccountRoutes.FAIL, "暂无版本信息");
            }
            JSONObject info = (JSONObject) latest.clone();
            info.remove("type");
            return r.ok(info);
        });
        s.route("general/home", r -> {
            JSONObject home = (JSONObject) Store.readJson("home.json");
            for (String list : new String[]{"title", "content"}) {
                for (Object item : home.getJSONArray(list)) {
                    JSONObject row = (JSONObject) item;
                    row.put("image", s.url("/files/" + row.getString("image")));
                }
            }
            home.put("time", System.currentTimeMillis() / 1000);
            return r.ok(home);
        });
        s.route("general/get_account_status", r -> {
            Store.User user = r.user();
            JSONObject info = new JSONObject();
            info.put("loan_account", loanAccount(user));
            info.put("credit_account", creditAccount(user));
            return r.ok(info);
        });
    }

    /** The user's car-loan account, kept in user.data under "loan_account"; at first the seeded one or nothing applied. */
    public static JSONObject loanAccount(Store.User user) {
        JSONObject account = user.data.getJSONObject("loan_account");
        if (account == null) {
            account = CardRoutes.seedLoan(user);
        }
        if (account == null) {
            account = new JSONObject();
            account.put("key", 0);
            account.put("loan_status", 0);
            account.put("account_status", 0);
            account.put("limit", "0");
            account.put("status_time", 0);
            account.put("status_date", new JSONArray());
            account.put("message", "");
            user.data.put("loan_account", account);
        }
        return account;
    }

    /** The user's credit account, kept in user.data under "credit_account"; at first the seeded one or status 1 = never applied. */
    public static JSONObject creditAccount(Store.User user) {
        JSONObject account = user.data.getJSONObject("credit_account");
        if (account == null) {
            account = CardRoutes.seedCredit(user);
        }
        if (account == null) {
            account = new JSONObject();
            account.put("status", 1);
            account.put("status_date", "");
            account.put("status_message", "");
            user.data.put("credit_account", account);
        }
        return account;
    }
}
