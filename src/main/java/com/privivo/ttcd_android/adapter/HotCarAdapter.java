/*
 * Feeds a list of CarShopEntity records into a list view, one item_hot_car row per record. getView
 * inflates a row only when no recycled view is offered, keeping its child views in a ViewHolder
 * stored as the row's tag. It then fills the image, title, registration-and-mileage line, monthly
 * payment and city from the entity at that position. resetData refills the same list object the
 * constructor received and asks the view to redraw.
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
import com.privivo.ttcd_android.entity.CarShopEntity;
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;

import java.util.List;

/**
 * 热门推荐
 */
public class HotCarAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so resetData changes the caller's list as well.
	 */
	private List<CarShopEntity> datas;

	public HotCarAdapter(Context context, List<CarShopEntity> datas) {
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
		// Only a fresh row needs inflating and its children looked up. A recycled row brings its
		// holder in the tag, so every field below must be set again to replace the previous
		// record's values.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot_car, parent, false);
			vHolder.car_img = (ImageView) convertView
					.findViewById(R.id.car_img_iv);
			vHolder.car_title = (TextView) convertView
					.findViewById(R.id.car_title_tv);
			vHolder.car_info = (TextView) convertView
					.findViewById(R.id.car_info_tv);
			vHolder.car_month_price = (TextView) convertView
					.findViewById(R.id.car_month_price_tv);
			vHolder.car_address = (TextView) convertView
					.findViewById(R.id.car_address_tv);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		CarShopEntity entity = datas.get(position);
		// Loads the picture by URL, center-cropped, with default_img as the placeholder and 52dp
		// converted to pixels passed as the last option.
		HttpEngine.image(
				vHolder.car_img,
				entity.getPic_url(),
				HttpEngine.ImgSelectOptions(ImageView.ScaleType.CENTER_CROP,
						R.mipmap.default_img, 0,
						AdaptiveEngine.dp2px(52.0F)));

		vHolder.car_title.setText(entity.getTitle());
		String register_date = entity.getRegister_date();
		// Keeps the text before the last '-', so "2015-06-01" becomes "2015-06" and is shown as
		// the registration month.
		String register_month = register_date.substring(0,
				register_date.lastIndexOf("-"));
		vHolder.car_info.setText(String.format("%s上牌-%s万公里", register_month,
				entity.getMile_age()));
		vHolder.car_month_price.setText(String.format("月供%s元",
				entity.getMonth_payment()));
		// An empty string is set rather than skipped, so a recycled row doesn't keep another car's
		// city.
		if (entity.getCity() != null && entity.getCity().getCity_name() != null)
			vHolder.car_address.setText(entity.getCity().getCity_name());
		else
			vHolder.car_address.setText("");
		return convertView;
	}

	/**
	 * Passing null just empties the list.
	 */
	public void resetData(List<CarShopEntity> datas) {
		this.datas.clear();
		if (datas != null) {
			this.datas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		private ImageView car_img;
		private TextView car_title;
		private TextView car_info;
		private TextView car_month_price;
		private TextView car_address;
	}
}
