package net.sourceforge.zbar;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ZBar's image scanner (the AAR's class is native code that does not load on the JVM). It decodes the
 * EAN-13 symbols in the crop of a Y800 frame: each scanned line (every Y_DENSITY-th row) is cut at the midpoint
 * between its darkest and lightest pixel into bar and space runs, and a run of 59 bars and spaces framed by the guard patterns is read digit by digit against the L, G and R codes; the first digit
 * follows from the L/G parity of the left half, and the check digit must hold. Config: ENABLE (0) switches symbologies
 * on and off (symbology 0 stands for all), Y_DENSITY (257) sets the row step.
 */
public class ImageScanner {

    static final int ENABLE = 0;
    static final int Y_DENSITY = 257;
    /** Bar/space widths of the L code of each digit (the R code has the same widths starting with a bar). */
    static final int[][] L = {{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    /** The L (false) / G (true) parity of the left six digits that encodes the first digit. */
    static final String[] FIRST = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL", "LGLGLG",
            "LGLGGL", "LGGLGL"};

    private final Map<Integer, Integer> enabled = new HashMap<>();
    private int rowStep = 1;
    private SymbolSet results = new SymbolSet();

    public void setConfig(int symbology, int config, int value) {
        if (config == ENABLE) {
            if (symbology == 0) enabled.clear();
            enabled.put(symbology, value);
        } else if (config == Y_DENSITY && value > 0) {
            rowStep = value;
        }
    }

    private boolean isEnabled(int symbology) {
        Integer own = enabled.get(symbology);
        if (own != null) return own != 0;
        Integer all = enabled.get(0);
        return all == null || all != 0;
    }

    public SymbolSet getResults() {
        return results;
    }

    /** Scans the image; returns the number of symbols decoded (0 when none). */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (image.data == null || !isEnabled(Symbol.EAN13)) return 0;
        int[] line = new int[image.cropWidth];
        for (int y = image.cropY; y < image.cropY + image.cropHeight && y < image.height; y += rowStep) {
            for (int x = 0; x < line.length; x++) line[x] = image.data[y * image.width + image.cropX + x] & 0xff;
            String code = decodeLine(line);
            if (code != null) {
                results.symbols.add(new Symbol(Symbol.EAN13, code));
                return 1;
            }
        }
        return 0;
    }

    /** The EAN-13 code on one scan line, or null. */
    static String decodeLine(int[] line) {
        int min = 255, max = 0;
        for (int v : line) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (max - min < 40) return null;
        int threshold = (min + max) / 2;
        int[] runs = new int[line.length];
        boolean[] dark = new boolean[line.length];
        int count = 0;
        for (int x = 0; x < line.length; x++) {
            boolean d = line[x] < threshold;
            if (count > 0 && dark[count - 1] == d) {
                runs[count - 1]++;
            } else {
                dark[count] = d;
                runs[count++] = 1;
            }
        }
        for (int start = 0; start + 59 <= count; start++) {
            if (!dark[start]) continue;
            String code = decodeAt(runs, start);
            if (code != null) return code;
        }
        return null;
    }

    /** Reads the 59 runs from start (the first bar of the start guard) as an EAN-13 symbol. */
    static String decodeAt(int[] runs, int start) {
        int total = 0;
        for (int i = start; i < start + 59; i++) total += runs[i];
        double module = total / 95.0;
        for (int guard : new int[]{start, start + 27, start + 56}) {
            for (int i = guard; i < guard + 3; i++) {
                if (Math.abs(runs[i] / module - 1) > 0.5) return null;
            }
        }
        StringBuilder digits = new StringBuilder();
        StringBuilder parity = new StringBuilder();
        for (int d = 0; d < 12; d++) {
            int at = d < 6 ? start + 3 + 4 * d : start + 32 + 4 * (d - 6);
            double width = runs[at] + runs[at + 1] + runs[at + 2] + runs[at + 3];
            double best = Double.MAX_VALUE;
            int digit = -1;
            boolean g = false;
            for (int v = 0; v < 10; v++) {
                for (boolean reversed : d < 6 ? new boolean[]{false, true} : new boolean[]{false}) {
                    double error = 0;
                    for (int k = 0; k < 4; k++) {
                        int expected = reversed ? L[v][3 - k] : L[v][k];
                        error += Math.abs(runs[at + k] * 7 / width - expected);
                    }
                    if (error < best) {
                        best = error;
                        digit = v;
                        g = reversed;
                    }
                }
            }
            if (best > 1.5) return null;
            digits.append(digit);
            if (d < 6) parity.append(g ? 'G' : 'L');
        }
        int first = java.util.Arrays.asList(FIRST).indexOf(parity.toString());
        if (first < 0) return null;
        String code = first + digits.toString();
        int sum = 0;
        for (int i = 0; i < 12; i++) sum += (code.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return (10 - sum % 10) % 10 == code.charAt(12) - '0' ? code : null;
    }
}
