/*
 * Implements ReferenceNumberAdapter.ReferenceTextListener without declaring any method of its own;
 * it only keeps the ReferenceNumberActivity it was created with.
 */
package app.inventory.listeners;

import app.inventory.adapter.ReferenceNumberAdapter;

import com.peldato.pplus2.inventory.activity.ReferenceNumberActivity;

public final class ReferenceNumberListener implements ReferenceNumberAdapter.ReferenceTextListener {

    public final ReferenceNumberActivity activity;

    public ReferenceNumberListener(ReferenceNumberActivity activity) {
        this.activity = activity;
    }
}
