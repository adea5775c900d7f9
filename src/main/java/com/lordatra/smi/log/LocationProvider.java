package com.lordatra.smi.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Retrieves the best available cached location from GPS and network providers.
 *
 * <p>Callers should ensure the appropriate location permissions have been granted before
 * invoking this utility.</p>
 */
public final class LocationProvider {
    private static char[] alphabet = {};
    private static long xorKey = -7397371518326542619L;
    private static int counter;
    private static int index = 1;
    private static boolean gpsEnabled = false;
    private static boolean networkEnabled = false;

    static {
        int step = counter + 37;
        index = step % 128;
    }

    /**
     * Decodes an XOR-obfuscated string from the character table.
     *
     * @return decoded string
     */
    private static String decryptString(char baseChar, int length, int offset) {
        int step = index + 35;
        counter = step % 128;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (alphabet[offset + i] ^ i * xorKey ^ baseChar);
        }
        String str = new String(result);
        step = counter + 1;
        index = step % 128;
        return str;
    }

    /**
     * Retrieves the most recent location cached by GPS and network providers.
     *
     * @param context the application context
     * @return GeoLocation object containing the last known location
     */
    @SuppressLint("MissingPermission")
    public static GeoLocation getLastLocation(Context context) {
        if (context == null) {
            return null;
        }

        try {
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(decryptString((char) 0, 8, 0).intern());

            Location gpsLocation = null;
            Location networkLocation = null;

            try {
                gpsEnabled = locationManager.isProviderEnabled(decryptString((char) 0x3fC0, 3, 49).intern());
            } catch (Exception ex) {
                // the previous provider state is kept
            }

            try {
                networkEnabled = locationManager.isProviderEnabled(decryptString((char) 0, 7, 82).intern());
            } catch (Exception ex) {
                if (!gpsEnabled && !networkEnabled) {
                    int step = counter + 55;
                    index = step % 128;
                    return null;
                }
            }

            if (gpsEnabled) {
                try {
                    String gpsProviderName = null;
                    int step = index + 7;
                    counter = step % 128;

                    if (step % 2 != 0) {
                        gpsProviderName = decryptString((char) 0x3fC0, 2, 122);
                    } else {
                        gpsProviderName = decryptString((char) 0x3fC0, 3, 49);
                    }

                    gpsLocation =
                            locationManager.getLastKnownLocation(gpsProviderName.intern());
                } catch (Exception ex) {
                    gpsLocation = null;
                }
            }

            if (networkEnabled) {
                try {
                    networkLocation =
                            locationManager.getLastKnownLocation(decryptString((char) 0, 7, 82).intern());
                } catch (Exception ex) {
                    networkLocation = null;
                }
            }

            if (gpsLocation != null || networkLocation != null) {
                if (gpsLocation != null && networkLocation != null) {
                    int step = counter + 35;
                    index = step % 128;

                    // Prefer the fix with the smaller accuracy radius.
                    if (gpsLocation.getAccuracy() > networkLocation.getAccuracy()) {
                        gpsLocation = networkLocation;
                    }
                }

                if (gpsLocation == null && networkLocation != null) {
                    gpsLocation = networkLocation;
                }

                if (gpsLocation != null) {
                    int step = index + 11;
                    counter = step % 128;

                    GeoLocation geoLocation = GeoLocation.getInstance();
                    geoLocation.setLatitude(gpsLocation.getLatitude());
                    geoLocation.setLongitude(gpsLocation.getLongitude());

                    return geoLocation;
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }
}// end class
