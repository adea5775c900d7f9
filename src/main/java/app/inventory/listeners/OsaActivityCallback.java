/*
 * Callback contract handing a ready OsaTransactionActivityV2 to its implementer.
 */
package app.inventory.listeners;

import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;

public interface OsaActivityCallback {
    void onOsaTransactionReady(OsaTransactionActivityV2 osaTransactionActivityV2);
}
