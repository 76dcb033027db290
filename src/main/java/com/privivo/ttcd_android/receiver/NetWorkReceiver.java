/*
 * Records the current network state in AppConfig.isConnect each time a broadcast arrives. BaseApp
 * calls the same static check directly at startup.
 */
package com.privivo.ttcd_android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privivo.ttcd_android.common.AppConfig;

/**
 * 网络变化广播：更新AppConfig.isConnect
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppConfig.isConnect = getNetworkState(context);
    }

    /**无网络返回0，否则返回网络类型+1*/
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Adding 1 keeps 0 free for "no network". TYPE_MOBILE (0) becomes 1 and TYPE_WIFI (1)
        // becomes 2.
        return info.getType() + 1;
    }
}
