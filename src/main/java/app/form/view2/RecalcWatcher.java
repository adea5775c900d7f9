/*
 * Text watcher that, like CalcWatcher, reruns applyFormulas on the calculator's group view for
 * every text change.
 */
package app.form.view2;

import android.text.Editable;
import android.text.TextWatcher;

public class RecalcWatcher implements TextWatcher {

	public final FormulaCalculator calculator;

	public RecalcWatcher(FormulaCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	// Recalculates the formulas of the calculator's group whenever the text changes.
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs inside the text change itself, so each keystroke rewrites the group's total and
		// check icon.
		FormulaCalculator.applyFormulas(this.calculator, this.calculator.view);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
