/*
 * Builds the CarServiceApi parameter maps, storing each argument under a key equal to its name.
 * Declared map types differ between methods, but the raw ArrayMap return type, with raw-type
 * warnings suppressed, lets each one satisfy the interface's ArrayMap<String,String> signatures.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

@SuppressWarnings("rawtypes")
public class CarServiceApiImpl implements CarServiceApi {
	@Override
	public ArrayMap getCarAroundParams(String apikey, double longitude,
			double latitude, String distances) {
		ArrayMap<String,Object> map=new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		// Both coordinates are stored as boxed Double, not String, so readers of this map must
		// not cast values to String.
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("distances", distances);
		return map;
	}

	/**
	 * The display call has no parameters, so a new empty map is returned;
	 * creditInsuranceOptionsParams does the same.
	 */
	@Override
	public ArrayMap creditCalculationShowParams() {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		return map;
	}

	/**
	 * Declared ArrayMap<Object,Object>, yet it holds only three String keys with String values.
	 */
	@Override
	public ArrayMap creditCalculationParams(String car_price, String down,
			String periods) {
		ArrayMap<Object,Object> map = new ArrayMap<Object, Object>();
		map.put("car_price", car_price);
		map.put("down", down);
		map.put("periods", periods);
		return map;
	}

	/**
	 * All eight filters are put even when null or empty, so the map always holds eight entries.
	 */
	@Override
	public ArrayMap creditCarStoreParams(String city, String car_keyword,
			String car_brand, String car_series, String car_model,
			String car_repay, String sort, String page) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("city", city);
		map.put("car_keyword", car_keyword);
		map.put("car_brand", car_brand);
		map.put("car_repay", car_repay);
		map.put("car_series", car_series);
		map.put("car_model", car_model);
		map.put("sort", sort);
		map.put("page", page);
		return map;
	}

	@Override
	public ArrayMap creditInsuranceOptionsParams() {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		return map;
	}

	/**
	 * Five entries: the three keys of creditCalculationParams plus rate and type.
	 */
	@Override
	public ArrayMap creditCalculationV2Params(String car_price, String down,
			String periods, String rate, String type) {
		ArrayMap<String,String> map = new ArrayMap<String, String>();
		map.put("car_price", car_price);
		map.put("down", down);
		map.put("periods", periods);
		map.put("rate", rate);
		map.put("type", type);
		return map;
	}
}
