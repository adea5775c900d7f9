/*
 * Recomputes a grid of choice answers whenever one cell changes. The layout's tag is a Document
 * whose summary holds formulas separated by "~", and its children from index 1 are rows of
 * EditTexts. Numeric cells of the input rows go into screen.gridValues. Cells of the trailing
 * answer rows go into screen.viewsByIndex by column. For each formula an expression string is
 * stored in screen.answerTexts. Each answer column j then shows the evaluated result of formula j,
 * and the screen is told of a CHANGE.
 */
package app.form.view2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.action.ActionType;
import app.form.view.FormBuilderFragment;
import net.objecthunter.exp4j.ExpressionBuilder;
import app.util3.StringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

import app.model2.Document;

public class ChoiceTextWatcher implements TextWatcher {

	public final ImageView clearButton;
	public final EditText input;
	public final ItemViewBuilder screen;
	public final LinearLayout layout;

	public ChoiceTextWatcher(ItemViewBuilder screen, EditText input, ImageView clearButton, LinearLayout layout) {
		this.screen = screen;
		this.input = input;
		this.clearButton = clearButton;
		this.layout = layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button is visible only while the input holds text.
		if (input.getText().length() > 0)
			clearButton.setVisibility(View.VISIBLE);
		else
			clearButton.setVisibility(View.GONE);

		HashMap<Integer, HashMap<Integer, Double>> gridValues;

		int m;
		ExpressionBuilder evaluator;
		double result;
		DecimalFormat df;
		String formatted;

		final Document nucleus = (Document) layout.getTag();
		int oCount = layout.getChildCount();

		// All three maps are rebuilt on each change, so values from earlier edits never carry
		// over.
		screen.viewsByIndex = new HashMap<>();
		screen.gridValues = new HashMap<>();
		screen.answerTexts = new HashMap<>();

		String [] formulaArray = nucleus.summary.split("~");
		int p = formulaArray.length;

		// Child 0 is skipped, so only rows from index 1 are read.
		for (int j = 1; j < layout.getChildCount(); j++) {

			HashMap<Integer, Double> innerGridValues = new HashMap<>();
			LinearLayout gLayout = (LinearLayout) layout.getChildAt(j);
			int iCount = gLayout.getChildCount();

			for (m = 0; m < gLayout.getChildCount(); m++) {
				EditText im2 = (EditText) gLayout.getChildAt(m);

				// A row is an input row when its index is at most childCount minus its cell count:
				// with 5 children and rows of 2 cells, rows 1 to 3 are inputs and row 4 is an
				// answer row.
				if (StringUtils.editTextLength(im2) > 0 && j <= layout.getChildCount() - gLayout.getChildCount()) {

					Double vv = 0.0;

					// A lone "." is taken as 0.0, since Double.valueOf rejects it.
					if (!im2.getText().toString().equals("."))
						vv = Double.valueOf(im2.getText().toString());

					StringBuilder ob = StringUtils.newBuilderWithIntAndString("Choice Group: ", m, " Value: ");
					ob.append(im2.getText()).toString();
					innerGridValues.put(m, vv);
				} else {
					// Answer-row cells are stored by column whatever their content; a later answer
					// row overwrites an earlier one in the same column.
					if(j > layout.getChildCount() - gLayout.getChildCount())
						screen.viewsByIndex.put(m, im2);
				}
			}

			int vc = innerGridValues.size();
			// Rows without numeric cells are left out and later read as 0.0.
			if(innerGridValues.size() > 0)
				screen.gridValues.put(j, innerGridValues);
		}

		gridValues = screen.gridValues;
		if(gridValues != null && gridValues.size() > 0) {

			int gV = screen.gridValues.size();

			for(int y=0; y < formulaArray.length; y++) {

				StringBuilder expr2 = new StringBuilder();

				// g covers rows 1 to childCount minus the formula count, e.g. 5 children and 2
				// formulas give rows 1 to 3.
				for(int g=1; g <= layout.getChildCount() - formulaArray.length; g++) {

					HashMap<Integer,Double> groupRelatedValues = screen.gridValues.get(g);

					if(groupRelatedValues != null && groupRelatedValues.get(y) != null) {
						if (groupRelatedValues.size() > 0) {
							expr2.append(groupRelatedValues.get(y));
						}
					} else {
						expr2.append("0.0");
					}

					// The separator built from formulaArray[y] goes after every value but the
					// last.
					if(g != layout.getChildCount() - formulaArray.length)
						StringUtils.appendAndCopyToBuilder(StringUtils.newBuilderFrom(" "), formulaArray[y], " ", expr2);
				}

				String expr2String = expr2.toString();

				screen.answerTexts.put(y, expr2String);
			}
		}


		if(screen.viewsByIndex.size() > 0 && screen.gridValues.size() > 0) {
			// Reads keys 0 to size-1, so answer columns must be numbered from 0 without gaps.
			for(int j=0; j < screen.viewsByIndex.size(); j++) {
				EditText t = (EditText) screen.viewsByIndex.get(j);

				if(screen.answerTexts.get(j) != null) {
					evaluator = new ExpressionBuilder(screen.answerTexts.get(j));
					result = evaluator.build().evaluate();

					// Reduce to two decimal places.
					df = new DecimalFormat("#############.##");

					// At most two fraction digits without trailing zeros: 3.456 gives "3.46", 2.0
					// gives "2".
					formatted = df.format(result);

					t.setText(String.valueOf(formatted));

					// No CHANGE is reported while FormBuilderFragment.reloadPending is true.
					if(!FormBuilderFragment.reloadPending)
						screen.changeListener.onDismiss(ActionType.CHANGE);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
