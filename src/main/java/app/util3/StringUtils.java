/*
 * Gathers static helpers that build strings by concatenation or StringBuilder, read and set
 * Android views, parse numbers from an object's text, and run Kotlin null checks on values passed
 * in by callers. The class has no fields. The Intrinsics checks throw NullPointerException when a
 * checked value is null and name the paired string in the message. Helpers that take a
 * StringBuilder change it in place, and those returning text return its whole content, not only
 * what they added. The last block forwards to helpers above or elsewhere, or repeats their
 * one-line bodies.
 */
package app.util3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.camera.core.CameraControl;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.timekeeping.model.ScheduleHistory;
import app.data.ui.ShortNameLabel;
import app.data.ui.ShortNameRef;
import app.report.pdf.SyncUtils;
import app.survey.schema.ItemAnswerColumn;
import app.sync.controller.SyncManager;

import com.peldato.data.cache.PplusDb;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.huawei.hms.support.log.HMSLog;

import com.squareup.moshi.JsonReader;

import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.helpers.AppUtils;
import app.util4.DialogCallback;
import app.action.ActionType;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small shared helpers for string building, views, parsing and null checks.
 */
public class StringUtils {
    public static void setTextFromResource(TextView textView, String str, Fragment activity, int resId) {
        // Throws if textView is null, naming str; the text is then read through the fragment's
        // context, which requireContext demands be attached.
        Intrinsics.checkNotNullExpressionValue(textView, str);
        textView.setText(activity.requireContext().getString(resId));
    }

    public static String concatWithInt(String a, int b, String c) {
        return a + b + c;
    }

    /**
     * Parses the characters from begin up to but not including end, then adds add: "x42" with
     * begin 1, end 3 and add 1 gives 43. Non-digit text throws NumberFormatException.
     */
    public static int parseSubstringInt(String s, int begin, int end, int add) {
        return Integer.parseInt(s.substring(begin, end)) + add;
    }

