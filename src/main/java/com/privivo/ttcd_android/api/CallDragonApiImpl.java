/*
 * Builds the two dragon-call parameter maps from their arguments.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class CallDragonApiImpl implements CallDragonApi {

	@Override
	public ArrayMap loadDragonContent(String apikey) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		return maps;
	}

	/**
	 * The id argument is sent under the key shenlong_id, not under its own name.
	 */
	@Override
	public ArrayMap notifyDragon(String apikey, String id) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		maps.put("shenlong_id", id);
		return maps;
	}
}
