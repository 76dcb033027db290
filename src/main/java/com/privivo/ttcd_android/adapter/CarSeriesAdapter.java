package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privivo.ttcd_android.entity.CarSeriesEntity;

import java.util.List;

/**
 * Series rows. A tap on a row goes to the listener, and the tapped row stays gray.
 */
public class CarSeriesAdapter extends CarNameAdapter<CarSeriesEntity> {
    private OnSeriesItemClickListener listener;

    public CarSeriesAdapter(Context context, List<CarSeriesEntity> datas, OnSeriesItemClickListener listener) {
        super(context, datas, true);
        this.listener = listener;
    }

    @Override
    String name(CarSeriesEntity item) {
        return item.getSeries_name();
    }

    @Override
    void onNameClick(TextView view, int position) {
        listener.onSeriesItemClick(view, position);
    }

    public interface OnSeriesItemClickListener {
        void onSeriesItemClick(TextView view, int position);
    }
}
