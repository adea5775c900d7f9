/*
 * On click, asks the screen's data helper to show a delete confirmation for the clicked view,
 * tagged with ActionType.DEL.
 */
package app.form.view2;

import android.view.View;

import com.peldato.pplus2.R;

public class DeleteGroupListener implements View.OnClickListener {

	public final ItemViewBuilder screen;

	public DeleteGroupListener(ItemViewBuilder screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		// Title and message come from the preference keys delete_item_group_title and
		// delete_item_group_message; when a stored value is null, the matching string resource is
		// used.
		this.screen.dataHelper.showConfirmDialog(screen,
				app.action.ActionType.DEL,
				screen.preferences.prefs.getString("delete_item_group_title", null) == null ?
						this.screen.fragment.requireActivity().getResources().getString(R.string.delete_item_group_title) :
							this.screen.preferences.prefs.getString("delete_item_group_title", null),
				this.screen.preferences.prefs.getString("delete_item_group_message", null) == null ?
						this.screen.fragment.requireActivity().getResources().getString(R.string.delete_item_group_message) :
							this.screen.preferences.prefs.getString("delete_item_group_message", null),
				v);
	}

}
