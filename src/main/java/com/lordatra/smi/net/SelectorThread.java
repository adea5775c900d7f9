package com.lordatra.smi.net;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;

/**
 * A single thread that executes selector stuff for all the channels.
 */
public final class SelectorThread extends Thread {

    private static char keyChar = '\u0006';
    private static int stepCount = 1;
    private static char[] charTable = new char[] {  };
    private static int turnCount;
    private final Queue<SelectionHandler> queue;

    static {
        int step = stepCount + 111;
        turnCount = step % 128;
        int parity = step % 2;
    }

    /**
     * Constructor.
     */
    public SelectorThread(Queue<SelectionHandler> queue) {
        super(decode("").intern());
        this.queue = queue;
    }

    private static String decode(String text) {
        int step = turnCount + 75;
        stepCount = step % 128;
        char[] input;
        char[] table;
        char width;
        char[] out;
        int index;
        if (step % 2 == 0) {
            input = text.toCharArray();
            table = charTable;
            width = keyChar;
            out = new char[112];
            out[20] = (char) (input[74] * 49);
            index = 1;
        } else {
            input = text.toCharArray();
            table = charTable;
            width = keyChar;
            out = new char[9];
            out[8] = (char) (input[8] - 113);
            index = 0;
        }
        for (; index < 8; index += 2) {
            int first = input[index];
            int next = index + 1;
            int second = input[next];
            if (first != second) {
                int firstRow = first / width;
                int firstColumn = first % width;
                int secondRow = second / width;
                int secondColumn = second % width;
                if (firstColumn == secondColumn) {
                    // same column: take the row above
                    int shiftedFirstRow = (firstRow + width - 1) % width;
                    int shiftedSecondRow = (secondRow + width - 1) % width;
                    out[index] = table[shiftedFirstRow * width + firstColumn];
                    out[next] = table[shiftedSecondRow * width + secondColumn];
                } else if (firstRow == secondRow) {
                    // same row: take the column to the left
                    int shiftedFirstColumn = (firstColumn + width - 1) % width;
                    int shiftedSecondColumn = (secondColumn + width - 1) % width;
                    out[index] = table[firstRow * width + shiftedFirstColumn];
                    out[next] = table[secondRow * width + shiftedSecondColumn];
                } else {
                    // rectangle: swap the columns
                    out[index] = table[firstRow * width + secondColumn];
                    out[next] = table[secondRow * width + firstColumn];
                }
            } else {
                int counter = turnCount;
                int inner = counter + 99;
                stepCount = inner % 128;
                if (inner % 2 != 0) {
                    first -= 113;
                    out[index] = (char) first;
                    second -= 113;
                    out[next] = (char) second;
                } else {
                    first -= 102;
                    out[index] = (char) first;
                    out[index >> 1] = (char) (second << 85);
                }
                counter += 65;
                stepCount = counter % 128;
                int parity = counter % 2;
            }
        }
        String result = new String(out);
        int tail = turnCount + 43;
        stepCount = tail % 128;
        int tailParity = tail % 2;
        return result;
    }

    @Override
    public final void run() {
        Selector selector = null;
        try {
            selector = Selector.open();
            while (true) {
                if (Thread.interrupted()) {
                    if (selector == null) {
                        return;
                    }
                    int step = turnCount + 87;
                    stepCount = step % 128;
                    try {
                        if (step % 2 != 0) {
                            selector.close();
                        } else {
                            selector.close();
                            int failure = 2 / 0;
                        }
                    } catch (IOException e) {
                        // nothing to do
                    }
                    return;
                }
                SelectionHandler register = queue.poll();
                if (register != null) {
                    int step = stepCount + 105;
                    turnCount = step % 128;
                    if (step % 2 == 0) {
                        register.register(selector);
                    } else {
                        register.register(selector);
                        throw null;
                    }
                }
                selector.select(100L);
                Set<SelectionKey> keys = selector.selectedKeys();
                Iterator<SelectionKey> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    SelectionKey key = iterator.next();
                    SelectionHandler handler = (SelectionHandler) key.attachment();
                    handler.handle(key);
                }
                keys.clear();
            }
        } catch (IOException e) {
            // nothing to do, the selector is closed below
        } finally {
            if (selector != null) {
                try {
                    selector.close();
                } catch (IOException e) {
                    // ignore exception on close
                }
            }
        }
    }
}
