/*
 * Formats the current moment with a Joda-Time pattern chosen by the caller, always in the US
 * locale, so month and day names do not follow the device language.
 */
package app.util4;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormatter {

    public static String format(String pattern) {
        String formatted = "";
        Date date = new Date(System.currentTimeMillis());
        // DateTime uses the default time zone. An invalid pattern makes forPattern throw
        // IllegalArgumentException.
        DateTime dateTime = new DateTime(date);
        DateTimeFormatter formattter = DateTimeFormat.forPattern(pattern);
        Locale locale = Locale.US;
        Locale current = formattter.getLocale();
        // Switch the formatter to the US locale unless it already uses it
        if (locale != current && (locale == null || !locale.equals(current))) {
            formattter = formattter.withLocale(locale);
        }
        formatted = formattter.print(dateTime);
        return formatted;
    }

}
