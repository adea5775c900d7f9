package com.lordatra.smi;

/**
 * Told of every new sponsored-data result of the SDK.
 */
public interface SdStateChangeListener {
    void onChange(SmiResult smiResult);
}
