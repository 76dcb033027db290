// Stub backend: bank cards and repayment (yilian/...): the user's bound cards, card binding and repayment through
// payment orders (paid when receive_order brings the order back with respCode "0000"), and the seeded approved
// accounts (data/cards_accounts.json) whose bills general/get_account_status reports.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

/**
 * Card, identity, order and account state lives in each user's data; a binding or repayment first
 * makes an order with newOrder, which the app pays through the payment plugin, and receive_order
 * then binds the card or applies the amount to the bill through bill().
 */
public class CardRoutes {
    static void register(StubServer s) {
        // Reading the cards seeds them on first use.
        s.route("yilian/get_verify", r -> r.ok(cards(r.user())));
        s.route("yilian/card_default", r -> {
            JSONArray cards = cards(r.user());
            JSONObject card = find(cards, r.param("acc_no"));
            if (card == null) {
                return r.fail(AccountRoutes.FAIL, "该银行卡未绑定");
            }
            // Compared by reference, so exactly the chosen card gets 1 and all others get 0.
            for (Object row : cards) {
                ((JSONObject) row).put("is_default", row == card ? 1 : 0);
            }
            return r.ok();
        });
        s.route("yilian/unverify", r -> {
            JSONArray cards = cards(r.user());
            JSONObject card = find(cards, r.param("acc_no"));
            JSONObject info = new JSONObject();
            // An unbound card still answers ok; the outcome is in status, "0001" or "0000".
            info.put("status", card == null ? "0001" : "0000");
            info.put("errorInfo", card == null ? "该银行卡未绑定" : "解绑成功");
            if (card != null) {
                cards.remove(card);
                // When the default card goes, the first remaining one becomes default, so a
                // default is kept while any card is left.
                if (card.getIntValue("is_default") == 1 && !cards.isEmpty()) {
                    cards.getJSONObject(0).put("is_default", 1);
                }
            }
            return r.ok(info);
        });
        s.route("yilian/verify_show", r -> {
            JSONObject info = new JSONObject();
            Store.User user = r.user();
            // Called only to seed: the first call also stores the seeded identity read next.
            cards(user);
            JSONObject identity = user.data.getJSONObject("identity");
            info.put("is_verify", identity == null ? "0" : "1");
            if (identity != null) {
                // The identity fields, such as acc_name and acc_id, are added to the answer.
                info.putAll(identity);
            }
            return r.ok(info);
        });
        s.route("yilian/card", r -> {
            Store.User user = r.user();
            String acc_no = r.param("acc_no");
            // An unknown prefix, or no acc_no at all, gives no bin and fails.
            JSONObject bin = bin(acc_no);
            if (bin == null) {
                return r.fail(AccountRoutes.FAIL, "暂不支持该银行卡");
            }
            JSONObject info = new JSONObject();
            info.put("bankName", bin.getString("bank"));
            info.put("cardType", bin.getString("type"));
            Store.User owner = owner(r.store, acc_no);
            // Only a card bound by another user shows its mobile, masked: "13812345678" becomes
            // "138****5678".
            if (owner != null && owner != user) {
                info.put("mobile", find(cards(owner), acc_no).getString("mobile_no").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
            return r.ok(info);
        });
        s.route("yilian/verify", r -> {
            Store.User user = r.user();
            String acc_no = r.param("acc_no");
            JSONObject bin = bin(acc_no);
            if (bin == null) {
                return r.fail(AccountRoutes.FAIL, "暂不支持该银行卡");
            }
            Store.User owner = owner(r.store, acc_no);
            if (owner == user) {
                return r.fail("10009", "该银行卡已绑定");
            }
            // A card bound by someone else can be bound again only with order_type "1";
            // receive_order then moves it to this user.
            if (owner != null && !"1".equals(r.param("order_type"))) {
                return r.fail("10027", "该银行卡已被其他用户绑定");
            }
            JSONObject order = new JSONObject();
            // These four come back at receive_order to fill the card and the identity.
            for (String key : new String[]{"acc_no", "acc_name", "acc_id", "mobile"}) {
                order.put(key, r.param(key));
            }
            order.put("bank", bin.getString("bank"));
            // Type "0" marks a binding, which pays nothing.
            return r.ok(newOrder(user, "0", order, "0.00"));
        });
        s.route("yilian/gather", r -> {
            Store.User user = r.user();
            if (find(cards(user), r.param("acc_no")) == null) {
                return r.fail(AccountRoutes.FAIL, "请选择已绑定的银行卡");
            }
            // With paid null, bill only reads what is due and changes nothing.
            BigDecimal due = bill(user, r.param("order_type"), r.param("order_id"), null);
            if (due == null) {
                return r.fail(AccountRoutes.FAIL, "该账单无需还款");
            }
            // amount must be a decimal string; if it is absent or malformed, the constructor
            // throws.
            BigDecimal amount = new BigDecimal(r.param("amount"));
            // With 1000.00 due, 0 and 1000.01 fail and 1000 passes; the bound in the message is
            // rounded to cents.
            if (amount.signum() <= 0 || amount.compareTo(due) > 0) {
                return r.fail(AccountRoutes.FAIL, "还款金额须大于0且不超过" + money(due) + "元");
            }
            JSONObject order = new JSONObject();
            order.put("order_id", r.param("order_id"));
            return r.ok(newOrder(user, r.param("order_type"), order, money(amount)));
        });
        s.route("yilian/receive_order", r -> {
            Store.User user = r.user();
            JSONObject orders = orders(user);
            // String.valueOf turns a missing id into "null", which finds no order instead of
            // throwing.
            JSONObject order = orders.getJSONObject(String.valueOf(r.param("MerchOrderId")));
            // A failed payment leaves the order in place, so it can be paid again.
            if (order == null || !"0000".equals(r.param("respCode"))) {
                return r.fail(AccountRoutes.FAIL, "支付未成功");
            }
            // Removed before it is applied, so an order takes effect once.
            orders.remove(r.param("MerchOrderId"));
            if (order.getString("type").equals("0")) {
                // A card belongs to one user: the previous owner loses it.
                Store.User owner = owner(r.store, order.getString("acc_no"));
                if (owner != null) {
                    cards(owner).remove(find(cards(owner), order.getString("acc_no")));
                }
                JSONArray cards = cards(user);
                JSONObject card = new JSONObject();
                card.put("acc_no", order.getString("acc_no"));
                card.put("acc_bank_name", order.getString("bank"));
                card.put("mobile_no", order.getString("mobile"));
                card.put("is_verify", "1");
                // The first card bound becomes the default.
                card.put("is_default", cards.isEmpty() ? 1 : 0);
                cards.add(card);
                JSONObject identity = new JSONObject();
                identity.put("acc_name", order.getString("acc_name"));
                identity.put("acc_id", order.getString("acc_id"));
                // The identity is replaced by the names given for this card.
                user.data.put("identity", identity);
            } else if (bill(user, order.getString("type"), order.getString("order_id"), order.getBigDecimal("Amount")) == null) {
                return r.fail(AccountRoutes.FAIL, "该账单无需还款");
            }
            return r.ok();
        });
    }

    /** A payment order kept for the user until receive_order; answered as the order the payment plugin takes. */
    private static JSONObject newOrder(Store.User user, String type, JSONObject order, String amount) {
        // Sixteen hex characters of a random UUID, the key in orders and the MerchOrderId the
        // plugin returns.
        String no = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        order.put("type", type);
        order.put("Amount", amount);
        orders(user).put(no, order);
        JSONObject pay = new JSONObject();
        pay.put("RetCode", "0000");
        pay.put("RetMsg", "下单成功");
        pay.put("MerchOrderId", no);
        pay.put("Amount", amount);
        return pay;
    }

    /**
     * What is still due on the user's unpaid bill id of the car loan (type "1") or the credit account ("2"), after
     * taking paid off it when paid is given; null when there is no such unpaid bill.
     */
    private static BigDecimal bill(Store.User user, String type, String id, BigDecimal paid) {
        boolean car = "1".equals(type);
        JSONObject account = car ? StartRoutes.loanAccount(user) : StartRoutes.creditAccount(user);
        // Only types "1" and "2" are bills, and only a loan with loan_status 3 or a credit account
        // with status 0 can be repaid.
        if (!car && !"2".equals(type) || account.getIntValue(car ? "loan_status" : "status") != (car ? 3 : 0)) {
            return null;
        }
        // The credit state is a JSON string inside status_date; it is parsed here and written back
        // below, since changes to the parsed copy are not seen otherwise.
        JSONObject credit = car ? null : JSON.parseObject(account.getString("status_date"));
        JSONArray rows = car ? account.getJSONArray("status_date") : credit.getJSONArray("repayment_amount_list");
        String due_key = car ? "repay_account" : "need_amount";
        for (Object item : rows) {
            JSONObject row = (JSONObject) item;
            // Ids compare as strings, so the seeded number 1 matches "1"; a paid row
            // (repay_condition 1) counts as no bill.
            if (row.getString("id").equals(id) && row.getIntValue("repay_condition") != 1) {
                BigDecimal due = row.getBigDecimal(due_key);
                if (paid != null) {
                    // Partial payments stay unpaid: 500.00 due less 200 leaves 300.00, and a later
                    // 300 brings it to 0 and marks it paid.
                    due = due.subtract(paid);
                    row.put(due_key, money(due));
                    row.put("repay_condition", due.signum() == 0 ? 1 : row.getIntValue("repay_condition"));
                    if (car) {
                        // For a car loan, key and status_time move on to the next unpaid
                        // instalment.
                        nextKey(account);
                    } else {
                        // For credit, repay_amount grows, and so does amount_current (the limit
                        // less what is used), by what is paid.
                        row.put("repay_amount", money(row.getBigDecimal("repay_amount").add(paid)));
                        credit.put("amount_current", money(credit.getBigDecimal("amount_current").add(paid)));
                        account.put("status_date", credit.toJSONString());
                    }
                }
                // After a payment the due amount is still non-null, which callers take as success.
                return due;
            }
        }
        return null;
    }

    /** Points the car loan's key at its first unpaid instalment, status_time at the days left to it. */
    private static void nextKey(JSONObject loan) {
        // When every instalment is paid, key and status_time keep their last values.
        for (Object item : loan.getJSONArray("status_date")) {
            JSONObject row = (JSONObject) item;
            if (row.getIntValue("repay_condition") != 1) {
                loan.put("key", row.getIntValue("id"));
                // Days from today to the due date, negative once it is past; loan_time must be an
                // ISO date, as seedLoan writes it.
                loan.put("status_time", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(row.getString("loan_time"))));
                return;
            }
        }
    }

    /** The seeded car loan of the user (months instalments due monthly, the next in 10 days), or null. */
    static JSONObject seedLoan(Store.User user) {
        JSONObject seed = seed(user, "loan");
        if (seed == null) {
            return null;
        }
        // A limit of 10000 over 3 months gives 3333.33 a month.
        BigDecimal monthly = seed.getBigDecimal("limit").divide(seed.getBigDecimal("months"), 2, RoundingMode.HALF_UP);
        int paid = seed.getIntValue("paid");
        JSONArray rows = new JSONArray();
        for (int i = 1; i <= seed.getIntValue("months"); i++) {
            JSONObject row = new JSONObject();
            row.put("id", i);
            row.put("repay_condition", i <= paid ? 1 : 0);
            row.put("repay_account", i <= paid ? "0.00" : money(monthly));
            // Dates count from the first unpaid instalment: with paid 2, instalment 3 is due in 10
            // days, 4 a month later, and 1 and 2 fall in the past.
            row.put("loan_time", LocalDate.now().plusDays(10).plusMonths(i - paid - 1).toString());
            rows.add(row);
        }
        JSONObject loan = new JSONObject();
        loan.put("loan_status", 3);
        loan.put("account_status", 0);
        loan.put("limit", seed.getString("limit"));
        loan.put("status_date", rows);
        loan.put("message", "");
        // Sets key to the first unpaid instalment (paid + 1) and status_time to 10, unless all are
        // paid.
        nextKey(loan);
        // Replaces any car loan the user had.
        user.data.put("loan_account", loan);
        return loan;
    }

    /** The seeded active credit account of the user (one bill of what is used, due in 10 days), or null. */
    static JSONObject seedCredit(Store.User user) {
        JSONObject seed = seed(user, "credit");
        if (seed == null) {
            return null;
        }
        JSONObject bill = new JSONObject();
        bill.put("id", 1);
        bill.put("repay_condition", 0);
        bill.put("repay_amount", "0.00");
        bill.put("loan_amount", seed.getString("used"));
        bill.put("need_amount", seed.getString("used"));
        // Written as MM/dd, unlike the car loan's ISO dates.
        bill.put("loan_time", LocalDate.now().plusDays(10).format(DateTimeFormatter.ofPattern("MM/dd")));
        JSONObject state = new JSONObject();
        state.put("amount_limit", seed.getString("amount_limit"));
        // Available amount: a limit of 5000 with 1200 used gives "3800.00".
        state.put("amount_current", money(seed.getBigDecimal("amount_limit").subtract(seed.getBigDecimal("used"))));
        state.put("loan_time", bill.getString("loan_time"));
        state.put("account_status", 0);
        state.put("repayment_amount_list", new JSONArray());
        state.getJSONArray("repayment_amount_list").add(bill);
        JSONObject credit = new JSONObject();
        credit.put("status", 0);
        // Stored as a JSON string, the form bill() parses and writes back.
        credit.put("status_date", state.toJSONString());
        credit.put("status_message", "");
        user.data.put("credit_account", credit);
        return credit;
    }

    private static JSONObject seed(Store.User user, String key) {
        // Seeds are keyed by the user's mobile number.
        JSONObject seed = ((JSONObject) Store.readJson("cards_accounts.json")).getJSONObject(user.mobile);
        return seed == null ? null : seed.getJSONObject(key);
    }

    /** The user's bound cards; the first time, the seeded cards and identity of the user, if any. */
    static JSONArray cards(Store.User user) {
        // Keyed on presence, so a user's cards are seeded once; after that, unbinding every card
        // leaves an empty list, not the seed.
        if (!user.data.containsKey("cards")) {
            JSONObject seed = seed(user, "cards");
            user.data.put("cards", seed == null ? new JSONArray() : seed.getJSONArray("list"));
            // The identity is stored even when null, and it is replaced when a card binding
            // completes.
            user.data.put("identity", seed == null ? null : seed.getJSONObject("identity"));
        }
        return user.data.getJSONArray("cards");
    }

    private static JSONObject orders(Store.User user) {
        // Created on first use; payment orders are kept here by order number.
        if (!user.data.containsKey("orders")) {
            user.data.put("orders", new JSONObject());
        }
        return user.data.getJSONObject("orders");
    }

    private static JSONObject find(JSONArray cards, String acc_no) {
        for (Object row : cards) {
            // A null acc_no matches nothing; each stored card needs an acc_no.
            if (((JSONObject) row).getString("acc_no").equals(acc_no)) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    private static Store.User owner(Store store, String acc_no) {
        // Scans every user, seeding the cards of any not yet read; the first holder found is
        // returned.
        for (Store.User user : store.users.values()) {
            if (find(cards(user), acc_no) != null) {
                return user;
            }
        }
        return null;
    }

    /** The bank and card type of a card number, by the prefixes of data/cards_bins.json. */
    private static JSONObject bin(String acc_no) {
        for (Object row : (JSONArray) Store.readJson("cards_bins.json")) {
            // The first prefix in file order wins, so file order decides between overlapping
            // prefixes.
            if (acc_no != null && acc_no.startsWith(((JSONObject) row).getString("prefix"))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    private static String money(BigDecimal value) {
        // Two places, half up, without exponent: 3333.335 gives "3333.34".
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
