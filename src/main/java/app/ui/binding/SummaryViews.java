/*
 * Holds the three item layouts, three texts and a title of a summary view as final fields; it does
 * no lookup or binding, so the caller passes views it has already found.
 */
package app.ui.binding;

import androidx.annotation.NonNull;

public final class SummaryViews {
    @NonNull
    public final android.widget.LinearLayout layout1;
    @NonNull
    public final android.widget.LinearLayout layout2;
    @NonNull
    public final android.widget.LinearLayout layout3;
    @NonNull
    public final android.widget.TextView text1;
    @NonNull
    public final android.widget.TextView text2;
    @NonNull
    public final android.widget.TextView text3;
    @NonNull
    public final android.widget.TextView title;

    /**
     * The four LinearLayout arguments come first, then the four TextViews; since same-typed
     * arguments are positional, swapping two in a call compiles but assigns the wrong views.
     */
    public SummaryViews(@NonNull android.widget.LinearLayout layout1, @NonNull android.widget.LinearLayout layout2, @NonNull android.widget.LinearLayout layout3, @NonNull android.widget.LinearLayout root, @NonNull android.widget.TextView text1, @NonNull android.widget.TextView text2, @NonNull android.widget.TextView text3, @NonNull android.widget.TextView title) {
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.title = title;
    }

}
