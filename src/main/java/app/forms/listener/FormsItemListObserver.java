package app.forms.listener;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import g0.v.g0_2;

import java.util.List;

public final class FormsItemListObserver implements g0_2 {
    public final FormsItemListActivity activity;

    // Refreshes the list and scrolls back to the top
    @Override
    public final void a(Object value) {
        FormsItemListActivity activity = this.activity;
        // The delivered list is not read. Only the adapter and the list view are touched.
        List formSubmissions = (List) value;
        activity.adapter.a_4.b();
        activity.formList.n0(0);
    }

    public FormsItemListObserver(FormsItemListActivity activity) {
        this.activity = activity;
    }
}
