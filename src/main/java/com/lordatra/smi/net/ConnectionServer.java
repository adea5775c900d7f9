package com.lordatra.smi.net;

import com.lordatra.dex.CharTransform;
import com.lordatra.smi.status.EventDispatcher;
import com.lordatra.smi.sync.SyncTask;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.ServerSocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ConnectionServer {
    private AcceptHandler acceptor;
    private ConcurrentLinkedQueue<SelectionHandler> pending;
    private static QueueDrainer drainer;
    private SyncTask config;
    private int port = -1;
    private ServerSocketChannel serverChannel;
    private String portInfo = "";
    private Thread[] workers;

    private static char[] keyChars;
    private static long keySalt;

    private static long offset;

    private static int limit;
    private static long baseline;
    private static volatile long sequence;
    private static long bytesSent;
    private static long bytesReceived;
    private static BlockingQueue<Integer> queue = new ArrayBlockingQueue<>(1024);
    public static String tag;
    private static String lastConfig;

    public ConnectionServer(SyncTask config) {
        this.setConfig(config);
    }

    public final class QueueDrainer extends Thread {
        private static char xorMask = '\ude1b';

        private QueueDrainer() {
        }

        private static String decodeText(String seed, String key, String data, int shift, char mask) {
            char[] input = data.toCharArray();
            char[] keySource = key.toCharArray();
            char[] seedSource = seed.toCharArray();
            char[] keyState = keySource.clone();
            char[] seedState = seedSource.clone();
            keyState[0] = (char) (keyState[0] ^ mask);
            seedState[2] = (char) (seedState[2] + shift);
            int length = input.length;
            char[] output = new char[length];
            for (int index = 0; index < length; index++) {
                CharTransform.mix(keyState, seedState, index);
                output[index] = (char) ((long) (input[index] ^ keyState[(index + 3) % 4]) ^ xorMask);
            }
            return new String(output);
        }

        @Override
        public final void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    int value = (Integer) getQueue().take();
                    // A zero value asks the drainer to stop.
                    if (value == 0) {
                        break;
                    }

                    // The lowest bit selects the counter, the remaining bits carry the byte count.
                    long amount = value & ~1;
                    if ((value & 1) == 1) {
                        setBytesReceived(getBytesReceived() + amount);
                        setSequence(getSequence() + amount);
                        decodeText("\0\0\0\0", "", "", 0, '\uccdc').intern();
                        getBytesReceived();
                    } else {
                        setBytesSent(getBytesSent() + amount);
                        setSequence(getSequence() + amount);
                        decodeText("\0\0\0\0", "", "", 0, '\u23e4').intern();
                        getBytesSent();
                    }

                    decodeText("\0\0\0\0", "", "", 489640307, '\0').intern();
                    getSequence();
                    if (getOffset() > 0L && getSequence() > getOffset() + getDefaultBytes()) {
                        SyncTask.resetState();
                        EventDispatcher.dispatch(getLimit());
                    }
                }

                decodeText("\0\0\0\0", "", "", 0, '\ua8b5').intern();
            } catch (InterruptedException e) {
                decodeText("\0\0\0\0", "", "", -489024577, '\0').intern();
            }
        }
    }

    public static long getBytesReceived() {
        return bytesReceived;
    }

    public static long getOffset() {
        return offset;
    }

    public static long getSequence() {
        return sequence;
    }

    public static long setBytesSent(long value) {
        bytesSent = value;
        return value;
    }

    // Finds a free local port and binds the server channel to it.
    private int bindLocalPort() {
        int freePort = -1;
        if (this.serverChannel == null) {
            try {
                ServerSocket probe = new ServerSocket(0);
                freePort = probe.getLocalPort();
                probe.close();
            } catch (Exception e) {
                e.getMessage();
                return -1;
            }

            try {
                this.serverChannel = ServerSocketChannel.open();
                this.serverChannel.socket().bind(new InetSocketAddress(decodeString('\u0000', 9, 86).intern(), freePort), 128);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return freePort;
    }

    public static long setSequence(long value) {
        sequence = value;
        return value;
    }

    public static int getLimit() {
        return limit;
    }

    public static long setBytesReceived(long value) {
        bytesReceived = value;
        return value;
    }

    public static long getBytesSent() {
        return bytesSent;
    }

    public static BlockingQueue getQueue() {
        return queue;
    }

    public final int assignPort() {
        if (this.workers != null) {
            throw new UnsupportedOperationException(decodeString('\u0000', 26, 0).intern());
        } else {
            this.port = this.bindLocalPort();
            this.portInfo = decodeString('\u6a12', 29, 26).intern() + this.port;
            return this.port;
        }
    }

    public final int getPort() {
        return this.port;
    }

    public static long getSequenceNumber() {
        return sequence;
    }

    public final void stop() {
        if (this.workers == null) {
            return;
        }

        try {
            if (drainer != null && !drainer.isInterrupted()) {
                // Wakes the drainer with the stop value.
                queue.put(0);
            }
        } catch (InterruptedException e) {
            this.workers = null;
            this.pending = null;
            drainer = null;
            return;
        } catch (Exception e) {
            e.getMessage();
        }

        this.workers = null;
        this.pending = null;
        drainer = null;
    }

    public final void start2() {
        if (this.workers != null) {
            throw new UnsupportedOperationException(decodeString('\u0000', 26, 0).intern());
        } else {
            this.pending = new ConcurrentLinkedQueue<>();
            this.acceptor = new AcceptHandler(this.pending, this.config, this.serverChannel);
            this.pending.add(this.acceptor);
            this.workers = new Thread[5];
            for (int index = 0; index < this.workers.length; index++) {
                this.workers[index] = new SelectorThread(this.pending);
            }

            for (Thread worker : this.workers) {
                worker.start();
            }

            drainer = new QueueDrainer();
            drainer.start();
        }
    }

    public final void setConfig(SyncTask config) {
        this.config = config;
        if (this.acceptor != null) {
            this.acceptor.setContext(config);
        }

        // Refreshes the cached session values when any of them changed.
        if (!lastConfig.equals(SyncTask.getSessionToken())
                || offset != SyncTask.getStartTime()
                || baseline != SyncTask.getStoredTimestamp()) {
            lastConfig = SyncTask.getSessionToken();
            offset = SyncTask.getStartTime();
            baseline = SyncTask.getStoredTimestamp();
        }

        limit = SyncTask.getNetworkType();
    }

    public static void enqueue(int value) {
        if (drainer != null) {
            if (!drainer.isInterrupted()) {
                try {
                    queue.put(value);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private static long getDefaultBytes() {
        return 0L;
    }

    private static String decodeString(char mask, int length, int start) {
        char[] output = new char[length];
        for (int index = 0; index < length; index++) {
            output[index] = (char) (keyChars[start + index] ^ index * keySalt ^ mask);
        }

        return new String(output);
    }

    static {
        keyChars = new char[]{};
        keySalt = 7370842978901724284L;
        tag = decodeString('\ue3de', 13, 351).intern();
        lastConfig = "";
        bytesSent = 0L;
        bytesReceived = 0L;
        offset = 0L;
        limit = 7;
        sequence = 0L;
        baseline = 0L;
    }
}
