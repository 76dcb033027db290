/*
 * Shows brand names through the shared name-row adapter with tap marking on, and passes each tap
 * to the listener.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privivo.ttcd_android.entity.CarBrandEntity;

import java.util.List;

/**
 * Brand rows. A tap on a row goes to the listener, and the tapped row stays gray.
 */
public class CarBrandAdapter extends CarNameAdapter<CarBrandEntity> {
    private OnBrandItemClickListener listener;

    public CarBrandAdapter(Context context, List<CarBrandEntity> datas, OnBrandItemClickListener listener) {
        // true turns marking on, so the last tapped brand row stays gray.
        super(context, datas, true);
        this.listener = listener;
    }

    @Override
    String name(CarBrandEntity item) {
        return item.getBrand_name();
    }

    @Override
    void onNameClick(TextView view, int position) {
        listener.onBrandItemClick(view, position);
    }

    /**
     * Lets the caller set the gray row directly, without a tap, and redraws the list at once.
     */
    public void setBrand_position(int position) {
        setTapped_position(position);
    }

    public interface OnBrandItemClickListener {
        void onBrandItemClick(TextView view, int position);
    }
}
