/*
 * Injection entry point that InjectableManageActivityBase casts its Hilt component to in onCreate.
 */
package app.database.dialogs;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;

public interface ManageDatabaseInjector {
    void injectManageDatabaseActivity(ManageDatabaseActivity activity);
}
