// Stand-in for com.baidu.mapapi.map (Baidu map SDK): a marker on the map.
package com.baidu.mapapi.map;

public class Marker {

    private final String title;

    Marker(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
