/*
 * Declares the server paths for the card-binding calls: fetching user info, generating a
 * verification code, posting the signing feedback and binding the card, each with a builder for
 * its parameter map.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * In bindFeedBack, params is a JSON object string whose top-level fields BindCardApiImpl merges
 * into the request map.
 */
public interface BindCardApi {
	/**获取用户信息接口**/
	String GET_USER_INFO_URL= "/app.php/rest/yilian/verify_show";
	/**易联生成验证码接口**/
	String GENERATE_YILIAN_VERIFY_URL= "/app.php/rest/yilian/verify";
	/**易联进行签约时的反馈接口**/
	String RECEIVE_YILIAN_ORDER_RECORD_URL="/app.php/rest/yilian/receive_order";
	/**绑定银行卡接口**/
	String CARD_URL="/app.php/rest/yilian/card";
	
	/**获取用户信息接口**/
	ArrayMap<String,String> getUserInfo(String apikey);
	/**易联生成验证码接口**/
	ArrayMap<String,String> bindCard(String apikey,String mobile,String acc_no,
			String acc_name,String acc_id,String order_type);
	/**
	 * 易联进行签约时的反馈接口
	 * @param params 签约成功之后的字符串
	 * **/
	ArrayMap<String,String> bindFeedBack(String apikey,String order_type,String acc_no,
			String acc_id,String acc_name,String mobile,String params);
	/**绑定银行卡接口**/
	ArrayMap<String,String> getCard(String apikey,String acc_no);
}
