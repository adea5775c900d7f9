/*
 * Collects samples from any thread and folds them into running statistics on one background
 * worker. Each report method wraps its value in an Event and pushes it onto a bounded queue. run()
 * takes events one at a time and hands them to dispatch(), which updates the accumulators under
 * statsLock. drainStats() copies the non-empty accumulators into a map keyed by decoded tag
 * strings, adds an identifier from Reporter, and resets them, so each call returns only what
 * arrived since the previous call. The worker starts when getInstance() first creates the
 * singleton.
 */
package com.lordatra.smi.banalytics;

import com.lordatra.smi.events.Reporter;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class AnalyticsThread extends Thread {

    // Multiplier mixed into every character when decoding the string table.
    static private long K = 8102452080611848870L;

    // ---------------------------------------------------------------------------------------------
    // SINGLETON — lazily created and started with double-checked locking.
    // ---------------------------------------------------------------------------------------------

    private static volatile AnalyticsThread instance = null;
    /**
     * Monitor for the creation path in getInstance(); only the thread holding it may construct and
     * start the worker.
     */
    private static Integer instanceLock = 0;

    // ---------------------------------------------------------------------------------------------
    // INSTANCE FIELDS — the accumulators are guarded by statsLock; they are written by dispatch()
    // on this thread and read and reset by drainStats().
    // ---------------------------------------------------------------------------------------------

    private BlockingQueue<Event> queue = new ArrayBlockingQueue<Event>(2048);
    /**
     * Holds the running average of FOUR values, built by the halving step in dispatch().
     */
    private long totalSampleThree = 0L;
    /**
     * Number of ONE events since the last drainStats() call.
     */
    private int eventCount = 0;

    /**
     * Holds the running average of THREE values, built the same way as totalSampleThree.
     */
    private long totalSampleThree2 = 0L;
    /**
     * Long.MAX_VALUE means no sample has arrived yet; drainStats() leaves this key out while it is
     * still set.
     */
    private long minSampleThree = Long.MAX_VALUE;
    private long maxSampleThree = 0L;

    private long minSampleFour = Long.MAX_VALUE;
    private long maxSampleFour = 0L;

    /**
     * TWO accumulators, updated by dispatch() with the same min/max/halving rules as THREE and
     * FOUR.
     */
    private long totalSampleTwo = 0L;
    private long minSampleTwo = Long.MAX_VALUE;
    private long maxSampleTwo = 0L;

    /**
     * Last-value-wins slots; a later event of the same type overwrites the earlier one, and
     * drainStats() reports a slot only when it is above zero.
     */
    private long latestValueFive = 0L;
    private long latestValueSix = 0L;
    private long latestValueSeven = 0L;
    private long latestValueEight = 0L;

    /**
     * Guards every accumulator field, which is written on the worker thread and read and reset on
     * the caller's thread.
     */
    private static Integer statsLock = 0;

    /**
     * Double-checked locking: the volatile read skips the lock once the instance exists, and the
     * second read inside the lock stops two racing callers from creating two workers.
     */
    public static AnalyticsThread getInstance() {
        AnalyticsThread local = instance;
        if (local == null) {
            synchronized (instanceLock) {
                local = instance;
                if (local == null) {
                    local = new AnalyticsThread();
                    // Started before it is published to instance, so any caller that sees a
                    // non-null instance gets a running worker.
                    local.start();
                    instance = local;
                }
            }
        }
        return local;
    }

    // ---------------------------------------------------------------------------------------------
    // PUBLIC REPORTING METHODS — each one queues an event for the worker thread.
    // ---------------------------------------------------------------------------------------------

    public final void reportEight(long data) {
        enqueue(new Event(EventType.EIGHT, data));
    }

    public final void reportFour(long delta) {
        // Negative values are dropped before queuing, so the FOUR accumulators only see values of
        // zero or more.
        if (delta < 0L) return;
        enqueue(new Event(EventType.FOUR, delta));
    }

    public final void reportSix(long p5) {
        enqueue(new Event(EventType.SIX, p5));
    }

    public final void countEvent() {
        // The value 1 is not used; dispatch() counts ONE events by incrementing eventCount.
        enqueue(new Event(EventType.ONE, 1));
    }

    public final void reportFive(long data) {
        enqueue(new Event(EventType.FIVE, data));
    }

    /** Delay from the connect to the first data the server sends (SocketConnection). */
    public final void reportFirstRead(long delay) {
        if (delay < 0L) return;
        // Queued as ONE, so each call raises eventCount by one, exactly as countEvent() does; the
        // delay value itself is not kept.
        enqueue(new Event(EventType.ONE, delay));
    }

    public final void reportThree(long value) {
        if (value < 0L) return;
        enqueue(new Event(EventType.THREE, value));
    }

    public final HashMap<String, String> drainStats() {
        HashMap<String, String> data = new HashMap<String, String>();
        // This identifier entry is added on every call, even when no statistics have arrived.
        String tag = decodeString(3, '\0', 250).intern();
        String instUuid4 = Reporter.getKeyName(Reporter.ReporterLevel.LEVEL);
        data.put(tag, instUuid4);
        synchronized (statsLock) {
            // A zero total means either no samples or only zero-valued samples, and in both cases
            // the key is left out.
            if (totalSampleThree2 > 0) {
                tag = decodeString(11, '\u3d31', 253).intern();
                String sampleTwoAverage = Long.toString(totalSampleThree2);
                data.put(tag, sampleTwoAverage);
            }
            if (minSampleThree > 0) {
                // Both checks are needed: the first excludes zero, the second excludes the
                // no-sample sentinel.
                if (minSampleThree < Long.MAX_VALUE) {
                    tag = decodeString(11, '\0', 264).intern();
                    String minSampleTwo = Long.toString(minSampleThree);
                    data.put(tag, minSampleTwo);
                }
            }
            if (maxSampleThree > 0) {
                tag = decodeString(11, '\0', 275).intern();
                String maxSampleTwo = Long.toString(maxSampleThree);
                data.put(tag, maxSampleTwo);
            }
            if (eventCount > 0) {
                tag = decodeString(14, '\u08fb', 286).intern();
                String countSampleOne = Integer.toString(eventCount);
                data.put(tag, countSampleOne);
            }
            if (totalSampleThree > 0) {
                tag = decodeString(14, '\0', 300).intern();
                String countSampleTwo = Long.toString(totalSampleThree);
                data.put(tag, countSampleTwo);
            }
            if (minSampleFour > 0) {
                if (minSampleFour < Long.MAX_VALUE) {
                    tag = decodeString(14, '\ua11f', 314).intern();
                    String minSampleThree = Long.toString(minSampleFour);
                    data.put(tag, minSampleThree);
                }
            }
            if (maxSampleFour > 0) {
                tag = decodeString(14, '\u24a5', 328).intern();
                String maxSampleThree = Long.toString(maxSampleFour);
                data.put(tag, maxSampleThree);
            }
            if (latestValueFive > 0) {
                tag = decodeString(10, '\0', 342).intern();
                String auxSampleOnevalue = Long.toString(latestValueFive);
                data.put(tag, auxSampleOnevalue);
            }
            if (latestValueSix > 0) {
                tag = decodeString(12, '\0', 352).intern();
                String auxSampleTwovalue = Long.toString(latestValueSix);
                data.put(tag, auxSampleTwovalue);
            }
            if (latestValueSeven > 0) {
                tag = decodeString(13, '\ueef6', 364).intern();
                String auxSampleThreevalue = Long.toString(latestValueSeven);
                data.put(tag, auxSampleThreevalue);
            }
            if (latestValueEight > 0) {
                tag = decodeString(11, '\0', 377).intern();
                String instance = Long.toString(latestValueEight);
                data.put(tag, instance);
            }
            // Reset happens inside the same lock as the reads, so an event dispatched during the
            // drain lands either in this map or in the next one, never in neither; the min fields
            // go back to the sentinel.
            eventCount = 0;
            totalSampleThree2 = 0L;
            totalSampleThree = 0L;
            minSampleThree = Long.MAX_VALUE;
            maxSampleThree = 0L;
            minSampleFour = Long.MAX_VALUE;
            maxSampleFour = 0L;
            latestValueFive = 0L;
            latestValueSix = 0L;
            latestValueSeven = 0L;
            latestValueEight = 0L;
        }
        return data;
    }

    public final void reportSeven(long item) {
        enqueue(new Event(EventType.SEVEN, item));
    }

    // ---------------------------------------------------------------------------------------------
    // PRIVATE HELPERS
    // ---------------------------------------------------------------------------------------------

    /**
     * Enqueues an event, discarding the oldest entry if the queue is full.
     */
    private void enqueue(Event event) {
        // Frees a slot first when the queue is full, so that put() does not normally wait for the
        // worker.
        if (queueCapacity == queue.size()) queue.poll();
        try {
            // If the calling thread is interrupted while waiting, the event is dropped silently.
            queue.put(event);
        } catch (InterruptedException e) {
            /* discard event */
        }
    }

    /** Folds a queued event into the matching statistics. */
    private void dispatch(Event event) {
        switch (event.type) {
            case EventType.ONE: {
                synchronized (statsLock) {
                    eventCount++;
                }
                break;
            }
            case EventType.FOUR: {
                long metaData = event.value;
                synchronized (statsLock) {
                    if (metaData < minSampleFour) minSampleFour = metaData;
                    if (metaData > maxSampleFour) maxSampleFour = metaData;
                    totalSampleThree += metaData;
                    // With non-negative inputs this halves whenever a previous average existed:
                    // samples 10, 20, 0 give 10 (10 is not greater than 10), then (10+20)/2 = 15,
                    // then 15/2 = 7 after integer truncation.
                    if (totalSampleThree > metaData) totalSampleThree = totalSampleThree / 2L;
                }
                break;
            }
            case EventType.THREE: {
                long delta = event.value;
                synchronized (statsLock) {
                    if (delta < minSampleThree) minSampleThree = delta;
                    if (delta > maxSampleThree) maxSampleThree = delta;
                    totalSampleThree2 += delta;
                    // Same update as for FOUR: the first sample is stored as it is, and each later
                    // one is averaged with the running value.
                    if (totalSampleThree2 > delta) totalSampleThree2 = totalSampleThree2 / 2L;
                }
                break;
            }
            case EventType.TWO: {
                long properties = event.value;
                synchronized (statsLock) {
                    if (properties < minSampleTwo) minSampleTwo = properties;
                    if (properties > maxSampleTwo) maxSampleTwo = properties;
                    totalSampleTwo += properties;
                    if (totalSampleTwo > properties) totalSampleTwo = totalSampleTwo / 2L;
                }
                break;
            }
            case EventType.FIVE: {
                long auxSampleOnevalue = event.value;
                synchronized (statsLock) {
                    // Only the most recent value is kept.
                    latestValueFive = auxSampleOnevalue;
                }
                break;
            }
            case EventType.SIX: {
                long auxSampleTwovalue = event.value;
                synchronized (statsLock) {
                    latestValueSix = auxSampleTwovalue;
                }
                break;
            }
            case EventType.SEVEN: {
                long auxSampleThreevalue = event.value;
                synchronized (statsLock) {
                    latestValueSeven = auxSampleThreevalue;
                }
                break;
            }
            case EventType.EIGHT: {
                long instance = event.value;
                synchronized (statsLock) {
                    latestValueEight = instance;
                }
                break;
            }
        }
    }

    /**
     * Plain int constants rather than an enum; Event.type holds one of these values and dispatch()
     * switches on it.
     */
    public static final class EventType {
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        public static final int SIX = 6;
        public static final int SEVEN = 7;
        public static final int EIGHT = 8;

        private static final int[] _mp = { ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT };

        public static int[] values() {
            // Returns a copy so that callers cannot change the shared array.
            return (int[]) _mp.clone();
        }

        protected EventType() {
        }
    }

    /**
     * Inner class with a private constructor, so only AnalyticsThread can create events.
     */
    public final class Event {
        public int type;
        public long value = 0;

        private Event(int evType, long value) {
            this.type = evType;
            this.value = value;
        }
    }

    @Override
    public final void run() {
        while (true) {
            Event event;
            try {
                // take() blocks until an event is available; an interrupt ends the loop and with
                // it the worker thread.
                event = (Event) queue.take();
            } catch (InterruptedException e) {
                break;
            }
            dispatch(event);
        }
    }

    private static char[] stringTable = new char[] {};
    /**
     * Must match the capacity passed to the queue's constructor, or enqueue() will no longer drop
     * the oldest entry exactly when the queue is full.
     */
    private static int queueCapacity = 2048;

    // XOR-decodes a key of the given length from the string table.
    private static String decodeString(int length, char key, int offset) {
        char[] buffer = new char[length];
        for (int i = 0; i < length; i++)
            buffer[i] = (char) (stringTable[offset + i] ^ ((long) i * K) ^ (long) key);
        return new String(buffer);
    }
}
