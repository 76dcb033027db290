/*
 * Shows bank cards as rows with a masked number, a background chosen by the entity, a default-card
 * label and a delete button. The delete buttons appear on all rows at once, only while unbind mode
 * is on, and that mode is switched through setIs_unbind. Clicks reach the ClickListener as row
 * positions, and the listener acts on them; the adapter itself changes neither the list nor its
 * own state in response.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CardHolderEntity;

import java.util.List;

public class CardHolderAdapter extends BaseAdapter {

    private Context context;
    private List<CardHolderEntity> datas;
    /**
     * Shared by every row and read by getView on each bind, so changing it needs a redraw.
     */
    private boolean is_unbind = false;
    private ClickListener listener;

    public CardHolderAdapter(Context context, List<CardHolderEntity> datas, ClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Read before the view check because the masked number and the default state below depend
        // on it.
        CardHolderEntity entity = datas.get(position);
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, null);
            vHolder.bank_num = (TextView) convertView.findViewById(R.id.bank_num_tv);
            vHolder.bank_default = (TextView) convertView.findViewById(R.id.bank_default_tv);
            vHolder.bank_delete = (TextView) convertView.findViewById(R.id.bank_del_tv);
            vHolder.bank_bg = (RelativeLayout) convertView.findViewById(R.id.bank_bg_rl);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // A 16-char number shows its last four digits. Any other length shows its last three, so a
        // 19-char number shows chars 16..19.
        int length = entity.getAcc_no().length();
        if (length == 16) {// 16位银行卡
            vHolder.bank_num.setText(String.format("**** **** **** %s", entity.getAcc_no().substring(12, 16)));
        } else {
            // A number shorter than three characters makes substring throw.
            vHolder.bank_num.setText(String.format("**** **** **** **** %s",  entity.getAcc_no().substring(length - 3)));
        }
        if (is_unbind) {
            vHolder.bank_delete.setVisibility(View.VISIBLE);
        } else {
            vHolder.bank_delete.setVisibility(View.GONE);
        }
        // Set again on every bind, so a recycled row reports its current position and not the one
        // it was first built for.
        vHolder.bank_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.unBindClick(position);
            }
        });
        vHolder.bank_bg.setBackgroundResource(entity.getBankResId());
        // A value of 1 shows a disabled label; 0 shows an enabled button that asks the listener to
        // make this card the default.
        if (entity.getIs_default() == 1) {
            vHolder.bank_default.setText("默认");
            vHolder.bank_default.setEnabled(false);
        } else if (entity.getIs_default() == 0) {
            vHolder.bank_default.setText("设为默认");
            vHolder.bank_default.setEnabled(true);
            vHolder.bank_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setDefaultCard(position);
                }
            });
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged redraws the visible rows so their delete buttons follow the new mode at
     * once.
     */
    public void setIs_unbind(boolean is_unbind) {
        this.is_unbind = is_unbind;
        notifyDataSetChanged();
    }

    /**
     * Positions index the list given to the constructor, so implementers must look them up in that
     * same list.
     */
    public interface ClickListener {
        void unBindClick(int position);

        void setDefaultCard(int position);
    }

    class ViewHolder {
        TextView bank_num;
        TextView bank_delete;
        TextView bank_default;
        RelativeLayout bank_bg;
    }
}
