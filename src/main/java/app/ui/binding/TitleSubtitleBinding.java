/*
 * Abstract base declaring two nullable string variables, title and subtitle, and the two text
 * views that show them; TitleCardBinding implements the setters that push the strings into the
 * views.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding extends ViewDataBinding {
    public TitleSubtitleBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Assigning these fields directly skips the dirty bits that TitleCardBinding's setters set, so
     * the views would not refresh.
     */
    @androidx.annotation.Nullable
    public java.lang.String title;
    @androidx.annotation.Nullable
    public java.lang.String subtitle;
    // views
    @androidx.annotation.NonNull
    public final android.widget.TextView titleView;
    @androidx.annotation.NonNull
    public final android.widget.TextView subtitleView;
    public abstract void setTitle(@androidx.annotation.Nullable java.lang.String title);
    public abstract void setSubtitle(@androidx.annotation.Nullable java.lang.String subtitle);
}
