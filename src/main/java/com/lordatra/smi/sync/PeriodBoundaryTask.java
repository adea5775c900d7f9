/*
 * Compares the calendar period of the last sync with the current one and either starts a sync or
 * queues a copy of itself. The constructor turns a raw code into a Period constant, and run() maps
 * that constant through PeriodOrdinalMap.ordinals to pick which Calendar field to compare. The
 * last-sync instant comes from SyncTask.getLastSyncTime(), and both calendars use a time zone
 * whose ID comes from decodeString. A new period leads to SmiController.sendStart(); otherwise a
 * fresh task with the same period goes on SyncTask.scheduler. The static counters decodeStepA and
 * decodeStepB are shared by run() and decodeString.
 */
package com.lordatra.smi.sync;

import android.content.Context;

import com.lordatra.dex.CharMixer;
import com.lordatra.smi.SmiController;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/*
 * Checks whether the day, week or month of the last sync differs from the current one. If it does, a new sync is
 * started; otherwise the task reschedules itself to run again in 30 minutes.
 */
public final class PeriodBoundaryTask extends TimerTask {

    private Context context;
    /**
     * Holds a Period constant from 1 to 4, not the raw 4/5/6 code, because run() subtracts 1 from
     * it to index PeriodOrdinalMap.ordinals.
     */
    private int period;

    // The period is passed in as 4 (day), 5 (week) or 6 (month); any other value means no period.
    public PeriodBoundaryTask(Context context, int period) {

        this.context = context;

        switch (period) {
            case 4:
                this.period = Period.DAY;
                break;
            case 5:
                this.period = Period.WEEK;
                break;
            case 6:
                this.period = Period.MONTH;
                break;
            default:
                // Codes outside 4 to 6 land here, including the 7 that run() passes when it
                // reschedules a task whose period is not DAY, WEEK or MONTH.
                this.period = Period.NONE;
        }

    }

    /**
     * Int constants stand in for an enum: values() lists them, and each constant minus 1 is an
     * index into PeriodOrdinalMap.ordinals, so DAY through NONE must stay 1 to 4 with no gaps.
     */
    public static final class Period {

        private static boolean useCharTable = true;
        private static int charOffset = 238;
        private static int decodeStep;
        private static boolean altTableEnabled;
        private static char[] charTable;
        public final static int DAY = 1;
        public final static int WEEK = 2;
        public final static int MONTH = 3;
        public final static int NONE = 4;
        private static final int[] ALL_PERIODS;
        private static int decodeRound;

        static {
            decodeRound = 1;
            altTableEnabled = true;
            charTable = new char[]{};
            decode("").intern();
            decode("").intern();
            decode("").intern();
            decode("").intern();
            // Four entries in constant order, so PeriodOrdinalMap sizes its array to 4 and NONE -
            // 1 = 3 is a valid index.
            ALL_PERIODS = new int[]{DAY, WEEK, MONTH, NONE};
            int initStep = decodeStep + 25;
            decodeRound = initStep % 128;
            if (initStep % 2 == 0) {
                int unreachable = 86 / 0;
            }
        }

        protected Period() {
        }

        /**
         * Returns a clone so callers cannot change the shared ALL_PERIODS; PeriodOrdinalMap reads
         * only its length.
         */
        public static int[] values() {
            int step = decodeStep + 113;
            decodeRound = step % 128;
            if (step % 2 == 0) {
                ALL_PERIODS.clone();
                throw null;
            }
            int[] periods = ALL_PERIODS.clone();
            int nextStep = decodeRound + 15;
            decodeStep = nextStep % 128;
            if (nextStep % 2 != 0) {
                throw null;
            }
            return periods;
        }

