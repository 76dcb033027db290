/*
 * Car valuation lookups that chain together: places by type and pid, then brands, series for a
 * brand_id, models for a series_id, and a price for a model_id.
 */
package com.privivo.ttcd_android.core;

import com.privivo.ttcd_android.utils.HttpEngine;

/**
 * 车辆估价：省市、品牌、车系、车型、估价
 */
public interface CarEvaluateAction {
    void loadProv(String type, String pid, HttpEngine.ResultCallback callback);

    void loadBrand(HttpEngine.ResultCallback callback);

    void loadSeries(String brand_id, HttpEngine.ResultCallback callback);

    void loadModel(String series_id, HttpEngine.ResultCallback callback);

    void loadPrice(String model_id, String year, String month, String mile, String zone, HttpEngine.ResultCallback callback);
}
