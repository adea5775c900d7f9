/*
 * Injection entry point that InjectableViewInventoryActivityBase casts its Hilt component to
 * during onCreate.
 */
package app.database.dialogs;

import com.peldato.pplus2.datalayer.activity.ViewInventoryDatabaseActivity;

public interface ViewInventoryInjector {
    void injectViewInventoryDatabaseActivity(ViewInventoryDatabaseActivity activity);
}