    public static String concatWithTwoInts(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static void logInfoMessage(String a, int i, String str) {
        // str is the log tag; the message is a followed by the number.
        HMSLog.i(str, a + i);
    }

    public static String concatLong(String a, long b) {
        return a + b;
    }

    public static void failCompleter(String a, CallbackToFutureAdapter.Completer b) {
        // Completes the future exceptionally with a cancellation carrying a as its message,
        // instead of giving it a value.
        b.setException(new CameraControl.OperationCanceledException(a));
    }

    public static String concatUri(String a, Uri b) {
        return a + b;
    }

    public static void appendLongStringInt(StringBuilder a1, long a2, String a3, int a4) {
        a1.append(a2);
        a1.append(a3);
        a1.append(a4);
    }

    public static String concatFragment(String a, Fragment b, String c) {
        return a + b + c;
    }

    public static void appendStringCharString(StringBuilder a1, String a2, char a3, String a4) {
        a1.append(a2);
        a1.append(a3);
        a1.append(a4);
    }

    public static String concatTwoDescriptors(String a, TableInfo b, String c, TableInfo d) {
        return a + b + c + d;
    }

    public static void appendThreeStrings(StringBuilder a1, String a2, String a3, String a4) {
        a1.append(a2);
        a1.append(a3);
        a1.append(a4);
    }

    public static String concatClass(String a, Class b) {
        return a + b;
    }

    public static void appendFourStrings(StringBuilder a1, String a2, String a3, String a4, String a5) {
        a1.append(a2);
        a1.append(a3);
        a1.append(a4);
        a1.append(a5);
    }

    public static String concatObject(String a, Object b) {
        return a + b;
    }

    /**
     * a4 receives the whole of a1 after the appends, including anything a1 held before.
     */
    public static void appendAndCopyToBuilder(StringBuilder a1, String a2, String a3, StringBuilder a4) {
        a1.append(a2);
        a1.append(a3);
        a4.append(a1.toString());
    }

    public static int editTextLength(EditText a1) {
        return a1.getText().toString().length();
    }

    public static void appendAndAddToList(StringBuilder a1, String a2, String a3, ArrayList a4) {
        a1.append(a2);
        a1.append(a3);
        // The list gets a snapshot string, so later appends to a1 do not change it.
        a4.add(a1.toString());
    }

    public static String concatTwoStrings(String a, String b) {
        return a + b;
    }

    /**
     * a1 is only read; a2 takes a1's text plus a3, and the list receives everything a2 now holds.
     */
    public static void appendBuilderToList(StringBuilder a1, StringBuilder a2, String a3, ArrayList a4) {
        a2.append(a1.toString());
        a2.append(a3);
        a4.add(a2.toString());
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static boolean spinnerSelectionEquals(Spinner a1, String a2) {
        // Needs a current selection, because toString is called on the selected item directly.
        return a1.getSelectedItem().toString().equals(a2);
    }

    public static String concatFourStrings(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static View inflateLayout(ViewGroup a, int a2, ViewGroup a3, boolean a4) {
        return LayoutInflater.from(a.getContext()).inflate(a2, a3, a4);
    }

    /**
     * a1 is already a String, so its toString returns the same text.
     */
    public static String appendAndReturn(String a1, StringBuilder a2, String a3) {
        a2.append(a1.toString());
        a2.append(a3);
        return a2.toString();
    }

    public static boolean isValidNumber(Object a) {
        // Non-integer text throws NumberFormatException before SyncUtils.toBoolean decides the
        // result.
        return SyncUtils.toBoolean(Integer.valueOf(a.toString()));
    }

    public static String concatType(String a, Type b) {
        return a + b;
    }

    public static String appendIndexed(StringBuilder a1, int a2, String a3) {
        // Room appends a2 placeholders separated by commas, so a2 = 3 adds "?,?,?" before a3 is
        // appended.
        StringUtil.appendPlaceholders(a1, a2);
        a1.append(a3);
        return a1.toString();
    }

    public static String appendIntAndString(StringBuilder a1, int a2, String a3) {
        a1.append(a2);
        a1.append(a3);
        return a1.toString();
    }

    public static String appendLongAndString(StringBuilder a1, long a2, String a3) {
        a1.append(a2);
        a1.append(a3);
        return a1.toString();
    }

    public static String appendStringAndChar(StringBuilder a1, String a2, char a3) {
        a1.append(a2);
        a1.append(a3);
        return a1.toString();
    }

    public static String appendStringAndInt(StringBuilder a1, String a2, int a3) {
        a1.append(a2);
        a1.append(a3);
        return a1.toString();
    }

    public static int trimmedEditTextLength(EditText a1) {
        return a1.getText().toString().trim().length();
    }

    public static String appendTwoStrings(StringBuilder a1, String a2, String a3) {
        a1.append(a2);
        a1.append(a3);
        return a1.toString();
    }

    public static String appendThreeStringsReturn(StringBuilder a1, String a2, String a3, String a4) {
        a1.append(a2);
        a1.append(a3);
        a1.append(a4);
        return a1.toString();
    }

    /**
     * A throwable with no message appends the text "null".
     */
    public static String appendExceptionMessage(Throwable a1, StringBuilder a2) {
        a2.append(a1.getMessage());
        return a2.toString();
    }

    public static String appendNodeKotlinClass(Object a1, StringBuilder a2) {
        // Appends the Kotlin class object for a1's runtime class, as its string form, not a plain
        // name; the next method does the same.
        a2.append(Reflection.getOrCreateKotlinClass(a1.getClass()));
        return a2.toString();
    }

    public static String appendMarkerKotlinClass(Object a1, StringBuilder a2) {
        a2.append(Reflection.getOrCreateKotlinClass(a1.getClass()));
        return a2.toString();
    }

    public static String appendParserPosition(XmlPullParser a1, StringBuilder a2, String a3) {
        a2.append(a1.getPositionDescription());
        a2.append(a3);
        return a2.toString();
    }

    public static double parseDouble(Object a) {
        // Text that is not a decimal number throws NumberFormatException; "2.5" gives 2.5.
        return Double.valueOf(a.toString());
    }

    public static String formatStrings(Object[] a1, int a2, String a3, String a4) {
        // Arrays.copyOf cuts the arguments to a2 or pads them with nulls: with three values and a2
        // = 2 only the first two reach the format, and with a2 = 5 two nulls follow, which print
        // as "null" if the pattern uses them.
        String a5 = String.format(a3, Arrays.copyOf(a1, a2));
        Intrinsics.checkNotNullExpressionValue(a5, a4);
        return a5;
    }

    public static float lerp(float a, float b, float c, float a2) {
        float a3 = a;
        float a4 = b;
        // Computes (a - b) * c + a2: a = 5, b = 3, c = 2 and a2 = 1 give 5.
        return (a3 - a4) * c + a2;
    }

    public static StringBuilder newBuilderWithChar(char a1) {
        return new StringBuilder().append(a1);
    }

    public static View inflateAndCheck(ViewGroup a, int a2, ViewGroup a3, boolean a4, String a5) {
        View a6 = LayoutInflater.from(a.getContext()).inflate(a2, a3, a4);
        Intrinsics.checkNotNullExpressionValue(a6, a5);
        return a6;
    }

    public static StringBuilder newBuilderAfterCall(RoomDatabase a1, String a2) {
        // Room's check runs before anything is built, so if it fails no builder is returned.
        a1.assertNotSuspendingTransaction();
        return new StringBuilder().append(a2);
    }

    public static SurfaceConfig addAndCreateOption(List a1, SurfaceConfig a2, SurfaceConfig.ConfigType a3, SurfaceConfig.ConfigSize a4) {
        // Only a2 goes into the list; the config made from a3 and a4 is returned to the caller and
        // not added.
        a1.add(a2);
        return SurfaceConfig.create(a3, a4);
    }

    public static StringBuilder newBuilderFrom(String a1) {
        return new StringBuilder().append(a1);
    }

    /**
     * The returned combination is new and empty, and neither list holds it.
     */
    public static SurfaceCombination addToListsAndCreate(List a1, SurfaceConfig a2, ArrayList a3, SurfaceCombination a4) {
        a1.add(a2);
        a3.add(a4);
        return new SurfaceCombination();
    }

    public static int parseInt(Object a) {
        // Works on any object's text; "12" gives 12, and text outside the int range or not an
        // integer throws NumberFormatException.
        return Integer.valueOf(a.toString());
    }

    public static Long parseLongAfterReplacements(String a1, String a2, String a3, String a4, String a5) {
        // Replacements run in order, the second on the result of the first: "1,234.0" with "," to
        // "" and then ".0" to "" gives 1234.
        return Long.valueOf(a1.replace(a2, a3).replace(a4, a5));
    }

    public static StringBuilder newBuilderWithIntAndString(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static Object getNonNullValue(MutableLiveData a, String a2) {
        Object a3 = a.getValue();
        // Throws when the LiveData holds no value yet.
        Intrinsics.checkNotNull(a3);
        Intrinsics.checkNotNullExpressionValue(a3, a2);
        return a3;
    }

    public static StringBuilder newBuilderConcat(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderConcatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static Object getFromMap(Object a, HashMap a2) {
        // The key is always a Long parsed from a's text, so a map keyed by Integer or String gives
        // null: an object whose text is "7" looks up 7L.
        return a2.get(Long.valueOf(a.toString()));
    }

    public static StringBuilder newBuilderConcatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static Object getFromEnd(List a, int a2) {
        // a2 counts back from the end: 1 gives the last element, and 0 or a value above the size
        // throws IndexOutOfBoundsException.
        return a.get(a.size() - a2);
    }

    public static StringBuilder newBuilderWithNode(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String concatChars(char a, String b, char c) {
        // Because b is a String, the chars join as text and are not added as numbers: 'x', "y",
        // 'z' gives "xyz".
        return a + b + c;
    }

    public static StringBuilder newBuilderWithMarker(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String buildString(int b, String a2, int a3) {
        // b is only the builder's starting capacity and does not appear in the result; the same
        // holds for the next buildString helpers.
        return new StringBuilder(b).append(a2).append(a3).toString();
    }

    public static Date parseDateFromStrings(String a1, String a2, String a3, String a4, String a5, String a6, String a7, String a8) {
        // Each value is checked with the name that follows it; a7 and a8 go to AppUtils.parseDate
        // unchecked.
        Intrinsics.checkNotNullParameter(a1, a2);
        Intrinsics.checkNotNullParameter(a3, a4);
        Intrinsics.checkNotNullParameter(a5, a6);
        return AppUtils.parseDate(a7, a8);
    }

    public static int computeScaled(int a, int b, int c, int a2) {
        // Multiplies before the integer division, which rounds toward zero: 7, 3, 2 and 1 give 21
        // / 2 = 10, then 11. a * b wraps past the int range, and c = 0 throws ArithmeticException.
        return (a * b) / c + a2;
    }

    public static HashSet putAndCreateSet(HashMap a1, String a2, TableInfo.Column a3, int a4) {
        a1.put(a2, a3);
        // a4 is only the new set's starting capacity; the set is returned empty and is not put in
        // the map.
        return new HashSet(a4);
    }

    public static String buildStringFive(int b, String a2, int a3, String a4, int a5) {
        return new StringBuilder(b).append(a2).append(a3).append(a4).append(a5).toString();
    }

    public static String buildStringThree(int b, String a2, String a3) {
        return new StringBuilder(b).append(a2).append(a3).toString();
    }

    public static void addShortNameRef(long id, String a, ArrayList b) {
        b.add(new ShortNameRef(id, a));
    }

    public static String buildStringFour(int b, String a2, String a3, String a4) {
        return new StringBuilder(b).append(a2).append(a3).append(a4).toString();
    }

    public static int stringLengthPlus(String a, int b) {
        // A null a counts as the text "null", so it adds 4.
        return String.valueOf(a).length() + b;
    }

    public static String concatLongs(long a, String a1, String a2) {
        // Gives a1, then the number, then a2: "id=", 5 and ";" give "id=5;".
        return a1.concat(String.valueOf(a)).concat(a2);
    }

    public static void addShortNameLabel(long id, String a, ArrayList b) {
        b.add(new ShortNameLabel(id, a));
    }

    public static String validateTextView(TextView a1, String a2, String a3, String a4, String a5, String a6) {
        // The text is read first and then checked; the other two pairs are checked only for null
        // and not used.
        String a7 = a1.getText().toString();
        Intrinsics.checkNotNullParameter(a7, a2);
        Intrinsics.checkNotNullParameter(a3, a4);
        Intrinsics.checkNotNullParameter(a5, a6);
        return a7;
    }

    public static void appendLongAndText(long a, StringBuilder b, String c) {
        b.append(String.valueOf(a));
        b.append(c);
    }

    public static String appendRecyclerCount(RecyclerView a1, StringBuilder a2) {
        // RecyclerView.exceptionLabel() is package-private; this is its text.
        a2.append(" " + a1 + ", adapter:" + a1.getAdapter() + ", layout:" + a1.getLayoutManager() + ", context:" + a1.getContext());
        return a2.toString();
    }

    public static void setTextFromContext(Context a, int a2, TextView b) {
        b.setText(a.getResources().getString(a2));
    }

    public static String validateDescriptor(ScheduleHistory a1, String a2, String a3, String a4, String a5, String a6) {
        // As above, only the start time is returned; the other pairs are null checks.
        String a7 = a1.getStartTime();
        Intrinsics.checkNotNullParameter(a7, a2);
        Intrinsics.checkNotNullParameter(a3, a4);
        Intrinsics.checkNotNullParameter(a5, a6);
        return a7;
    }

    public static void sendAndFinish(Context context, int i, DialogCallback dialogCallback, ActionType actionType, SyncManager syncManager) {
        // The resolved string reaches the callback before the sync manager is reset.
        dialogCallback.onItemSelected(actionType, context.getString(i));
        syncManager.reset();
    }

    public static String getStringFromConfig(Fragment fragment, int i) {
        return fragment.requireContext().getResources().getString(i);
    }

    public static void checkContext(Context context, String str, PplusDb pplusDb, String str2, String str3, String str4) {
        Intrinsics.checkNotNullParameter(context, str);
        Intrinsics.checkNotNullParameter(pplusDb, str2);
        Intrinsics.checkNotNullParameter(str3, str4);
    }

    public static String appendIoPair(JsonReader a1, StringBuilder b, String c) throws IOException {
        // peek reads the next token type and may throw IOException; the reader's path follows c.
        b.append(a1.peek());
        b.append(c);
        b.append(a1.getPath());
        return b.toString();
    }

    public static void setVisibilityPair(View view, int i, int visibility1, int i2, int visibility2) {
        // Each id must exist under view, since the found view is used directly.
        view.findViewById(i).setVisibility(visibility1);
        view.findViewById(i2).setVisibility(visibility2);
    }

    public static String appendClassName(Class a1, StringBuilder b) {
        b.append(a1.getName());
        return b.toString();
    }

    public static int queryInventoryCount(Application a1, String a2, int a3) {
        // Reads an integer setting named a2 through the inventory module's settings DAO, with a3
        // passed along.
        return InventoryModuleDatabase.getInstance(a1).getSettingsDao().getIntSetting(a2, a3);
    }

    public static void executeSqlFour(SupportSQLiteDatabase a1, String a2, String a3, String a4, String a5) {
        // Each statement runs on its own in the given order, so a failure leaves the earlier ones
        // applied unless the caller opened a transaction.
        a1.execSQL(a2);
        a1.execSQL(a3);
        a1.execSQL(a4);
        a1.execSQL(a5);
    }

    public static String appendSimpleNames(Class a1, StringBuilder b, String a2, String a3) {
        // The simple name appears twice: once before a2 and again before a3.
        b.append(a1.getSimpleName());
        b.append(a2);
        b.append(a1.getSimpleName());
        b.append(a3);
        return b.toString();
    }

    public static void showStringToast(Fragment a1, int a2, Context a3) {
        // The text is resolved through the fragment's context while the toast is shown with a3.
        AppUtils.showShortToast(a3, a1.requireContext().getString(a2));
    }

    public static String concatIntString(String a, int b) {
        return a + b;
    }

    public static void appendObjectAndString(ItemAnswerColumn a1, StringBuilder b, String c) {
        b.append(a1.toString());
        b.append(c);
    }

    /*
     * The names the callers use for the helpers above (the renamer gave each call site's outline
     * its own name); each hands on to the helper that does the work.
     */

    public static void addBrandEntry(long id, String a, List b) {
        // Builds the entry itself, like addShortNameRef but for any List; addLongEntryA does the
        // same.
        b.add(new ShortNameRef(id, a));
    }

    public static void addLongEntryA(long id, String a, List b) {
        b.add(new ShortNameRef(id, a));
    }

    public static void addCategoryEntry(long id, String a, List b) {
        // Builds a ShortNameLabel directly, like addShortNameLabel; addLongEntryB is identical.
        b.add(new ShortNameLabel(id, a));
    }

    public static void addLongEntryB(long id, String a, List b) {
        b.add(new ShortNameLabel(id, a));
    }

    public static void addCombined(StringBuilder a1, StringBuilder a2, String a3, ArrayList a4) {
        appendBuilderToList(a1, a2, a3, a4);
    }

    public static void appendAndAdd(StringBuilder a1, String a2, String a3, ArrayList a4) {
        appendAndAddToList(a1, a2, a3, a4);
    }

    public static void appendAll(StringBuilder a1, String a2, String a3, String a4) {
        appendThreeStrings(a1, a2, a3, a4);
    }

    public static void appendAll(StringBuilder a1, String a2, String a3, String a4, String a5) {
        appendFourStrings(a1, a2, a3, a4, a5);
    }

    public static String appendAndBuild(StringBuilder a1, String a2, String a3) {
        return appendTwoStrings(a1, a2, a3);
    }

    public static String concatWithSeparator(StringBuilder a1, String a2, String a3) {
        // Appends a2 then a3, exactly as appendAndBuild does; a separator has to come in one of
        // them.
        return appendTwoStrings(a1, a2, a3);
    }

    public static void appendColumn(ItemAnswerColumn a1, StringBuilder b, String c) {
        appendObjectAndString(a1, b, c);
    }

    public static void appendValue(long a, StringBuilder b, String c) {
        // Stores the number as its decimal text before c; appendNumber does the same.
        appendLongAndText(a, b, c);
    }

    public static void appendNumber(long a, StringBuilder b, String c) {
        appendLongAndText(a, b, c);
    }

    public static StringBuilder newBuilder(String a1) {
        return newBuilderFrom(a1);
    }

    public static StringBuilder startBuilder(String a1) {
        return newBuilderFrom(a1);
    }

    public static View inflate(ViewGroup a, int a2, ViewGroup a3, boolean a4) {
        return inflateLayout(a, a2, a3, a4);
    }

    public static int trimmedLength(EditText a1) {
        return trimmedEditTextLength(a1);
    }

    public static Date parseCheckedTime(String a1, String a2, String a3, String a4, String a5, String a6, String a7, String a8) {
        return parseDateFromStrings(a1, a2, a3, a4, a5, a6, a7, a8);
    }

    public static boolean toBoolean(Object a) {
        // Forwards to isValidNumber, so non-integer text throws NumberFormatException here as
        // well.
        return isValidNumber(a);
    }

    public static String formatFileSize(long size) {
        // Delegates the whole formatting to app.util.FileUtils.
        return app.util.FileUtils.formatFileSize(size);
    }

    public static String concat(String a, String b) {
        return concatTwoStrings(a, b);
    }
}
