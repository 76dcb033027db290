// Stand-in for com.baidu.mapapi.map (Baidu map SDK): makes camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLngZoom(LatLng lat_lng, float zoom) {
        return new MapStatusUpdate();
    }
}
