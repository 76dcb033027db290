/*
 * Accepts broadcasts but ignores every intent, leaving onReceive with no body.
 */
package com.privivo.ttcd_android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver2 extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {    
    }
}
