// Stand-in for com.umeng.message (Umeng push): the push service, which does nothing here.
package com.umeng.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UmengService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
