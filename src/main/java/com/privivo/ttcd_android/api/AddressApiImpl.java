/*
 * Fills the AddressApi parameter maps by storing each argument under a key equal to its parameter
 * name. Nothing is checked or trimmed, so null or empty fields go into the map as given.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public class AddressApiImpl implements AddressApi {

	/**
	 * Eight entries, one per argument.
	 */
	@Override
	public ArrayMap addAddress(String apikey, String receive_name,
			String address_province, String address_city,
			String address_county, String address_detail, String mail_code,
			String mobile) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		map.put("receive_name", receive_name);
		map.put("address_province", address_province);
		map.put("address_city", address_city);
		map.put("address_county", address_county);
		map.put("address_detail", address_detail);
		map.put("mail_code", mail_code);
		map.put("mobile", mobile);
		return map;
	}

	/**
	 * The address to delete is keyed address_id, while updateAddress keys its target as id.
	 */
	@Override
	public ArrayMap deleteAddress(String apikey, String address_id) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		map.put("address_id", address_id);
		return map;
	}

	@Override
	public ArrayMap getAddress(String apikey) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		return map;
	}

	/**
	 * The same eight keys as addAddress plus id, nine entries in all.
	 */
	@Override
	public ArrayMap updateAddress(String apikey, String id,
			String receive_name, String address_province,
			String address_city, String address_county, String address_detail,
			String mail_code, String mobile) {
		ArrayMap<String,Object> map = new ArrayMap<String, Object>();
		map.put("apikey", apikey);
		map.put("id", id);
		map.put("receive_name", receive_name);
		map.put("address_province", address_province);
		map.put("address_city", address_city);
		map.put("address_county", address_county);
		map.put("address_detail", address_detail);
		map.put("mail_code", mail_code);
		map.put("mobile", mobile);
		return map;
	}

	/**
	 * Only parent_id is put; this is the one address call sent without apikey.
	 */
	@Override
	public ArrayMap creditGetProvinceParams(String parent_id) {
		ArrayMap<String,Object> maps = new ArrayMap<String, Object>();
		maps.put("parent_id", parent_id);
		return maps;
	}

}
