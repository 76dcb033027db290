/*
 * Builds the CarEvaluateApi parameter maps, storing each argument under its own name, so the
 * series, model and price requests carry brand_id, series_id and model_id as received.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class CarEvaluateApiImpl implements CarEvaluateApi {
	@Override
	public ArrayMap loadProvParams(String type, String pid) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("type", type);
		map.put("pid", pid);
		return map;
	}

	/**
	 * Brand listing takes no arguments, so an empty map is returned.
	 */
	@Override
	public ArrayMap loadBrandParams() {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		return map;
	}

	@Override
	public ArrayMap loadSeriesParams(String brand_id) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("brand_id", brand_id);
		return map;
	}

	@Override
	public ArrayMap loadModelParams(String series_id) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("series_id", series_id);
		return map;
	}

	/**
	 * reg_date, mile and zone are stored as given, with no format check.
	 */
	@Override
	public ArrayMap loadPriceParams(String model_id, String reg_date,
			String mile, String zone) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("model_id", model_id);
		map.put("reg_date", reg_date);
		map.put("mile", mile);
		map.put("zone", zone);
		return map;
	}
}
