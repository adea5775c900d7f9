/*
 * Abstract data binding base for the snooze screen. It stores the snooze button, the message text
 * and the timer text that a concrete binding maps from the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class SnoozeBinding extends ViewDataBinding {
    public final MaterialButton snoozeButton;
    public final TextView messageView;
    public final TextView timerView;

    public SnoozeBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton snoozeButton,
            TextView messageView, TextView timerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.snoozeButton = snoozeButton;
        this.messageView = messageView;
        this.timerView = timerView;
    }
}
