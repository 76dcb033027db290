// Stand-in for com.baidu.location (Baidu location SDK): a location fix.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;

    BDLocation(double latitude, double longitude, String province) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Always 0 here; the Baidu SDK reports the fix's accuracy radius.
     */
    public float getRadius() {
        return 0f;
    }

    public float getDirection() {
        return 0f;
    }
}
