/*
 * Evaluates a group's formulas from the numbers typed into its fields and shows the result in its
 * total field. applyFormulas takes the group Document from the layout tag, fills each {timestamp}
 * placeholder of the "~"-separated formulas with that field's value, evaluates the result with
 * exp4j and formats it to two decimals. The total field is registered in screen.checkViews under
 * the group timestamp. A parent calculator linked by POINT_SYSTEM_PARENT_CALCULATOR can then
 * re-add its children's totals, once its own entry is there.
 */
package app.form.view2;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peldato.pplus2.R;

import app.database.DatabaseInitializer;
import net.objecthunter.exp4j.ExpressionBuilder;
import app.model2.Document;
import app.util3.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FormulaCalculator {

	public View view;
	public ItemViewBuilder screen;
	public HashMap<Long, Double> values;
	public Document currentItem;
	public Document formulaItem;

	public FormulaCalculator(Document currentItem, Document formulaItem, View view, ItemViewBuilder screen, HashMap<Long, Double> values) {
		this.currentItem = currentItem;
		this.formulaItem = formulaItem;
		this.view = view;
		this.screen = screen;
		this.values = values;
		new HashMap<>();
	}

	/**
	 * The view must be a LinearLayout of LinearLayout rows, and each field view inside must carry
	 * a Document tag, or the casts fail; the calculator supplies the screen and sumDigits.
	 */
	public static void applyFormulas(FormulaCalculator calculator, View view) {
		int m, n, q;
		double result;
		String expr = "";
		LinearLayout gLayout = (LinearLayout) view;
		Document molecule = (Document) gLayout.getTag();

		// enabled is true only when a POINT_SYSTEM value exists and is a valid number; when true,
		// partial results are shown before all fields are filled.
		Object possibleTotalObj = DatabaseInitializer.reminderDao.getValue(molecule.timestamp, "POINT_SYSTEM");
		if(possibleTotalObj != null)
			molecule.enabled = StringUtils.isValidNumber(possibleTotalObj);
		else
			molecule.enabled = false;

		String [] formulaArray = molecule.summary.split("~");

		for (q = 0; q < formulaArray.length; q++) {
			expr = formulaArray[q];
			// Only the part before the first "=" is evaluated.
			String [] multipleFormulas = expr.split("=");
			expr = multipleFormulas[0];
			int b = gLayout.getChildCount();
			EditText ansTextView = null;
			// inGroupCounterTotal counts every field in the group; inGroupCounter counts only
			// filled number and decimal fields.
			int inGroupCounter = 0, inGroupCounterTotal = 0;
			for (m = 0; m < b; m++) {
				LinearLayout lstg = (LinearLayout) gLayout.getChildAt(m);
				int cGroup = lstg.getChildCount();
				for (n = 0; n < cGroup; n++) {
					inGroupCounterTotal++;
					View lst_im1 = lstg.getChildAt(n);
					Document im1 = (Document) lst_im1.getTag();
					String ntStr = "";
					switch (im1.kind) {
						case 3: // number field
							EditText im2Num = lst_im1.findViewById(R.id.itemNumber);

							if (StringUtils.editTextLength(im2Num) > 0) {
								// Text whose first character is a digit, and signed or dot-led numbers
								// such as "-1.5" or ".5", are used as typed. Anything else goes through
								// sumDigits.
								if ((im2Num.getText().toString().matches("^[0-9]*.[0-9]*") && im2Num.getText().toString().substring(0, 1).matches("^[0-9]*$")) || im2Num.getText().toString().matches("^-?([0-9]+\\.?[0-9]*|\\.[0-9]+)$"))
									ntStr = im2Num.getText().toString();
								else
									ntStr = calculator.sumDigits(im2Num.getText().toString());
								inGroupCounter++;
							} else {
								ntStr = String.valueOf(0);
							}
							break;
						case 4: // decimal field
							EditText im2Double = lst_im1.findViewById(R.id.itemDouble);
							if (StringUtils.editTextLength(im2Double) > 0) {
								if ((im2Double.getText().toString().matches("^[0-9]*.[0-9]*") && im2Double.getText().toString().substring(0, 1).matches("^[0-9]*$")) || im2Double.getText().toString().matches("^-?([0-9]+\\.?[0-9]*|\\.[0-9]+)$"))
									ntStr = im2Double.getText().toString();
								else
									ntStr = calculator.sumDigits(im2Double.getText().toString());
								inGroupCounter++;
							} else {
								ntStr = String.valueOf(0);
							}
							break;
						case 17: // total field
							ntStr = "";
							// The total field's placeholder is replaced by nothing; with several
							// total fields, the last one walked becomes the answer view.
							ansTextView = (EditText) lst_im1.findViewById(R.id.itemAnswer);
							break;
					}
					// Each "{timestamp}" of this field becomes its value, e.g. "{11} * {12}" with
					// field 11 holding 3 and field 12 empty gives "3 * 0".
					expr = expr.replaceAll(
							StringUtils.appendLongAndString(StringUtils.newBuilderFrom("\\{("), im1.timestamp, ")\\}"), ntStr);
				}
			}
			// Calculate the expression.
			ExpressionBuilder evaluator = new ExpressionBuilder(expr);
			// Only ArithmeticException, such as division by zero, is turned into NaN.
			try {
				result = evaluator.build().evaluate();
			} catch (ArithmeticException e) {
				result = Double.NaN;
			}

			// Reduce to two decimal places.
			DecimalFormat df = new DecimalFormat("#############.##");

			String formatted = df.format(result);

			// If all values were finished, set the text to total. Else, set empty.
			// If the value should be displayed because this was requested in the formula
			// builder.
			View outerContainer = (View) gLayout.getParent();
			if (ansTextView != null) {
				// The total field is counted in inGroupCounterTotal but never in inGroupCounter,
				// hence the -1: with three number fields and one total, the group is complete at
				// three filled.
				if (inGroupCounter < (inGroupCounterTotal - 1)) {
					ansTextView.setText("");

					if(molecule.enabled)
						ansTextView.setText(formatted);

				} else {
					if (String.valueOf(formatted).equals("NaN")) {
						ansTextView.setText("Undefined");
					} else {
						ansTextView.setText(String.valueOf(formatted));
					}
				}
			}

			calculator.screen.checkViews.put(molecule.timestamp, ansTextView);

			// IF CALCULATION HAS A PARENT
			Object calculatorParent = DatabaseInitializer.reminderDao.getValue(molecule.timestamp, "POINT_SYSTEM_PARENT_CALCULATOR");
			if(calculatorParent != null) {
				String calculatorParentId = calculatorParent.toString();

				if(StringUtils.getFromMap(calculatorParent, calculator.screen.checkViews) != null) {

					EditText parentText = (EditText) StringUtils.getFromMap(calculatorParent, calculator.screen.checkViews);

					Document parentCalculationItem = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(calculatorParentId.toString()));

					StringBuilder stringBuilder = new StringBuilder();
					String summary = parentCalculationItem.summary;
					// Splits at spaces next to braces, so "{5} + {6}" gives "{5}", "+", "{6}"; the
					// loop below then drops "+".
					ArrayList<String> parentFormula = new ArrayList<String>(Arrays.asList(summary.split("\\s(?=\\{)|(?<=\\})\\s")));

					// Drop the parts that are not placeholders and start over.
					for(int h=0; h < parentFormula.size(); h++) {
						if (parentFormula.get(h).contains("{") == false) {
							parentFormula.remove(h);
							// Removal shifts later items left, so the scan restarts from index 0.
							h = -1;
						}
					}

					// The parent's value is the sum of its children's totals, whatever operators
					// its own formula holds: child 5 showing 12 and child 6 empty give "12 + 0".
					for(int p=0; p < parentFormula.size(); p++) {

						String parentValue = parentFormula.get(p);
						if(calculator.screen.checkViews.get(StringUtils.parseLongAfterReplacements(parentFormula.get(p), "{", "", "}", "")) != null) {

							EditText childText = (EditText) calculator.screen.checkViews.get(StringUtils.parseLongAfterReplacements(parentFormula.get(p), "{", "", "}", ""));
							if (StringUtils.editTextLength(childText) > 0)
								stringBuilder.append(childText.getText().toString());
							else
								stringBuilder.append(0);
						} else {
							stringBuilder.append(0);
						}

						if(p != (parentFormula.size() -1)) stringBuilder.append(" + ");

						String ex = stringBuilder.toString();
					}

					ExpressionBuilder ev = new ExpressionBuilder(stringBuilder.toString());
					// String.valueOf skips the two-decimal format, so 12 shows as "12.0"; a
					// malformed expression, such as one holding a child's Undefined text, shows
					// Undefined.
					try {
						parentText.setText(String.valueOf(ev.build().evaluate()));
					} catch (IllegalArgumentException e) {
						parentText.setText("Undefined");
					}
				}
			}

			// Show the check only when all values were filled; else hide it.
			if (inGroupCounter >= (inGroupCounterTotal - 1)) {
				outerContainer.findViewById(R.id.check).setVisibility(View.VISIBLE);
			} else {
				outerContainer.findViewById(R.id.check).setVisibility(View.GONE);
			}
		}
	}

	// Keeps only the digit characters of the string, appended to a leading "0".
	public final String sumDigits(String val) {
		// Starting at "0" keeps the result numeric even without digits: "ab" gives "0", "1a2"
		// gives "012".
		String sum = "0";

		for (int i = 0; i < val.length(); i++) {
			String c = String.valueOf(val.charAt(i));

			if (c.matches("^[0-9]*$"))
				;

			if (c.matches("^[0-9]*$"))
				sum = StringUtils.concatTwoStrings(sum, c);
		}

		return sum;
	}
}
