/*
 * Builds the CarShopApi parameter maps; most keys match the argument names, with two renamings
 * noted below.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class CarShopApiImpl implements CarShopApi {
	/**
	 * page is autoboxed to Integer, so this map holds a non-String value.
	 */
	@Override
	public ArrayMap loadFront(int page) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("page", page);
		return map;
	}
	
	/**
	 * The car_id argument is sent under the key id.
	 */
	@Override
	public ArrayMap loadDetails(String car_id) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("id", car_id);
		return map;
	}
	
	@Override
	public ArrayMap addCollect(String apikey, String car_id) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		map.put("car_id", car_id);
		return map;
	}
	
	/**
	 * The second argument is named collection_id here and sent under that key, though CarShopApi
	 * calls it car_id.
	 */
	@Override
	public ArrayMap delCollect(String apikey, String collection_id) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		map.put("collection_id", collection_id);
		return map;
	}
	
	@Override
	public ArrayMap listCollect(String apikey) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		return map;
	}
	
	/**
	 * Same keys as addCollect: apikey and car_id.
	 */
	@Override
	public ArrayMap checkCollect(String apikey, String car_id) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		map.put("car_id", car_id);
		return map;
	}
}
