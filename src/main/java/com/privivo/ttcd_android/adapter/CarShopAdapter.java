/*
 * Binds a list of CarShopEntity records to list rows, reusing recycled rows through a ViewHolder
 * stored in the view tag. getView fills the image, title, payment and price texts, a description
 * line built from several fields, a seller badge and label, and a tag whose visibility depends on
 * the vpr value. The price figures get a colored span from changeForeColorSpan. The adapter holds
 * the caller's list as given, so changes to that list appear once the view is told the data
 * changed.
 */
package com.privivo.ttcd_android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.entity.CarShopEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;

import java.util.List;

public class CarShopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as passed in, not copied; getCount and getView read it directly, so it must not be
     * null.
     */
    private List<CarShopEntity> datas;

    public CarShopAdapter(Context context, List<CarShopEntity> datas) {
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
        // Row ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Only a freshly inflated row looks up its child views; a recycled row gets them back from
        // the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_shop, null, false);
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
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        CarShopEntity entity = datas.get(position);
        Log.e("CarShopAdapter", entity.toString());
        HttpEngine.image(vHolder.car_img, entity.getPic_url(), HttpEngine.getScaleBitmapOption(ImageView.ScaleType.CENTER_CROP));
        vHolder.car_title.setText(entity.getTitle());
        vHolder.month_pay.setText(String.format("月供%s元", entity.getMonth_payment()));
        String first_pay_txt = String.format("首付%s万", entity.getDown_payment());
        // Each formatted text has a two-character prefix and a one-character unit, so the span
        // covers just the number: for a down payment of 3.5 the text has length 6 and characters 2
        // up to 5 are colored.
        vHolder.first_pay.setText(changeForeColorSpan(first_pay_txt, 2, first_pay_txt.length() - 1));

        String car_price_txt = String.format("车价%s万", entity.getPrice());
        vHolder.car_price.setText(changeForeColorSpan(car_price_txt, 2, car_price_txt.length() - 1));

        String register_date = entity.getRegister_date();
        // Keeps everything before the last dash, so a value of the form A-B-C shows as A-B; a
        // value without a dash gives index -1 and substring throws.
        String register_month = register_date.substring(0, register_date.lastIndexOf("-"));

        vHolder.car_info.setText(String.format("%s上牌-%s万公里-%s", register_month, entity.getMile_age(), entity.getCity().getCity_name()));
        // Both branches set the badge and the label, so a recycled row never keeps the previous
        // item's state; a null seller type throws here.
        if (entity.getSeller_type().equals("1")) {
            vHolder.bao.setVisibility(View.VISIBLE);
            vHolder.personal.setText("个人");
        } else {
            vHolder.bao.setVisibility(View.GONE);
            vHolder.personal.setText("商家");
        }

        // The tag shows at 0.9 or above: "0.92" shows it and "0.85" hides it, while text that is
        // not a number throws NumberFormatException.
        if (Float.parseFloat(entity.getVpr()) >= 0.9) {
            vHolder.car_tag.setVisibility(View.VISIBLE);
        } else {
            vHolder.car_tag.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Colors the characters from start up to but not including end in the app color;
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
     */
    private SpannableString changeForeColorSpan(String msg, int start, int end) {
        SpannableString spanString = new SpannableString(msg);

        ForegroundColorSpan span = new ForegroundColorSpan(context.getApplicationContext().getResources().getColor(R.color.app_color));
        spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanString;
    }


    /**
     * Caches a row's child views so that binding a recycled row skips the findViewById lookups.
     */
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
    }
}
