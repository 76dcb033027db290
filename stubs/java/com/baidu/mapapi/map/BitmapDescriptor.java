// Stand-in for com.baidu.mapapi.map (Baidu map SDK): a marker image, never drawn here.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
