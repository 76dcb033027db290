package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CarBrandEntity;

import java.util.List;

/**
 * Brand rows. A tap on a row goes to the listener, and the tapped row stays gray.
 */
public class CarBrandAdapter extends BaseAdapter {
    private Context context;
    private List<CarBrandEntity> datas;
    private OnBrandItemClickListener listener;
    private int brand_position = -1;

    public CarBrandAdapter(Context context, List<CarBrandEntity> datas, OnBrandItemClickListener listener) {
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
            vHolder.brand = (TextView) convertView.findViewById(R.id.city_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        if (position == brand_position) {
            vHolder.brand.setBackgroundColor(context.getResources().getColor(R.color.gray_eaeaea));
        } else {
            vHolder.brand.setBackgroundColor(Color.WHITE);
        }
        vHolder.brand.setText(datas.get(position).getBrand_name());
        final ViewHolder holder = vHolder;
        vHolder.brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brand_position = position;
                listener.onBrandItemClick(holder.brand, position);
            }
        });
        return convertView;
    }

    public void setBrand_position(int position) {
        brand_position = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView brand;
    }

    public interface OnBrandItemClickListener {
        void onBrandItemClick(TextView view, int position);
    }
}
