/*
 * Base binding for a screen with a toolbar, a layout holding an update button, and two tutorial
 * buttons. The subclass maps the views, and this constructor keeps each one in a public final
 * field for the screen to wire up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class AbstractUpdateBinding extends ViewDataBinding {

    public final Button standardTutorialButton;
    /**
     * This is a MaterialButton rather than a plain Button, so Material button calls are available
     * on it.
     */
    public final MaterialButton updateAvailableButton;
    public final Button videoTutorialButton;
    public final LinearLayout updateLayout;
    public final Toolbar toolbar;

    public AbstractUpdateBinding(Object component, View rootView, int localFieldCount, final Button standardTutorialButton,
                                 final MaterialButton updateAvailableButton, final Button videoTutorialButton,
                                 final LinearLayout updateLayout, final Toolbar toolbar) {

        super(component, rootView, localFieldCount);

        this.standardTutorialButton = standardTutorialButton;
        this.updateAvailableButton = updateAvailableButton;
        this.videoTutorialButton = videoTutorialButton;
        this.updateLayout = updateLayout;
        this.toolbar = toolbar;
    }
}
