/*
 * Lists the user's collected cars and builds each row from a car entity: image, title, price
 * texts, a registration and mileage summary, seller type and tag. A delete-mode flag shows or
 * hides the delete mark on every row. setShow_del switches the flag and redraws the list at once.
 * getShow_del lets the screen read which mode is on.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CarCollectEntity;
import com.privivo.ttcd_android.utils.HttpEngine;

import java.util.List;

/**
 * Collected cars; in delete mode each row shows a delete mark.
 */
public class CarCollectAdapter extends BaseAdapter {
    private Context context;
    private List<CarCollectEntity> datas;
    /**
     * Starts false, so rows open without delete marks.
     */
    private boolean show_del;

    public CarCollectAdapter(Context context, List<CarCollectEntity> datas) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_collect, null, false);
            vHolder = new ViewHolder();
            vHolder.car_img = (ImageView) convertView.findViewById(R.id.car_img_iv);
            vHolder.car_title = (TextView) convertView.findViewById(R.id.car_name_tv);
            vHolder.month_pay = (TextView) convertView.findViewById(R.id.car_price_tv);
            vHolder.car_info = (TextView) convertView.findViewById(R.id.car_desc_tv);
            vHolder.car_tag = (TextView) convertView.findViewById(R.id.car_tag_tv);
            vHolder.bao = (TextView) convertView.findViewById(R.id.bao_tv);
            vHolder.personal = (TextView) convertView.findViewById(R.id.personal_tv);
            vHolder.first_pay = (TextView) convertView.findViewById(R.id.first_pay_tv);
            vHolder.car_price = (TextView) convertView.findViewById(R.id.car_now_price_tv);
            vHolder.del = (ImageView) convertView.findViewById(R.id.del_iv);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        CarCollectEntity entity = datas.get(position);
        // Center-crops the car picture to the image view through the shared image loader.
        HttpEngine.image(vHolder.car_img, entity.getPic_url(), HttpEngine.getScaleBitmapOption(ImageView.ScaleType.CENTER_CROP));
        vHolder.car_title.setText(entity.getTitle());
        // Amounts are inserted as given, with no number formatting: the monthly payment in yuan,
        // and the down payment and price in units of 万.
        vHolder.month_pay.setText(String.format("月供%s元", entity.getMonth_payment()));
        vHolder.first_pay.setText(String.format("首付%s万", entity.getDown_payment()));
        vHolder.car_price.setText(String.format("车价%s万", entity.getPrice()));
        String register_date = entity.getRegister_date();
        // Cuts the register date at its last dash, so "2015-06-01" shows as "2015-06". The date
        // must contain at least one dash.
        vHolder.car_info.setText(String.format("%s上牌-%s万公里-%s", register_date.substring(0, register_date.lastIndexOf("-")),
                entity.getMile_age(), entity.getCity().getCity_name()));
        // Seller type "1" shows the badge and the 个人 label; any other value shows the 商家 label and
        // hides the badge. Both branches set both views because rows are recycled.
        if (entity.getSeller_type().equals("1")) {
            vHolder.bao.setVisibility(View.VISIBLE);
            vHolder.personal.setText("个人");
        } else {
            vHolder.bao.setVisibility(View.GONE);
            vHolder.personal.setText("商家");
        }
        // vpr is parsed as a float and must be numeric. A value of "0.95" shows the tag and "0.85"
        // hides it.
        vHolder.car_tag.setVisibility(Float.parseFloat(entity.getVpr()) >= 0.9 ? View.VISIBLE : View.GONE);
        // Read on every bind, so after a redraw a mode change reaches all rows.
        vHolder.del.setVisibility(show_del ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Redraws at once so every visible row shows or hides its delete mark.
     */
    public void setShow_del(boolean show_del) {
        this.show_del = show_del;
        notifyDataSetChanged();
    }

    public boolean getShow_del() {
        return show_del;
    }

    class ViewHolder {
        private ImageView car_img;
        private TextView car_title;
        private TextView month_pay;
        private TextView car_info;
        private TextView car_tag;
        private TextView bao;
        private TextView personal;
        private TextView first_pay;
        private TextView car_price;
        private ImageView del;
    }
}
