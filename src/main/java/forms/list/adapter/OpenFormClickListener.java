/*
 * Starts FormsItemListActivity from the hosting fragment when a form row is tapped, passing the
 * tag's key as formId and the row's bind-time position as item. The tap is dropped if the holder
 * is unbound or the adapter has no listener. The listener must be a FormsMainFragment for the cast
 * to succeed.
 */
package forms.list.adapter;

import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.forms.activity.FormsItemListActivity;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;

import app.model2.Tag;

public class OpenFormClickListener implements View.OnClickListener {
    public final FormsListAdapter adapter;
    public final FormsListAdapter.FormsViewHolder holder;
    public final Tag form;
    public final int position;

    public OpenFormClickListener(FormsListAdapter adapter, FormsListAdapter.FormsViewHolder holder, Tag form, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.form = form;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.holder.getAdapterPosition() == -1 || this.adapter.listener == null) {
            return;
        }
        FormsMainFragment formsMainFragment = (FormsMainFragment) this.adapter.listener;
        long j = this.form.key;
        // This is the position captured at bind, not getAdapterPosition(), so it can differ if the
        // list changed without a rebind.
        int i = this.position;
        Intent intent = new Intent(formsMainFragment.requireActivity(), FormsItemListActivity.class);
        intent.putExtra("formId", j);
        intent.putExtra("item", i);
        formsMainFragment.startActivity(intent);
    }
}
