/*
 * Shows the user's position and nearby cars on a Baidu map. initView builds the map and registers
 * the load and marker callbacks, and initData reads the stored apikey and starts a LocationClient
 * that reports to onReceiveLocation every 60 seconds. Each fix is drawn as the my-location layer
 * and, if an apikey exists, triggers getCarAround. A response with returnCode "10000" replaces
 * datas, and showMarkers redraws them. The last fix is kept so onMapLoaded can redraw it, and the
 * lifecycle methods forward to the MapView and stop the client on destroy.
 */
package com.privivo.ttcd_android.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.privivo.ttcd_android.R;
import com.privivo.ttcd_android.common.BaseActivity;
import com.privivo.ttcd_android.core.CarServiceAction;
import com.privivo.ttcd_android.core.CarServiceActionImpl;
import com.privivo.ttcd_android.entity.CarAroundEntity;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarAroundActivity extends BaseActivity implements
		BDLocationListener, View.OnClickListener, BaiduMap.OnMapLoadedCallback,
		BaiduMap.OnMarkerClickListener {

	private ImageButton back_ib;
	private RelativeLayout back_rl;

	/**
	 * Created in initBaiduSdk before getUserLocation uses it, and set to null in onDestroy after
	 * it is stopped.
	 */
	private LocationClient location_client = null;

	private CarServiceAction car_service;

	private BaiduMap baidu_map;

	/**
	 * Latest fix, kept so onMapLoaded can apply one that arrived before the map finished loading.
	 */
	private BDLocation location;
	private MapView map;
	/**
	 * Stays true until the first fix has centered and zoomed the map, so later fixes move only the
	 * location icon and leave the user's own panning and zoom alone.
	 */
	private boolean load_first = true;

	/**
	 * Refilled from each car response and read by showMarkers; it starts empty, so no car markers
	 * appear before the first successful response.
	 */
	private List<CarAroundEntity> datas;
	private String apikey;

	@Override
	protected void initView() {

		// 在使用 SDK 各组件之前初始化 context 信息,传入 ApplicationContext
		// 注意该方法要在 setContentView 方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_car_around);

		map = (MapView) findViewById(R.id.map_view_mv);
		back_ib = (ImageButton) findViewById(R.id.back_ib);
		back_rl = (RelativeLayout) findViewById(R.id.back_rl);

		baidu_map = map.getMap();

		baidu_map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baidu_map.setOnMapLoadedCallback(this);

		baidu_map.setOnMarkerClickListener(this);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.car_around);
		datas = new ArrayList<CarAroundEntity>();

		// A missing key gives null, which onReceiveLocation treats as a reason to skip the car
		// request.
		apikey = getSharedPreferences().getString("apikey",
				null);
		car_service = new CarServiceActionImpl();
		initBaiduSdk();
	}

	@Override
	protected void initListener() {
		back_ib.setOnClickListener(this);
		back_rl.setOnClickListener(this);

	}

	/* 配置并启动定位 */
	private void getUserLocation() {
		/*
		 * 为LocationClientOption起个名字，方便为LocationClient设置其属性
		 */
		LocationClientOption option = new LocationClientOption();
		/*
		 * 设置定位模式 
		 * 高精度模式：Hight_Accuracy
		 * 低功耗模式：Battery_Saving
		 * 仅用设备模式： Device_Sensors 三种定位模式
		 */
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		/*
		 * 设置返回定位结果的经纬度坐标类型，默认gcj02
		 * gcj02：国测局加密经纬度坐标 
		 * bd09ll：百度加密经纬度坐标 
		 * bd09：百度加密墨卡托坐标 
		 * 海外地区必需为 gcj02，否则无法定位
		 */
		option.setCoorType("bd09ll");
		/*
		 * 设置发起定位请求的时间间隔 
		 * 1000ms以上才有效
		 * 60000ms，设置发起定位请求的时间间隔为60000ms
		 ***/
		int span = 60000;
		option.setScanSpan(span);
		/*
		 * 设置是否需要地址信息，默认为无地址 
		 * 若返回地址信息，需要以下地址返回信息介绍
		 * 返回地址描述：false，不需要 
		 * true，需要 
		 * 返回地址信息时，getAllAddr这个方法才有值。其他情况下不能通过getAllAddr获取地址信息。
		 */
		option.setIsNeedAddress(true);
		/*
		 * 设置是否使用gps 
		 * 默认gps优先
		 */
		option.setOpenGps(true);
		/*
		 * 设置是否当GPS有效时按照1S1次频率输出GPS结果
		 * 默认是false
		 */
		option.setLocationNotify(true);
		/*
		 * 设置是否需要位置语义化结果，默认不需要
		 */
		option.setIsNeedLocationDescribe(true);
		/*
		 * 设置是否需要poi结果 
		 * 默认为false，不需要
		 */
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);

		location_client.setLocOption(option);

		// From here fixes arrive in onReceiveLocation, the listener registered in initBaiduSdk.
		location_client.start();
	}

	/* 显示图标 */
	// Runs on the UI thread like the other map calls. Each response's cars replace the last ones.
	private void showMarkers() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (baidu_map != null) {
					baidu_map.clear();
				}
				for (CarAroundEntity car_info : datas) {
					LatLng ll = new LatLng(car_info.getLatitude(),
							car_info.getLongitude());
					// 构建Marker图标
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.mipmap.map_car_icon);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions().position(ll)
							.icon(bitmap).title(car_info.getTitle());

					// 在地图上添加Marker，并显示
					if (baidu_map != null) {
						baidu_map.addOverlay(option);
						Log.e("添加标记物", car_info.getLongitude() + "-----"
								+ car_info.getLatitude() + "标记");
					}

				}
			}
		});
	}

	/* 百度地图SDK */
	private void initBaiduSdk() {
		location_client = new LocationClient(getApplicationContext()); // 声明LocationClient类
		// The listener is registered before getUserLocation starts the client, so no early fix
		// goes unreported.
		location_client.registerLocationListener(this); // 注册监听函数
		getUserLocation();
	}

	/**
	 * Called from both onReceiveLocation and onMapLoaded, so it may run twice for the same fix.
	 */
	private void mapLocation(BDLocation location) {
		// 开启定位图层
		baidu_map.setMyLocationEnabled(true);
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();

		baidu_map.setMyLocationData(locData);
		// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.mipmap.user_map_icon);
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);

		baidu_map.setMyLocationConfigeration(config);
		baidu_map.setMyLocationEnabled(true);

		// For example, the first fix zooms to level 20.0 centered on its latitude and longitude
		// and clears the flag, while a fix 60 seconds later only updates the location data.
		if (load_first) {
			// 地图缩放
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(location.getLatitude(), location.getLongitude()),
					20.0f);

			baidu_map.animateMapStatus(msu);
			load_first = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		map.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		map.onDestroy();
		// The client is stopped and unregistered here, so no further fix reaches the destroyed
		// activity.
		location_client.stop();

		location_client.unRegisterLocationListener(this); // 取消注册监听函数
		location_client = null;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.e("经纬度", location.getLongitude() + "-----" + location.getLatitude()
				+ "  >>>>>>>>  " + location.getProvince());

		this.location = location;
		// 获取定位结果
		mapLocation(location);

		// Without an apikey only the user's own position is drawn.
		if (apikey != null) {
			car_service.getCarAround(apikey, location.getLongitude(),
					location.getLatitude(), "1000",
					new HttpEngine.ResultCallback() {

						@Override
						public void onSuccess(JSONObject result) {
							// Any returnCode other than "10000" shows returnMsg as a short toast
							// and keeps the markers from the previous response.
							if (result.optString("returnCode").equals("10000")) {

								String jsonarray = result
										.optString("returnInfo");

								// returnInfo is read as a string and parsed as a JSON array of
								// CarAroundEntity.
								List<CarAroundEntity> ce = ParseUtils
										.parseJsonArray(jsonarray,
												CarAroundEntity.class);
								datas.clear();
								datas.addAll(ce);
								showMarkers();
							} else {
								showToast(result.optString("returnMsg"), Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onError(int error_code, String msg) {
							showToast(msg, Toast.LENGTH_SHORT);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		// Both the back arrow and the layout around it close the screen.
		switch (v.getId()) {
		case R.id.back_rl:
			finishActivity();
			break;
		case R.id.back_ib:
			finishActivity();
			break;

		}
	}

	@Override
	public void onMapLoaded() {
		Log.e("onMapLoaded", "地图加载完成");

		// If the map loads before any fix, nothing is drawn here, and the first onReceiveLocation
		// draws it instead.
		if (location != null) {
			mapLocation(location);
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.e("onMarkerClick", marker.getTitle());
		// Returning false leaves the click reported as not handled.
		return false;
	}

}
