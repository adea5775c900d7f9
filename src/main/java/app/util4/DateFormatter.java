package app.util4;

import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Formats the current time with the given pattern, always in Locale.US, so output does not
     * follow the device locale.
     */
    public static String format(String pattern) {
        String formatted = "";
        Date date = new Date(System.currentTimeMillis());
        o0.a.a.b dateTime = new o0.a.a.b(date);
        o0.a.a.u.b formattter = o0.a.a.u.a.a(pattern);
        Locale locale = Locale.US;
        Locale current = formattter.c;
        // Switch the formatter to the US locale unless it already uses it
        if (locale != current && (locale == null || !locale.equals(current))) {
            formattter = new o0.a.a.u.b(formattter.a_4, formattter.b, locale, formattter.d,
                    formattter.e_3, formattter.f_4, formattter.g_3, formattter.h);
        }
        formatted = formattter.b(dateTime);
        return formatted;
    }

}
