/*
 * Tests the used-car valuation flow started from the home tab. The user picks province and city in
 * list popups, then picks a model on a separate selection screen whose result is handed back, then
 * sets the registration year and month and the mileage. The result screen must show the price the
 * test computes itself. chooseCity and chooseModel are shared with the validation test, which
 * fills in the fields one at a time to reach each message in turn.
 */
package com.privivo.ttcd_android.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.index.CarEvaluateActivity;
import com.privivo.ttcd_android.ui.index.CarResultActivity;
import com.privivo.ttcd_android.ui.index.CarSelectActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CarEvaluateTest extends HomeTileTest {

    /** Picks 浙江 / 宁波 (city 5). */
    static void chooseCity(Activity evaluate) {
        pick(evaluate, R.id.prov_tv, 2);
        assertEquals("浙江", text(evaluate, R.id.prov_tv));
        // The city list depends on the province just chosen, so the test waits for it to load
        // before opening the city popup.
        loaded();
        pick(evaluate, R.id.city_tv, 1);
        assertEquals("宁波", text(evaluate, R.id.city_tv));
    }

    /** Picks 大众 → 朗逸 → 2015款 1.6L 自动舒适版 (model 40101) in CarSelectActivity and hands its result back. */
    static void chooseModel(Activity evaluate) {
        click(evaluate, R.id.model_tv);
        Intent select = nextStarted(evaluate);
        assertEquals(CarSelectActivity.class.getName(), select.getComponent().getClassName());
        Activity models = Robolectric.buildActivity(CarSelectActivity.class, select).setup().get();
        // Each list fills from a server response, so the test waits for its row count. Brand row 3
        // leads to two series and then two models.
        waitUntil(() -> rows(models, R.id.brand_lv) == 5);
        tapRow(models, R.id.brand_lv, 3);
        waitUntil(() -> rows(models, R.id.series_lv) == 2);
        tapRow(models, R.id.series_lv, 0);
        waitUntil(() -> rows(models, R.id.model_lv) == 2);
        tapRow(models, R.id.model_lv, 0);
        assertTrue(models.isFinishing());
        // The selection screen finishes with result code 101, and the same code is delivered back
        // to the valuation screen. This shows the valuation screen accepts 101 as a model result.
        assertEquals(101, shadowOf(models).getResultCode());
        Intent result = shadowOf(models).getResultIntent();
        assertEquals("大众", result.getStringExtra("brand_name"));
        assertEquals("朗逸", result.getStringExtra("series_name"));
        shadowOf(evaluate).receiveResult(select, 101, result);
        assertEquals("2015款 1.6L 自动舒适版", text(evaluate, R.id.model_tv));
    }

    @Test
    public void valuesAUsedCarFromTheHomeTab() {
        // This first call only checks that the account tile also starts the valuation screen. The
        // screen it builds is not used.
        openTile(R.id.index_account_rl, CarEvaluateActivity.class);
        CarEvaluateActivity evaluate = openTile(R.id.car_evaluate_rl, CarEvaluateActivity.class);
        loaded();
        chooseCity(evaluate);
        chooseModel(evaluate);
        // Position 0 is the current year and the list counts down, so position currentYear − 2015
        // is 2015.
        pick(evaluate, R.id.year_tv, LocalDate.now().getYear() - 2015);
        assertEquals("2015", text(evaluate, R.id.year_tv));
        // Months are zero-padded and start at 01, so position 5 shows 06.
        pick(evaluate, R.id.month_tv, 5);
        assertEquals("06", text(evaluate, R.id.month_tv));
        type(evaluate, R.id.mile_tv, "4.2");
        click(evaluate, R.id.start_tv);

        Intent next = started(evaluate);
        assertEquals(CarResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(CarResultActivity.class, next).setup().get();
        // Age in whole months from the first of the registration month to today.
        long months = ChronoUnit.MONTHS.between(LocalDate.of(2015, 6, 1), LocalDate.now());
        // Expected value: 13.9 × 0.85^(months/12) × (1 − 0.02 × 4.2), rounded to two places. For
        // example, 24 months gives 13.9 × 0.7225 × 0.916 ≈ 9.1992, so Math.round(919.92) / 100 =
        // 9.2.
        double eval = Math.round(13.9 * Math.pow(0.85, months / 12.0) * (1 - 0.02 * 4.2) * 100) / 100.0;
        assertEquals(eval + "万", text(result, R.id.car_price_tv));
        // The same rounded value, formatted with %s, must appear in the message sentence.
        assertEquals(String.format("根据您提供的车辆信息，您的爱车估价为%s万元，仅供参考。", eval), text(result, R.id.result_msg_tv));
    }

    @Test
    public void anotherBrandHidesTheOldModelsAndLateListsAreDropped() throws Exception {
        CarEvaluateActivity evaluate = openTile(R.id.car_evaluate_rl, CarEvaluateActivity.class);
        click(evaluate, R.id.model_tv);
        Activity models = Robolectric.buildActivity(CarSelectActivity.class, nextStarted(evaluate)).setup().get();
        waitUntil(() -> rows(models, R.id.brand_lv) == 5);
        tapRow(models, R.id.brand_lv, 3);
        waitUntil(() -> rows(models, R.id.series_lv) == 2);
        tapRow(models, R.id.series_lv, 0);
        // The model list must be visible as well as filled before switching brands, so the later
        // hiding is a real change.
        waitUntil(() -> rows(models, R.id.model_lv) == 2 && models.findViewById(R.id.model_lv).isShown());
        // another brand, and the screen closed while its series are on their way
        leaveBeforeAnswers(() -> {
            tapRow(models, R.id.brand_lv, 2);
            // Tapping another brand hides the old models at once, before that brand's series have
            // arrived.
            assertFalse(models.findViewById(R.id.model_lv).isShown());
            return models;
        });
    }

    /**
     * Opening the city or month popup too early gives a "choose first" message. After that, each
     * tap on start reports the next missing item: city, model, year, month, then mileage.
     */
    @Test
    public void missingChoicesShowTheirMessagesInOrder() {
        CarEvaluateActivity evaluate = openTile(R.id.car_evaluate_rl, CarEvaluateActivity.class);
        loaded();
        click(evaluate, R.id.city_tv);
        assertEquals("请先选择省份!", toast());
        click(evaluate, R.id.month_tv);
        assertEquals("请先选择年份!", toast());
        click(evaluate, R.id.start_tv);
        assertEquals("请选择省份和城市!", toast());
        chooseCity(evaluate);
        click(evaluate, R.id.start_tv);
        assertEquals("请选择车型!", toast());
        chooseModel(evaluate);
        click(evaluate, R.id.start_tv);
        assertEquals("请选择上牌年份!", toast());
        pick(evaluate, R.id.year_tv, 1);
        click(evaluate, R.id.start_tv);
        assertEquals("请选择上牌月份!", toast());
        pick(evaluate, R.id.month_tv, 0);
        click(evaluate, R.id.start_tv);
        assertEquals("请填写行驶里数!", toast());
    }
}
