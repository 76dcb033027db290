/*
 * Checks running services by scanning ActivityManager's running-service list, and manages a
 * repeating alarm broadcast to BootBroadcastReceiver. invokeTimerCheckService schedules the alarm
 * every ELAPSED_TIME ms, and cancleAlarmManager removes it.
 */
package com.privivo.ttcd_android.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privivo.ttcd_android.receiver.BootBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务工具类，主要用于检测服务是否运行
 */
public class ServiceUtil {
	public static final String CHECK_SERVICE_ACTION = "";
	/**用于获取手机运行的服务的个数，最多获取50个*/
	public static final int RETRIVE_SERVICE_COUNT = 50;
	/**定时检测服务执行时间间隔*/
	public final static int ELAPSED_TIME = 1000 * 60;

	/**
	 * 根据Service类的名称来检测该服务是否已经开启.
	 * 
	 * @param context
	 * @param className
	 *            className的实参是某个Service类的名称，如果是某个包下面的Service类，要写全路径。例如：pakeage1.subpackage2.service3ClassName
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most RETRIVE_SERVICE_COUNT (50) running services are examined. A null or empty list
		// returns false.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(RETRIVE_SERVICE_COUNT);
		if (null == serviceList || serviceList.size() < 1) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			String realClassName = serviceList.get(i).service.getClassName();
			// This is a substring match, so "SyncService" also matches "com.a.MySyncService".
			// isWorked instead needs the exact full name.
			if (realClassName.contains(className)) {
				isRunning = true;
				break;
			}
		}
		Log.e("ServiceUtil-AlarmManager", className + " isRunning =  " + isRunning);
		return isRunning;
	}
	/**
	 * 定时向BootBroadcastReceiver发送广播
	 * 
	 * @param context
	 */
	public static void invokeTimerCheckService(Context context) {

		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent sintent = new Intent(context, BootBroadcastReceiver.class);
		// Request code 100 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so calling
		// again replaces the alarm rather than adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context,100,sintent,PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP fires first at the current time, then every 60,000 ms, waking the device if
		// it is asleep.
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ELAPSED_TIME, pi);
		Log.e("ServiceUtil", "invokeTimerCheckService");
	}
	/**
	 * 取消定时广播的alarm
	 * 
	 * @param context
	 */

	public static void cancleAlarmManager(Context context) {
		Log.e("ServiceUtil-AlarmManager", "cancleAlarmManager to start ");
		Intent mIntent = new Intent(context, BootBroadcastReceiver.class);

		// 与invokeTimerCheckService中的PendingIntent一致才能取消
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 100, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		mAlarmManager.cancel(mPendingIntent);

	}
	public static boolean isWorked(Context mcontext,String className) {
		ActivityManager am = (ActivityManager) mcontext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are examined, compared by exact full class name.
		ArrayList<ActivityManager.RunningServiceInfo> infos = (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(30);
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

}
