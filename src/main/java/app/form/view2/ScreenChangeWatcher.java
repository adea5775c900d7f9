/*
 * Text watcher that reports ActionType.CHANGE to the screen's change listener for each edit.
 */
package app.form.view2;

import android.text.Editable;
import android.text.TextWatcher;

import app.action.ActionType;

public class ScreenChangeWatcher implements TextWatcher {

	public final ItemViewBuilder screen;

	public ScreenChangeWatcher(ItemViewBuilder screen) {
		this.screen = screen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		screen.changeListener.onDismiss(ActionType.CHANGE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both onTextChanged and afterTextChanged report, so a single edit sends CHANGE twice.
		screen.changeListener.onDismiss(ActionType.CHANGE);
	}

}
