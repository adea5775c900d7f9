/*
 * Base for a calendar entry row binding; it keeps the row's three stacked text views as public
 * final fields, set once by a subclass constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractCalendarEntryBinding extends ViewDataBinding {

    public static final int DEFAULT_INDEX = 0;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView subSubtitleView;

    /**
     * The text views arrive in reverse order, sub-subtitle first and title last, so callers must
     * pass them that way.
     */
    public AbstractCalendarEntryBinding(Object component, View rootView, int localFieldCount, final LinearLayout primaryLayout,
                                        final TextView subSubtitleView, final TextView subtitleView, final TextView titleView) {

        super(component, rootView, localFieldCount);

        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.subSubtitleView = subSubtitleView;
    }
}
