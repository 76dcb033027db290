package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CarProvEntity;

import java.util.List;

/**
 * 估价的省份列表
 */
public class CarProvAdapter extends BaseAdapter {
    private Context context;
    private List<CarProvEntity> datas;

    public CarProvAdapter(Context context, List<CarProvEntity> datas) {
        this.context = context;
        this.datas = datas;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list, null, false);
            vHolder.name = (TextView) convertView;
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.name.setText(datas.get(position).getProv_name());
        return convertView;
    }

    class ViewHolder {
        private TextView name;
    }
}
