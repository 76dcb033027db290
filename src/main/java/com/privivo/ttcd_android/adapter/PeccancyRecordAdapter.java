/*
 * Shows violation records, one item_peccancy row per PeccRecordEntity.ListsEntity, with date,
 * place, reason, fine and penalty points. Rows are reused. A fresh row is inflated and its five
 * TextViews are cached in a ViewHolder kept as the view's tag, while a recycled row hands that
 * holder back. All five texts are set on every bind, so no value from a previously shown record
 * remains.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.PeccRecordEntity;

import java.util.List;

/**
 * 违章查询记录列表
 */
public class PeccancyRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read at each getCount and getView, so it reflects whatever the list
     * holds at that moment.
     */
    private List<PeccRecordEntity.ListsEntity> datas;

    public PeccancyRecordAdapter(Context context, List<PeccRecordEntity.ListsEntity> datas) {
        this.context = context;
        this.datas = datas;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_peccancy, null, false);
            vHolder = new ViewHolder();
            vHolder.record_time = (TextView) convertView
                    .findViewById(R.id.record_time_tv);
            vHolder.record_addr = (TextView) convertView
                    .findViewById(R.id.record_addr_tv);
            vHolder.record_reason = (TextView) convertView
                    .findViewById(R.id.record_reason_tv);
            vHolder.record_money = (TextView) convertView
                    .findViewById(R.id.record_money_tv);
            vHolder.record_score = (TextView) convertView
                    .findViewById(R.id.record_score_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        PeccRecordEntity.ListsEntity entity = datas.get(position);
        vHolder.record_time.setText(entity.getDate());
        vHolder.record_addr.setText(entity.getArea());
        vHolder.record_reason.setText(entity.getAct());
        // The fine amount in yuan and the points deducted are inserted as the entity gives them;
        // for example, money "200" shows as 罚款：200 元.
        vHolder.record_money.setText(String.format("罚款：%s 元", entity.getMoney()));
        vHolder.record_score.setText(String.format("扣分：%s", entity.getFen()));
        return convertView;
    }

    class ViewHolder {
        private TextView record_time;
        private TextView record_addr;
        private TextView record_reason;
        private TextView record_money;
        private TextView record_score;
    }
}
