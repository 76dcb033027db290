package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

/**
 * unBindCard and setDefaultCard identify the card by acc_no alone. gather pays the order
 * (order_id, order_type, amount) from the card acc_no.
 */
public interface CardHoldApi {
	/**解绑银行卡接口**/
	String YILIAN_UNVERIFY_URL= "/app.php/rest/yilian/unverify";
	/**获取易联验证码接口**/
	String GET_YILIAN_VERIFY_URL= "/app.php/rest/yilian/get_verify";
	/**提交验证码接口**/
	String GATHER_URL="/app.php/rest/yilian/gather";
	/**设置默认还款银行卡接口**/
	String DEFAULT_CARD_URL ="/app.php/rest/yilian/card_default";
	
	/**解绑银行卡接口**/
	ArrayMap<String,String> unBindCard(String apikey,String acc_no);
	/**获取易联验证码接口**/
	ArrayMap<String,String> getCardHold(String apikey);
	/**提交验证码接口**/
	ArrayMap<String,String> gather(String apikey,String order_id,String order_type,String amount,String acc_no);
	/**设置默认还款银行卡接口**/
	ArrayMap<String,String> setDefaultCard(String apikey,String acc_no);
}
