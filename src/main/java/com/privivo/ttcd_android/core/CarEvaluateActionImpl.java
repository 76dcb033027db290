/*
 * Builds request parameters for a car valuation flow and posts them over HTTP, one method per
 * lookup: province or city, brand, series, model and finally price. Each method asks the shared
 * CarEvaluateApi field for a parameter map and hands it, with a fixed URL constant, to
 * HttpEngine.post, which reports back through the caller's callback. Only the price lookup checks
 * its input first.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.CarEvaluateApi;
import com.privivo.ttcd_android.api.CarEvaluateApiImpl;
import com.privivo.ttcd_android.common.BaseAction;
import com.privivo.ttcd_android.utils.HttpEngine;

public class CarEvaluateActionImpl extends BaseAction implements CarEvaluateAction {

    private CarEvaluateApi api = new CarEvaluateApiImpl();

    @Override
    public void loadProv(String type,String pid, final HttpEngine.ResultCallback callback) {
        ArrayMap<String,String> params = api.loadProvParams(type,pid);
        HttpEngine.post(params, CarEvaluateApi.GET_PROV_URL, callback);
    }

    @Override
    public void loadBrand(final HttpEngine.ResultCallback callback){
        ArrayMap<String,String> params = api.loadBrandParams();
        HttpEngine.post(params, CarEvaluateApi.GET_BRAND_URL, callback);
    }

    @Override
    public void loadSeries(String brand_id,final HttpEngine.ResultCallback callback){
        ArrayMap<String,String> params = api.loadSeriesParams(brand_id);
        HttpEngine.post(params, CarEvaluateApi.GET_SERIES_URL, callback);
    }

    @Override
    public void loadModel(String series_id,final HttpEngine.ResultCallback callback){
        ArrayMap<String,String> params = api.loadModelParams(series_id);
        HttpEngine.post(params, CarEvaluateApi.GET_MODEL_URL, callback);
    }

    @Override
    public void loadPrice(String model_id, String year, String month, String mile, String zone,final HttpEngine.ResultCallback callback){

        // Checks run in the order zone, model, year, month, mileage, and each passes only an
        // empty-value message with null in the pattern slots; the first check that returns true
        // makes the method return, so nothing is posted.
        if (checkParams(zone,"请选择省份和城市!",null,null,callback)){
            return;
        }

        if (checkParams(model_id,"请选择车型!",null,null,callback)){
            return;
        }

        if (checkParams(year,"请选择上牌年份!",null,null,callback)){
            return;
        }

        if (checkParams(month,"请选择上牌月份!",null,null,callback)){
            return;
        }

        if (checkParams(mile,"请填写行驶里数!",null,null,callback)){
            return;
        }

        // Year and month are joined exactly as given, without padding: year "2015" with month "6"
        // gives "2015-6", while month "06" gives "2015-06".
        String reg_date = year+"-"+month;
        ArrayMap<String,String> params = api.loadPriceParams(model_id,reg_date,mile,zone);
        HttpEngine.post(params, CarEvaluateApi.GET_PRICE_URL, callback);
    }
}
