package com.lordatra.smi.net;

import com.lordatra.smi.SmiClient;
import com.lordatra.dex.CharMixer;
import com.lordatra.dex.CharTransform;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;

/**
 * A buffer that is read from and written to socket channels.
 */
public final class ChannelBuffer {

    private static int stepCount = 1;
    private static int xorKey = -78651993;
    private static int turnCount = 0;

    private static String decode(String seed, String key, String data, int offset, char mask) {
        int step = turnCount + 111;
        stepCount = step % 128;
        int parity = step % 2;
        char[] dataChars = data.toCharArray();
        char[] keySource = key.toCharArray();
        char[] seedSource = seed.toCharArray();
        char[] keyChars = keySource.clone();
        char[] seedChars = seedSource.clone();
        keyChars[0] = (char) (mask ^ keyChars[0]);
        seedChars[2] += (char) offset;
        int length = dataChars.length;
        char[] out = new char[length];
        for (int index = 0; index < length; index++) {
            int next = stepCount + 63;
            turnCount = next % 128;
            if (next % 2 == 0) {
                CharTransform.transform(keyChars, seedChars, index);
                out[index] = (char) (dataChars[index] ^ keyChars[(index + 3) % 4] ^ xorKey);
            } else {
                CharTransform.transform(keyChars, seedChars, index);
                out[index] = (char) ((dataChars[index] & keyChars[index + 3 + 4]) + xorKey);
            }
        }
        return new String(out);
    }

    private final ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
    private int phase = Phase.READING;
    private boolean client = false;

    /**
     * Constructor.
     */
    public ChannelBuffer(boolean client) {
        this.client = client;
    }

    /**
     * Is this buffer set to be read from a channel?
     */
    public final boolean isReadPhase() {
        int step = stepCount + 81;
        turnCount = step % 128;
        int parity = step % 2;
        if (phase == Phase.READING) {
            int next = turnCount + 99;
            stepCount = next % 128;
            int nextParity = next % 2;
            return true;
        }
        int next = turnCount + 9;
        stepCount = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return false;
    }

    /**
     * Read from the channel.
     */
    public final int readFrom(SocketChannel channel) throws IOException {
        int step = turnCount + 19;
        stepCount = step % 128;
        int parity = step % 2;
        int count = channel.read(buffer);
        if (count == -1) {
            throw new ClosedChannelException();
        }

        String tag = SocketConnection.TAG;
        decode("\0\0\0\0", "", "", 1354406673, '\u75cf').intern();
        decode("\0\0\0\0", "", "", 0, '\uaa7b').intern();
        channel.socket().getLocalPort();
        decode("\0\0\0\0", "", "", 0, '\0').intern();
        SmiClient.getStoredKey();
        if (count > 0) {
            count = count + ((count / 1412) + 1) * 136;
            if (client) {
                int next = turnCount + 83;
                stepCount = next % 128;
                int nextParity = next % 2;
                count = count | 1;
            }
            ConnectionServer.enqueue(count);
            buffer.flip();
            phase = Phase.WRITING;
        }
        return count;
    }

    /**
     * Is this buffer set to be written to a channel?
     */
    public final boolean isWritePhase() {
        int step = turnCount + 93;
        stepCount = step % 128;
        int parity = step % 2;
        if (phase != Phase.WRITING) {
            int next = stepCount + 101;
            turnCount = next % 128;
            int nextParity = next % 2;
            return false;
        }
        return true;
    }

    /**
     * Write to the channel.
     */
    public final void writeTo(SocketChannel channel) throws IOException {
        String tag = SocketConnection.TAG;
        decode("\0\0\0\0", "", "", -1910908969, '\0').intern();
        buffer.remaining();
        decode("\0\0\0\0", "", "", 0, '\u76e3').intern();
        channel.socket().getLocalPort();
        decode("\0\0\0\0", "", "", 0, '\0').intern();
        SmiClient.getStoredKey();
        channel.write(buffer);
        if (buffer.remaining() == 0) {
            int step = stepCount + 53;
            turnCount = step % 128;
            int parity = step % 2;
            buffer.clear();
            phase = Phase.READING;
        }
        int step = turnCount + 113;
        stepCount = step % 128;
        int parity = step % 2;
    }

    /**
     * Phase in which this buffer currently is.
     */
    public static final class Phase {

        private static int turnCount;
        private static int[] table;
        /**
         * Phase of reading from a channel.
         */
        public static final int READING;
        /**
         * Phase of writing to a channel.
         */
        public static final int WRITING;
        private static final int[] ALL;
        private static int stepCount;

        static {
            stepCount = 1;
            table = new int[] {  };
            decode(new int[] {}, 14).intern();
            READING = 1;
            decode(new int[] {}, 13).intern();
            WRITING = 2;
            ALL = new int[] { 1, 2 };
            int step = turnCount + 103;
            stepCount = step % 128;
            int parity = step % 2;
        }

        /**
         * All available phases.
         */
        public static int[] values() {
            int step = stepCount + 91;
            turnCount = step % 128;
            int parity = step % 2;
            int[] phases = ALL.clone();
            int next = turnCount + 115;
            stepCount = next % 128;
            int nextParity = next % 2;
            return phases;
        }

        private static String decode(int[] data, int length) {
            char[] block = new char[4];
            char[] out = new char[16];
            int[] key = table.clone();
            int step = turnCount + 35;
            stepCount = step % 128;
            int parity = step % 2;
            for (int index = 0; index < 8; index += 2) {
                int next = turnCount + 35;
                stepCount = next % 128;
                int nextParity = next % 2;
                block[0] = (char) (data[index] >> 16);
                block[1] = (char) data[index];
                block[2] = (char) (data[index + 1] >> 16);
                block[3] = (char) data[index + 1];
                CharMixer.mix(block, key, false);
                int position = index << 1;
                out[position] = block[0];
                out[position + 1] = block[1];
                out[position + 2] = block[2];
                out[position + 3] = block[3];
            }
            String result = new String(out, 0, length);
            int tail = turnCount + 83;
            stepCount = tail % 128;
            if (tail % 2 == 0) {
                throw null;
            }
            return result;
        }

        protected Phase() {
        }
    }
}
