package com.lordatra.smi.net;

import com.lordatra.dex.CharMixer;

/**
 * Decodes the program's encoded strings by number.
 */
public final class StringTable {

    private static int[] table = new int[] {  };
    private static int stepCount = 1;
    private static int turnCount = 0;

    private static String decode(int[] data) {
        int step = stepCount + 111;
        turnCount = step % 128;
        char[] block;
        char[] out;
        int[] key;
        int index;
        if (step % 2 == 0) {
            block = new char[4];
            out = new char[16];
            key = table.clone();
            index = 0;
        } else {
            block = new char[5];
            out = new char[67];
            key = table.clone();
            index = 1;
        }
        for (; index < 8; index += 2) {
            int next = turnCount + 111;
            stepCount = next % 128;
            int parity = next % 2;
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
        return new String(out, 0, 16);
    }

    public static String getString(int id) {
        String value;
        int step;
        switch (id) {
            case 1:
                return decode(new int[] {}).intern();

            case 2:
                return decode(new int[] {}).intern();

            case 3:
                return decode(new int[] {}).intern();

            case 4:
                return decode(new int[] {}).intern();

            case 5:
                return decode(new int[] {}).intern();

            case 6:
                value = decode(new int[] {}).intern();
                step = stepCount + 91;
                turnCount = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                return value;

            case 7:
                return decode(new int[] {}).intern();

            case 8:
                return decode(new int[] {}).intern();

            case 9:
                value = decode(new int[] {}).intern();
                step = stepCount + 51;
                turnCount = step % 128;
                int parity = step % 2;
                return value;

        }
        return decode(new int[] {}).intern();
    }
}
