/*
 * Declares paths for the financing calculator and its pre-calculation display data, nearby-car
 * search by GPS, the filtered car listing and insurance options, each with a builder for its
 * parameter map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * getCarAroundParams is the one builder with double arguments, and creditCalculationV2Params takes
 * the three calculator arguments plus rate and type. The display and insurance builders take no
 * arguments.
 */
public interface CarServiceApi {
	/**计算器接口**/
	String CAR_CALCULATION_URL="/app.php/rest/service/car_calculator";
	/**计算前显示信息**/
	String CAR_CALCULATION_SHOW_URL="/app.php/rest/service/car_calculator_show";
	/**gps附近车辆寻找接口**/
	String CAR_AROUND_URL="/app.php/rest/service/car_around";
	/**车源组合筛选接口**/
	String CAR_STORE_URL="/app.php/rest/service/car_store";
	/**车保险信息接口**/
	String CAR_INSURANCE_OPTIONS_URL="/app.php/rest/service/car_insurance_options";
	/**车辆融资计算结果接口**/
	String CAR_CALCULATION_V2_URL="/app.php/rest/service/car_calculator_v2";
	
	/**gps附近车辆寻找接口(参数)**/
	ArrayMap<String,String> getCarAroundParams(String apikey,double longitude,double latitude,String distances);
	/**计算前显示信息(参数)**/
	ArrayMap<String,String> creditCalculationShowParams();
	/**计算器接口(参数)**/
	ArrayMap<String,String> creditCalculationParams(String car_price,
			String down,String periods);
	/**车辆融资计算结果接口(参数)**/
	ArrayMap<String,String> creditCalculationV2Params(String car_price,
			String down,String periods,String rate,String type);
	/**车源组合筛选接口(参数)**/
	ArrayMap<String,String> creditCarStoreParams(String city,String car_keyword,
			String car_brand,String car_series,String car_model,String car_repay,String sort,String page);
	/**车保险信息接口**/
	ArrayMap<String,String> creditInsuranceOptionsParams();
	
}
