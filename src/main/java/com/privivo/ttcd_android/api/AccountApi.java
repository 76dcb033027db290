/*
 * Declares the server paths for sign-in status, sign-in, the points goods list and goods exchange,
 * each paired with a builder for that call's parameter map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * Implemented by AccountApiImpl, which puts each argument under a key named after it.
 */
public interface AccountApi {
	/**签到状态接口**/
	String SIGN_IN_SHOW_URL = "/app.php/rest/user/user_sign_info";
	/**签到接口**/
	String SIGN_IN_URL = "/app.php/rest/user/user_sign";
	/**转换积分商品列表接口**/
	String CHANGE_GOODS_LIST_URL = "/app.php/rest/sale/v2_sale/goods_list";
	/**兑换积分商品接口**/
	String CHANGE_GOODS_URL = "/app.php/rest/sale/v2_sale/goods_conversion";
	
	/**签到状态接口文件**/
	ArrayMap<String,String> creditSignInShowParams(String apikey,String date);
	/**签到接口文件**/
	ArrayMap<String,String> creditSignInParams(String apikey);
	/**转换积分商品列表接口**/
	ArrayMap<String,String> creditGoodsListParams(String apikey);
	/**兑换积分商品接口**/
	ArrayMap<String,String> creditChangeGoodsParams(String apikey,String address_id,String goods_id);
}
