/*
 * Drives the accounts screens against the stub server and checks what they render. Each test logs
 * in a seeded user, opens AccountActivity or hosts the summary fragments directly, waits for the
 * pages to fill from the stub's answers, and compares view text. Several steps edit the stub's
 * account JSON in place and then build a new activity or pause and resume the old one, relying on
 * the screens to reload and read the changed values. The seeded bill falls due ten days from
 * today, so expected dates are computed from the current date rather than fixed.
 */
package com.privivo.ttcd_android.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.fragment.CarAccountFragment;
import com.privivo.ttcd_android.fragment.CarFragment;
import com.privivo.ttcd_android.fragment.CreditAccountFragment;
import com.privivo.ttcd_android.fragment.CreditFragment;
import com.privivo.ttcd_android.ui.index.AccountActivity;
import com.privivo.ttcd_android.ui.index.CreditReviewActivity;
import com.privivo.ttcd_android.ui.index.PayDialogActivity;
import com.privivo.ttcd_android.ui.index.PaymentActivity;
import com.privivo.ttcd_android.ui.repay.RepayActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StartRoutes;
import stubserver.StubServer;

public class AccountTest extends CardTestBase {

    /**
     * Returns the view of the first fragment of the given type held by the activity's support
     * fragment manager, and fails the test when none is attached; the returned view can still be
     * null before that fragment has created it, so callers check it inside waitUntil.
     */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Formats the seeded due date, today plus ten days, with the pattern the screen under test
     * uses: "MM/dd" on the account pages, "MM月dd日" or "MM月dd号" in the summaries.
     */
    private static String due(String pattern) {
        return LocalDate.now().plusDays(10).format(DateTimeFormatter.ofPattern(pattern));
    }

    @Test
    public void accountsShowCreditLineAndCarBill() {
        loginAs(REPAY_USER);
        AccountActivity accounts = fromMine(R.id.my_account_rl, AccountActivity.class);
        View credit = page(accounts, CreditAccountFragment.class);
        // Waits for the 5000 limit before reading the rest; the 1800 used amount then shows up
        // three ways: two decimals in the surplus (5000 - 1800 = 3200.00), one decimal as the used
        // amount, none as the bill.
        waitUntil(() -> text(credit, R.id.my_amount_tv).equals("5000"));
        assertEquals("3200.00", text(credit, R.id.surplus_amount_tv));
        assertEquals("1800.0", text(credit, R.id.used_amount_tv));
        assertEquals("1800", text(credit, R.id.money_tv));
        assertEquals("未还款", text(credit, R.id.repay_status_tv));
        assertEquals(due("MM/dd"), text(credit, R.id.repayment_time_tv));
        assertTrue(credit.findViewById(R.id.repayment_tv).isShown());

        // Tapping the car tab moves the pager to index 1, and the car page loads its own bill.
        click(accounts, R.id.car_rl);
        assertEquals(1, ((ViewPager) accounts.findViewById(R.id.viewpager_vp)).getCurrentItem());
        View car = page(accounts, CarAccountFragment.class);
        waitUntil(() -> text(car, R.id.money_tv).equals("3000.00"));
        assertEquals(due("MM/dd"), text(car, R.id.repayment_time_tv));
        assertEquals("3/12", text(car, R.id.repayment_month_tv));
        assertEquals("36000", text(car, R.id.total_money_tv));
        // Twelve monthly instalments span eleven months, from three months before the current due
        // date to eight after, which matches the 3/12 progress, the 12 × 3000 = 36000 total and
        // one schedule row per instalment.
        assertEquals("还款周期" + LocalDate.now().plusDays(10).minusMonths(3) + "至" + LocalDate.now().plusDays(10).plusMonths(8),
                text(car, R.id.repay_period_tv));
        assertEquals(12, ((ListView) car.findViewById(R.id.time_lv)).getAdapter().getCount());
    }

    @Test
    public void accountStatesAsTheCodeReadsThem() {
        login();
        // Both objects are the stub's stored account records for this user, so the puts below
        // change what the next AccountActivity receives.
        JSONObject credit = StartRoutes.creditAccount(StubServer.store().user(MOBILE));
        JSONObject loan = StartRoutes.loanAccount(StubServer.store().user(MOBILE));
        // Status 6 gives the credit page its refusal layout and hides the account details; this
        // user's loan is untouched here, and the car page shows its empty layout.
        credit.put("status", 6);
        AccountActivity refused = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil(() -> page(refused, CreditAccountFragment.class).findViewById(R.id.apply_fail) != null);
        assertTrue(page(refused, CreditAccountFragment.class).findViewById(R.id.apply_fail).isShown());
        assertFalse(page(refused, CreditAccountFragment.class).findViewById(R.id.show_info_ll).isShown());
        waitUntil(() -> page(refused, CarAccountFragment.class).findViewById(R.id.nothing_ll) != null);

        // Status 3 gives the credit page its reviewing layout, while loan_status 4 with a message
        // gives the car page its failure layout, the message following the reason prefix.
        credit.put("status", 3);
        loan.put("loan_status", 4);
        loan.put("message", "收入证明不足");
        AccountActivity reviewing = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitUntil(() -> page(reviewing, CarAccountFragment.class).findViewById(R.id.apply_fail) != null);
        assertEquals("原因：收入证明不足", text(page(reviewing, CarAccountFragment.class), R.id.fail_msg_tv));
        waitUntil(() -> page(reviewing, CreditAccountFragment.class).findViewById(R.id.show_reviewing) != null);

        credit.put("status", 5);
        // Under status 5, status_date holds the granted limit as a bare number rather than the
        // bill JSON of REPAY_USER's account, and the accounts screen opens the review result
        // showing that figure.
        credit.put("status_date", "8000");
        loan.put("loan_status", 1);
        // The controller is kept so this same activity can be paused and resumed after the review
        // screen closes.
        ActivityController<AccountActivity> approving = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity approved = approving.get();
        waitUntil(() -> page(approved, CarAccountFragment.class).findViewById(R.id.show_reviewing) != null);
        CreditReviewActivity review = follow(approved, CreditReviewActivity.class);
        assertEquals("审核完成", text(review, R.id.title_tv));
        assertEquals("您的额度为8000元", text(review, R.id.total_money_tv));
        click(review, R.id.start_tv);
        assertTrue(review.isFinishing());
        // back on the accounts, which reload: the review does not open again
        approving.pause().resume();
        // Once the reload is answered, no second review screen is started.
        answered();
        assertNull(nextStarted(approved));
    }

