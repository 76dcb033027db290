/*
 * Base for lists of single names: a subclass supplies name() for the row text and onNameClick()
 * for taps. getView fills each row and sets a click listener on the text. That listener records
 * the tapped position, then calls onNameClick. When marking is on, getView paints that position
 * gray and every other row white. A tap alone does not redraw, so the gray only appears once the
 * list is redrawn, which setTapped_position does.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privivo.ttcd_android.R;

import java.util.List;

/**
 * Rows of one name each (brand, series or model). A tap on a row goes to onNameClick, and when
 * mark_tapped is set the tapped row stays gray.
 */
public abstract class CarNameAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> datas;
    private boolean mark_tapped;
    /**
     * -1 matches no row, so nothing is gray until a tap or a setTapped_position call.
     */
    private int tapped_position = -1;

    CarNameAdapter(Context context, List<T> datas, boolean mark_tapped) {
        this.context = context;
        this.datas = datas;
        this.mark_tapped = mark_tapped;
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
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_select, null, false);
            vHolder.name = (TextView) convertView.findViewById(R.id.city_tv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // With marking off the background is never touched, so it stays whatever the layout gives.
        if (mark_tapped) {
            if (position == tapped_position) {
                vHolder.name.setBackgroundColor(context.getResources().getColor(R.color.gray_eaeaea));
            } else {
                vHolder.name.setBackgroundColor(Color.WHITE);
            }
        }
        vHolder.name.setText(name(datas.get(position)));
        final ViewHolder holder = vHolder;
        // A new listener on each bind captures this position, so a recycled row reports its
        // current position, not an old one.
        vHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the callback, so a subclass that redraws inside onNameClick
                // already paints this row gray.
                tapped_position = position;
                onNameClick(holder.name, position);
            }
        });
        return convertView;
    }

    /**
     * Redraws right after storing, so the gray row moves at once.
     */
    void setTapped_position(int position) {
        tapped_position = position;
        notifyDataSetChanged();
    }

    abstract String name(T item);

    abstract void onNameClick(TextView view, int position);

    class ViewHolder {
        private TextView name;
    }
}
