/*
 * Draws a check-in calendar grid from a list of cell labels. It circles the days found in the
 * signed-day list and colours the today cell. The caller sets first_index and the signed list
 * through resetSignList and the today cell through setToday, then must redraw the grid itself,
 * because neither setter calls notifyDataSetChanged. getView works out each cell's day number from
 * its position and first_index.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到日历：前面的空格之后是1..当月天数，已签到的日期加圈，今日蓝字
 */
public class CalenderAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas;
    //1号所在的位置
    private int first_index;
    /**
     * Signed days as day-of-month strings such as "3". A null argument to resetSignList becomes an
     * empty list, so contains never meets null.
     */
    private List<String> sign_list = new ArrayList<>();
    /**
     * -1 marks no cell as today, since positions start at 0.
     */
    private int today_index = -1;

    public CalenderAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void resetSignList(int first_index, List<String> sign_list) {
        this.first_index = first_index;
        this.sign_list = sign_list == null ? new ArrayList<String>() : sign_list;
    }

    /**
     * With show_today false, -1 is stored; no position matches it, so no cell gets the today
     * colour.
     */
    public void setToday(int today_index, boolean show_today) {
        this.today_index = show_today ? today_index : -1;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calender, null, false);
            vHolder.day = (TextView) convertView.findViewById(R.id.calender_day_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.day.setText(datas.get(position));
        // The day number is position - first_index + 1. With first_index 3, position 3 is day "1"
        // and position 9 is day "7". Cells before first_index are never signed.
        boolean signed = position >= first_index && sign_list.contains(String.valueOf(position - first_index + 1));
        // Resource 0 clears the circle, which is needed because a recycled cell may still carry it
        // from an earlier day.
        vHolder.day.setBackgroundResource(signed ? R.drawable.shape_circle_app : 0);
        // Signed wins over today: a signed today cell shows white text on the circle, not the
        // today colour.
        if (signed) {
            vHolder.day.setTextColor(Color.WHITE);
        } else if (position == today_index) {
            vHolder.day.setTextColor(context.getResources().getColor(R.color.sign));
        } else {
            vHolder.day.setTextColor(Color.DKGRAY);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView day;
    }
}
