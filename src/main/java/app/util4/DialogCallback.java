/*
 * Callbacks that dialogs report to, each tagged with the ActionType the dialog was opened for.
 */
package app.util4;

import app.action.ActionType;

public interface DialogCallback {

    void onConfirm(ActionType actionType, Object dataObject);

    void onDismiss(ActionType actionType);

    void onItemSelected(ActionType actionType, String item);
}
