/*
 * Shows a popup at the bottom of the screen with three cyclic wheels for year, month and day. It
 * reports the chosen date to a DatePickerListener each time any wheel stops scrolling. The
 * constructor sets up the popup and then builds the wheels from m_year, m_month and m_day, so
 * those start values matter only at construction. When a scroll ends, the day wheel's range is
 * rebuilt from the current year and month before the day is read.
 */
package com.privivo.ttcd_android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.view.date_picker.NumericWheelAdapter;
import com.privivo.ttcd_android.view.date_picker.OnWheelScrollListener;
import com.privivo.ttcd_android.view.date_picker.WheelView;

public class DatePickerView extends PopupWindow {
    private Context context;
    /**
     * Starting selection: m_month is zero-based and m_day is one-based.
     */
    private int m_year = 1990;// 初始显示为1990
    private int m_month = 0;
    private int m_day = 1;
    private View content_view;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * Upper bound of the year wheel; the lower bound 1950 is fixed in the code that builds and
     * reads the wheels.
     */
    private int norYear = 2016;
    private DatePickerListener listener;

    public interface DatePickerListener {
        void datePickerSelected(String y, String m, String d);
    }

    public DatePickerView(Context context, DatePickerListener listener) {
        this.context = context;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        content_view = inflater.inflate(R.layout.wheel_date_picker, null);
        setContentView(content_view);

        //设置宽度
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置可获得焦点
        this.setFocusable(true);
        //设置可触摸弹出框以外的区域
        this.setOutsideTouchable(true);
        //更新popupWindow的状态
        this.update();
        //设置背景色
        ColorDrawable dw = new ColorDrawable(0);
        //设置背景色
        this.setBackgroundDrawable(dw);
        //设置动画样式
        this.setAnimationStyle(R.style.DialogAnimation);

        createDatePicker();
    }

    /**
     * Toggles the popup: shows it at the bottom of the window that holds view, or dismisses it if
     * it is already showing.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 选择日期控件
     */
    private void createDatePicker() {
        int curYear = m_year;
        int curMonth = m_month + 1;
        int curDate = m_day;

        year = (WheelView) content_view.findViewById(R.id.year);
        year.setAdapter(new NumericWheelAdapter(1950, norYear));
        year.setLabel("年");

        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        month = (WheelView) content_view.findViewById(R.id.month);
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        day = (WheelView) content_view.findViewById(R.id.day);
        // The day wheel needs an adapter before setCurrentItem below, so it is sized here from the
        // start year and month.
        initDay(curYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        // Wheel indices are offsets from each wheel's first value: with the defaults, 1990 gives
        // index 40, month 1 gives 0 and day 1 gives 0.
        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Turns indices back into values, e.g. year index 40 becomes 1990 and month index 2
            // becomes 3.
            int n_year = DatePickerView.this.year.getCurrentItem() + 1950;
            int n_month = DatePickerView.this.month.getCurrentItem() + 1;
            // Resizes the day range for the month, e.g. 1 to 29 for February 2000, before the day
            // index is read.
            initDay(n_year, n_month);
            int d = DatePickerView.this.day.getCurrentItem();
            // Month 3 and day index 8 are sent as "03" and "09"; values of 10 and up are sent
            // unchanged.
            listener.datePickerSelected(year.getCurrentItem() + 1950 + "",
                    ((n_month < 10 ? "0" + n_month : n_month) + ""),
                    (d + 1 < 10 ? "0" + (d + 1) : d + 1) + "");
        }
    };

    /**
     * 判断每月多少天
     */
    private int getDay(int year, int month) {
        // Months 1, 3, 5, 7, 8, 10 and 12 give 31 and other months give 30. February gives 29 when
        // year is divisible by 4 and 28 otherwise, so 2016 gives 29 and 2015 gives 28.
        int day = 30;
        boolean is_leap_year = false;
        switch (year % 4) {
            case 0:
                is_leap_year = true;
                break;
            default:
                is_leap_year = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = is_leap_year ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 初始化天
     */
    private void initDay(int year, int month) {
        day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }
}
