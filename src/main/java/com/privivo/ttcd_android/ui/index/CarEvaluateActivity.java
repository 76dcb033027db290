/*
 * Collects the details for a used-car valuation (province, city, car model, registration year and
 * month, and mileage), sends them for a price and opens a result screen. initData requests
 * provinces, and that answer also carries the server time, from which setTime builds the year and
 * month choices. Picking a province requests its cities, and picking a city stores city_id. The
 * model comes back from CarSelectActivity as model_id. Each choice list is a ListPopupWindow
 * created on first use and reused after that, and the start button sends whatever is currently
 * chosen to carPrice.
 */
package com.privivo.ttcd_android.ui.index;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.adapter.CarCityAdapter;
import com.privivo.ttcd_android.adapter.CarProvAdapter;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarEvaluateAction;
import com.privivo.ttcd_android.core.CarEvaluateActionImpl;
import com.privivo.ttcd_android.entity.CarCityEntity;
import com.privivo.ttcd_android.entity.CarPriceEntity;
import com.privivo.ttcd_android.entity.CarProvEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 车辆估价界面
 * 
 */

public class CarEvaluateActivity extends BaseActivity implements View.OnClickListener
{
	private TextView prov;
	private TextView city;
	private TextView model;
	private TextView year;
	private TextView month;
	private TextView mile;
	private TextView start;

	private ListPopupWindow prov_pop;
	private CarProvAdapter adapter;
	private List<CarProvEntity> datas;

	private CarEvaluateAction action;
	private List<CarCityEntity> cities;
	private CarCityAdapter city_adapter;
	private ListPopupWindow city_pop;

	/**
	 * Set only by choosing a city in the city popup, and reset to null whenever the province popup
	 * is opened.
	 */
	private String city_id;
	/**
	 * Filled from the CarSelectActivity result; null until a model is picked.
	 */
	private String model_id;

	/**
	 * years runs from the server year down to 1991, newest first. months runs from "01" to "12".
	 * now_months runs from "01" up to the server's current month and is offered when the chosen
	 * year is the server year.
	 */
	private List<String> years;
	private List<String> months;
	private List<String> now_months;

	private ListPopupWindow year_pop;
	private ListPopupWindow month_pop;

