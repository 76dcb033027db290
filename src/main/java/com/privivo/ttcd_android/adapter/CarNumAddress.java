/*
 * Lists plate province abbreviations from a string array, one per row in the item_list layout.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

/**
 * 车牌省份简称
 */
public class CarNumAddress extends BaseAdapter {
    private Context context;
    /**
     * Held as passed in; the row count is its length and rows show its entries in order.
     */
    private String[] datas;

    public CarNumAddress(Context context, String[] datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list, null, false);
            // The inflated root is used as the TextView itself, so the root of item_list must be a
            // TextView or this cast fails.
            vHolder.name = (TextView) convertView;
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so recycled rows never keep an old abbreviation.
        vHolder.name.setText(datas[position]);
        return convertView;
    }

    class ViewHolder {
        private TextView name;
    }
}
