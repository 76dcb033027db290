/*
 * Lists PeccProvEntity province names for picking a province, reusing the item_city_select row
 * layout. Clicking a name remembers it in prov_name and reports the TextView and row position to
 * the listener. Whenever rows are bound, the one whose province equals prov_name is painted gray
 * and the others white.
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
import com.privivo.ttcd_android.entity.PeccProvEntity;

import java.util.ArrayList;

/**
 * 查询省份列表
 */
public class PeccancySelectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PeccProvEntity> datas;
	private OnItemClickListener listener;
	/**
	 * Null until the first click, so no row starts highlighted; setting it does not itself redraw
	 * the list.
	 */
	private String prov_name;

	public PeccancySelectAdapter(Context context,
			ArrayList<PeccProvEntity> datas, OnItemClickListener listener) {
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
		PeccProvEntity entity = datas.get(position);
		// Both branches set a background because a recycled row may still carry the highlight of
		// another province.
		if (entity.getProvince().equals(prov_name)) {
			vHolder.city.setBackgroundColor(context.getApplicationContext()
					.getResources().getColor(R.color.gray_eaeaea));
		} else {
			vHolder.city.setBackgroundColor(Color.WHITE);
		}
		vHolder.city.setText(entity.getProvince());
		final ViewHolder holder = vHolder;
		// Re-registered on every bind so the handler sees this row's position, not the one the
		// view last showed.
		vHolder.city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prov_name = holder.city.getText().toString().trim();
				listener.onItemClick(holder.city, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView city;
	}

	public interface OnItemClickListener {
		void onItemClick(TextView city, int position);
	}

}