	/**
	 * Null until the province answer arrives and setTime runs.
	 */
	private Integer now_year;
	private Integer now_month;

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_car_info);

		prov = (TextView) findViewById(R.id.prov_tv);
		city = (TextView) findViewById(R.id.city_tv);
		model = (TextView) findViewById(R.id.model_tv);
		year = (TextView) findViewById(R.id.year_tv);
		month = (TextView) findViewById(R.id.month_tv);
		mile = (TextView) findViewById(R.id.mile_tv);
		start = (TextView) findViewById(R.id.start_tv);
	}

	@Override
	protected void initData()
	{
		initTitle(getApplicationContext().getString(R.string.car_evaluate));
		datas = new ArrayList<CarProvEntity>();
		cities = new ArrayList<CarCityEntity>();

		action = new CarEvaluateActionImpl();
		adapter = new CarProvAdapter(getApplicationContext(), datas);
		city_adapter = new CarCityAdapter(getApplicationContext(), cities);

		// "1" requests provinces, so no province id is needed.
		loadProv("1", null);

		// 時間填充
		years = new ArrayList<String>();
		months = new ArrayList<String>();
		now_months = new ArrayList<String>();
	}

	/**
	 * 加載省份信息 或者 市區域信息
	 * @param result_who 結果面向對象 1:省份  2:市區域
	 * @param prov_id 省份id
	 * */	
	private void loadProv(final String result_who, String prov_id)
	{
		showDialog(null, false);
		action.loadProv(result_who, prov_id, new HttpEngine.ResultCallback()
		{

			@Override
			public void onSuccess(JSONObject json)
			{
				dismissDialog();
				if (json.optString("returnCode").equals("10000"))
				{
					JSONObject info = json.optJSONObject("returnInfo");

					// result_who decides which entity type the "area" array is parsed into: "1"
					// for provinces, "2" for cities.
					if (result_who.equals("1"))
					{
						List<CarProvEntity> data = ParseUtils.parseJsonArray(info.optString("area", null),
								CarProvEntity.class);
						setProv(data);
						//獲取服務器時間
						setTime(info.optLong("server_time", 1457432490));
					}
					if (result_who.equals("2"))
					{
						List<CarCityEntity> data = ParseUtils.parseJsonArray(info.optString("area", null),
								CarCityEntity.class);
						setCity(data);
					}
				}
				else
				{
					showToast(json.optString("returnMsg"), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(int errorCode, String msg)
			{
				dismissDialog();
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});

	}

	/**
	 * 設置市區域
	 * @param city_list 市區域集合
	 * */	
	private void setCity(List<CarCityEntity> city_list)
	{
		if (city_list != null)
		{
			// Replacing the contents in place keeps the same list object that the adapter and the
			// item click handler both read, so a popup position matches cities.get(position).
			this.cities.clear();
			this.cities.addAll(city_list);
			city_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 設置省份
	 * @param prov 省份集合
	 * */	
	private void setProv(List<CarProvEntity> prov)
	{
		if (prov != null)
		{
			// Refilled in place for the same reason as cities: the adapter and the province click
			// handler share this list.
			this.datas.clear();
			this.datas.addAll(prov);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener()
	{
		prov.setOnClickListener(this);
		city.setOnClickListener(this);
		model.setOnClickListener(this);
		year.setOnClickListener(this);
		month.setOnClickListener(this);
		start.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.prov_tv:// 省份
			// The city choice belongs to the previous province, so it is cleared as soon as the
			// province list opens, even if the user then dismisses it without picking.
			setProv_Pop(prov, adapter);
			// 清空城市信息
			city.setText("");
			city_id = null;
			break;
		case R.id.city_tv:// 市区域
			{
			String prov_str = prov.getText().toString();
			// The text "请选择省份" counts the same as empty, meaning no province has been chosen.
			if (TextUtils.isEmpty(prov_str) || prov_str.equals("请选择省份"))
			{
				showToast("请先选择省份!", Toast.LENGTH_SHORT);
				return;
			}
			setCity_Pop(city, city_adapter);
		}
			break;
		case R.id.model_tv:// 品牌车系
			Intent select = new Intent(getApplicationContext(), CarSelectActivity.class);
			// Request code 100; onActivityResult accepts the reply by result code 101.
			startActivityForResult(select, 100);

			break;
		case R.id.year_tv:// 年
			// Clearing the month forces a new month choice, since the allowed months depend on the
			// year.
			month.setText("");
			setYear_pop(year, years);
			break;
		case R.id.month_tv:// 月
			{
			String year_str = year.getText().toString();
			if (TextUtils.isEmpty(year_str))
			{
				showToast("请先选择年份!", Toast.LENGTH_SHORT);
				return;
			}
			Log.i(getLocalClassName(), year_str + ">>>>>" + now_year);
			// When the chosen year equals the server year, only months up to the current one are
			// offered. With server month 7, for example, the list is "01" to "07"; any other year
			// gets all twelve.
			if (Integer.valueOf(year_str) - now_year == 0)
			{
				setMonth_pop(month, now_months);
			}
			else
			{
				setMonth_pop(month, months);
			}

		}
			break;
		case R.id.start_tv:// 开始估价
			// 车辆估价
			carPrice(model_id, year.getText().toString(), month.getText().toString(), mile.getText().toString(),
					city_id);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Checks the result code only, not the request code. model_id is taken even when
		// model_name is missing, and in that case the model text keeps its old value.
		if (resultCode == 101 && data != null)
		{
			model_id = data.getStringExtra("model_id");
			String car_name = data.getStringExtra("model_name");
			if (car_name != null)
			{
				model.setText(car_name);
			}
		}
	}

	/**
	 * 车辆估价
	 * @param model_id 车型id
	 * @param year 車輛上牌年份
	 * @param month 車輛上牌月份
	 * @param miles 行驶里程数
	 * @param city_id 城市id
	 * */	
	private void carPrice(String model_id, String year, String month, String miles, String city_id)
	{
		dia.show();
		action.loadPrice(model_id, year, month, miles, city_id, new HttpEngine.ResultCallback()
		{

			@Override
			public void onSuccess(JSONObject json)
			{
				dia.dismiss();
				if (json.optString("returnCode").equals("10000"))
				{
					String result = json.optString("returnInfo");
					// putExtra with this entity compiles only because CarPriceEntity is
					// Serializable or Parcelable; CarResultActivity reads it under "result".
					CarPriceEntity entity = ParseUtils.parseJsonObject(result, CarPriceEntity.class);
					Intent intent = new Intent(getApplicationContext(), CarResultActivity.class);
					intent.putExtra("result", entity);
					startActivity(intent);
				}
				else
				{
					showToast(json.optString("returnMsg", null), Toast.LENGTH_SHORT);
				}

			}

			@Override
			public void onError(int errorCode, String msg)
			{
				dia.dismiss();
				showToast(msg, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 省份列表
	 * @param textView 省份顯示tv
	 * @param adapter 適配器
	 * */	
	private void setProv_Pop(final TextView textView, BaseAdapter adapter)
	{
		try
		{
			// Created once and reused. Width, height, adapter and click listener are set again on
			// each opening so they follow the current anchor width and list length.
			if (prov_pop == null)
			{
				prov_pop = new ListPopupWindow(getApplicationContext());
			}

			prov_pop.setWidth(textView.getWidth());
			prov_pop.setVerticalOffset(-2);
			// With more than five items the popup is capped at 300 pixels and scrolls; with five
			// or fewer it wraps its content.
			if (adapter.getCount() > 5)
			{
				prov_pop.setHeight(300);
			}
			else
			{
				prov_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			prov_pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
			prov_pop.setAdapter(adapter);
			prov_pop.setAnchorView(textView);
			prov_pop.setModal(true);
			prov_pop.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Picking a province shows its name and requests its cities with "2", which
					// refills the city list through setCity.
					CarProvEntity data = datas.get(position);
					textView.setText(data.getProv_name());
					loadProv("2", data.getProv_id());
					prov_pop.dismiss();
				}
			});
			prov_pop.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 年份列表
	 * @param textView 年份顯示tv
	 * @param list 数据集
	 * */	
	private void setYear_pop(final TextView textView, final List<String> list)
	{
		try
		{
			if (year_pop == null)
			{
				year_pop = new ListPopupWindow(getApplicationContext());
			}

			year_pop.setWidth(textView.getWidth());
			year_pop.setVerticalOffset(-2);
			// Only the more-than-five case sets a height here; otherwise the popup keeps the
			// height from any earlier opening.
			if (list.size() > 5)
			{
				year_pop.setHeight(300);
			}

			year_pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
			// A fresh ArrayAdapter is built on each opening because the caller decides which list
			// is shown.
			year_pop.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.item_list, list));
			year_pop.setAnchorView(textView);
			year_pop.setModal(true);
			year_pop.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					textView.setText(list.get(position));
					year_pop.dismiss();
				}
			});
			year_pop.show();
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 月份列表
	 * @param textView 月份顯示tv
	 * @param list 数据集
	 * */
	private void setMonth_pop(final TextView textView, final List<String> list)
	{
		try
		{
			if (month_pop == null)
			{
				month_pop = new ListPopupWindow(getApplicationContext());
			}

			month_pop.setWidth(textView.getWidth());
			month_pop.setVerticalOffset(-2);

			if (list.size() > 5)
			{
				month_pop.setHeight(300);
			}
			else
			{
				month_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			month_pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
			// A fresh adapter is needed here too, since the list passed in alternates between
			// months and now_months depending on the chosen year.
			month_pop.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.item_list, list));
			month_pop.setAnchorView(textView);
			month_pop.setModal(true);
			month_pop.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					textView.setText(list.get(position));
					month_pop.dismiss();
				}
			});
			month_pop.show();
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 市区域列表
	 * @param textView 市区域顯示tv
	 * @param adapter 适配器
	 * */	
	private void setCity_Pop(final TextView textView, BaseAdapter adapter)
	{
		try
		{
			if (city_pop == null)
			{
				city_pop = new ListPopupWindow(getApplicationContext());
			}

			city_pop.setWidth(textView.getWidth());
			city_pop.setVerticalOffset(-2);
			if (adapter.getCount() > 5)
			{
				city_pop.setHeight(300);
			}
			else
			{
				city_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			city_pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.test));
			city_pop.setAdapter(adapter);
			city_pop.setAnchorView(textView);
			city_pop.setModal(true);
			city_pop.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The city id is kept for carPrice; the name is only displayed.
					CarCityEntity data = cities.get(position);
					city_id = data.getCity_id();
					textView.setText(data.getCity_name());
					city_pop.dismiss();
				}
			});
			city_pop.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 设置服务器时间
	 * @param time 服务器时间戳
	 * */	
	private void setTime(long time)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The seconds value is multiplied by 1000 for Date, and formatting uses the device's
		// default time zone.
		String str = sdf.format(new Date(time * 1000));
		// If the formatted date is "2020-07-15", characters 0 to 3 give now_year 2020 and
		// characters 5 to 6 give now_month 7. years then runs from 2020 down to 1991, which is 30
		// entries.
		now_year = Integer.valueOf(str.substring(0, 4));
		now_month = Integer.valueOf(str.substring(5, 7));
		for (int i = now_year; i >= 1991; i--)
		{
			years.add(i + "");
		}
		for (int i = 1; i <= 12; i++)
		{
			// Single digits get a leading zero, so 3 becomes "03" and 11 stays "11".
			if (i < 10)
			{
				months.add(String.format("0%d", i));
			}
			else
			{
				months.add(String.format("%d", i));
			}
			// Months up to and including now_month also go into now_months.
			if (i <= now_month)
			{
				if (i < 10)
				{
					now_months.add(String.format("0%d", i));
				}
				else
				{
					now_months.add(String.format("%d", i));
				}
			}
		}
	}
}
