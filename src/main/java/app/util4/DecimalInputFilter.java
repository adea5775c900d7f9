package app.util4;

import android.text.InputFilter;
import android.text.Spanned;

import app.util3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public Pattern pattern;

    /**
     * Each limit is reduced by one in the quantifier: (3, 2) builds
     * [0-9]{0,2}+((\.[0-9]{0,1})?)||(\.)?
     */
    public DecimalInputFilter(int maxDigitsBeforeZero, int maxDigitsAfterZero) {
        StringBuilder builder = StringUtils.newBuilderFrom("[0-9]{0,")
                .append((maxDigitsBeforeZero - 1))
                .append("}+((\\.[0-9]{0,")
                .append((maxDigitsAfterZero - 1))
                .append("})?)||(\\.)?");
        pattern = Pattern.compile(builder.toString());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        Matcher matcher = pattern.matcher(dest);
        if (!matcher.matches()) {
            return "";
        }
        // Returning null accepts the edit unchanged; returning "" drops the typed text.
        return null;
    }
}
