/*
 * Lists car detail image URLs and loads each one center-cropped into its row, with
 * car_detail_default passed as the default image. resetData copies the new URLs into the adapter's
 * own list and then redraws, so later changes to the argument list do not reach the adapter.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.utils.HttpEngine;

import java.util.ArrayList;

/**
 * 车辆详情图片列表
 */
public class SelectCarImgAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the constructor's argument itself, so resetData clears and refills the caller's
     * original list.
     */
    private ArrayList<String> datas;

    public SelectCarImgAdapter(Context context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Keeps a copy: the caller cuts the same list for the cycle view right after.
     */
    public void resetData(ArrayList<String> datas) {
        // Clearing and copying, instead of taking the new reference, keeps this list separate from
        // the argument.
        this.datas.clear();
        // A null argument leaves the list empty.
        if (datas != null) {
            this.datas.addAll(datas);
        }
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
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_car_img, null, false);
            vHolder.car_img = (ImageView) convertView.findViewById(R.id.car_img_iv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Loads the URL at this position, with center crop and car_detail_default as the default
        // image.
        HttpEngine.image(vHolder.car_img, datas.get(position),
                HttpEngine.getDefaultImageBitmapOption(ImageView.ScaleType.CENTER_CROP, R.drawable.car_detail_default));
        return convertView;
    }

    class ViewHolder {
        private ImageView car_img;
    }
}
