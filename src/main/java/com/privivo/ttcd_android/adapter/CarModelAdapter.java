package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CarModelEntity;

import java.util.List;

/**
 * Model rows. A tap on a row goes to the listener.
 */
public class CarModelAdapter extends BaseAdapter {
    private Context context;
    private List<CarModelEntity> datas;
    private OnModelItemClickListener listener;

    public CarModelAdapter(Context context, List<CarModelEntity> datas, OnModelItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_select, null, false);
            vHolder.model = (TextView) convertView.findViewById(R.id.city_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.model.setText(datas.get(position).getModel_name());
        final ViewHolder holder = vHolder;
        vHolder.model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onModelItemClick(holder.model, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView model;
    }

    public interface OnModelItemClickListener {
        void onModelItemClick(TextView view, int position);
    }
}
