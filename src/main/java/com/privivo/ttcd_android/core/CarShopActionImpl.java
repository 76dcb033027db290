/*
 * Forwards car-shop requests to the server: listing pages, car details, and adding, deleting,
 * listing and checking favourites. Each method asks the shared CarShopApi field for a parameter
 * map and posts it to that operation's URL constant through HttpEngine.post, with no local checks.
 * The class does not extend BaseAction, so empty or null arguments go straight to the builder.
 */
package com.privivo.ttcd_android.core;

import android.support.v4.util.ArrayMap;

import com.privivo.ttcd_android.api.CarShopApi;
import com.privivo.ttcd_android.api.CarShopApiImpl;
import com.privivo.ttcd_android.utils.HttpEngine;

public class CarShopActionImpl implements CarShopAction {

    private CarShopApi api = new CarShopApiImpl();


    @Override
    public void loadFront(int page, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.loadFront(page);
        HttpEngine.post(params, CarShopApi.CAR_FRONT_URL, callback);
    }

    @Override
    public void loadDetails(String car_id, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.loadDetails(car_id);
        HttpEngine.post(params, CarShopApi.CAR_DETAILS_URL, callback);
    }

    /**
     * Adding is keyed by the car id, whereas delCollect takes a collection id, a different
     * identifier.
     */
    @Override
    public void addCollect(String apikey, String car_id, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.addCollect(apikey, car_id);
        HttpEngine.post(params, CarShopApi.COLLECT_ADD_URL, callback);
    }

    @Override
    public void delCollect(String apikey, String collection_id, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.delCollect(apikey, collection_id);
        HttpEngine.post(params, CarShopApi.COLLECT_DEL_URL, callback);
    }

    @Override
    public void listCollect(String apikey, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.listCollect(apikey);
        HttpEngine.post(params, CarShopApi.COLLECT_LIST_URL, callback);
    }

    @Override
    public void checkCollect(String apikey, String car_id, HttpEngine.ResultCallback callback) {
        ArrayMap<String, String> params = api.checkCollect(apikey, car_id);
        HttpEngine.post(params, CarShopApi.CHECK_COLLECT_URL, callback);
    }
}
