package com.lordatra.smi;

/**
 * Result of a sponsored-data check: its state, the reason when not available, and the carrier.
 */
public class SmiResult {
    private SdState sdState = SdState.SD_NOT_AVAILABLE;
    private SdReason sdReason = SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN;
    private String carrierName;
    private String url;
    private Object videoObject;

    public SmiResult() {
    }

    public SmiResult(SdReason sdReason) {
        this.sdReason = sdReason;
    }

    public SmiResult(SdResultSource task) {
        setZmi(task);
    }

    /** Takes state, reason and carrier from a finished sync task. */
    public void setZmi(SdResultSource task) {
        sdState = SdState.valueOf(task.getResultType());
        sdReason = sdState == SdState.SD_NOT_AVAILABLE ? SdReason.valueOf(task.getResultCode()) : SdReason.SD_REASON_NONE;
        carrierName = task.getCarrierName();
    }

    public SdState getSdState() {
        return sdState;
    }

    public void setSdState(SdState sdState) {
        this.sdState = sdState;
    }

    public SdReason getSdReason() {
        return sdReason;
    }

    public void setSdReason(SdReason sdReason) {
        this.sdReason = sdReason;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoObject(Object videoObject) {
        this.videoObject = videoObject;
    }
}
