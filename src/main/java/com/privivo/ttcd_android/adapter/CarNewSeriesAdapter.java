package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privivo.ttcd_android.entity.CarSeriesEntity;

import java.util.List;

/**
 * Series rows of the brand and series popup. A tap on a row goes to the listener.
 */
public class CarNewSeriesAdapter extends CarNameAdapter<CarSeriesEntity> {
    private OnSeriesItemClickListener listener;

    public CarNewSeriesAdapter(Context context, List<CarSeriesEntity> datas, OnSeriesItemClickListener listener) {
        super(context, datas, false);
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
