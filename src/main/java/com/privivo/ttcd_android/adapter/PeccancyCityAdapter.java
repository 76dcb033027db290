/*
 * Lists PeccCityEntity names for picking a city, one item_city_select row each. Clicking a name
 * stores it as city_name and passes the TextView and position to the listener. On later binds, the
 * row whose name equals city_name gets a gray background and the others white.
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
import com.privivo.ttcd_android.entity.PeccCityEntity;

import java.util.ArrayList;

/**
 * 查询城市列表
 */
public class PeccancyCityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PeccCityEntity> datas;
	private OnCityItemClickListener listener;
	/**
	 * Starts null, so no row is highlighted until the first click.
	 */
	private String city_name;

	public PeccancyCityAdapter(Context context,
			ArrayList<PeccCityEntity> datas, OnCityItemClickListener listener) {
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
					R.layout.item_city_select, null, false);
			vHolder.city = (TextView) convertView.findViewById(R.id.city_tv);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		PeccCityEntity entity = datas.get(position);
		// A background is set in both branches so recycled rows drop an old highlight.
		if (entity.getCity_name().equals(city_name)) {
			vHolder.city.setBackgroundColor(context.getApplicationContext()
					.getResources().getColor(R.color.gray_eaeaea));
		} else {
			vHolder.city.setBackgroundColor(Color.WHITE);
		}
		vHolder.city.setText(entity.getCity_name());
		// A final copy lets the click handler reach this row's views.
		final ViewHolder holder = vHolder;
		vHolder.city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter does not redraw on its own; the new highlight shows once rows are
				// bound again.
				city_name = holder.city.getText().toString().trim();
				listener.onCityClick(holder.city, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView city;
	}

	public interface OnCityItemClickListener {
		void onCityClick(TextView city, int position);
	}

}
