/*
 * Feeds CarLoanEntity records into a list view, one item_new_car_shop row each. A row holds an
 * image carousel, the title, a registration-mileage-city line, the monthly payment, and a colored
 * down payment and price. getView reuses rows through a ViewHolder in the view's tag and rebinds
 * every field each time. Taps on the row or on any carousel image both go to the single
 * onItemClickListener with the row position. resetData refills the list object passed to the
 * constructor and redraws.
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
import com.privivo.ttcd_android.entity.CarLoanEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.view.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新车商城 Item适配器
 */
public class NewCarShopAdapter extends BaseAdapter {
	private Context context;
	private List<CarLoanEntity> datas;
	/**
	 * Called with the row position, never the carousel image index.
	 */
	private onItemClickListener listener;

	public NewCarShopAdapter(Context context, List<CarLoanEntity> datas,onItemClickListener listener) {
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
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_car_shop, null, false);
			vHolder.images = (ImageCycleView) convertView
					.findViewById(R.id.item_image_icv);
			vHolder.item_car_name = (TextView) convertView
					.findViewById(R.id.item_car_name_tv);
			vHolder.item_car_time = (TextView) convertView
					.findViewById(R.id.item_car_time_tv);
			vHolder.item_month_money = (TextView) convertView
					.findViewById(R.id.item_month_money_tv);
			vHolder.first_pay = (TextView) convertView
					.findViewById(R.id.first_pay_tv);
			vHolder.car_price = (TextView) convertView
					.findViewById(R.id.car_price_tv);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		CarLoanEntity entity = datas.get(position);
		vHolder.images.setAuto_run(false);
		// An entity without an image list gets a one-item list holding pic_url. The list is stored
		// back on the entity, so later binds of the same record skip this step.
		if (entity.getImages() == null) {
			ArrayList<String> images= new ArrayList<String>();
			images.add(entity.getPic_url());
			entity.setImages(images);
		}
		
		vHolder.images.setImageResources(entity.getImages(),
				new ImageCycleView.ImageCycleViewListener() {
					@Override
					public void displayImage(String imageURL, ImageView imageView) {
						HttpEngine.image(imageView, imageURL, HttpEngine.getDefaultOptions());
					}

					@Override
					public void onImageClick(int imagePosition, View imageView) {
						// position is the row's, captured as final when this row was bound;
						// imagePosition is ignored.
						listener.onItemClick(position);
					}
				},R.drawable.shape_circle_app,R.drawable.shape_circle_gray);
		
		// Replaced on each bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});
		vHolder.item_car_name.setText(entity.getTitle());
		// Registration date, mileage in units of ten thousand km, and city name, joined with '-'.
		vHolder.item_car_time.setText(String.format("%s上牌-%s万公里-%s",
				entity.getRegister_date(), entity.getMile_age(),
				entity.getCity_name()));
		vHolder.item_month_money.setText(String.format("月供%s元",
				entity.getMonth_pay()));
		String down_pay = String.format("首付%s万", entity.getDown_pay());
		// Colors everything between the two-character prefix and the trailing unit. For example,
		// "首付3.5万" has length 6, so indices 2 up to 5 color "3.5".
		vHolder.first_pay.setText(changeForeColorSpan(down_pay, 2,
				down_pay.length() - 1, R.color.app_color));
		String price = String.format("车价%s万", entity.getPrice());
		vHolder.car_price.setText(changeForeColorSpan(price, 2,
				price.length() - 1, R.color.app_color));
		return convertView;
	}

	public void resetData(List<CarLoanEntity> entities) {
		this.datas.clear();
		// Clears first, so the constructor's list ends up holding only the new entities.
		this.datas.addAll(entities);
		notifyDataSetChanged();
	}

	/**
	 * Wraps msg and colors characters from start up to end, end excluded, with color resource
	 * res_id. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
	 */
	private SpannableString changeForeColorSpan(String msg, int start,
			int end, int res_id) {
		SpannableString spanString = new SpannableString(msg);
		ForegroundColorSpan span = new ForegroundColorSpan(context
				.getResources().getColor(res_id));
		spanString.setSpan(span, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	class ViewHolder {
		ImageCycleView images;
		TextView item_car_name;
		TextView item_car_time;
		TextView item_month_money;
		TextView first_pay;
		TextView car_price;
	}

	public interface onItemClickListener {
		void onItemClick(int position);
	}

}
