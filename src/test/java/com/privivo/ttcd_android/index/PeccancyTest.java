/*
 * Drives the traffic-violation query screens against the stub server: each test fills city, plate
 * and engine number and checks either the toast that refuses a query or the result screen built
 * from the returned records. chooseCity has to run before a query can pass the city check, because
 * it carries the selector's result back into the query screen. result builds the result screen
 * from the intent the query started. Province 0 gives 北京, which wants the whole engine number.
 */
package com.privivo.ttcd_android.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.ui.index.BreakRuleActivity;
import com.privivo.ttcd_android.ui.index.PeccancyActivity;
import com.privivo.ttcd_android.ui.index.PeccancyResultActivity;
import com.privivo.ttcd_android.ui.index.SelectPeccancyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PeccancyTest extends HomeTileTest {

    /** Picks province and city in SelectPeccancyActivity (上海: province 1, city 0) and hands the result back. */
    static void chooseCity(Activity query, int city_select, int province) {
        click(query, city_select);
        Intent intent = nextStarted(query);
        assertEquals(SelectPeccancyActivity.class.getName(), intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(SelectPeccancyActivity.class, intent).setup().get();
        loaded();
        // Three provinces are listed once loaded; tapping one loads its cities, so loaded() runs
        // again before city row 0 is tapped.
        assertEquals(3, rows(select, R.id.add_province));
        tapRow(select, R.id.add_province, province);
        loaded();
        tapRow(select, R.id.add_city, 0);
        assertTrue(select.isFinishing());
        // Robolectric does not pass results between activities by itself, so the selector's result
        // code and intent are handed to the query screen here.
        shadowOf(query).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    static PeccancyResultActivity result(Activity query) {
        Intent next = started(query);
        assertEquals(PeccancyResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PeccancyResultActivity.class, next).setup().get();
    }

    @Test
    public void showsTheRecordsOfAPlate() {
        BreakRuleActivity query = openTile(R.id.hot_car_rl, BreakRuleActivity.class);
        chooseCity(query, R.id.city_select_tv, 1);
        assertEquals("上海", text(query, R.id.city_select_tv));
        assertEquals("沪", text(query, R.id.id_select_tv));
        assertEquals("请输入发动机号后6位 (必填)", ((EditText) query.findViewById(R.id.car_engine_et)).getHint().toString());
        // Only the part after the prefix is typed; the result screen joins them into 沪A12345.
        type(query, R.id.car_id_et, "A12345");
        type(query, R.id.car_engine_et, "123456");
        click(query, R.id.query_btn);

        PeccancyResultActivity result = result(query);
        // The stub holds two records for this plate, 300.0 yuan and 5 points in all, so the count
        // matches the list rows.
        assertEquals("2", text(result, R.id.record_times_tv));
        assertEquals("300.0元", text(result, R.id.record_money_tv));
        assertEquals("5", text(result, R.id.record_fen_tv));
        assertEquals("上海", text(result, R.id.city_tv));
        assertEquals("沪A12345", text(result, R.id.car_id_tv));
        assertEquals(2, rows(result, R.id.record_list_lv));
    }

    @Test
    public void cityPlateAndEngineRules() {
        BreakRuleActivity query = openTile(R.id.hot_car_rl, BreakRuleActivity.class);
        // With no city chosen, the city check refuses first.
        click(query, R.id.query_btn);
        assertEquals("请选择查询城市!", toast());
        chooseCity(query, R.id.city_select_tv, 1);
        type(query, R.id.car_id_et, "A12345");
        type(query, R.id.car_engine_et, "12345");
        click(query, R.id.query_btn);
        assertEquals("请输入发动机号后6位", toast());

        // a prefix from the grid makes another plate, which has no records
        click(query, R.id.id_select_tv);
        GridView grid = (GridView) query.findViewById(R.id.car_address_gv);
        // Grid position 25 is the 粤 prefix; A12345 stays typed, so the query is for 粤A12345.
        grid.performItemClick(null, 25, 25);
        assertEquals("粤", text(query, R.id.id_select_tv));
        type(query, R.id.car_engine_et, "123456");
        click(query, R.id.query_btn);
        waitForToast("您没有违章记录!");

        // 北京 asks for the whole engine number
        chooseCity(query, R.id.city_select_tv, 0);
        type(query, R.id.car_engine_et, "");
        click(query, R.id.query_btn);
        assertEquals("请输入全部发动机号!", toast());
    }

    @Test
    public void peccancyScreenQueryReachesTheServer() {
        // PeccancyActivity is a second query screen: its city view adds a caption, the plate is
        // typed with its prefix, and the button is inquiry_tv.
        PeccancyActivity query = Robolectric.buildActivity(PeccancyActivity.class).setup().get();
        chooseCity(query, R.id.city_select_tv, 1);
        assertEquals("城市查询:   上海", text(query, R.id.city_select_tv));
        type(query, R.id.car_id_et, "沪A12345");
        type(query, R.id.car_engine_et, "1234");
        click(query, R.id.inquiry_tv);
        waitForToast("请输入发动机号后6位");
        type(query, R.id.car_engine_et, "123456");
        click(query, R.id.inquiry_tv);
        PeccancyResultActivity result = result(query);
        assertEquals("2", text(result, R.id.record_times_tv));
        assertEquals("上海", text(result, R.id.city_tv));
    }
}
