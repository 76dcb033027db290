/*
 * Builds the parameter maps for the card-binding calls, storing each argument under its own name.
 * bindFeedBack also parses a JSON string and copies each of its top-level fields into the same
 * map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardApiImpl implements BindCardApi {

	@Override
	public ArrayMap getCard(String apikey, String acc_no) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		maps.put("acc_no", acc_no);
		return maps;
	}

	/**
	 * The fixed keys go in first, so a JSON field with the same name, such as mobile, replaces
	 * that argument's value.
	 */
	@Override
	public ArrayMap bindFeedBack(String apikey, String order_type,
			String acc_no, String acc_id, String acc_name, String mobile,String params) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		maps.put("order_type", order_type);
		maps.put("acc_no", acc_no);
		maps.put("acc_id", acc_id);
		maps.put("acc_name", acc_name);
		maps.put("mobile", mobile);
		//反馈信息
		try {
			JSONObject obj = new JSONObject(params);
			Iterator<String> keys = obj.keys();
			while(keys.hasNext()){
				String next = keys.next();
				// Each value is stored as the String that optString returns, whatever its JSON
				// type.
				maps.put(next, obj.optString(next, null));
			}
		} catch (JSONException e) {
			// If params is not valid JSON, the constructor throws before any field is copied, so
			// only the six fixed keys are returned.
			e.printStackTrace();
		}
		return maps;
	}

	@Override
	public ArrayMap bindCard(String apikey, String mobile, String acc_no,
			String acc_name, String acc_id,String order_type) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		maps.put("mobile", mobile);
		maps.put("acc_no", acc_no);
		maps.put("acc_name", acc_name);
		maps.put("acc_id", acc_id);
		maps.put("order_type", order_type);
		return maps;
	}

	@Override
	public ArrayMap getUserInfo(String apikey) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("apikey", apikey);
		return maps;
	}
}
