/*
 * Input filter for text fields that rejects any edit whose resulting text is not a short decimal
 * number. The constructor builds one regex from the two digit limits, and filter tests the whole
 * would-be text against it.
 */
package app.util4;

import android.text.InputFilter;
import android.text.Spanned;

import app.util3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public Pattern pattern;

    /**
     * Each limit is used as-is in the quantifier: (3, 2) builds
     * [0-9]{0,3}+((\.[0-9]{0,2})?)||(\.)?
     */
    public DecimalInputFilter(int maxDigitsBeforeZero, int maxDigitsAfterZero) {
        StringBuilder builder = StringUtils.newBuilderFrom("[0-9]{0,")
                .append(maxDigitsBeforeZero)
                .append("}+((\\.[0-9]{0,")
                .append(maxDigitsAfterZero)
                .append("})?)||(\\.)?");
        // With limits 3 and 2, "123.45", "12.", "." and "" match. "1234" and "1.234" fail because
        // matches must cover the whole text.
        pattern = Pattern.compile(builder.toString());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // Rebuilds the text as it would read after the edit: dest up to dstart, then the inserted
        // part of source, then dest from dend on.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Matcher matcher = pattern.matcher(result);
        // Per the InputFilter contract, returning "" drops the inserted text, and returning null
        // accepts it unchanged.
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