        // Decodes a string by reading its bytes backwards and looking each one up in the character table.
        private static String decode(String encoded) {
            try {
                byte[] bytes = encoded.getBytes("");
                char[] table = charTable;
                int offset = charOffset;
                int start = 1;
                if (!useCharTable) {
                    if (!altTableEnabled) {
                        throw null;
                    }
                    int altStep = decodeStep + 115;
                    decodeRound = altStep % 128;
                    if (altStep % 2 == 0) {
                        throw null;
                    }
                    throw null;
                }
                int step = decodeStep + 57;
                int round = step % 128;
                decodeRound = round;
                int length;
                char[] decoded;
                // The parity of step picks the first index filled: an even step starts at 1,
                // leaving decoded[0] as the default char 0.
                if (step % 2 == 0) {
                    length = bytes.length;
                    decoded = new char[length];
                } else {
                    length = bytes.length;
                    decoded = new char[length];
                    start = 0;
                }
                round += 25;
                decodeStep = round % 128;
                int parity = round % 2;
                // Bytes are read from the end toward the start: with length 3, index 0 takes
                // bytes[2] and index 2 takes bytes[0]. Each signed byte is offset by 127 before
                // indexing the table, and charOffset is subtracted from the entry.
                for (int index = start; index < length; index++) {
                    decoded[index] = (char) (table[bytes[length - 1 - index] + 127] - offset);
                }
                return new String(decoded);
            } catch (Throwable thrown) {
                // Going through rethrow lets checked exceptions such as
                // UnsupportedEncodingException from getBytes leave decode without a throws clause;
                // the leading throw tells the compiler this statement never completes normally.
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable, checked or not, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public final void run() {

        int runStep = decodeStepA + 79;
        decodeStepB = runStep % 128;
        boolean runFlag = runStep % 2 != 0;

        decodeString(new int[]{}, 17).intern();
        decodeString(new int[]{}, 36).intern();

        // ordinals turns a Period constant into a case label: DAY, WEEK and MONTH read indexes 0
        // to 2 and get 1, 2, 3. NONE reads index 3, which PeriodOrdinalMap never sets, so it stays
        // 0 and falls to default with newPeriod still false.
        int[] ordinals = PeriodOrdinalMap.ordinals;

        boolean newPeriod = false;

        switch (ordinals[period - 1]) {

            case Period.DAY:

                Calendar lastSyncDay = new GregorianCalendar();
                // Setting the zone after the millis keeps the same instant, and fields are read
                // only afterwards, so both calendars report them in the same zone.
                lastSyncDay.setTimeInMillis(SyncTask.getLastSyncTime());
                lastSyncDay.setTimeZone(TimeZone.getTimeZone(decodeString(new int[]{}, 3).intern()));

                Calendar currentDay = new GregorianCalendar();
                currentDay.setTimeZone(TimeZone.getTimeZone(decodeString(new int[]{}, 3).intern()));

                // A last sync on day 45 and a current day of 46 differ, so a sync starts.
                if (lastSyncDay.get(Calendar.DAY_OF_YEAR) != currentDay.get(Calendar.DAY_OF_YEAR)) {
                    newPeriod = true;
                }

                break;
            case Period.WEEK:

                Calendar lastSyncWeek = new GregorianCalendar();
                lastSyncWeek.setTimeInMillis(SyncTask.getLastSyncTime());
                lastSyncWeek.setTimeZone(TimeZone.getTimeZone(decodeString(new int[]{}, 3).intern()));

                Calendar currentWeek = new GregorianCalendar();
                currentWeek.setTimeZone(TimeZone.getTimeZone(decodeString(new int[]{}, 3).intern()));

                // WEEK_OF_YEAR follows the first day of the week of the default locale that
                // GregorianCalendar() uses, so the week boundary falls where that locale starts
                // its week.
                if (lastSyncWeek.get(Calendar.WEEK_OF_YEAR) != currentWeek.get(Calendar.WEEK_OF_YEAR)) {
                    newPeriod = true;
                }

                break;
            case Period.MONTH:

                Calendar lastSyncMonth = new GregorianCalendar();
                lastSyncMonth.setTimeInMillis(SyncTask.getLastSyncTime());
                lastSyncMonth.setTimeZone(TimeZone.getTimeZone(decodeString(new int[]{}, 3).intern()));

                Calendar currentMonth = new GregorianCalendar();
                currentMonth.setTimeZone(TimeZone.getTimeZone(decodeString(new int[]{}, 3).intern()));

                // Calendar.MONTH is zero-based, with January as 0; only equality is tested, so
                // that offset does not matter here.
                if (lastSyncMonth.get(Calendar.MONTH) != currentMonth.get(Calendar.MONTH)) {
                    int monthStep = decodeStepA + 47;
                    decodeStepB = monthStep % 128;
                    boolean monthFlag = monthStep % 2 != 0;
                    newPeriod = true;
                }

                break;
            default:
                break;
        }

        // A sync starts only when context is non-null, and this branch schedules no follow-up
        // task, so the 30-minute chain stops here.
        if (newPeriod) {

            decodeString(new int[]{}, 17).intern();
            decodeString(new int[]{}, 20).intern();

            if (context != null) {
                SmiController.getInstance().sendStart();
                int startStep = decodeStepB + 91;
                decodeStepA = startStep % 128;
                if (startStep % 2 != 0) {
                    throw null;
                }
            }

        } else {

            decodeString(new int[]{}, 17).intern();
            decodeString(new int[]{}, 30).intern();

            TimerTask task;

            // Each constant is turned back into its constructor code, 4 for DAY through 7 for
            // anything else, so the new task checks the same period. A task with period NONE never
            // finds a new period and so keeps rescheduling itself every 30 minutes.
            switch (ordinals[period - 1]) {
                case Period.DAY:
                    int dayStep = decodeStepA + 79;
                    decodeStepB = dayStep % 128;
                    boolean dayFlag = dayStep % 2 != 0;
                    task = new PeriodBoundaryTask(context, 4);
                    break;
                case Period.WEEK:
                    task = new PeriodBoundaryTask(context, 5);
                    break;
                case Period.MONTH:
                    task = new PeriodBoundaryTask(context, 6);
                    break;
                default:
                    task = new PeriodBoundaryTask(context, 7);
            }

            SyncTask.scheduler.schedule(task, 30, TimeUnit.MINUTES); // Run task again in 30 minutes
        }
    }

    /**
     * Counters shared by run() and decodeString; every update takes % 128, which keeps them in 0
     * to 127.
     */
    private static int decodeStepA;
    private static int decodeStepB = 1;
    private static int[] decodeKeys = {};

    /**
     * Each pair of ints in packed holds four 16-bit chars, high half first. For example, packed
     * {0x00410042, 0x00430044} gives the chunk 'A','B','C','D', which goes to CharMixer.transform
     * with a copy of decodeKeys so the shared key array is left as it was. Whatever chunk holds
     * afterwards is copied out. packed must have even length, and totalChars, at most twice that
     * length, trims the result.
     */
    private static String decodeString(int[] packed, int totalChars) {
        char[] chunk = new char[4];
        char[] output = new char[packed.length << 1];
        int[] keys = decodeKeys.clone();
        int modulo = decodeStepB + 123;
        decodeStepA = modulo % 128;
        boolean bufferAvailable = modulo % 2 != 0;
        int copyArgsRemaining = 0;
        for (boolean loopComplete = copyArgsRemaining < packed.length; loopComplete; loopComplete = copyArgsRemaining < packed.length) {
            int localModulo = decodeStepB + 97;
            decodeStepA = localModulo % 128;
            boolean localFlag = localModulo % 2 != 0;
            chunk[0] = (char) (packed[copyArgsRemaining] >> 16);
            chunk[1] = (char) packed[copyArgsRemaining];
            chunk[2] = (char) (packed[copyArgsRemaining + 1] >> 16);
            chunk[3] = (char) packed[copyArgsRemaining + 1];
            CharMixer.transform(chunk, keys, false);
            // The output index is twice the loop index because the loop moves 2 ints while writing
            // 4 chars: ints 2 and 3 fill chars 4 to 7.
            int currentIndex = copyArgsRemaining << 1;
            output[currentIndex] = chunk[0];
            output[currentIndex + 1] = chunk[1];
            output[currentIndex + 2] = chunk[2];
            output[currentIndex + 3] = chunk[3];
            copyArgsRemaining += 2;
            int nextModulo = decodeStepA + 47;
            decodeStepB = nextModulo % 128;
            boolean finalFlag = nextModulo % 2 != 0;
        }
        String result = new String(output, 0, totalChars);
        int finalModulo = decodeStepA + 53;
        decodeStepB = finalModulo % 128;
        boolean finalFlag = finalModulo % 2 != 0;
        return result;
    }

}
