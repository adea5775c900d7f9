/*
 * Reacts to a state change only once the sync task reports ready. It first dispatches an event
 * with the client context when the new state is ONLINE, and then asks the controller to start
 * whatever the state is.
 */
package com.lordatra.smi.connectivity;

import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiClient;
import com.lordatra.smi.SmiController;
import com.lordatra.smi.status.EventDispatcher;
import com.lordatra.smi.sync.SyncTask;

public final class ConnectivityUpdater implements StateListener {
    @Override
    public final void onStateChanged(SdState state) {
        SdState.fromCode(state.getCode());
        if (SyncTask.isReady()) {
            if (SdState.ONLINE == state) {
                EventDispatcher.dispatch(SmiClient.getInstance().getContext());
            }
            SmiController.getInstance().sendStart();
        }
    }
}
