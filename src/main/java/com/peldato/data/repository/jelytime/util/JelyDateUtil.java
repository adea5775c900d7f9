package com.peldato.data.repository.jelytime.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JelyDateUtil {

    /**
     * Parses the server's timestamp with the pattern the server sent beside it. A null locale means
     * the device locale; a null or unparseable timestamp gives null.
     */
    public static Date dateFromString(String timestamp, String format, Locale locale) {
        if (timestamp == null || format == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, locale != null ? locale : Locale.getDefault()).parse(timestamp);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }
}
