/*
 * Builds the AccountApi parameter maps by putting each argument under its server field name;
 * nothing is validated, so null arguments are stored as null values.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class AccountApiImpl implements AccountApi {
	/**
	 * The raw ArrayMap return type lets an ArrayMap<String,Object> be returned where the interface
	 * declares ArrayMap<String,String>.
	 */
	@Override
	public ArrayMap creditSignInShowParams(String apikey,String date) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		maps.put("date", date);
		return maps;
	}

	@Override
	public ArrayMap creditSignInParams(String apikey) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		return maps;
	}

	@Override
	public ArrayMap creditGoodsListParams(String apikey) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		return maps;
	}

	@Override
	public ArrayMap creditChangeGoodsParams(String apikey,
			String address_id, String goods_id) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		maps.put("address_id", address_id);
		maps.put("goods_id", goods_id);
		return maps;
	}
}
