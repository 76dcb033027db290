/*
 * Declares the paths for car valuation: city, brand, series and model lists, then the guide price,
 * each with a builder for its parameter map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * The series, model and price builders take brand_id, series_id and model_id respectively,
 * matching the brand, series and model levels above them.
 */
public interface CarEvaluateApi {
	/***获取城市地址接口**/
	String GET_PROV_URL="/app.php/rest/service/get_car_city";
	/***获取车品牌接口**/
	String GET_BRAND_URL="/app.php/rest/service/get_car_brands";
	/***获取车系列接口**/
	String GET_SERIES_URL="/app.php/rest/service/get_car_series";
	/***获取车型号接口**/
	String GET_MODEL_URL="/app.php/rest/service/get_car_model";
	/***获取市场指导价接口**/
	String GET_PRICE_URL="/app.php/rest/service/get_car_price";
	
	/**获取指定城市地址(参数)**/
	ArrayMap<String,String> loadProvParams(String type,String pid);
	/**获取车品牌(参数)**/
	ArrayMap<String,String> loadBrandParams();
	/**获取车系列(参数)**/
	ArrayMap<String,String> loadSeriesParams(String brand_id);
	/**获取车型号(参数)**/
	ArrayMap<String,String> loadModelParams(String series_id);
	/**获取市场指导价(参数)**/
	ArrayMap<String,String> loadPriceParams(String model_id,String reg_date,String mile,String zone);
}