    @Test
    public void summariesAndPaymentForms() {
        loginAs(REPAY_USER);
        // Hosts the two summary fragments in a bare FragmentActivity, so their loading and buttons
        // are tested without the accounts screen around them.
        ActivityController<FragmentActivity> hosting = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = hosting.get();
        CarFragment car = new CarFragment();
        CreditFragment credit = new CreditFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, car).add(android.R.id.content, credit).commitNow();
        waitUntil(() -> text(car.getView(), R.id.money_repay_tv).equals("本月应还：3000.00元"));
        assertEquals("已还月数：3/12", text(car.getView(), R.id.money_repay_month_tv));
        assertEquals("还款日期：" + due("MM月dd日"), text(car.getView(), R.id.money_repay_time_tv));
        assertEquals("贷款总额：36000元", text(car.getView(), R.id.money_total_tv));
        waitUntil(() -> text(credit.getView(), R.id.money_repay_tv).equals("本月应还：1800元"));
        // The credit summary formats the same due date with 号 where the car summary uses 日.
        assertEquals("还款日期：" + due("MM月dd号"), text(credit.getView(), R.id.money_time_tv));
        assertEquals("剩余额度：3200.00元", text(credit.getView(), R.id.money_rest_tv));
        // Each repay button starts RepayActivity with the bill's type (1 car, 2 credit), its order
        // id and the amount as displayed, so "3000.00" and "1800" keep their differing formats.
        car.getView().findViewById(R.id.repayment_car_tv).performClick();
        Intent repay = nextStarted(host);
        assertEquals(RepayActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals(1, repay.getIntExtra("order_type", 0));
        assertEquals(4, repay.getIntExtra("order_id", 0));
        assertEquals("3000.00", repay.getStringExtra("money"));
        credit.getView().findViewById(R.id.repayment_credit_tv).performClick();
        repay = nextStarted(host);
        assertEquals(2, repay.getIntExtra("order_type", 0));
        assertEquals("1800", repay.getStringExtra("money"));

        // the car loan closed and nothing due on the credit line: back on the page, no repay button
        StartRoutes.loanAccount(StubServer.store().user(REPAY_USER)).put("loan_status", 4);
        // status_date stores the credit bill as a JSON string, so it is parsed, edited and written
        // back; editing only the parsed copy would leave the stub's record unchanged.
        JSONObject account = StartRoutes.creditAccount(StubServer.store().user(REPAY_USER));
        JSONObject state = JSONObject.parseObject(account.getString("status_date"));
        state.getJSONArray("repayment_amount_list").getJSONObject(0).put("need_amount", "0");
        account.put("status_date", state.toJSONString());
        // Pausing and resuming the host makes both fragments reload; a closed loan and a zero
        // amount due each hide their repay button.
        hosting.pause().resume();
        waitUntil(() -> text(credit.getView(), R.id.money_repay_tv).equals("本月应还：0元"));
        answered();
        assertEquals(View.GONE, car.getView().findViewById(R.id.repayment_car_tv).getVisibility());
        assertEquals(View.GONE, credit.getView().findViewById(R.id.repayment_credit_tv).getVisibility());

        // Each of the payment screen's two info links opens a dialog.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        click(payment, R.id.book_id_tv);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.show_img_iv).isShown());
        click(payment, R.id.late_fee_notify_tv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PayDialogActivity pad = Robolectric.buildActivity(PayDialogActivity.class).setup().get();
        // Seven digit keys go into six password slots: the sixth slot holds 6, so the seventh
        // press does not show there, and pay is enabled with the slots full.
        int[] keys = {R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv, R.id.five_tv, R.id.six_tv, R.id.seven_tv};
        for (int key : keys) {
            click(pad, key);
        }
        assertEquals("1", text(pad, R.id.pwd_one_tv));
        assertEquals("6", text(pad, R.id.pwd_six_tv));
        assertTrue(pad.findViewById(R.id.pay_tv).isEnabled());
        // Cancel empties at least the last slot and disables pay again.
        click(pad, R.id.cancel_tv);
        assertEquals("", text(pad, R.id.pwd_six_tv));
        assertFalse(pad.findViewById(R.id.pay_tv).isEnabled());
    }
}
