/*
 * A nearby car, shown by its title at a point given by longitude and latitude.
 */
package com.privivo.ttcd_android.entity;

/**
 * 附近的车
 */
public class CarAroundEntity {
    private String title;
    /**
     * Both coordinates default to 0 when unset, and that is a real position rather than a missing
     * one.
     */
    private double longitude;
    private double latitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
