package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CarSeriesEntity;

import java.util.List;

/**
 * Series rows. A tap on a row goes to the listener, and the tapped row stays gray.
 */
public class CarSeriesAdapter extends BaseAdapter {
    private Context context;
    private List<CarSeriesEntity> datas;
    private OnSeriesItemClickListener listener;
    private int series_position = -1;

    public CarSeriesAdapter(Context context, List<CarSeriesEntity> datas, OnSeriesItemClickListener listener) {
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
            vHolder.series = (TextView) convertView.findViewById(R.id.city_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        if (position == series_position) {
            vHolder.series.setBackgroundColor(context.getResources().getColor(R.color.gray_eaeaea));
        } else {
            vHolder.series.setBackgroundColor(Color.WHITE);
        }
        vHolder.series.setText(datas.get(position).getSeries_name());
        final ViewHolder holder = vHolder;
        vHolder.series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                series_position = position;
                listener.onSeriesItemClick(holder.series, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView series;
    }

    public interface OnSeriesItemClickListener {
        void onSeriesItemClick(TextView view, int position);
    }
}
