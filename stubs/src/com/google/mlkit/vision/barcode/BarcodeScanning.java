package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.barcode.local.FrameBarcodeScanner;

/**
 * Stand-in for ML Kit's barcode scanning entry point (com.google.mlkit:barcode-scanning). The real scanner runs
 * Google's native detector (the bundled barhopper library or the Play services module), which does not load on the
 * JVM; getClient hands out FrameBarcodeScanner, which decodes the image it is given in plain Java. The options
 * (formats) are not read: the stand-in knows EAN-13 and UPC-A only.
 */
public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new FrameBarcodeScanner();
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return getClient();
    }
}
