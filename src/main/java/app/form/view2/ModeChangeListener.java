/*
 * Radio-group counterpart of CheckChangeListener: any new selection shows the checked icon, hides
 * the unchecked one and reports ActionType.CHANGE to the screen's change listener.
 */
package app.form.view2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import app.action.ActionType;

public class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {

	public final ImageView checkedView;
	public final ImageView uncheckedView;
	public final ItemViewBuilder screen;

	public ModeChangeListener(ItemViewBuilder screen, ImageView checkedView, ImageView uncheckedView) {
		this.screen = screen;
		this.checkedView = checkedView;
		this.uncheckedView = uncheckedView;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		// checkId is not read, so every selection has the same effect.
		checkedView.setVisibility(View.VISIBLE);
		uncheckedView.setVisibility(View.GONE);
		screen.changeListener.onDismiss(ActionType.CHANGE);
	}

}
