/*
 * Shows the account page: phone number, name, gift coupons, a seven-step consecutive sign-in
 * progress bar and a month calendar of signed days. Every screen update comes from
 * loadSignShowData, which asks AccountAction for sign-in data and passes the parsed AccountEntity
 * to setCalenderUI and, on a first load only, to resetUIData. resetUIData records date_now and
 * month_now_show, which the arrow listeners use to request other months of the same year. Tapping
 * the fourth circle calls signToday, and a successful sign-in reloads everything as a first load.
 */
package com.privivo.ttcd_android.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CalenderAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.AccountAction;
import com.privivo.ttcd_android.core.AccountActionImpl;
import com.privivo.ttcd_android.entity.AccountEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.DeviceUtils;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.ParseUtils;
import com.privivo.ttcd_android.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的帐户
 */

public class MyAccountActivity extends BaseActivity {

    //日期天数集合
    private List<String> datas;
    //日历包装gv
    private GridViewForScrollView calendar;
    //日历适配器
    private CalenderAdapter adapter;
    //日历顶部的日期显示
    private TextView date;
    //手机号、姓名
    private TextView my_mobile, my_name;
    //礼券
    private TextView gold_coin;
    //连续签到天数显示
    private TextView days_sign;
    //当前月份，方便切换月份
    private int month_now_show;
    //当前日期
    private String date_now;
    //加帐户的数据的接口
    private AccountAction action;
    //今日是否签到
    private boolean is_sign_today = false;
    //签到进度上的数字
    private TextView first_num, second_num, third_num, fifth_num, six_num, seventh_num;
    //第四个圈，点击签到
    private TextView four_circle;
    private ImageView my_account;
    //连续签到天数
    private Integer continue_days;
    //左右切换月份
    private TextView arrow_left, arrow_right;
    //线
    private View first_line, second_line, third_line;
    private View four_line, fifth_line, six_line;
    private View seventh_line, eighth_line;
    //圈
    private View first_circle, second_circle, third_circle;
    private View fifth_circle, six_circle, seventh_circle;

