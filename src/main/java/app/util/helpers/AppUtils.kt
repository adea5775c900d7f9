/*
 * Collects helpers for date ranges and formatting, JWT claim reading, dialogs, toasts and
 * snackbars, network checks, image header sniffing, database setup, Volley cache headers and
 * appointment filtering. The AppUtils object republishes them as @JvmStatic members so Java code
 * reaches them by static names. The date helpers build a fresh Calendar or SimpleDateFormat on
 * each call and use the default zone and locale unless a zone is passed. The database helpers keep
 * state instead: initEncryptedDatabase writes the path and key to Prefs and fills
 * DatabaseInitializer's static fields before it counts and seeds rows, and getDatabase generates,
 * rekeys to and stores a password on first use. The image helpers mark the stream once and reset
 * it after each parser, so each parser starts at the marked position.
 */
package app.util.helpers

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.location.Geocoder
import android.location.Location
import app.attendance.model.Location as Location2
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.text.Editable
import android.text.TextWatcher
import android.os.Build
import android.os.Looper
import android.os.StrictMode
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.RequestQueue
import com.android.volley.VolleyLog
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.amazonaws.ClientConfiguration
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient
import com.amazonaws.regions.Regions
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.request.target.Target
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.sync.data.TableType
import app.report.pdf.Prefs
import app.survey.schema.VersionColumn
import app.database.DatabaseInitializer
import app.database.PocketDatabaseHelper
import app.repository.SystemTimeProvider
import app.data.DatabaseRekeyTask
import app.preferences.PreferenceStore
import app.attendance.model.ItineraryFilter
import app.attendance.model.StoreVisit
import app.model.AttendanceStatus
import app.port.TimeProvider
import app.util.AppProvider
import app.util.NoOpAnimatorListener
import app.util.AmplifyUtil
import app.util.ResultForwarder
import app.util.StringResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dagger.hilt.android.EntryPointAccessors
import retrofit2.Response
import timber.log.Timber
import net.sqlcipher.database.SQLiteDatabase
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Moves the date to midnight on the last day of its month, not to the month's final millisecond;
 * 2024-02-10 15:30 gives 2024-02-29 00:00:00.000 in the default zone. Clearing MINUTE, SECOND and
 * MILLISECOND leaves them at zero when the time is recomputed.
 */
fun Date.endOfMonth(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)
    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE))
    return cal.time
}

/**
 * Returns a new SystemTimeProvider built with true on each call; nothing is shared between
 * callers.
 */
fun createDefaultPolicy(): TimeProvider =
    SystemTimeProvider(true)

/**
 * Decodes the JWT payload and reads the claim as text before parsing it as an integer; a claim
 * stored as the JSON number 3 is read by getString as "3" and returns 3. A null token, a missing
 * claim (which is logged) or a non-integer value all return null.
 */
fun getTokenIntClaim(jwt: String?, claim: String): Int? {
    jwt ?: return null
    // The payload is the middle one of the three dot-separated parts, encoded as URL-safe Base64.
    val payload = jwt.split("\\.".toRegex())[1]
    val decoded = Base64.decode(payload, Base64.URL_SAFE)
    try {
        val jsonObject = JSONObject(String(decoded))
        val payloadProperty = jsonObject.getString(claim)
        try {
            // A value such as "3.5" or "abc" throws NumberFormatException here, which is dropped
            // without logging, so the method falls through to null.
            return Integer.parseInt(payloadProperty)
        } catch (e: NumberFormatException) {
        }
    } catch (e: JSONException) {
        Timber.e("getPayloadProperty: Unable to parse token: No value for %s", claim)
    }

    return null
}

/**
 * Delegates with a null default, so a missing claim gives null.
 */
@Deprecated("")
fun getPayloadProperty(token: String?, attribute: String?): String? =
    getPayloadProperty(token, attribute, null)

/**
 * Returns the claim as text, or default when the claim is absent or building or reading the JSON
 * object throws; that exception is logged. A null token or attribute returns null, not default.
 */
@Deprecated("")
fun getPayloadProperty(token: String?, attribute: String?, default: String?): String? {
    if (token == null || attribute == null) return null
    val payload = token.split(".")[1]
    val decoded = Base64.decode(payload, Base64.URL_SAFE)
    var value: String? = null
    try {
        value = JSONObject(String(decoded, Charsets.UTF_8)).getString(attribute)
    } catch (e: Exception) {
        Timber.e("getPayloadProperty: Unable to parse token: No value for $attribute")
    }
    return value ?: default
}

/**
 * Moves the date to January 1 of its year but keeps its time of day, so 2024-05-20 14:00 gives
 * 2024-01-01 14:00.
 */
fun Date.startOfYear(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, 1)
    cal.set(Calendar.MONTH, Calendar.JANUARY)
    return cal.time
}

/**
 * Moves the date to December 31 of its year and, like startOfYear, keeps the time of day:
 * 2024-05-20 14:00 gives 2024-12-31 14:00.
 */
fun Date.endOfYear(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, 31)
    cal.set(Calendar.MONTH, Calendar.DECEMBER)
    return cal.time
}

/**
 * Parses in the default zone and locale and returns null on a ParseException. A call with one
 * argument resolves to this overload rather than the one below, because Kotlin prefers a candidate
 * that needs no default values.
 */
fun String.toDate(format: String): Date? {
    return try {
        val parser = SimpleDateFormat(format, Locale.getDefault())
        return parser.parse(this)
    } catch (e: ParseException) {
        null
    }
}

/**
 * Unlike the nullable overload, this one throws ParseException on bad text and reads it in the
 * given zone, UTC by default. The quoted 'Z' is a literal, so "2024-03-05T10:15:30.000Z" means
 * 10:15:30 UTC only because of the timeZone argument.
 */
fun String.toDate(
    dateFormat: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
    timeZone: TimeZone = TimeZone.getTimeZone("UTC")
): Date {
    val parser = SimpleDateFormat(dateFormat, Locale.getDefault())
    parser.timeZone = timeZone
    return parser.parse(this)
}

/**
 * Moves to the first day of the date's quarter, keeping the time of day; month / 3 * 3 maps the
 * zero-based month to its quarter's first month, so August (7) becomes July (6).
 */
fun Date.startOfQuarter(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, 1)
    val month = cal.get(Calendar.MONTH)
    val quarterFirstMonth = month / 3 * 3
    cal.set(Calendar.MONTH, quarterFirstMonth)
    return cal.time
}

fun Date.endOfQuarter(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    // Setting day 1 before the month changes keeps a day such as the 31st from overflowing into
    // the following month when the target month is shorter.
    cal.set(Calendar.DAY_OF_MONTH, 1)
    val month = cal.get(Calendar.MONTH)
    // For May (4) this gives 4 / 3 * 3 + 2 = 5, June, whose maximum day, 30, is set next; the time
    // of day is kept.
    val quarterLastMonth = month / 3 * 3 + 2
    cal.set(Calendar.MONTH, quarterLastMonth)
    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
    return cal.time
}

/**
 * Moves the date to January 1 of year 1, keeping its time of day, for use as an open lower bound.
 */
fun Date.startOfTime(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, 1)
    cal.set(Calendar.MONTH, Calendar.JANUARY)
    cal.set(Calendar.YEAR, 1)
    return cal.time
}

/**
 * Moves the date to December 31, 9999, keeping its time of day, for use as an open upper bound.
 */
fun Date.endOfTime(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.DAY_OF_MONTH, 31)
    cal.set(Calendar.MONTH, Calendar.DECEMBER)
    cal.set(Calendar.YEAR, 9999)
    return cal.time
}

/**
 * Returns midnight on the first day of the date's week. The name is matched case-insensitively and
 * its index plus one gives the Calendar constant, Sunday 1 through Saturday 7; "-1" or an
 * unmatched name keeps the locale's default first day. For Wednesday 2024-05-15 it returns Monday
 * 2024-05-13 with "Monday" and Sunday 2024-05-12 with "Sunday".
 */
