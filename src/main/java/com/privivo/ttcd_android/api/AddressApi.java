/*
 * Declares the server paths for the region lookup and for adding, listing, deleting and updating
 * delivery addresses, each paired with a builder for that call's parameter map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * The update builder takes every addAddress field plus id, and the region lookup builder is the
 * only one here without apikey.
 */
public interface AddressApi {
	/**获取省市县列表接口**/
	String GET_PROVINCE_URL="/app.php/rest/sale/v2_sale/territory";
	/**添加收货地址接口**/
	String ADD_ADDRESS_URL= "/app.php/rest/mall/add_address";
	/**获取收货地址列表接口**/
	String GET_ADDRESS_URL= "/app.php/rest/mall/get_address";
	/**收货地址删除接口**/
	String DELETE_ADDRESS_URL= "/app.php/rest/mall/delete_address";
	/**修改收货地址接口**/
	String  UPDATE_ADDRESS_URL= "/app.php/rest/mall/update_address";
	
	/**获取省市县列表接口(参数)**/
	ArrayMap<String,String> creditGetProvinceParams(String parent_id);
	/**添加收货地址接口(参数)**/
	ArrayMap<String,String> addAddress(String apikey,String receive_name,String address_province,
			String address_city,String address_county,String address_detail,String mail_code,
			String mobile);
	/**获取收货地址列表接口(参数)**/
	ArrayMap<String,String> getAddress(String apikey);
	/**收货地址删除接口(参数)**/
	ArrayMap<String,String> deleteAddress(String apikey,String address_id);
	/**修改收货地址接口(参数)**/
	ArrayMap<String,String> updateAddress(String apikey,String id,String receive_name,String address_province,
			String address_city,String address_county,String address_detail,String mail_code,
			String mobile);
}
