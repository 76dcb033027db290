/*
 * Declares the keyword and content paths for the dragon-call feature, plus builders for the
 * content-load and notify parameter maps.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface CallDragonApi {
	/**叫神龙关键字接口**/
	String CALLDRAGON_KEY_URL="/app.php/rest/service/shenlong";
	/**加载九龙内容**/
	String CALLDRAGON_URL="/app.php/rest/service/call_dragon_content";

	/**加载九龙内容,参数**/
	ArrayMap<String,String> loadDragonContent(String apikey);
	
	/**通知叫神龙接口**/
	ArrayMap<String,String> notifyDragon(String apikey,String keyId);
}
