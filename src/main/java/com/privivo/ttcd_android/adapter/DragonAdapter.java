/*
 * Lists abilities as title and content rows in a layout the caller picks. setDatas either appends
 * a new batch or, with clear true, replaces the whole list, then redraws. Both cases change the
 * list passed to the constructor, because the adapter keeps that list rather than a copy.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CallDragonAbilityEntity;

import java.util.List;

/**
 * 神龙的能力列表
 */
public class DragonAdapter extends BaseAdapter {
    private Context context;
    /**
     * The layout must contain item_title_tv and item_content_tv, which getView looks up by id.
     */
    private int layout_id;
    private List<CallDragonAbilityEntity> datas;

    public DragonAdapter(Context context, int layout_id, List<CallDragonAbilityEntity> datas) {
        this.context = context;
        this.layout_id = layout_id;
        this.datas = datas;
    }

    /**clear为true时先清空再添加*/
    public void setDatas(List<CallDragonAbilityEntity> datas, boolean clear) {
        // With clear false the batch is appended: 10 rows plus a batch of 10 gives 20 rows.
        if (clear) {
            this.datas.clear();
        }
        // A null batch throws here; an empty batch leaves the rows unchanged but still redraws.
        this.datas.addAll(datas);
        notifyDataSetChanged();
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
            // Inflates with the parent but without attaching, so the row gets layout params suited
            // to the list.
            convertView = LayoutInflater.from(context).inflate(layout_id, parent, false);
            vHolder = new ViewHolder();
            vHolder.title = (TextView) convertView.findViewById(R.id.item_title_tv);
            vHolder.content = (TextView) convertView.findViewById(R.id.item_content_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        CallDragonAbilityEntity entity = datas.get(position);
        vHolder.title.setText(entity.getTitle());
        vHolder.content.setText(entity.getContent());
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView content;
    }
}
