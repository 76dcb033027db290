/*
 * Both builders here return maps typed ArrayMap<String,String>.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class BusinessApiImpl implements BusinessApi {
	/**
	 * Returns an empty map, because this call sends no parameters.
	 */
	@Override
	public ArrayMap<String, String> creditInfo() {
		ArrayMap<String,String> map = new ArrayMap<String, String>();
		return map;
	}

	@Override
	public ArrayMap<String, String> creditApply(String apikey, String id_list) {
		ArrayMap<String,String> map = new ArrayMap<String, String>();
		map.put("apikey", apikey);
		map.put("id_list", id_list);
		return map;
	}
}
