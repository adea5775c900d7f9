package com.lordatra.smi;

/**
 * Usage figures of the sponsored-data session, as Analytics2.buildAnalytics fills them.
 */
public class Analytics {
    private long sdDataUsage;
    private long cellularSessionTime;
    private long wifiSessionTime;

    public long getSdDataUsage() {
        return sdDataUsage;
    }

    public void setSdDataUsage(long sdDataUsage) {
        this.sdDataUsage = sdDataUsage;
    }

    public long getCellularSessionTime() {
        return cellularSessionTime;
    }

    public void setCellularSessionTime(long cellularSessionTime) {
        this.cellularSessionTime = cellularSessionTime;
    }

    public long getWifiSessionTime() {
        return wifiSessionTime;
    }

    public void setWifiSessionTime(long wifiSessionTime) {
        this.wifiSessionTime = wifiSessionTime;
    }
}
