/*
 * Shows model names through the shared name-row adapter and passes each tap to the listener.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privivo.ttcd_android.entity.CarModelEntity;

import java.util.List;

/**
 * Model rows. A tap on a row goes to the listener.
 */
public class CarModelAdapter extends CarNameAdapter<CarModelEntity> {
    private OnModelItemClickListener listener;

    public CarModelAdapter(Context context, List<CarModelEntity> datas, OnModelItemClickListener listener) {
        // false leaves marking off, so tapped model rows keep the layout's own background.
        super(context, datas, false);
        this.listener = listener;
    }

    @Override
    String name(CarModelEntity item) {
        return item.getModel_name();
    }

    /**
     * Passes the tapped row's text view and position; the listener is called with no null check.
     */
    @Override
    void onNameClick(TextView view, int position) {
        listener.onModelItemClick(view, position);
    }

    public interface OnModelItemClickListener {
        void onModelItemClick(TextView view, int position);
    }
}
