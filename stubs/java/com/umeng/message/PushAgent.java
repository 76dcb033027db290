// Stand-in for com.umeng.message (Umeng push): keeps the enabled flag and the click handler.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean enabled;
    private UmengNotificationClickHandler notification_click_handler;

    private PushAgent(Context context) {
        this.context = context;
    }

    // One agent per application.
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        enabled = true;
    }

    // No push intent service is set.
    public Class<?> getPushIntentServiceClass() {
        return null;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notification_click_handler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notification_click_handler;
    }
}
