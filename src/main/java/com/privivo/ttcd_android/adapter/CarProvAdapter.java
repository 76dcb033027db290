/*
 * Binds province names into single-text rows through the shared list adapter.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.CommonAdapter;
import com.privivo.ttcd_android.entity.CarProvEntity;
import com.privivo.ttcd_android.utils.ViewHolder;

import java.util.List;

/**
 * 估价的省份列表
 */
public class CarProvAdapter extends CommonAdapter<CarProvEntity> {

    public CarProvAdapter(Context context, List<CarProvEntity> datas) {
        // convert casts the whole row view to TextView, so the root of item_list must itself be
        // the TextView.
        super(context, datas, R.layout.item_list);
    }

    @Override
    public void convert(ViewHolder helper, CarProvEntity item) {
        ((TextView) helper.getConvertView()).setText(item.getProv_name());
    }
}
