package com.lordatra.smi.device;

/** Device facts the SDK's requests carry. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Fixed parts of the device headers: ReportSender sends the OS version after this prefix. */
    public static final class Constants {
        public static final String osVersionPrefix = "Android ";

        private Constants() {
        }
    }
}