    //一开始启动于今日显示，还是点击签到今日显示
    private boolean adapter_today_flag = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_account);

        my_mobile = (TextView) findViewById(R.id.my_mobile_tv);//手机号
        my_name = (TextView) findViewById(R.id.my_name_tv);//姓名
        gold_coin = (TextView) findViewById(R.id.gold_coin_tv);//礼券
        four_circle = (TextView) findViewById(R.id.fourth_circle_tv);//第四个圈
        my_account = (ImageView) findViewById(R.id.my_account_iv);
        days_sign = (TextView) findViewById(R.id.days_sign_tv);//天数
        //天数提取
        first_line = findViewById(R.id.first_line_v);
        first_circle = findViewById(R.id.first_circle_v);
        first_num = (TextView) findViewById(R.id.first_num_tv);
        second_line = findViewById(R.id.second_line_v);
        second_circle = findViewById(R.id.second_circle_v);
        second_num = (TextView) findViewById(R.id.second_num_tv);
        third_line = findViewById(R.id.third_line_v);
        third_circle = findViewById(R.id.third_circle_v);
        third_num = (TextView) findViewById(R.id.third_num_tv);
        four_line = findViewById(R.id.fourth_line_v);
        four_circle = (TextView) findViewById(R.id.fourth_circle_tv);
        fifth_line = findViewById(R.id.fifth_line_v);
        fifth_circle = findViewById(R.id.fifth_circle_v);
        fifth_num = (TextView) findViewById(R.id.fifth_num_tv);
        six_line = findViewById(R.id.sixth_line_v);
        six_circle = findViewById(R.id.sixth_circle_v);
        six_num = (TextView) findViewById(R.id.six_num_tv);
        seventh_line = findViewById(R.id.seventh_line_v);
        seventh_circle = findViewById(R.id.seventh_circle_v);
        seventh_num = (TextView) findViewById(R.id.seventh_num_tv);
        eighth_line = findViewById(R.id.eighth_line_v);


        arrow_left = (TextView) findViewById(R.id.arrow_left_tv);//左切换月份
        arrow_right = (TextView) findViewById(R.id.arrow_right_tv);//右切换月份
        date = (TextView) findViewById(R.id.date_tv);//日期变化
        calendar = (GridViewForScrollView) findViewById(R.id.grid_view_gv);//适配gridview
    }

    @Override
    protected void initData() {
        initTitle(getApplicationContext().getResources().getString(R.string.my_account));
        // Scales the widths of all eight progress-bar lines in one call.
        adaptLineWidths();
        action = new AccountActionImpl();
        // datas is created once and given to the adapter; later loads refill this same list
        // instead of replacing it.
        datas = new ArrayList<>();
        adapter = new CalenderAdapter(getApplicationContext(), datas);
        calendar.setAdapter(adapter);
        // Initial load with a null date and first=true, so the response also fills the profile
        // fields, the streak bar, date_now and month_now_show.
        loadSignShowData(null, true);
    }

    private void adaptLineWidths() {
        AdaptiveEngine.widthAdaptive(720, 50.0, first_line, second_line, third_line, four_line, fifth_line, six_line, seventh_line, eighth_line);
    }

    @Override
    protected void initListener() {
        four_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When today is already signed, the button only restates the signed background and
                // shows a toast. is_sign_today is set only by resetUIData, so it becomes true
                // after a successful signToday once the reload finds today in the sign list.
                if (is_sign_today) {
                    four_circle.setBackgroundResource(R.mipmap.my_account_signed);
                    showToast("今日已签到!");
                } else {
                    signToday();
                }
            }
        });
        arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one month within the year held in date_now: the month is zero-padded
                // and joined to that year. For example, month_now_show 3 becomes 2 and the request
                // date is "yyyy-02". Because first=false, the response does not change date_now or
                // month_now_show, so the year never changes.
                if (month_now_show > 1) {
                    month_now_show--;
                    String[] split = date_now.split("\\.");
                    if (month_now_show < 10) {
                        split[1] = "0" + month_now_show;
                    } else {
                        split[1] = "" + month_now_show;
                    }
                    loadSignShowData(String.format("%s-%s", split[0], split[1]), false);
                    // After a left step the month is at most 11, so the right arrow always shows
                    // again; when the month reaches 1 the left arrow hides.
                    if (month_now_show < 12) {
                        arrow_right.setVisibility(View.VISIBLE);
                    }
                    if (month_now_show <= 1) {
                        arrow_left.setVisibility(View.GONE);
                    }
                }
            }
        });
        arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a load has set date_now.
                if (month_now_show < 12 && date_now != null) {
                    month_now_show++;
                    String[] split = date_now.split("\\.");
                    if (month_now_show < 10) {
                        split[1] = "0" + month_now_show;
                    } else {
                        split[1] = "" + month_now_show;
                    }
                    loadSignShowData(String.format("%s-%s", split[0], split[1]), false);
                    // Mirrors the left arrow. For example, 11 becomes 12, requests "yyyy-12" and
                    // hides the right arrow; the left arrow is shown again for any month above 1.
                    if (month_now_show > 1) {
                        arrow_left.setVisibility(View.VISIBLE);
                    }
                    if (month_now_show == 12) {
                        arrow_right.setVisibility(View.GONE);
                    }
                }
            }
        });
        gold_coin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 签到请求
     **/
    private void signToday() {
        showDialog("签到中...", false);
        // The apikey stored in shared preferences is sent with the request; null is passed if none
        // was stored.
        String apikey = getSharedPreferences().getString("apikey", null);
        action.actionSignInParams(apikey, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                String result_code = result.optString("returnCode");
                // Only returnCode "10000" takes the success path. There the button switches to the
                // signed look at once, and loadSignShowData(null, true) then refreshes the streak,
                // the calendar and is_sign_today from the response. Any other code shows
                // returnMsg.
                if (result_code.equals("10000")) {
                    four_circle.setBackgroundResource(R.mipmap.my_account_signed);
                    four_circle.setText(R.string.signed);
                    four_circle.setTextColor(getApplicationContext().getResources().getColor(R.color.sign));

                    showToast(getApplicationContext().getResources().getString(R.string.sign_in_info));
                    loadSignShowData(null, true);
                } else {
                    showToast(result.optString("returnMsg", null));
                }

            }

            @Override
            public void onError(int error_code, String msg) {
                // A failed request closes the dialog and shows the message it received; the UI
                // keeps its previous state.
                dismissDialog();
                showToast(msg);
            }
        });
    }

    /*
    获取显示签到日历
     */
    private void loadSignShowData(String date, boolean first) {
        showDialog("加载中...", false);
        String apikey = getSharedPreferences().getString("apikey", null);
        action.actionSignInShowParams(apikey, date, new HttpEngine.ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissDialog();
                String result_code = result.optString("returnCode");
                if (result_code.equals("10000")) {
                    String info = result.optString("returnInfo");
                    AccountEntity accountEntity = ParseUtils.parseJsonObject(info, AccountEntity.class);
                    // Stored before setCalenderUI because getMaxDay passes it to adapter.setToday,
                    // telling the adapter whether this load is a first load (the initial one or
                    // the one after signing) or a month switch.
                    adapter_today_flag = first;
                    // Month switches redraw only the calendar; the profile fields, the streak and
                    // date_now stay as set by the last first load.
                    if (first) {
                        resetUIData(accountEntity);
                    }
                    setCalenderUI(accountEntity);
                } else {
                    showToast(result.optString("returnMsg", null));
                }
            }

            @Override
            public void onError(int error_code, String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    /*
        通过网络请求处理，来装配ui,在这里主要处理日历
         */
    private void setCalenderUI(AccountEntity accountEntity) {
        // sign_time is epoch seconds. It is formatted without padding, for example
        // "yyyy.3.7", which splits into the year, "3" and "7".
        String[] split = DeviceUtils.formatData("yyyy.M.d", Long.valueOf(accountEntity.getSign_time())).split("\\.");
        // The header shows the year and the unpadded month taken from the response's sign_time,
        // for example "yyyy年3月".
        date.setText(String.format("%s年%s月", split[0], split[1]));
        List<String> max_day = getMaxDay(split[0], split[1], split[2], accountEntity.getSign_list());
        // The list is cleared and refilled in place because it is the same instance that was given
        // to the adapter's constructor.
        datas.clear();
        datas.addAll(max_day);
        adapter.notifyDataSetChanged();
    }

    /*
    通过网络请求处理，来装配ui,在这里主要处理手机号、姓名、礼券、连续签到天数等
     */
    private void resetUIData(AccountEntity accountEntity) {
        my_mobile.setText(accountEntity.getMobile());
        my_name.setText(accountEntity.getName());
        gold_coin.setText(accountEntity.getGold());
        // continue_day must be a numeric string: it is shown as text here and then parsed with
        // Integer.valueOf to drive the loop.
        days_sign.setText(String.format("已连续签到%s天", accountEntity.getContinue_day()));
        continue_days = Integer.valueOf(accountEntity.getContinue_day());
        // Lights steps 1 through continue_days in order. A value of 0 lights nothing, and values
        // above 7 only add calls that match no case.
        for (int i = 1; i <= continue_days; i++) {
            resetContinueDay(i);
        }

        // date_now keeps the unpadded "yyyy.M.d" form that the arrow handlers split on "." to
        // reuse its year.
        date_now = DeviceUtils.formatData("yyyy.M.d", Long.valueOf(accountEntity.getSign_time()));
        String[] split = date_now.split("\\.");
        // month_now_show starts at the month of sign_time, in the range 1 to 12, and the arrows
        // then move it within that range.
        month_now_show = Integer.valueOf(split[1]);
        List<String> sign_list = accountEntity.getSign_list();
        // The match is exact string equality, so a sign_list entry counts for today only in the
        // same unpadded form as split[2], for example "7" and not "07".
        if (sign_list.contains(split[2])) {
            four_circle.setBackgroundResource(R.mipmap.my_account_signed);
            four_circle.setText(R.string.signed);
            four_circle.setTextColor(getApplicationContext().getResources().getColor(R.color.sign));
            is_sign_today = true;

        }
    }


    /*
    获取当前最大天数,根据此天数来调日历
     */
    private List<String> getMaxDay(String _year, String _month, String _day, List<String> sign_list) {
        // The local calendar and datas shadow the fields of the same names; this method builds a
        // new list and returns it to setCalenderUI.
        Calendar calendar = Calendar.getInstance();
        //把日期设置为当月第一天
        calendar.set(Integer.valueOf(_year), Integer.valueOf(_month) - 1, 1);

        int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//天数
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week - 1 is the number of blank
        // cells before day 1 in a grid whose weeks start on Sunday.
        int week = calendar.get(Calendar.DAY_OF_WEEK);//当月第一天是星期几

        List<String> datas = new ArrayList<>();
        // Example: a 30-day month that starts on a Wednesday gives week 4, so the list holds three
        // "" entries and then "1" to "30", 33 cells in all.
        for (int i = 1; i <= (maxDate + week - 1); i++) {

            if (i < week) {
                datas.add("");
            } else {
                datas.add(i - week + 1 + "");
            }
        }
        // Passes the count of leading blanks so the adapter can shift sign_list days onto grid
        // positions.
        adapter.resetSignList(week - 1,sign_list);
        int _day_now = Integer.valueOf(_day);
        // The grid index of the day taken from sign_time is (week - 1) + (day - 1); in the example
        // above, day 7 sits at index 9.
        adapter.setToday(_day_now + week - 2, adapter_today_flag);
        return datas;
    }

    /**
     * Colours the progress-bar views for one streak day. Day 4 lights the fourth and fifth lines
     * plus the fifth circle and number, because the fourth circle is the sign button. From there
     * each day uses the next set of views, and day 7 lights only the eighth line.
     */
    private void resetContinueDay(int days_now) {
        int blue = getApplicationContext().getResources().getColor(R.color.sign);
        int day_bg = R.mipmap.my_acc_selected_bg;
        switch (days_now) {
            case 1:
                first_line.setBackgroundColor(blue);
                first_circle.setBackgroundResource(day_bg);
                first_num.setTextColor(blue);
                break;
            case 2:
                second_line.setBackgroundColor(blue);
                second_circle.setBackgroundResource(day_bg);
                second_num.setTextColor(blue);
                break;
            case 3:
                third_line.setBackgroundColor(blue);
                third_circle.setBackgroundResource(day_bg);
                third_num.setTextColor(blue);
                break;
            case 4:
                four_line.setBackgroundColor(blue);
                fifth_line.setBackgroundColor(blue);
                fifth_circle.setBackgroundResource(day_bg);
                fifth_num.setTextColor(blue);
                break;
            case 5:
                six_line.setBackgroundColor(blue);
                six_circle.setBackgroundResource(day_bg);
                six_num.setTextColor(blue);
                break;
            case 6:
                seventh_line.setBackgroundColor(blue);
                seventh_circle.setBackgroundResource(day_bg);
                seventh_num.setTextColor(blue);
                break;
            case 7:
                eighth_line.setBackgroundColor(blue);
                break;
        }
    }
}
