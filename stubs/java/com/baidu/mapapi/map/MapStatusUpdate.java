// Stand-in for com.baidu.mapapi.map (Baidu map SDK): a camera change, never drawn here.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
