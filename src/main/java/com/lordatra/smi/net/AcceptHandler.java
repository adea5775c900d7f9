package com.lordatra.smi.net;

import com.lordatra.smi.sync.SyncTask;
import com.lordatra.dex.CharMixer;
import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Queue;

/**
 * Accept handler thread task.
 */
public final class AcceptHandler implements SelectionHandler {

    private static int turnCount;
    private static int[] table;
    private static int stepCount;
    private SyncTask context;
    private final Queue<SelectionHandler> queue;
    private final ServerSocketChannel serverChannel;

    static {
        stepCount = 1;
        table = new int[] {  };
        decode(new int[] {}, 5).intern();
        int step = turnCount + 119;
        stepCount = step % 128;
        if (step % 2 == 0) {
            int failure = 83 / 0;
        }
    }

    /**
     * Constructor.
     */
    public AcceptHandler(Queue<SelectionHandler> queue, SyncTask context, ServerSocketChannel serverChannel) {
        this.context = context;
        this.queue = queue;
        this.serverChannel = serverChannel;
    }

    private static String decode(int[] data, int length) {
        int step = stepCount + 41;
        turnCount = step % 128;
        int parity = step % 2;
        char[] block = new char[4];
        char[] out = new char[data.length << 1];
        int[] key = table.clone();
        int next = turnCount + 49;
        stepCount = next % 128;
        int nextParity = next % 2;
        for (int index = 0; index < data.length; index += 2) {
            int inner = turnCount + 67;
            stepCount = inner % 128;
            int innerParity = inner % 2;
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
        return new String(out, 0, length);
    }

    /**
     * Register in the selector.
     */
    @Override
    public final void register(Selector selector) {
        int step = turnCount + 99;
        stepCount = step % 128;
        int parity = step % 2;
        try {
            serverChannel.configureBlocking(false);
            serverChannel.register(selector, SelectionKey.OP_ACCEPT, this);
        } catch (IOException e) {
            decode(new int[] {}, 48).intern();

            return;
        }
        int next = stepCount + 73;
        turnCount = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Set the context.
     */
    public final void setContext(SyncTask context) {
        int step = stepCount + 91;
        turnCount = step % 128;
        this.context = context;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Handle one key.
     */
    @Override
    public final void handle(SelectionKey key) {
        int step = stepCount + 101;
        turnCount = step % 128;
        if (step % 2 != 0) {
            key.isValid();
            throw null;
        }
        if (key.isValid() && key.isAcceptable()) {
            try {
                SocketChannel channel = ((ServerSocketChannel) key.channel()).accept();
                queue.add(new SocketConnection(channel, context));
            } catch (IOException e) {
                decode(new int[] {}, 31).intern();

                return;
            }
            int next = stepCount + 109;
            turnCount = next % 128;
            int nextParity = next % 2;
        }
    }
}
