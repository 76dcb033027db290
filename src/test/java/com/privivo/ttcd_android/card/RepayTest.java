/*
 * Exercises the repay screen for the credit line and the car loan against the stub server. A bill
 * reaches the screen as order type, order id and amount extras, either from the accounts page or
 * built directly; the user picks a card from a popup, enters an amount and pays through the fake
 * plugin, after which the tests read the stub's account records to see the amount due fall.
 * Payment succeeds only after PayecoPluginPayIn.paid_next is set.
 */
package com.privivo.ttcd_android.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.payeco.android.plugin.PayecoPluginPayIn;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.fragment.CreditAccountFragment;
import com.privivo.ttcd_android.ui.index.AccountActivity;
import com.privivo.ttcd_android.ui.mine.BindCardOneActivity;
import com.privivo.ttcd_android.ui.repay.RepayActivity;
import com.privivo.ttcd_android.ui.repay.RepayResultActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;

import stubserver.StartRoutes;
import stubserver.StubServer;

public class RepayTest extends CardTestBase {

    /**
     * Parses the credit account's status_date string on each call, so it reflects the stub's
     * current bill.
     */
    private static JSONObject credit() {
        return JSON.parseObject(StartRoutes.creditAccount(StubServer.store().user(REPAY_USER)).getString("status_date"));
    }

    /**
     * Waits for the screen's requests, opens the card popup and taps the row at the given
     * position.
     */
    private static void pickCard(RepayActivity repay, int position) {
        loaded();
        click(repay, R.id.repay_bank_tv);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        idle();
    }

    @Test
    public void repayCreditBillFromAccounts() {
        loginAs(REPAY_USER);
        AccountActivity accounts = fromMine(R.id.my_account_rl, AccountActivity.class);
        View page = AccountTest.page(accounts, CreditAccountFragment.class);
        waitUntil(() -> page.findViewById(R.id.repayment_tv).isShown());
        page.findViewById(R.id.repayment_tv).performClick();
        RepayActivity repay = follow(accounts, RepayActivity.class);
        assertEquals("本期还需还款1800元", text(repay, R.id.repay_money_tv));
        pickCard(repay, 1);
        assertEquals("招商银行(5678)", text(repay, R.id.repay_bank_tv));
        type(repay, R.id.repay_money_et, "2000");
        // An amount above the bill is cut down to it, with a toast naming the maximum.
        assertEquals("1800", text(repay, R.id.repay_money_et));
        assertEquals("本次还款金额最大1800元", toast());
        type(repay, R.id.repay_money_et, "500");
        click(repay, R.id.repayment_tv);
        waitForToast("未支付");
        // The unpaid attempt leaves the amount due untouched.
        assertEquals("1800", credit().getJSONArray("repayment_amount_list").getJSONObject(0).getString("need_amount"));

        PayecoPluginPayIn.paid_next = true;
        click(repay, R.id.repayment_tv);
        RepayResultActivity result = follow(repay, RepayResultActivity.class);
        assertEquals("还款金额：500", text(result, R.id.result_money_tv));
        // Paying 500 of 1800 leaves 1300.00 due and raises the remaining limit from 3200 to
        // 3700.00.
        assertEquals("1300.00", credit().getJSONArray("repayment_amount_list").getJSONObject(0).getString("need_amount"));
        assertEquals("3700.00", credit().getString("amount_current"));
        click(result, R.id.success_tv);
        assertTrue(result.isFinishing() && repay.isFinishing());

        // Pausing and resuming the accounts screen makes its credit page reload the new figures.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(accounts);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(accounts);
        waitUntil(() -> text(page, R.id.money_tv).equals("1300.00"));
        assertEquals("3700.00", text(page, R.id.surplus_amount_tv));
    }

    @Test
    public void repayChecksAndCarInstalment() {
        login();
        // The plain user has no cards: tapping the card field shows a toast and then opens step
        // one of binding.
        RepayActivity none = Robolectric.buildActivity(RepayActivity.class, bill(2, 1, "100")).setup().get();
        loaded();
        click(none, R.id.repay_bank_tv);
        assertEquals("该用户暂无卡包!", toast());
        follow(none, BindCardOneActivity.class);

        loginAs(REPAY_USER);
        RepayActivity repay = Robolectric.buildActivity(RepayActivity.class, bill(1, 4, "3000.00")).setup().get();
        loaded();
        click(repay, R.id.repayment_tv);
        assertEquals("请选择银行!", toast());
        pickCard(repay, 0);
        click(repay, R.id.repayment_tv);
        assertEquals("请输入正确的金额!", toast());
        // The amount field drops a leading zero's followers, keeps two decimals and prefixes a
        // lone point: "05" becomes "0", "12.345" becomes "12.34", "." becomes "0.".
        String[][] typed = {{"05", "0"}, {"12.345", "12.34"}, {".", "0."}};
        for (String[] amount : typed) {
            type(repay, R.id.repay_money_et, amount[0]);
            assertEquals(amount[1], text(repay, R.id.repay_money_et));
        }

        type(repay, R.id.repay_money_et, "3000");
        PayecoPluginPayIn.paid_next = true;
        click(repay, R.id.repayment_tv);
        follow(repay, RepayResultActivity.class);
        JSONObject loan = StartRoutes.loanAccount(StubServer.store().user(REPAY_USER));
        // After paying order 4's 3000, the stub's loan reads key 5 and marks instalment index 3,
        // the fourth of twelve after three paid, as repaid.
        assertEquals(5, loan.getIntValue("key"));
        assertEquals(1, loan.getJSONArray("status_date").getJSONObject(3).getIntValue("repay_condition"));
        // Paying the same bill again is refused.
        click(repay, R.id.repayment_tv);
        waitForToast("该账单无需还款");
    }

    /**
     * Builds the same three extras the summary fragments pass when they start the repay screen.
     */
    private static Intent bill(int order_type, int order_id, String money) {
        return new Intent().putExtra("order_type", order_type).putExtra("order_id", order_id).putExtra("money", money);
    }
}
