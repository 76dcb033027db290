/*
 * Checks the loan calculator for a price of 100000, 12 periods and a rate of 6 across all three
 * repayment methods, and checks its input messages.
 */
package com.privivo.ttcd_android.index;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.index.LoanCalculationActivity;

import org.junit.Test;

public class LoanCalculationTest extends HomeTileTest {

    @Test
    public void calculatesEachRepaymentMethod() {
        LoanCalculationActivity calc = openTile(R.id.loan_calculation_rl, LoanCalculationActivity.class);
        type(calc, R.id.car_price_et, "100000");
        type(calc, R.id.car_periods_et, "12");
        type(calc, R.id.car_interest_rate_et, "6");
        // Monthly rate 0.005. Flat interest: 100000 × 6% = 6000, and 106000 / 12 = 8833.33.
        // Annuity: the total is not 8606.64 × 12 (= 103279.68), so each figure is rounded on its
        // own. Equal principal: 500 × 78 / 12 = 3250 in interest, with a first payment of 8333.33
        // + 500 = 8833.33.
        String[][] expected = {
                {"等本等息", "总计：106000.00", "月供：8833.33", "利息：6000.00"},
                {"等额本息", "总计：103279.72", "月供：8606.64", "利息：3279.72"},
                {"等额本金", "总计：103250.00", "月供：8833.33", "利息：3250.00"}};
        for (String[] row : expected) {
            // The row's index in expected is the popup position, so the rows must follow the
            // popup's order.
            pick(calc, R.id.calculate_type_tv, java.util.Arrays.asList(expected).indexOf(row));
            assertEquals(row[0], text(calc, R.id.calculate_type_tv));
            click(calc, R.id.confirm_btn);
            // Waits for the total because the result may be shown after the click returns.
            waitUntil(() -> row[1].equals(text(calc, R.id.total_tv)));
            assertEquals(View.VISIBLE, calc.findViewById(R.id.total_tv).getVisibility());
            assertEquals(View.GONE, calc.findViewById(R.id.input_info_tv).getVisibility());
            assertEquals(row[2], text(calc, R.id.month_num_tv));
            assertEquals(row[3], text(calc, R.id.interest_money_tv));
        }
    }

    @Test
    public void emptyOrZeroInputsShowTheClientsMessages() {
        LoanCalculationActivity calc = openTile(R.id.loan_calculation_rl, LoanCalculationActivity.class);
        // The inputs are checked from the last field back: rate, then periods, then price. An
        // empty field is reported before a zero, and a lone "." counts as a bad number.
        String[][] steps = {
                {"", "", "", "请输入利率!"},
                {"", "", "5", "请输入还款期数!"},
                {"", "0", "5", "还款期数必须大于0!"},
                {"", "12", "5", "请输入车辆价格!"},
                {"0", "12", "5", "车辆价格必须大于0元!"},
                {".", "12", "5", "请输入正确的数字!"}};
        for (String[] step : steps) {
            type(calc, R.id.car_price_et, step[0]);
            type(calc, R.id.car_periods_et, step[1]);
            type(calc, R.id.car_interest_rate_et, step[2]);
            click(calc, R.id.confirm_btn);
            assertEquals(step[3], toast());
        }
        // No failed step reveals the result area.
        assertEquals(View.GONE, calc.findViewById(R.id.total_tv).getVisibility());
    }
}
