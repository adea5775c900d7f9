/*
 * Reformats a date string from one pattern to another. When parsing yields null, the input string
 * is returned unchanged.
 */
package app.util2

import app.util.helpers.AppUtils
import app.util3.StringUtils

object DateUtils2 {
    fun formatDate(time: String, from: String, to: String): String {
        val newDate = StringUtils.parseDateFromStrings(time, "time", from, "from", to, "to", time, from)
        return if (newDate == null) time else AppUtils.formatDate(newDate, to)
    }
}
