// Stand-in for com.baidu.location (Baidu location SDK): location options; only the scan span is kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    /**
     * Only setScanSpan is kept here; the Baidu SDK applies every option.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coor_type) {
    }

    int scan_span;

    public void setScanSpan(int span) {
        scan_span = span;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
