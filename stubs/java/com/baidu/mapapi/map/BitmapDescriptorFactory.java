// Stand-in for com.baidu.mapapi.map (Baidu map SDK): makes marker images.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int res_id) {
        return new BitmapDescriptor();
    }
}
