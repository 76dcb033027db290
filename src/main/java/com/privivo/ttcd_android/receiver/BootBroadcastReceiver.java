/*
 * On any broadcast, without checking its action, makes sure Umeng push is enabled and its service
 * is running. On the first pass with push on, it records the registration id in the static
 * AppConfig.DEVICE_TOKEN and sends it with the stored apikey to verifyApikey. Because the token
 * lives in a static field, later broadcasts in the same process skip the registration step.
 */
package com.privivo.ttcd_android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.privivo.ttcd_android.common.AppConfig;
import com.privivo.ttcd_android.common.BaseApp;
import com.privivo.ttcd_android.core.IndexAction;
import com.privivo.ttcd_android.core.IndexActionImpl;
import com.privivo.ttcd_android.utils.HttpEngine;
import com.privivo.ttcd_android.utils.Log;
import com.privivo.ttcd_android.utils.ServiceUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.UmengService;

import org.json.JSONObject;

public class BootBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "BootBroadcastReceiver";
	/**
	 * Must match the class name of UmengService, which is started below when no running service
	 * has this name.
	 */
	private static String Process_NameUPush="com.umeng.message.UmengService";
	private IndexAction index;
	@Override
	public void onReceive(Context context, Intent intent) {
		PushAgent mPushAgent = PushAgent.getInstance(BaseApp.getInstance());
		
		//同时检测设备是否开启推送，如果没有，就开启
        if(!mPushAgent.isEnabled()){
            mPushAgent.enable();
            Log.e(TAG, "设备开启推送!--->"+mPushAgent.getPushIntentServiceClass());
        }
		Log.e(TAG+"-->DEVICE_TOKEN", "-->"+AppConfig.DEVICE_TOKEN);
        // isEnabled is checked again after the enable() attempt, and a null token is what marks
        // registration as not yet done.
        if(mPushAgent.isEnabled()&&AppConfig.DEVICE_TOKEN==null){
        	AppConfig.DEVICE_TOKEN=UmengRegistrar.getRegistrationId(BaseApp.getInstance());
        	if(index==null){
				index=new IndexActionImpl();
			}
        	SharedPreferences preferences=context.getSharedPreferences("tiantian", Context.MODE_PRIVATE);
        	String apikey=preferences.getString("apikey", null);
        	// TextUtils.isEmpty skips verification both when no apikey is stored and when the
        	// stored one is empty.
        	if(!TextUtils.isEmpty(apikey)){
        		// The verification result is ignored.
        		index.verifyApikey(apikey, AppConfig.DEVICE_TOKEN, new HttpEngine.ResultCallback() {
        			public void onSuccess(JSONObject json) {
        			}

        			public void onError(int status, String msg) {
        			}
        		});
        	}
        	
        	Log.e(TAG, "设备未被注册!--->"+AppConfig.DEVICE_TOKEN);
            
        }
        if(!ServiceUtil.isServiceRunning(context, Process_NameUPush)){
        	context.startService(new Intent(context,UmengService.class));
        	Log.e(TAG, "开启友盟推送");
        }
	}
	 
}
