/*
 * Text watcher that reruns FormulaCalculator.applyFormulas on the calculator's own group view on
 * every text change, so totals follow each edit.
 */
package app.form.view2;

import android.text.Editable;
import android.text.TextWatcher;

public class CalcWatcher implements TextWatcher {

	public final FormulaCalculator calculator;

	public CalcWatcher(FormulaCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	// Recalculates the formulas of the calculator's group whenever the text changes.
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The group view comes from the calculator, so the watcher needs no layout reference of
		// its own.
		FormulaCalculator.applyFormulas(this.calculator, calculator.view);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
