// Stand-in for com.baidu.mapapi.map (Baidu map SDK): keeps the markers and the location data it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private MyLocationData location_data;
    private OnMapLoadedCallback map_loaded_callback;
    private OnMarkerClickListener marker_click_listener;

    BaiduMap() {
    }

    void loaded() {
        if (map_loaded_callback != null) {
            map_loaded_callback.onMapLoaded();
        }
    }

    public void setMapType(int map_type) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        map_loaded_callback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        marker_click_listener = listener;
    }

    // Markers may be added from any thread.
    public Marker addOverlay(OverlayOptions options) {
        Marker marker = ((MarkerOptions) options).create();
        markers.add(marker);
        return marker;
    }

    // Removes every marker.
    public void clear() {
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        location_data = data;
    }

    public MyLocationData getLocationData() {
        return location_data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration config) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    // For tests: the markers added so far, and a tap on one of them.
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public boolean clickMarker(Marker marker) {
        return marker_click_listener != null && marker_click_listener.onMarkerClick(marker);
    }
}
