/*
 * Binds the title and content text of each entry into a row layout the caller picks; both the
 * claim steps and the insurance types use it.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.CommonAdapter;
import com.privivo.ttcd_android.entity.CarInsuranceEntity;
import com.privivo.ttcd_android.utils.ViewHolder;

import java.util.List;

/**
 * 理赔步骤与保险险种共用：标题和说明
 */
public class CarInsuranceAdapter extends CommonAdapter<CarInsuranceEntity> {

    /**
     * Any layout passed here must contain item_title_tv and item_content_tv, because convert looks
     * up both by id.
     */
    public CarInsuranceAdapter(Context context, List<CarInsuranceEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, CarInsuranceEntity item) {
        ((TextView) helper.getView(R.id.item_title_tv)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.item_content_tv)).setText(item.getContent());
    }
}