fun Date.startOfWeek(firstDayOfWeek: String): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)

    val days = listOf(
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    )

    // Set the first day of the week in the Calendar instance
    if (firstDayOfWeek != "-1") {
        val index = days.indexOfFirst { it.equals(firstDayOfWeek, ignoreCase = true) }
        if (index >= 0) {
            cal.firstDayOfWeek = index + 1
        }
    }

    // get the date associated to the start of the week (the current week)
    // using the first day of week setting
    cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
    return cal.time
}

/**
 * Returns midnight on the last day of the date's week, found as in startOfWeek, not the last
 * millisecond of that day. For Wednesday 2024-05-15 with "Monday" the start is 2024-05-13 and the
 * result is 2024-05-19 00:00.
 */
fun Date.endOfWeek(firstDayOfWeek: String): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)

    val days = listOf(
        "Sunday",
        "Monday",
        "Tuesday",
        "Wednesday",
        "Thursday",
        "Friday",
        "Saturday"
    )

    // Set the first day of the week in the Calendar instance
    if (firstDayOfWeek != "-1") {
        val index = days.indexOfFirst { it.equals(firstDayOfWeek, ignoreCase = true) }
        if (index >= 0) {
            cal.firstDayOfWeek = index + 1
        }
    }

    // get the date associated to the start of the week (the current week)
    // using the first day of week setting
    cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
    val startOfTheWeek = cal.time

    // The end of the week is six days after its start
    val startOfTheNextWeek = Calendar.getInstance()
    startOfTheNextWeek.time = startOfTheWeek
    // Adding to DAY_OF_MONTH carries into the next month or year, so a week starting 2024-12-29
    // ends on 2025-01-04.
    startOfTheNextWeek.add(Calendar.DAY_OF_MONTH, 6)
    return startOfTheNextWeek.time
}

fun Date.startOfDay(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)
    return cal.time
}

/**
 * The last millisecond of the date's day, 23:59:59.999 in the default zone, so a range check up to
 * it includes the whole day.
 */
fun Date.endOfDay(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 23)
    cal.set(Calendar.MINUTE, 59)
    cal.set(Calendar.SECOND, 59)
    cal.set(Calendar.MILLISECOND, 999)
    return cal.time
}

/*
 * The period bounds above in the call form the use cases write (startOfDay(date)). The JVM names
 * differ from the receiver forms, which compile to the same static signature.
 */
@JvmName("startOfTimeOf") fun startOfTime(date: Date): Date = date.startOfTime()
@JvmName("endOfTimeOf") fun endOfTime(date: Date): Date = date.endOfTime()
@JvmName("startOfDayOf") fun startOfDay(date: Date): Date = date.startOfDay()
@JvmName("endOfDayOf") fun endOfDay(date: Date): Date = date.endOfDay()
@JvmName("startOfWeekOf") fun startOfWeek(date: Date, firstDayOfWeek: String): Date = date.startOfWeek(firstDayOfWeek)
@JvmName("endOfWeekOf") fun endOfWeek(date: Date, firstDayOfWeek: String): Date = date.endOfWeek(firstDayOfWeek)
@JvmName("startOfMonthOf") fun startOfMonth(date: Date): Date = date.startOfMonth()
@JvmName("endOfMonthOf") fun endOfMonth(date: Date): Date = date.endOfMonth()
@JvmName("startOfQuarterOf") fun startOfQuarter(date: Date): Date = date.startOfQuarter()
@JvmName("endOfQuarterOf") fun endOfQuarter(date: Date): Date = date.endOfQuarter()
@JvmName("startOfYearOf") fun startOfYear(date: Date): Date = date.startOfYear()
@JvmName("endOfYearOf") fun endOfYear(date: Date): Date = date.endOfYear()

/**
 * Formats in the default zone and locale, so month and day names follow the device language.
 */
fun Date.formatTo(format: String): String {
    val parser = SimpleDateFormat(format, Locale.getDefault())
    return parser.format(this)
}

/**
 * Animates to an absolute angle, not by an increment, and replaces any listener left on this
 * view's animator with one that does nothing.
 */
fun View.rotateView(rotation: Float) {
    animate().rotation(rotation).setListener(NoOpAnimatorListener())
}

/**
 * Compares both dates as yyyyMMdd text in the default zone, so 23:59 and 00:01 of the next day
 * differ while any two times on one day match.
 */
fun Date.isOnSameDay(date: Date): Boolean {
    val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
    val str1 = simpleDateFormat.format(date)
    val str2 = simpleDateFormat.format(this)
    return str2.equals(str1)
}

/**
 * True when the date lies strictly between the bounds or on the same calendar day as either one,
 * so both ends are inclusive by day. With minDate 2024-05-10 18:00, the time 2024-05-10 08:00 is
 * before minDate yet still counts.
 */
fun Date.isBetween(minDate: Date, maxDate: Date): Boolean {
    return ((this.after(minDate) && this.before(maxDate)) || this.isOnSameDay(minDate) || this.isOnSameDay(
        maxDate
    ))
}

/**
 * Expands each group by position, using the group count read once at the start.
 */
fun ExpandableListView.expandAll() {
    val groupCount = expandableListAdapter.groupCount
    for (i in 0 until groupCount) {
        expandGroup(i)
    }
}

/**
 * Tries "yyyy-MM-dd HH:mm:ss" and then the ISO form with a literal Z, reading both in the default
 * zone, and reformats the result with to. Text that matches neither pattern comes back unchanged.
 * "2024-05-10 08:30:00" with "dd/MM" gives "10/05".
 */
fun String.convertTimestampTo(to: String): String {
    var outString = this
    var date = this.toDate("yyyy-MM-dd HH:mm:ss")
    if (null != date) {
        outString = date.formatTo(to)
    }
    // The second pattern is also tried when the first one parsed but formatting gave back the same
    // text, for example when to equals the first pattern.
    if (outString == this) {
        date = this.toDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        if (null != date) {
            outString = date.formatTo(to)
        }
    }
    return outString
}

fun isMediaUri(uri: Uri?): Boolean {
    return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
}

/**
 * Shows a dialog only when the activity is running.
 *
 * @param activity The activity to check.
 * @param alertDialog Dialog to display.
 */
fun showDialogSafely(activity: Activity?, alertDialog: AlertDialog) {
    if (activity == null) {
        return
    }

    // show() can throw once the activity's window is gone, for example
    // WindowManager.BadTokenException; the exception is logged and the dialog is skipped.
    try {
        if (activity.isFinishing) {
            return
        }
        alertDialog.show()
    } catch (e: Exception) {
        Timber.e("Activity no longer running. do not display dialog.")
        return
    }
}

/**
 * Shows the dialog unless the fragment's activity is finishing. requireActivity throws
 * IllegalStateException for a fragment not attached to an activity, and the catch turns that into
 * a log line, so a detached fragment shows nothing.
 */
fun showDialogForFragment(oFragment: Fragment?, alertDialog: AlertDialog) {
    if (oFragment == null)
        return
    try {
        val activity: Activity? = oFragment.requireActivity()
        if (activity != null && activity.isFinishing)
            return
        alertDialog.show()
    } catch (e: Exception) {
        Timber.e("Activity no longer running. do not display dialog.")
        return
    }
}

/**
 * Builds a Location2 from a platform Location. The geocoder's blocking lookup runs on the IO
 * dispatcher and yields the first address line of the first match, or null when nothing matches.
 * The timestamp comes from timeProvider, not from the fix, and the mock-provider flag is copied
 * across. An IOException from the geocoder is not caught here and reaches the caller.
 */
suspend fun reverseGeocodeLocation(
    location: Location,
    geocoder: Geocoder,
    timeProvider: TimeProvider
): Location2 {
    val latitude = location.latitude
    val longitude = location.longitude
    val address = withContext(Dispatchers.IO) {
        geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()?.getAddressLine(0)
    }

    val timestamp = timeProvider.getCurrentTime().date

    return Location2(
        latitude,
        longitude,
        address,
        timestamp,
        location.isFromMockProvider
    )
}

/**
 * Launches [block] on the IO dispatcher in the coroutine scope of this object.
 */
