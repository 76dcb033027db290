package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.SelectCarEntity;

import java.util.List;

/**
 * Down-payment or monthly-payment choices of a popup, one name a row.
 */
public class SelectChoicesAdapter extends BaseAdapter {
    private Context context;
    private List<SelectCarEntity> datas;

    public SelectChoicesAdapter(Context context, List<SelectCarEntity> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_select, null, false);
            vHolder.name = (TextView) convertView.findViewById(R.id.city_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.name.setText(datas.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        private TextView name;
    }
}
