/*
 * Binds city names into single-text rows through the shared list adapter.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.CommonAdapter;
import com.privivo.ttcd_android.entity.CarCityEntity;
import com.privivo.ttcd_android.utils.ViewHolder;

import java.util.List;

/**
 * 估价的城市列表
 */
public class CarCityAdapter extends CommonAdapter<CarCityEntity> {

    public CarCityAdapter(Context context, List<CarCityEntity> datas) {
        // convert casts the whole row view to TextView, so the root of item_list must itself be
        // the TextView rather than a container.
        super(context, datas, R.layout.item_list);
    }

    @Override
    public void convert(ViewHolder helper, CarCityEntity item) {
        ((TextView) helper.getConvertView()).setText(item.getCity_name());
    }
}