fun ViewModel.launchIOBlock(block: suspend CoroutineScope.() -> Unit): Job {
    // The coroutine belongs to viewModelScope, so it is cancelled when the ViewModel is cleared;
    // the returned Job lets a caller cancel it earlier.
    return viewModelScope.launch {
        withContext(Dispatchers.IO, block)
    }
}

/**
 * Uses this view's window token, so the view must be attached for the request to take effect.
 * Flags 0 hide the keyboard whether it was shown explicitly or implicitly.
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    if (imm != null) {
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

/**
 * Resolves the store through the Hilt entry point on the application context, so any Context
 * works; the lookup is repeated on every call.
 */
fun Context.getPreferences(): PreferenceStore =
    EntryPointAccessors.fromApplication(applicationContext, AppProvider::class.java).preferences

/**
 * Returns the first image type any parser recognises, or UNKNOWN for a null stream. A stream
 * without mark support is wrapped in a RecyclableBufferedInputStream that borrows buffers from
 * byteArrayPool, because each parser needs the stream rewound to the same mark.
 */
fun List<ImageHeaderParser>.getType(stream: InputStream?, byteArrayPool: ArrayPool): ImageType {
    if (stream == null) return ImageType.UNKNOWN
    val nonNullStream = if (!stream.markSupported()) RecyclableBufferedInputStream(stream, byteArrayPool) else stream
    nonNullStream.mark(MARK_POSITION)
    // Each parser peeks at the stream, which is reset for the next one.
    val reader: (ImageHeaderParser) -> ImageType = { parser ->
        try { parser.getType(nonNullStream) } finally { nonNullStream.reset() }
    }
    return readImageType(this, reader)
}

/**
 * Wraps and rewinds the stream in the same way as getType and returns the first known orientation,
 * or UNKNOWN_ORIENTATION for a null stream.
 */
fun List<ImageHeaderParser>.getOrientation(stream: InputStream?, byteArrayPool: ArrayPool): Int {
    if (stream == null) return ImageHeaderParser.UNKNOWN_ORIENTATION

    val nonNullStream = if (!stream.markSupported()) RecyclableBufferedInputStream(stream, byteArrayPool) else stream
    nonNullStream.mark(MARK_POSITION)
    return readOrientation(this) { parser ->
        try { parser.getOrientation(nonNullStream, byteArrayPool) } finally { nonNullStream.reset() }
    }
}

/**
 * Tries parsers in list order and stops at the first answer other than UNKNOWN. If the first two
 * parsers return UNKNOWN and then JPEG, the third parser is never called. An empty list gives
 * UNKNOWN.
 */
fun readImageType(parsers: List<ImageHeaderParser>, reader: (ImageHeaderParser) -> ImageType): ImageType {
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i]
        val type = reader(parser)
        if (type != ImageType.UNKNOWN) {
            return type
        }
    }
    return ImageType.UNKNOWN
}

/**
 * Applies the same first-answer rule as readImageType to orientation values, giving
 * UNKNOWN_ORIENTATION for an empty list or when no parser knows the orientation.
 */
fun readOrientation(parsers: List<ImageHeaderParser>, reader: (ImageHeaderParser) -> Int): Int {
    val size = parsers.size
    for (i in 0 until size) {
        val parser = parsers[i]
        val orientation = reader(parser)
        if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
            return orientation
        }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION
}

/**
 * The mark's read limit, 5,242,880 bytes; a parser that reads past it can invalidate the mark, and
 * the reset after that parser then fails.
 */
private const val MARK_POSITION = 5 * 1024 * 1024

/**
 * Stores the database path and key in Prefs and points DatabaseInitializer at table "u" and the
 * writable SQLCipher database. It then seeds the version table when "u" counts no rows and copies
 * the file named POCKETWISEPLUS from the databases folder into filesDir. These steps run in that
 * order, and a failure in the count, the seeding or the copy is caught, so the later steps still
 * run.
 */
