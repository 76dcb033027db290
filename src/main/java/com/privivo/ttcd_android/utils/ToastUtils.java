/*
 * Shows a short toast using the application context, so no Activity is needed; call it on the main
 * thread.
 */
package com.privivo.ttcd_android.utils;

import android.widget.Toast;

import com.privivo.ttcd_android.common.BaseApp;

public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
