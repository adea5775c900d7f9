/*
 * Reacts to a checkbox toggle by showing the checked icon, hiding the unchecked one and reporting
 * an ActionType.CHANGE to the screen's change listener.
 */
package app.form.view2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.action.ActionType;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final ItemViewBuilder screen;
	public final ImageView checkedView;
	public final ImageView uncheckedView;

	public CheckChangeListener(ItemViewBuilder screen, ImageView checkedView, ImageView uncheckedView) {
		this.screen = screen;
		this.checkedView = checkedView;
		this.uncheckedView = uncheckedView;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// The icons change the same way whether isChecked is true or false, so they mark that the
		// field was touched, not its value.
		checkedView.setVisibility(View.VISIBLE);
		uncheckedView.setVisibility(View.GONE);
		screen.changeListener.onDismiss(ActionType.CHANGE);
	}

}