fun initEncryptedDatabase(context: Context, dbName: String, dbKey: String?) {
    val databasePath = context.getDatabasePath(dbName).absolutePath
    val prefs = Prefs.getInstance(context)
    prefs.putString("CALLING_APP_DB_NAME", databasePath)
    prefs.putString("CALLING_APP_DB_KEY", dbKey)

    // An existing instance is kept, so only the first call creates one.
    if (DatabaseInitializer.instance == null) {
        DatabaseInitializer.instance = DatabaseInitializer(context)
    }
    DatabaseInitializer.tableName = "u"
    val database: SQLiteDatabase =
        PocketDatabaseHelper.getInstance(DatabaseInitializer.appContext).writableDatabase
    DatabaseInitializer.database = database

    var rowCount = 0

    try {
        val cursor: Cursor? = database.rawQuery(
            "SELECT COUNT(*) FROM " + DatabaseInitializer.tableName, null as Array<String>?
        )
        // COUNT(*) yields one row; a NULL first column leaves rowCount at 0.
        if (cursor!!.moveToFirst() && cursor.getString(0) != null) {
            rowCount = cursor.getInt(0)
        }
        cursor.close()
    } catch (ex: Exception) {
        // a failed count leaves the table treated as empty
    }

    // Seeding runs only when the count is zero, which includes a failed count, so a table that
    // counts rows is not seeded again.
    if (rowCount == 0) {
        val dao = DatabaseInitializer.versionDao
        dao.openDatabase()
        try {
            val tableTypes = TableType.values()
            // Inserts one row for each of the first seven TableType values in declaration order,
            // setting only the CODE column to that type's table name. An exception ends the loop
            // and keeps the rows already inserted.
            for (i in 0 until 7) {
                val values = ContentValues()
                values.put(
                    VersionColumn.CODE.toString(),
                    tableTypes[i].table.tableName
                )
                dao.database.insert(dao.name, null, values)
                values.clear()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    var data: String? = null

    try {
        // Copies the file in 1 KB chunks to filesDir/POCKETWISEPLUS/POCKETWISEPLUS. mkdirs is
        // harmless when the folder already exists, and FileOutputStream truncates an older copy
        // before writing.
        val inputStream = DatabaseInitializer.appContext.getDatabasePath("POCKETWISEPLUS").inputStream()
        data = "${DatabaseInitializer.appContext.filesDir.absolutePath}${File.separator}POCKETWISEPLUS${File.separator}"
        val sdCard = File(data)
        sdCard.mkdirs()
        if (sdCard.exists()) {
            val outFile = File("${data}POCKETWISEPLUS")
            outFile.createNewFile()
            val outputStream: OutputStream = FileOutputStream(outFile)
            val buffer = ByteArray(1024)
            while (true) {
                val length = inputStream.read(buffer)
                // read returns -1 at the end of the stream; the loop also stops on 0.
                if (length <= 0) break
                outputStream.write(buffer, 0, length)
            }
            outputStream.flush()
            outputStream.close()
            inputStream.close()
            data = outFile.absolutePath
        }
        data?.toString()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    if (Build.VERSION.SDK_INT > 9) {
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
    }
}

/**
 * Resolves the resource to text with getString and passes it to the nullable overload.
 */
fun Context.showShortToast(@StringRes messageResId: Int) {
    this.showShortToast(this.getString(messageResId))
}

/**
 * Does nothing for a null Context. Toast.makeText needs a Looper on the calling thread, so one is
 * prepared first. On a thread that already has one, such as the main thread, prepare throws
 * RuntimeException, which is logged at debug level and ignored.
 */
fun Context?.showShortToast(message: String?) {
    if (this == null) {
        return
    }
    try {
        Looper.prepare()
    } catch (e: RuntimeException) {
        Timber.d("Looper already prepared")
    }
    try {
        Toast.makeText(this.applicationContext, message, Toast.LENGTH_SHORT).show()
    } catch (e: WindowManager.BadTokenException) {
        Timber.e(e)
    }
}

fun Context.showLongToast(@StringRes messageResId: Int) {
    this.showLongToast(this.getString(messageResId))
}

/**
 * Takes a non-null Context and prepares no Looper, so it must run on a thread that has one. Only
 * BadTokenException is caught, so other exceptions from makeText reach the caller.
 */
fun Context.showLongToast(message: String) {
    try {
        Toast.makeText(this.applicationContext, message, Toast.LENGTH_LONG).show()
    } catch (e: WindowManager.BadTokenException) {
        Timber.e(e)
    }
}

/**
 * False when the connectivity service is unavailable or there is no active network; otherwise
 * reflects whether the active network reports itself connected.
 */
fun isNetworkConnected(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
    val activeNetwork = cm.activeNetworkInfo
    return null != activeNetwork && activeNetwork.isConnected
}

/**
 * Acts only when the upper-cased manufacturer string contains the name checked here; on other
 * devices the call returns at once without walking the tree. It recurses through each ViewGroup
 * and sets the hint colour of each TextInputEditText to 0, which is fully transparent.
 */
fun hideMeizuHints(view: View) {
    if(Build.MANUFACTURER.uppercase(Locale.getDefault()).contains("MEIZU")) {
        if(view is TextInputEditText) {
            view.setHintTextColor(0)
            view.hint = view.hint
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                hideMeizuHints(child)
            }
        }
    }
}

/**
 * Requires an active network first, then sends a request with 1.5-second connect and read timeouts
 * and returns true only for HTTP 200. The connection is wrapped for performance monitoring and,
 * once opened, is disconnected in the finally block. Any IOException, timeouts included, gives
 * false.
 */
fun canReachServer(context: Context): Boolean {
    val networkConnected = isNetworkConnected(context)
    if (networkConnected) {
        try {

            val url = URL("http://server.example/postImages.htm")
            var urlc = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection

            urlc.setRequestProperty("User-Agent", "Test")
            urlc.setRequestProperty("Connection", "close")
            urlc.connectTimeout = 1500
            urlc.readTimeout = 1500
            try {
                urlc.connect()

                return urlc.responseCode == 200
            } finally {
                urlc.disconnect()
            }
        } catch (e: IOException) {
            Timber.e(e)
            return false
        }
    }
    return false
}

/**
 * Follows the same pattern as canReachServer against a public endpoint that answers 204 with no
 * body. Any other code, including a 200 from something in between, gives false, and an IOException
 * is printed and also gives false.
 */
fun hasInternetAccess(context: Context): Boolean {
    if (isNetworkConnected(context)) {
        try {
            val url = URL("http://clients3.google.com/generate_204")
            val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlConnection.setRequestProperty("User-Agent", "Test")
            urlConnection.setRequestProperty("Connection", "close")
            urlConnection.connectTimeout = 1500
            urlConnection.readTimeout = 1500
            urlConnection.connect()

            return (urlConnection.responseCode == 204)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    } else {
        return false
    }
    return false

}

/**
 * Reports whether the Wi-Fi radio is switched on, not whether a network is joined; false when the
 * service is unavailable.
 */
fun isWifiEnabled(context: Context): Boolean {
    var result = false
    val wifiManager = context.applicationContext
        .getSystemService(Context.WIFI_SERVICE) as WifiManager?
    if (wifiManager != null) {
        result = wifiManager.isWifiEnabled
    }
    return result
}

/**
 * Returns the active network's type name, such as "WIFI" or "MOBILE", or an empty string when
 * there is no active network.
 */
fun getNetworkTypeName(context: Context): String {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val netInfo = cm.activeNetworkInfo
    return netInfo?.typeName ?: ""
}

/**
 * Returns the name of the active network's state, such as "CONNECTED", or an empty string when
 * there is no active network.
 */
fun getNetworkStateName(context: Context): String {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val netInfo = cm.activeNetworkInfo
    return netInfo?.state?.name ?: ""
}

/**
 * With no stored password, a random UUID becomes the new key. The database is opened under the
 * initial key given here, DatabaseRekeyTask runs inside a transaction, and only then is the
 * password written to the preferences. If run() throws, endTransaction still runs and the
 * exception leaves before the password is saved. The final open uses the stored or new password.
 */
fun getDatabase(context: Context, preferences: PreferenceStore): PplusDb? {
    var password = PplusDb.getStoredPassword(preferences)
    if (password == null) {
        password = UUID.randomUUID().toString()

        val dbFactory = PplusDb.getInstance(context, "password")
        val task = DatabaseRekeyTask(dbFactory, password)
        // Run the rekey task inside a transaction
        dbFactory.beginTransaction()
        try {
            task.run()
            dbFactory.setTransactionSuccessful()
        } finally {
            dbFactory.endTransaction()
        }

        // Save the password in the preferences
        preferences.putString("db-pplus2-password", password)
    }

    return PplusDb.getInstance(context, password)
}

/**
 * Reads PoolId, AppClientId and AppClientSecret from the CognitoUserPool section of the raw AWS
 * configuration; org.json's getString throws JSONException when a key is missing. A
 * USE_SPONSORED_ACCESS value of 2 adds a proxy to the client configuration, and the default of -1
 * adds none. Without COGNITO_HOST the pool uses the AP_SOUTHEAST_1 region.
 */
fun Context.getCognitoUserPool(): CognitoUserPool {
    val configuration = this.getAwsConfiguration()
    val cognitoConfiguration = configuration.optJsonObject("CognitoUserPool")
    val userPoolId = cognitoConfiguration.getString("PoolId")
    val clientId = cognitoConfiguration.getString("AppClientId")
    val clientSecret = cognitoConfiguration.getString("AppClientSecret")
    val clientConfiguration = ClientConfiguration()
    // sponsored-access proxy configuration
    if (this.getPreferences().getInt("USE_SPONSORED_ACCESS", -1) == 2) {
        clientConfiguration.proxyHost = "proxy.example"
        clientConfiguration.proxyPort = 8080
    }
    // COGNITO_HOST, when set, is the user-pool endpoint the SDK talks to instead of the region's
    val cognitoHost = this.getPreferences().get("COGNITO_HOST")
    if (cognitoHost != null) return CognitoUserPool(this, userPoolId, clientId, clientSecret,
        AmazonCognitoIdentityProviderClient(AnonymousAWSCredentials(), clientConfiguration).apply { setEndpoint(cognitoHost) })
    return CognitoUserPool(this,
        userPoolId, clientId, clientSecret, clientConfiguration, Regions.AP_SOUTHEAST_1)
}

/**
 * Parses the raw aws_configuration resource again on each call.
 */
fun Context.getAwsConfiguration(): AWSConfiguration {
    return AWSConfiguration(this, R.raw.aws_configuration)
}

/**
 * Hands the callback, wrapped in a ResultForwarder, to AmplifyUtil.fetchIdToken; this function
 * returns nothing itself, so any result reaches the caller through the callback.
 */
@Deprecated("")
fun requestResult(context: Context, callback: StringResultCallback) {
    AmplifyUtil.fetchIdToken(context, ResultForwarder(callback))
}

fun View.showSnackbar(@StringRes message: Int) {
    this.showSnackbar(this.context.getString(message))
}

/**
 * Snackbar.make throws IllegalArgumentException when it finds no suitable parent above this view;
 * that exception and any other are logged, and nothing is shown.
 */
fun View.showSnackbar(message: String) {
    try {
        Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/**
 * Parses both strings with one format and passes end minus start to formatDuration. Null input or
 * a parse failure gives "". An end before the start also gives "", because formatDuration prints
 * nothing for negative hours and minutes.
 */
fun formatDurationBetween(format: String, startDateString: String?, endDateTimeString: String?): String {
    if (startDateString == null || endDateTimeString == null) return ""
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    try {
        val start = formatter.parse(startDateString)
        val end = formatter.parse(endDateTimeString)
        return formatDuration(end.time - start.time)
    } catch (error: ParseException) {
        Timber.e(error)
    }

    return ""
}

/**
 * Splits milliseconds into days, hours and minutes and drops seconds: 90,061,000 ms is 25 h 1 min
 * 1 s, giving "1d 1hr 1min". Days appear only above 24 hours, so exactly 86,400,000 ms gives "24hr
 * ", and anything under a minute gives "".
 */
fun formatDuration(duration: Long): String {
    // convert duration to days, hrs and mins string
    var ms: Long = duration
    var result = StringBuilder()
    var hours: Long = ms / (1000 * 60 * 60)
    if (hours > 24) {
        val days = hours / 24
        result.append(days)
        result.append("d ")
        hours -= days * 24
    }
    if (hours > 0) {
        result.append(hours)
        result.append("hr ")
    }
    // Only the remainder after whole hours is used, so the days already taken out do not affect
    // the minutes.
    ms %= 1000 * 60 * 60
    val mins: Long = ms / (1000 * 60)
    if (mins > 0) {
        result.append(mins)
        result.append("min")
    }
    return result.toString()
}

/**
 * Returns the absolute difference of the two parsed times, so argument order does not matter:
 * "10:00" and "09:30" with "HH:mm" give 1,800,000. Null input or a parse failure gives 0, the same
 * as equal times.
 */
fun dateDifferenceMillis(simpleDateFormat: String, date1: String?, date2: String?): Long {
    if (date1 == null || date2 == null)
        return 0
    var millis = 0L
    val sdf = SimpleDateFormat(simpleDateFormat, Locale.getDefault())
    try {
        val d1 = sdf.parse(date1)
        val d2 = sdf.parse(date2)
        millis = d1.time - d2.time
    } catch (e: ParseException) {
    }

    return Math.abs(millis)
}

/**
 * Returns the epoch milliseconds of the text read in the default zone, or 0 when the text fails to
 * parse.
 */
fun parseDateMillis(format: String, date: String): Long {
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    try {
        val parsed = formatter.parse(date)
        if (parsed != null) {
            return parsed.time
        }
    } catch (e: ParseException) {
    }
    return 0L
}

/**
 * Parses with inputFormat, adds amount to the Calendar field and formats with outputFormat.
 * Calendar.add carries into larger fields and pins the day to the new month's length, so
 * "2024-01-31" plus 1 MONTH gives 29 February 2024. Null returns null, and unparseable text comes
 * back unchanged.
 */
@Deprecated("Use String.toDate and Date.formatDate instead")
fun addToTimestampWithFormat(timestamp: String?, inputFormat: String, outputFormat: String, field: Int, amount: Int): String? {
    if (null == timestamp) return null
    val formatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    val outputFormatter = SimpleDateFormat(outputFormat, Locale.getDefault())
    val calendar = Calendar.getInstance()
    val date: Date?
    try {
        date = formatter.parse(timestamp)
    } catch (e: ParseException) {
        return timestamp
    }
    if (null == date) return timestamp

    calendar.time = date
    calendar.add(field, amount)
    return outputFormatter.format(calendar.time) ?: timestamp
}

/**
 * Reads the global airplane-mode setting, treating an absent value as 0, which means off.
 */
fun isAirplaneModeOn(context: Context): Boolean {
    return Settings.Global.getInt(
        context.contentResolver,
        Settings.Global.AIRPLANE_MODE_ON, 0
    ) != 0
}

/**
 * Works like addToTimestampWithFormat but writes the result in the input format: "2024-05-10
 * 23:30" with "yyyy-MM-dd HH:mm", Calendar.MINUTE and 45 gives "2024-05-11 00:15".
 */
@Deprecated("Use String.toDate and Date.formatDate instead")
fun addToTimestamp(timestamp: String, inputFormat: String, field: Int, amount: Int): String {
    val formatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    val outputFormatter = SimpleDateFormat(inputFormat, Locale.getDefault())
    val calendar = Calendar.getInstance()
    val date: Date?
    try {
        date = formatter.parse(timestamp)
    } catch (e: ParseException) {
        return timestamp
    }
    if (null == date) return timestamp

    calendar.time = date
    calendar.add(field, amount)
    return outputFormatter.format(calendar.time) ?: timestamp
}

/**
 * Formats today at 12:00:00 AM in the default zone, for example "May 10, 2024 12:00:00 AM" in an
 * English locale. HOUR 0 with AM is midnight, and hh prints it as 12. Milliseconds keep their
 * current value but are not in the pattern.
 */
fun formatStartOfDay(): String {
    val dateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa")
    val calendar = Calendar.getInstance()

    calendar.time = Calendar.getInstance().time
    calendar.set(Calendar.AM_PM, Calendar.AM)
    calendar.set(Calendar.HOUR, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)

    val formattedCurrentTimeString = dateFormat.format(calendar.time)

    return formattedCurrentTimeString

}

/**
 * Formats today at 11:59:59 PM, since HOUR 11 with PM is 23 on the 24-hour clock, for example "May
 * 10, 2024 11:59:59 PM".
 */
fun formatEndOfDay(): String {
    val dateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa")
    val calendar = Calendar.getInstance()

    calendar.time = Calendar.getInstance().time
    calendar.set(Calendar.AM_PM, Calendar.PM)
    calendar.set(Calendar.HOUR, 11)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)

    val formattedCurrentTimeString = dateFormat.format(calendar.time)

    return formattedCurrentTimeString

}

/**
 * Elements of first come before those of second; both arrays are boxed through lists on the way.
 */
fun concatLongArrays(first: LongArray, second: LongArray): LongArray {
    return first.toList().plus(second.toList()).toLongArray()
}

/**
 * Scans linearly and returns true at the first equal element; an empty array gives false.
 */
fun containsLong(array: LongArray, key: Long): Boolean {
    return array.any { it == key }
}

/**
 * Reads the text as a time of day with format and describes it in words, leaving a trailing space:
 * "02:45" with "HH:mm" gives "2 Hours 45 Minutes " and "03:00" gives "3 Hours ". Because the value
 * is read back as a time of day, the default lenient parser turns "25:30" into "1 Hours 30 Minutes
 * ". A ParseException is printed and gives null.
 */
fun formatHoursMinutes(format: String, serviceDuration: String?): String? {
    var formatedDuration: String? = null
    var formatter: SimpleDateFormat
    var date: Date?

    formatter = SimpleDateFormat(format)

    try {
        date = formatter.parse(serviceDuration)

        val calendar = Calendar.getInstance()
        calendar.setTime(date)

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val mins = calendar.get(Calendar.MINUTE)

        formatedDuration = if (mins > 0) {
            hour.toString() + " Hours " + mins.toString() + " Minutes "
        } else {
            hour.toString() + " Hours "
        }
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    return formatedDuration
}

/**
 * Midnight on the first day of the date's month in the default zone.
 */
fun Date.startOfMonth(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.clear(Calendar.MINUTE)
    cal.clear(Calendar.SECOND)
    cal.clear(Calendar.MILLISECOND)
    cal.set(Calendar.DATE, 1)
    return cal.time
}

/**
 * Reads both times with the 12-hour pattern, matching the AM/PM marker in the default locale, and
 * returns the gap as "HH:mm:ss": "2024-05-10 09:15 AM" to "2024-05-10 05:45 PM" gives "08:30:00".
 * It returns null when the end is not after the start. It also returns null when either time fails
 * to parse, because the null date makes !! throw a NullPointerException, which is caught.
 */
fun getTimeDifference(startTime: String, endTime: String): String? {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault())
    var startDate: Date? = null
    var endDate: Date? = null

    try {
        startDate = dateFormat.parse(startTime)
        endDate = dateFormat.parse(endTime)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    try {
        if (endDate!!.time > startDate!!.time) {
            return formatMillisAsHms(endDate.time - startDate.time)
        } else {
            return null
        }
    } catch (e: NullPointerException) {
        return null
    }
}

/**
 * Hours are not wrapped into days, and leftover milliseconds are dropped: 93,784,000 ms is 26 h 3
 * min 4 s and gives "26:03:04".
 */
fun formatMillisAsHms(duration: Long): String {
    var ms = duration

    val hr = TimeUnit.MILLISECONDS.toHours(ms)
    ms -= TimeUnit.HOURS.toMillis(hr)
    val mn = TimeUnit.MILLISECONDS.toMinutes(ms)
    ms -= TimeUnit.MINUTES.toMillis(mn)
    val sc = TimeUnit.MILLISECONDS.toSeconds(ms)

    return String.format(Locale.getDefault(), "%02d:%02d:%02d", hr, mn, sc)
}

/**
 * Prints whole hours and the leftover minutes and drops seconds: 3,725 s is 1 hour with 125 s
 * left, so the result is "01:02".
 */
fun formatSeconds(timeInSeconds: Long): String {
    val minutes = timeInSeconds % 3600 / 60
    val hours = timeInSeconds / 3600

    return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes)
}

/**
 * Logs the request URL, method, status code and full error body of a failed Retrofit response. The
 * body is read one character at a time until -1 and then closed, so a later caller cannot read it
 * again; a missing body is logged as a fixed note.
 */
fun <T> Response<T>.logError() {
    val rawResponse = this.raw()

    val responseBody = this.errorBody()
    val stringBuilder = StringBuilder()
    if (responseBody != null) {
        // The body's character reader, using its declared charset or UTF-8
        val charReader = responseBody.charStream()
        val reader = BufferedReader(charReader)
        try {
            var i: Int
            i = reader.read()
            while (i != -1) {
                stringBuilder.append(i.toChar())
                i = reader.read()
            }
            reader.close()
        } catch (ex: IOException) {
            Timber.e(ex)
        }

    } else {
        stringBuilder.append("Error body is null")
    }

    val message = """
        ERROR
        URL: ${rawResponse.request().url()}
        METHOD: ${rawResponse.request().method()}
        CODE: ${this.raw().code()}
        MESSAGE: ${stringBuilder.toString()}
    """.trimIndent()
    Timber.e(message)
}

/**
 * Keeps the text before the first "(", so "Timeout (code 7)" gives "Timeout " with its trailing
 * space. A null throwable, a null or empty message, or a message starting with "(" gives "".
 */
fun getErrorMessage(e: Throwable?): String {
    var message = ""
    if (e != null && e.message != null && e.message?.length!! > 0) {
        val parts = e.message!!.split("\\(".toRegex()).toTypedArray()
        message = parts[0]
    }
    return message
}

/**
 * True only when the start is strictly after the end; equal times, null input and unparseable text
 * give false. With "yyyy-MM-dd", "2024-05-11" and "2024-05-10" give true.
 */
fun isAfterDate(format: String, startDate: String?, endDate: String?): Boolean {
    var isAfter: Boolean
    if (startDate == null || endDate == null) return false
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    try {
        val convertedStartDate = sdf.parse(startDate)
        val convertedEndDate = sdf.parse(endDate)

        isAfter = convertedStartDate.after(convertedEndDate)
    } catch (e: ParseException) {
        e.printStackTrace()
        isAfter = false
    }

    return isAfter
}

/**
 * Measures with a fresh Paint that copies only the text size, so the view's typeface and letter
 * spacing are not applied. The result is never less than 150 px: text measuring 90 px gives 150.
 */
fun measureTextWidth(text: String, textView: TextView): Float {
    val paint = Paint()
    paint.textSize = textView.textSize
    // at least 150px wide
    return if (paint.measureText(text, 0, text.length) > 150.0f) paint.measureText(text, 0, text.length) else 150.0f
}

/**
 * Rounds dp times the display density, so 16 dp at density 2.75 gives 44 px.
 */
fun dpToPx(context: Context, dp: Int): Int {
    return Math.round(dp * context.resources.displayMetrics.density)
}

/**
 * Turns off both enabled and clickable and replaces the background with the flat gray colour;
 * enabling the button again later does not restore the old background.
 */
fun disableButton(button: Button){
    button.isEnabled=false
    button.isClickable = false
    button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.gray))
}

/**
 * Places the field in a new FrameLayout with 16 dp side margins and 4 dp vertical margins and
 * returns the frame. addView throws IllegalStateException when the field already has a parent, so
 * it must be detached first.
 */
fun wrapInFrameLayout(editText: EditText) : FrameLayout {
    val context = editText.context
    val frame = FrameLayout(context)
    val margin = dpToPx(context, 16)
    val marginVert = dpToPx(context, 4)

    val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    params.setMargins(margin, marginVert, margin, marginVert)
    editText.layoutParams = params
    frame.addView(editText)
    return frame
}

/**
 * A null filter returns the list as given. Otherwise the list is narrowed to the filter's store
 * when one is set, and each appointment in one of the five coded states whose code is missing from
 * statuses is removed. Statuses {1, 2} keep open and attended visits and drop the other three,
 * while an empty set drops all five. Appointments in any other state pass through.
 */
fun filterAppointments(
    scheduled: List<StoreVisit>,
    itineraryFilter: ItineraryFilter?
): List<StoreVisit> {
    var filteredAppointments = scheduled
    if (itineraryFilter != null) {
        val id = itineraryFilter.storeId
        if (id != null) {
            // Filter by store id
            filteredAppointments = filteredAppointments.filter { t -> t.storeId == id.toLong() }
        }
        // Status codes: 1 open, 2 attended, 3 deviation, 4 missed, 5 cancelled
        val statusFilter = itineraryFilter.statuses
        if (!statusFilter.contains(5)) {
            filteredAppointments =
                filteredAppointments.filter { t -> t.state !== AttendanceStatus.CANCELLED }
        }
        if (!statusFilter.contains(3)) {
            filteredAppointments =
                filteredAppointments.filter { t -> t.state !== AttendanceStatus.DEVIATION }
        }
        if (!statusFilter.contains(1)) {
            filteredAppointments =
                filteredAppointments.filter { t -> t.state !== AttendanceStatus.OPEN }
        }
        if (!statusFilter.contains(2)) {
            filteredAppointments =
                filteredAppointments.filter { t -> t.state !== AttendanceStatus.ATTENDED }
        }
        if (!statusFilter.contains(4)) {
            filteredAppointments =
                    filteredAppointments.filter { t -> t.state !== AttendanceStatus.MISSED }
        }

        return filteredAppointments
    }


    return scheduled

}

/**
 * Throws IllegalArgumentException carrying message when expression is false, and does nothing
 * otherwise.
 */
fun checkArgument(expression: Boolean, message: String?) {
    if (!expression) {
        throw IllegalArgumentException(message)
    }
}

/**
 * Uses a HurlStack when no stack is given and a disk cache in the "volley" folder under the cache
 * directory. The queue is started before it is returned, so requests added to it are dispatched at
 * once.
 */
fun newRequestQueue(context: Context, stack: BaseHttpStack?): RequestQueue {
    val network = if (stack == null) BasicNetwork(HurlStack()) else BasicNetwork(stack)
    val cacheDir = File(context.cacheDir, "volley")
    val queue = RequestQueue(DiskBasedCache(cacheDir), network)

    // start() stops any dispatchers that are still running, then starts the cache dispatcher and
    // one network dispatcher per slot
    queue.start()
    return queue
}

/**
 * Turns response headers into a Volley cache entry, or returns null when there are no headers or
 * Cache-Control holds no-cache or no-store. With Cache-Control, softTtl is now plus max-age
 * seconds, and ttl adds stale-while-revalidate unless a revalidate directive is present:
 * "max-age=60, stale-while-revalidate=30" gives now+60,000 and now+90,000 ms. Without
 * Cache-Control, Expires minus Date is used; otherwise both are 0, which is already expired.
 */
fun parseCacheHeaders(response: NetworkResponse): Cache.Entry? {
    val now = System.currentTimeMillis()
    val headers: Map<String, String> = response.headers ?: return null

    val dateHeader = headers["Date"]
    val serverDate = if (dateHeader != null) parseDateAsEpoch(dateHeader) else 0L

    val cacheControl = headers["Cache-Control"]
    var hasCacheControl = false
    var mustRevalidate = false
    var maxAge = 0L
    var staleWhileRevalidate = 0L
    if (cacheControl != null) {
        hasCacheControl = true
        val tokens = cacheControl.split(",")
        for (rawToken in tokens) {
            val token = rawToken.trim()
            if (token == "no-cache" || token == "no-store") {
                return null
            }
            if (token.startsWith("max-age=")) {
                try {
                    // Eight is the length of "max-age="; an unparsable number leaves maxAge at 0,
                    // so a Cache-Control without a usable max-age expires softly at once.
                    maxAge = token.substring(8).toLong()
                } catch (e: Exception) {
                }
            } else if (token.startsWith("stale-while-revalidate=")) {
                try {
                    // 23 is the length of "stale-while-revalidate="; a bad number leaves the grace
                    // period at 0.
                    staleWhileRevalidate = token.substring(23).toLong()
                } catch (e: Exception) {
                }
            } else if (token == "must-revalidate" || token == "proxy-revalidate") {
                mustRevalidate = true
            }
        }
    }

    val expiresHeader = headers["Expires"]
    val serverExpires = if (expiresHeader != null) parseDateAsEpoch(expiresHeader) else 0L
    val lastModifiedHeader = headers["Last-Modified"]
    val lastModified = if (lastModifiedHeader != null) parseDateAsEpoch(lastModifiedHeader) else 0L
    val serverEtag = headers["ETag"]

    val softExpire: Long
    val finalExpire: Long
    if (hasCacheControl) {
        softExpire = now + maxAge * 1000
        finalExpire = if (mustRevalidate) softExpire else staleWhileRevalidate * 1000 + softExpire
    } else if (serverDate > 0 && serverExpires >= serverDate) {
        softExpire = now + (serverExpires - serverDate)
        finalExpire = softExpire
    } else {
        softExpire = 0
        finalExpire = 0
    }

    val entry = Cache.Entry()
    entry.data = response.data
    entry.etag = serverEtag
    entry.softTtl = softExpire
    entry.ttl = finalExpire
    entry.serverDate = serverDate
    entry.lastModified = lastModified
    entry.responseHeaders = headers
    entry.allResponseHeaders = response.allHeaders
    return entry
}

/**
 * Returns the charset parameter of Content-Type, skipping the media type at index 0: "text/html;
 * charset=ISO-8859-1" gives "ISO-8859-1". The header name and the "charset" key are matched
 * case-sensitively, a part such as "charset=a=b" splits into three pieces and is skipped, and a
 * missing header or parameter gives defaultCharset.
 */
fun parseCharset(headers: Map<String, String>, defaultCharset: String?): String? {
    val contentType = headers["Content-Type"]
    if (contentType != null) {
        val params = contentType.split(";")
        for (i in 1 until params.size) {
            // trailing empty parts are dropped, so "charset=" has no value
            val pair = params[i].trim().split("=").dropLastWhile { it.isEmpty() }
            if (pair.size == 2 && pair[0] == "charset") {
                return pair[1]
            }
        }
    }
    return defaultCharset
}

/**
 * Parses an HTTP date in RFC 1123 form with US month and day names in GMT: "Sun, 06 Nov 1994
 * 08:49:37 GMT" gives 784,111,777,000. A ParseException is logged and gives 0, which
 * parseCacheHeaders treats as an absent date.
 */
fun parseDateAsEpoch(dateStr: String): Long {
    try {
        val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        return formatter.parse(dateStr).time
    } catch (e: ParseException) {
        VolleyLog.e("Unable to parse dateStr: %s, falling back to 0", dateStr)
        return 0L
    }
}

/**
 * Inclusive upper bounds used by isValidSize.
 */
private const val MAX_SIZE_WIDTH = 512
private const val MAX_SIZE_HEIGHT = 384

/**
 * True only for explicit sizes within 512 by 384: 512×384 passes, 513×100 fails, and
 * Target.SIZE_ORIGINAL in either dimension fails.
 */
fun isValidSize(width: Int, height: Int): Boolean {
    return width != Target.SIZE_ORIGINAL && height != Target.SIZE_ORIGINAL && width <= MAX_SIZE_WIDTH && height <= MAX_SIZE_HEIGHT
}

/**
 * The static names under which Java and Kotlin callers reach the functions of this file, for
 * example AppUtils.formatDate(date, format) for date.formatTo(format).
 */
object AppUtils {

    @JvmStatic fun formatDate(date: Date, format: String): String = date.formatTo(format)

    /**
     * A null date gives null; with one argument, toDate resolves to the nullable overload, so bad
     * text gives null rather than an exception.
     */
    @JvmStatic fun parseDate(date: String?, format: String): Date? = date?.toDate(format)

    /**
     * Reads the text in UTC whatever the format says and throws ParseException on bad text.
     */
    @JvmStatic fun parseDateWithZone(date: String, format: String): Date =
        date.toDate(format, TimeZone.getTimeZone("UTC"))

    /**
     * convertTimestamp, formatTimestamp and formatDateTime share one body and behave identically.
     */
    @JvmStatic fun convertTimestamp(timestamp: String, format: String): String = timestamp.convertTimestampTo(format)

    @JvmStatic fun formatTimestamp(timestamp: String, format: String): String = timestamp.convertTimestampTo(format)

    @JvmStatic fun formatDateTime(timestamp: String, format: String): String = timestamp.convertTimestampTo(format)

    @JvmStatic fun isSameDay(date1: Date, date2: Date): Boolean = date1.isOnSameDay(date2)

    @JvmStatic fun isBetweenDates(date: Date, minDate: Date, maxDate: Date): Boolean = date.isBetween(minDate, maxDate)

    @JvmStatic fun startOfDay(date: Date): Date = date.startOfDay()

    @JvmStatic fun endOfDay(date: Date): Date = date.endOfDay()

    @JvmStatic fun startOfWeek(date: Date, firstDayOfWeek: String): Date = date.startOfWeek(firstDayOfWeek)

    @JvmStatic fun endOfWeek(date: Date, firstDayOfWeek: String): Date = date.endOfWeek(firstDayOfWeek)

    @JvmStatic fun startOfMonth(date: Date): Date = date.startOfMonth()

    @JvmStatic fun endOfMonth(date: Date): Date = date.endOfMonth()

    @JvmStatic fun startOfQuarter(date: Date): Date = date.startOfQuarter()

    @JvmStatic fun endOfQuarter(date: Date): Date = date.endOfQuarter()

    @JvmStatic fun startOfYear(date: Date): Date = date.startOfYear()

    @JvmStatic fun endOfYear(date: Date): Date = date.endOfYear()

    @JvmStatic fun startOfTime(date: Date): Date = date.startOfTime()

    @JvmStatic fun endOfTime(date: Date): Date = date.endOfTime()

    @JvmStatic fun formatStartOfDay(): String = app.util.helpers.formatStartOfDay()

    @JvmStatic fun formatEndOfDay(): String = app.util.helpers.formatEndOfDay()

    @JvmStatic fun formatDuration(duration: Long): String = app.util.helpers.formatDuration(duration)

    @JvmStatic fun formatDurationBetween(format: String, startDate: String?, endDate: String?): String =
        app.util.helpers.formatDurationBetween(format, startDate, endDate)

    @JvmStatic fun formatSeconds(timeInSeconds: Long): String = app.util.helpers.formatSeconds(timeInSeconds)

    @JvmStatic fun formatHoursMinutes(format: String, duration: String?): String? =
        app.util.helpers.formatHoursMinutes(format, duration)

    /**
     * Same as formatHoursMinutes under another name.
     */
    @JvmStatic fun formatWorkHours(format: String, duration: String?): String? =
        app.util.helpers.formatHoursMinutes(format, duration)

    @JvmStatic fun dateDifferenceMillis(format: String, date1: String?, date2: String?): Long =
        app.util.helpers.dateDifferenceMillis(format, date1, date2)

    @JvmStatic fun parseTimeMillis(format: String, date: String): Long = parseDateMillis(format, date)

    @JvmStatic fun getTimeDifference(startTime: String, endTime: String): String? =
        app.util.helpers.getTimeDifference(startTime, endTime)

    @JvmStatic fun isAfterDate(format: String, startDate: String?, endDate: String?): Boolean =
        app.util.helpers.isAfterDate(format, startDate, endDate)

    /** True when date falls before today, both in the given format. */
    @JvmStatic fun isPastDate(format: String, today: String?, date: String?): Boolean =
        app.util.helpers.isAfterDate(format, today, date)

    @JvmStatic fun addToTimestamp(timestamp: String, format: String, field: Int, amount: Int): String =
        app.util.helpers.addToTimestamp(timestamp, format, field, amount)

    /**
     * Same as addToTimestamp under another name.
     */
    @JvmStatic fun getAdjustedTime(timestamp: String, format: String, field: Int, amount: Int): String =
        app.util.helpers.addToTimestamp(timestamp, format, field, amount)

    @JvmStatic fun getTimeLapsed(duration: Long): String = app.util.helpers.formatDuration(duration)

    @JvmStatic fun addToTimestampWithFormat(timestamp: String?, inputFormat: String, outputFormat: String, field: Int, amount: Int): String? =
        app.util.helpers.addToTimestampWithFormat(timestamp, inputFormat, outputFormat, field, amount)

    /**
     * addToTime and shiftDate both forward to addToTimestampWithFormat unchanged.
     */
    @JvmStatic fun addToTime(timestamp: String?, inputFormat: String, outputFormat: String, field: Int, amount: Int): String? =
        app.util.helpers.addToTimestampWithFormat(timestamp, inputFormat, outputFormat, field, amount)

    @JvmStatic fun shiftDate(timestamp: String?, inputFormat: String, outputFormat: String, field: Int, amount: Int): String? =
        app.util.helpers.addToTimestampWithFormat(timestamp, inputFormat, outputFormat, field, amount)

    @JvmStatic fun filterAppointments(scheduled: List<StoreVisit>, itineraryFilter: ItineraryFilter?): List<StoreVisit> =
        app.util.helpers.filterAppointments(scheduled, itineraryFilter)

    @JvmStatic fun concatLongArrays(first: LongArray, second: LongArray): LongArray =
        app.util.helpers.concatLongArrays(first, second)

    @JvmStatic fun containsLong(array: LongArray, key: Long): Boolean = app.util.helpers.containsLong(array, key)

    /**
     * A missing claim gives null; the OrDefault form below returns its default instead.
     */
    @JvmStatic fun getTokenClaim(token: String?, claim: String?): String? = getPayloadProperty(token, claim)

    @JvmStatic fun getTokenClaimOrDefault(token: String?, claim: String?, default: String?): String? =
        getPayloadProperty(token, claim, default)

    @JvmStatic fun getTokenIntClaim(jwt: String?, claim: String): Int? = app.util.helpers.getTokenIntClaim(jwt, claim)

    @JvmStatic fun showDialogSafely(activity: Activity?, alertDialog: AlertDialog) =
        app.util.helpers.showDialogSafely(activity, alertDialog)

    /**
     * The showDialog overloads choose the activity path or the fragment path by the static type of
     * the first argument, so a bare null needs a cast to pick one.
     */
    @JvmStatic fun showDialog(activity: Activity?, alertDialog: AlertDialog) =
        app.util.helpers.showDialogSafely(activity, alertDialog)

    @JvmStatic fun showDialog(fragment: Fragment?, alertDialog: AlertDialog) =
        app.util.helpers.showDialogForFragment(fragment, alertDialog)

    @JvmStatic fun showDialogForFragment(fragment: Fragment?, alertDialog: AlertDialog) =
        app.util.helpers.showDialogForFragment(fragment, alertDialog)

    @JvmStatic fun showFragmentDialog(fragment: Fragment?, alertDialog: AlertDialog) =
        app.util.helpers.showDialogForFragment(fragment, alertDialog)

    /**
     * The String toast forms below all reach the nullable extension, so a null Context is ignored.
     */
    @JvmStatic fun showShortToast(context: Context?, message: String?) = context.showShortToast(message)

    @JvmStatic fun showShortToast(context: Context, @StringRes messageResId: Int) = context.showShortToast(messageResId)

    @JvmStatic fun showShortToastText(context: Context?, message: String?) = context.showShortToast(message)

    @JvmStatic fun showShortToastRes(context: Context, @StringRes messageResId: Int) = context.showShortToast(messageResId)

    @JvmStatic fun showToast(context: Context?, message: String?) = context.showShortToast(message)

    @JvmStatic fun showMessage(context: Context?, message: String?) = context.showShortToast(message)

    /**
     * The long-toast forms require a non-null Context and a thread with a Looper, as showLongToast
     * does.
     */
    @JvmStatic fun showLongToast(context: Context, @StringRes messageResId: Int) = context.showLongToast(messageResId)

    @JvmStatic fun showLongToast(context: Context, message: String) = context.showLongToast(message)

    @JvmStatic fun showSnackbar(view: View, @StringRes message: Int) = view.showSnackbar(message)

    @JvmStatic fun showSnackbar(view: View, message: String) = view.showSnackbar(message)

    @JvmStatic fun hideKeyboard(view: View) = view.hideKeyboard()

    /**
     * configureRootView and setUpView only run hideMeizuHints, so they change nothing unless the
     * manufacturer check matches.
     */
    @JvmStatic fun configureRootView(view: View) = hideMeizuHints(view)

    @JvmStatic fun setUpView(view: View) = hideMeizuHints(view)

    /** Clears the layout's error as soon as the user types into its field. */
    @JvmStatic fun clearErrorOnType(layout: TextInputLayout) {
        // Each call registers another watcher, so calling it twice on one layout clears the error
        // twice per change. A layout without an EditText is left alone, and the watcher also fires
        // for text set in code, not only for typing.
        layout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                layout.error = null
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    @JvmStatic fun measureTextWidth(text: String, textView: TextView): Float = app.util.helpers.measureTextWidth(text, textView)

    @JvmStatic fun dpToPx(context: Context, dp: Int): Int = app.util.helpers.dpToPx(context, dp)

    @JvmStatic fun wrapInFrameLayout(editText: EditText): FrameLayout = app.util.helpers.wrapInFrameLayout(editText)

    @JvmStatic fun isNetworkConnected(context: Context): Boolean = app.util.helpers.isNetworkConnected(context)

    @JvmStatic fun canReachServer(context: Context): Boolean = app.util.helpers.canReachServer(context)

    @JvmStatic fun hasInternetAccess(context: Context): Boolean = app.util.helpers.hasInternetAccess(context)

    @JvmStatic fun isWifiEnabled(context: Context): Boolean = app.util.helpers.isWifiEnabled(context)

    @JvmStatic fun isAirplaneModeOn(context: Context): Boolean = app.util.helpers.isAirplaneModeOn(context)

    @JvmStatic fun getNetworkTypeName(context: Context): String = app.util.helpers.getNetworkTypeName(context)

    @JvmStatic fun getNetworkStateName(context: Context): String = app.util.helpers.getNetworkStateName(context)

    @JvmStatic fun getPreferences(context: Context): PreferenceStore = context.getPreferences()

    @JvmStatic fun getCognitoUserPool(context: Context): CognitoUserPool = context.getCognitoUserPool()

    @JvmStatic fun getAwsConfiguration(context: Context): AWSConfiguration = context.getAwsConfiguration()

    @JvmStatic fun createDefaultPolicy(): TimeProvider = app.util.helpers.createDefaultPolicy()

    @JvmStatic fun getDatabase(context: Context, preferences: PreferenceStore): PplusDb? =
        app.util.helpers.getDatabase(context, preferences)

    @JvmStatic fun initEncryptedDatabase(context: Context, dbName: String, dbKey: String?) =
        app.util.helpers.initEncryptedDatabase(context, dbName, dbKey)

    /**
     * Because it is suspend, the Java form takes a Continuation as its last parameter.
     */
    @JvmStatic suspend fun reverseGeocodeLocation(location: Location, geocoder: Geocoder, timeProvider: TimeProvider): Location2 =
        app.util.helpers.reverseGeocodeLocation(location, geocoder, timeProvider)

    @JvmStatic fun <T> logError(response: Response<T>) = response.logError()

    @JvmStatic fun newRequestQueue(context: Context, stack: BaseHttpStack?): RequestQueue =
        app.util.helpers.newRequestQueue(context, stack)

    @JvmStatic fun parseCacheHeaders(response: NetworkResponse): Cache.Entry? = app.util.helpers.parseCacheHeaders(response)

    @JvmStatic fun parseCharset(headers: Map<String, String>, defaultCharset: String?): String? =
        app.util.helpers.parseCharset(headers, defaultCharset)
}
