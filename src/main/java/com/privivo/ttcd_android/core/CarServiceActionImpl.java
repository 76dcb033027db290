/*
 * Checks user input for car services (nearby cars, loan calculators, car listings, insurance
 * options), then posts parameters built by the shared CarServiceApi field to fixed URLs through
 * HttpEngine.post, with results going to the caller's callback. The checks inherited from
 * BaseAction return true when a value fails, and the method then returns without posting. The
 * second calculator also parses numbers itself and turns a percentage rate into a fraction.
 */
package com.privivo.ttcd_android.core;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.CarServiceApi;
import com.privivo.ttcd_android.api.CarServiceApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class CarServiceActionImpl extends BaseAction implements CarServiceAction{

    private CarServiceApi api = new CarServiceApiImpl();

    @Override
    public void getCarAround(String apikey, double longitude, double latitude, String distance, final HttpEngine.ResultCallback callback) {

        if (checkParams(longitude + "","没有经度!",null,null,callback)){
            return;
        }

        if (checkParams(latitude + "","没有维度!",null,null,callback)){
            return;
        }

        if (checkParams(distance,"未填写距离!",null,null,callback)){
            return;
        }


        ArrayMap<String, String> params = api.getCarAroundParams(apikey, longitude, latitude, distance);
        HttpEngine.post(params, CarServiceApi.CAR_AROUND_URL, callback);
    }

    @Override
    public void getLocation(Context context) {
    }

    @Override
    public void getCalculationShow(final HttpEngine.ResultCallback callback) {
        HttpEngine.post(api.creditCalculationShowParams(), CarServiceApi.CAR_CALCULATION_SHOW_URL, callback);
    }


    @Override
    public void getCalculation(String car_price, String down, String periods,final HttpEngine.ResultCallback callback) {

        // Only the price is checked here; down payment and periods go to the builder unchecked, in
        // line with the interface marking price as the one required field.
        if (checkParams(car_price,"请填写车辆价格!",null,null,callback)){
            return;
        }
        ArrayMap<String, String> params = api.creditCalculationParams(car_price, down, periods);
        HttpEngine.post(params, CarServiceApi.CAR_CALCULATION_URL, callback);
    }

    @Override
    public void getCarStore(String city, String car_keyword, String car_brand, String car_series, String car_model, String car_repay, String sort, String page, final HttpEngine.ResultCallback callback) {
        // There is no local check: every filter, the sort key and the page number go straight into
        // the parameter map.
        ArrayMap<String, String> params = api.creditCarStoreParams(city, car_keyword, car_brand, car_series, car_model, car_repay, sort, page);
        HttpEngine.post(params, CarServiceApi.CAR_STORE_URL, callback);
    }

    @Override
    public void getInsuranceOptions(HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.creditInsuranceOptionsParams();
        HttpEngine.post(params, CarServiceApi.CAR_INSURANCE_OPTIONS_URL, callback);
    }


    @Override
    public void actionCalculationV2(String car_price, String down, String periods, String rate, String type, HttpEngine.ResultCallback callback) {
        // Rate and periods are checked for presence before any parsing; then periods and price are
        // parsed and must be above zero, so periods "0" or price "-5" is rejected while "12" and
        // "100000" pass.
        if (this.verifyParam(rate, "请输入利率!", callback)){
            return;
        }

        if (this.verifyParam(periods,"请输入还款期数!",callback)){
            return;
        }

        // One catch covers all three parses, so a non-numeric periods, price or rate such as "abc"
        // ends in the same number error; down is never parsed here.
        try {
            if (Float.valueOf(periods)<=0){
                callback.onError(HttpEngine.PARAMS_ILLEGAL, "还款期数必须大于0!");
                return;
            }

            if (this.verifyParam(car_price, "请输入车辆价格!", callback)){
                return;
            }

            if (Float.valueOf(car_price)<=0){
                callback.onError(HttpEngine.PARAMS_ILLEGAL, "车辆价格必须大于0元!");
                return;
            }
            // 百分数利率换算为小数
            double real_rate = Double.valueOf(rate)/100;
            // The rate is sent as the fraction in decimal text: input "4.5" becomes 0.045 and is
            // posted as "0.045".
            ArrayMap<String, String> params = api.creditCalculationV2Params(car_price, down, periods, real_rate+"", type);
            HttpEngine.post(params, CarServiceApi.CAR_CALCULATION_V2_URL, callback);
        } catch (NumberFormatException e) {
            callback.onError(HttpEngine.PARAMS_ILLEGAL, "请输入正确的数字!");
        }
    }

}
