/*
 * Forwards a click on an attendance form row to the adapter's listener. Kind 0 sends it as an item
 * click and kind 1 as an action click, each with the form given at construction.
 */
package unnamed;

import android.view.View;

import app.attendance.model.AttendanceForm;
import app.attendance.adapter.AttendanceFormAdapter;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object item;

    public ItemActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.item = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((AttendanceFormAdapter) this.target).listener.onItemClick((AttendanceForm) this.item);
        } else if (i == 1) {
            ((AttendanceFormAdapter) this.target).listener.onActionClick((AttendanceForm) this.item);
        } else {
            // Other kinds throw a NullPointerException. The clicked View is not used; the form
            // comes from the item field.
            throw null;
        }
    }
}
