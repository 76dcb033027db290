// Stand-in for com.baidu.mapapi.map (Baidu map SDK): how the location layer is drawn, never drawn here.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enable_direction, BitmapDescriptor marker) {
    }
}
