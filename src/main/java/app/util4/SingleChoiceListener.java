/*
 * Click listener for a single-choice list that reports the picked entry as text and then closes
 * the dialog.
 */
package app.util4;

import android.content.DialogInterface;

import app.action.ActionType;

public class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final String[] items;
    public final DialogCallback listener;

    /**
     * which must be a valid index into items.
     */
    public SingleChoiceListener(DialogHelper dialogHelper, DialogCallback listener,
            String[] items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // Example: items {"A", "B"} and which 1 report "B" with SINGLE_CHOICE. The dialog is
            // dismissed even when no listener is set.
            listener.onItemSelected(ActionType.SINGLE_CHOICE, items[which]);
        }
        dialog.dismiss();
    }
}
