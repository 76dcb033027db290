// Stand-in for com.umeng.message (Umeng push): a device token made once per install.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_registrar", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            // Made on the device; the Umeng SDK gets its token from push registration.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).commit();
        }
        return token;
    }
}
