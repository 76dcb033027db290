/*
 * Declares the paths for the business-manager info and application calls; creditInfo takes no
 * arguments, while creditApply needs apikey and id_list.
 */
package com.privivo.ttcd_android.api;

import android.support.v4.util.ArrayMap;

public interface BusinessApi {
	/** 业务经理信息接口 **/
	String PROXY_INFO_URL= "/app.php/rest/service/proxy_info";
	/** 业务经理申请接口 **/
	String PROXY_APPLY_URL= "/app.php/rest/service/proxy_apply";
	
	/** 业务经理信息接口(参数) **/
	ArrayMap<String,String> creditInfo();
	/** 业务经理申请接口(参数) **/
	ArrayMap<String,String> creditApply(String apikey,String id_list);
}
