package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CarSeriesEntity;

import java.util.List;

/**
 * Series rows of the brand and series popup. A tap on a row goes to the listener.
 */
public class CarNewSeriesAdapter extends BaseAdapter {
    private Context context;
    private List<CarSeriesEntity> datas;
    private OnSeriesItemClickListener listener;

    public CarNewSeriesAdapter(Context context, List<CarSeriesEntity> datas, OnSeriesItemClickListener listener) {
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
        vHolder.series.setText(datas.get(position).getSeries_name());
        final ViewHolder holder = vHolder;
        vHolder.series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
