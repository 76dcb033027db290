package com.privivo.ttcd_android.adapter;

import android.content.Context;

import com.privivo.ttcd_android.entity.SelectCarEntity;

import java.util.List;

/**
 * Down-payment or monthly-payment choices of a popup, one name a row.
 */
public class SelectChoicesAdapter extends CarShopChoicesAdapter {

    public SelectChoicesAdapter(Context context, List<SelectCarEntity> datas) {
        super(context, datas);
    }
}
