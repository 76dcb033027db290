/*
 * Draws an account's repayment schedule as a vertical timeline, one item_account row per
 * StatusDateEntity. Each row shows the date, a status badge picked from repay_condition, and
 * connector lines above and below. The top connector is hidden on the first row and the bottom one
 * on the last. setDay names one record by id (key) together with a day count; that record gets a
 * different circle and shows the count, while the others hide it.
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
import com.privivo.ttcd_android.entity.CarAccEntity;

import java.util.List;

/**
 * 账户 还款记录 适配器
 */
public class RepayRecordAdapter extends BaseAdapter {
	private Context context;
	private List<CarAccEntity.StatusDateEntity> datas;
	/**
	 * This is the day count shown on the record whose id equals key; both stay 0 until setDay sets
	 * them.
	 */
	private int day;
	private int key;

	public RepayRecordAdapter(Context context, List<CarAccEntity.StatusDateEntity> datas) {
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
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_account, null);
			vHolder.records_bg = (RelativeLayout) convertView
					.findViewById(R.id.records_bg_rl);
			vHolder.records_time = (TextView) convertView
					.findViewById(R.id.records_time_tv);
			vHolder.records_top = convertView.findViewById(R.id.records_top_v);
			vHolder.records_bottom = convertView
					.findViewById(R.id.records_bottom_v);
			vHolder.records_day = (TextView) convertView
					.findViewById(R.id.records_day_tv);
			vHolder.records_status = (TextView) convertView
					.findViewById(R.id.records_status_tv);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Hiding the top connector on the first row and the bottom one on the last makes the line
		// start and end at the outer circles. Both are set on every bind because rows are
		// recycled.
		if (position == 0) {
			if (vHolder.records_top.getVisibility() != View.INVISIBLE)
				vHolder.records_top.setVisibility(View.INVISIBLE);
		} else {
			if (vHolder.records_top.getVisibility() != View.VISIBLE)
				vHolder.records_top.setVisibility(View.VISIBLE);
		}
		if (position == this.getCount() - 1) {
			vHolder.records_bottom.setVisibility(View.INVISIBLE);
		} else
			vHolder.records_bottom.setVisibility(View.VISIBLE);

		CarAccEntity.StatusDateEntity record = datas.get(position);
		String loan_time = record.getLoan_time();
		// Splits the text at its first and last '-'. For example, "2016-03-15" gives year 2016,
		// month 03 and day 15, shown as 2016年03月15.
		int first = loan_time.indexOf('-');
		int end = loan_time.lastIndexOf('-');
		String year = loan_time.substring(0, first);
		String month = loan_time.substring(first + 1, end);
		String day_ = loan_time.substring(end + 1, loan_time.length());
		vHolder.records_time.setText(String.format("%s年%s月%s", year, month,
				day_));
		// Only the keyed record shows the day count and the account_circle background; every other
		// row hides the count.
		if (record.getId() != key) {
			vHolder.records_day.setVisibility(View.GONE);
			vHolder.records_bg.setBackgroundResource(R.mipmap.account_circle_car);
		} else {
			vHolder.records_day.setVisibility(View.VISIBLE);
			int temp_day = day;
			// For an overdue keyed record (repay_condition 2), the count shows as 0天 instead of
			// day.
			if (record.getRepay_condition() == 2) {
				temp_day = 0;
			}
			vHolder.records_day.setText(String.format("%d天", temp_day));
			vHolder.records_bg.setBackgroundResource(R.mipmap.account_circle);
		}
		// repay_condition 1 is paid (blue badge), 2 is overdue (red), and 0 is unpaid (plain badge
		// with the account text color).
		if (record.getRepay_condition() == 1) {

			vHolder.records_status.setTextColor(context.getResources().getColor(
					R.color.colorWhite));
			vHolder.records_status
					.setBackgroundResource(R.drawable.account_record_blue);
			vHolder.records_status.setText("已还款");
		} else if (record.getRepay_condition() == 2) {
			vHolder.records_status.setTextColor(context.getResources().getColor(
					R.color.colorWhite));
			vHolder.records_status
					.setBackgroundResource(R.drawable.account_record_red);
			vHolder.records_status.setText("已逾期");
		} else if (record.getRepay_condition() == 0) {
			vHolder.records_status.setTextColor(context.getResources().getColor(
					R.color.car_account_txt_bg));
			vHolder.records_status.setBackgroundResource(R.drawable.car_list_item);
			vHolder.records_status.setText("未还款");
		}
		// The 80 is in pixels, so the left inset varies with screen density. It is applied after
		// setBackgroundResource, which can replace padding with the drawable's own.
		vHolder.records_status.setPadding(80, 0, 0, 0);
		return convertView;
	}

	/**
	 * Only stores the values; rows already on screen change once they are bound again.
	 */
	public void setDay(int day, int key) {
		this.day = day;
		this.key = key;
	}

	class ViewHolder {
		private RelativeLayout records_bg;
		private TextView records_time;
		private View records_top;
		private View records_bottom;
		private TextView records_day;
		private TextView records_status;
	}
}
