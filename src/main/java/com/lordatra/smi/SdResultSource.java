package com.lordatra.smi;

/**
 * What a SmiResult takes from a finished check (a SyncTask): its result type, result code and carrier.
 */
public interface SdResultSource {
    int getResultType();

    int getResultCode();

    String getCarrierName();
}
