/*
 * Holds the root ConstraintLayout and the icon ImageView of a loading item, both set once by the
 * constructor.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class LoadingItemBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout root;

    public LoadingItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
            @NonNull ProgressBar loading) {
        this.root = root;
        this.icon = icon;
    }
}
