package app.forms.listener;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;

import g0.v.g0_2;

import java.util.List;

public final class ListChangeObserver implements g0_2 {
    public final FormsItemListActivity activity;

    public ListChangeObserver(FormsItemListActivity activity) {
        this.activity = activity;
    }

    /**
     * The incoming object must be a List; any other type throws ClassCastException before the
     * adapter is touched.
     */
    @Override
    public final void a(Object o) {
        final FormsItemListActivity formsItemListActivity = activity;
        final List list = (List) o;
        formsItemListActivity.adapter.listUpdater.submitList(list, (Runnable) null);
        formsItemListActivity.formList.n0(0);
    }
}
