/*
 * Binds CarShopEntity records to item_select_car rows in a list view. getCount, getItem and
 * getView read the caller's list by reference, and resetData refills that list in place before
 * notifying observers. getView inflates a row only when no recycled view is offered, keeping its
 * eight child views in a ViewHolder tag. It then fills them from the entity at that position and
 * colors the amounts in the payment, price and cost labels via changeForeColorSpan.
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
import com.privivo.ttcd_android.utils.AdaptiveEngine;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;

import java.util.List;

public class SelectCarSourceAdapter extends BaseAdapter{
	/**
	 * Kept by reference, not copied, so resetData changes the caller's list too; it must be
	 * non-null because getCount calls size() on it.
	 */
	private List<CarShopEntity> datas;
	private Context context;
	
	public SelectCarSourceAdapter(Context ctx,List<CarShopEntity> datas){
		this.datas = datas;
		this.context = ctx;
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
		ViewHolder vHolder = null;
		// A recycled row already carries its ViewHolder as its tag, so inflation and the
		// findViewById lookups run only for new rows.
		if(null == convertView){
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_car, parent, false);
			
			vHolder.car_img = (ImageView)convertView.findViewById(R.id.car_img_iv);
			vHolder.car_title = (TextView)convertView.findViewById(R.id.car_title_tv);
			vHolder.car_desc = (TextView)convertView.findViewById(R.id.car_desc_tv);
			vHolder.car_address = (TextView)convertView.findViewById(R.id.car_address_tv);
			vHolder.car_month_price = (TextView)convertView.findViewById(R.id.car_month_price_tv);
			vHolder.first_pay = (TextView)convertView.findViewById(R.id.first_pay_tv);
			vHolder.car_price = (TextView)convertView.findViewById(R.id.car_price_tv);
			vHolder.car_cost = (TextView)convertView.findViewById(R.id.car_cost_tv);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		
		CarShopEntity entity = datas.get(position);
		Log.e("Pic_url-->", entity.getPic_url());
		HttpEngine.image(vHolder.car_img, entity.getPic_url(), 
				HttpEngine.ImgSelectOptions(ImageView.ScaleType.CENTER_CROP, R.mipmap.default_img,
						AdaptiveEngine.dp2px(107.0F),AdaptiveEngine.dp2px(70.0F)));
		vHolder.car_title.setText(entity.getTitle());
		String register_date = entity.getRegister_date();
		// Cuts at the last '-', e.g. "2015-06-01" gives "2015-06"; a date without '-' makes
		// lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
		String register_month = register_date.substring(0, register_date.lastIndexOf("-"));
		vHolder.car_desc.setText(String.format("%s上牌-%s万公里", register_month,entity.getMile_age()));
		vHolder.car_address.setText(entity.getCity().getCity_name());
		vHolder.car_month_price.setText(String.format("月供%s元", entity.getMonth_payment()));
		String first_pay_txt = String.format("首付%s万", entity.getDown_payment());
		// Colors from index 2, past the two-character prefix, up to but not including the trailing
		// 万: "首付3.5万" has length 6, so indices 2 to 5 color "3.5".
		vHolder.first_pay.setText(changeForeColorSpan(first_pay_txt,2,(first_pay_txt.length()-1)));
		String car_price_txt = String.format("车价%s万", entity.getPrice());
		vHolder.car_price.setText(changeForeColorSpan(car_price_txt,2,(car_price_txt.length()-1)));
		String cost_txt = String.format("总成本%s", entity.getInterest());
		// The prefix here is three characters, so the colored span starts at index 3. No unit
		// follows the amount, so the span runs to the end.
		vHolder.car_cost.setText(changeForeColorSpan(cost_txt,3,cost_txt.length()));
		return convertView;
	}
	
	/**
	 * Colors msg over [start, end) with app_color; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
	 * inserted at either edge uncolored.
	 */
	private SpannableString changeForeColorSpan(String msg,int start,int end) {
		SpannableString spanString = new SpannableString(msg);
		ForegroundColorSpan span = new ForegroundColorSpan(
				context.getApplicationContext().getResources().getColor(R.color.app_color));
		spanString.setSpan(span, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}
	
	/**
	 * A null argument leaves the list empty. Passing the very list the adapter holds also empties
	 * it, since clear() runs before addAll.
	 */
	public void resetData(List<CarShopEntity> datas){
		this.datas.clear();
		if(null != datas){
			this.datas.addAll(datas);
		}
		
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		private ImageView car_img;
		private TextView car_title;
		private TextView car_desc;
		private TextView car_address;
		private TextView car_month_price;
		private TextView first_pay;
		private TextView car_price;
		private TextView car_cost;
		
	}
}
