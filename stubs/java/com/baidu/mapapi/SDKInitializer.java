// Stand-in for com.baidu.mapapi (Baidu map SDK): nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
