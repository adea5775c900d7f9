/*
 * Interface with one method that receives a ViewEdtrDatabaseActivity for injection.
 */
package app.database.dialogs;

import com.peldato.pplus2.datalayer.activity.ViewEdtrDatabaseActivity;

public interface EditorBinder {
    public abstract void injectViewEdtrDatabaseActivity(ViewEdtrDatabaseActivity activity);
}
