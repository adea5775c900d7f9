/*
 * Keeps a score field within the bounds in the item's extras. Both onTextChanged and
 * afterTextChanged raise the text to MIN_SCORE or lower it to MAX_SCORE, store a clamped bound in
 * the shared ItemViewBuilder.calculatedScores map, and hide the hint and warning icons.
 */
package app.form.view2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.model2.Document;
import app.util3.StringUtils;

/**
 * Used to check if the score falls within the score restrictions and if not, automatically enter the
 * valid score.
 */
public class ScoreLimitWatcher implements TextWatcher {

	public final EditText input;
	public final ImageView hint;
	public final ImageView warning;
	public final Document item;

	public ScoreLimitWatcher(ItemViewBuilder screen, Document item, EditText input, ImageView hint, ImageView warning) {
		this.item = item;
		this.input = input;
		this.hint = hint;
		this.warning = warning;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Clamps the typed value to MIN_SCORE and MAX_SCORE from item.extras. A clamped bound is also
	 * recorded in calculatedScores under item.timestamp. Empty or non-numeric text is left
	 * as typed and is not clamped.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		Object minScore = item.extras.get("MIN_SCORE");
		Object maxScore = item.extras.get("MAX_SCORE");

		if(minScore != null) {
			// Example: with MIN_SCORE 1, typing "0.5" rewrites the text as "1.0", since the bound
			// passes through Double before String.valueOf.
			Double v = parseInput(input.getText().toString());
			Double l = StringUtils.parseDouble(minScore);

			if (v != null && v < l) {
				// setText re-enters this watcher, but the new text equals the bound, so no further
				// clamp happens and the calls stop.
				input.setText(String.valueOf(Double.valueOf(minScore.toString())));
				ItemViewBuilder.calculatedScores.put(item.timestamp, Double.valueOf(minScore.toString()));
			}
		}

		String aft = StringUtils.newBuilderFrom("AfterMinScore: ").append(input.getText()).toString();

		if(maxScore != null) {
			// The text is read again, so a value already raised to MIN_SCORE is still checked
			// against MAX_SCORE.
			Double vu = parseInput(input.getText().toString());
			Double lu = StringUtils.parseDouble(maxScore);

			if (vu != null && vu > lu) {
				input.setText(String.valueOf(Double.valueOf(maxScore.toString())));
				ItemViewBuilder.calculatedScores.put(item.timestamp, Double.valueOf(maxScore.toString()));
			}
		}

		String afta = StringUtils.newBuilderFrom("AfterMaxScore: ").append(input.getText()).toString();

		// Both icons are hidden on every change, clamped or not.
		hint.setVisibility(View.GONE);
		warning.setVisibility(View.GONE);
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Repeats the onTextChanged clamping on the text as it stands once the edit is done.
		Object minScore = item.extras.get("MIN_SCORE");
		Object maxScore = item.extras.get("MAX_SCORE");

		if(minScore != null) {
			Double v = parseInput(input.getText().toString());
			Double l = StringUtils.parseDouble(minScore);

			if(v != null && v < l) {
				input.setText(String.valueOf(Double.valueOf(minScore.toString())));
				ItemViewBuilder.calculatedScores.put(item.timestamp, Double.valueOf(minScore.toString()));
			}
		}

		if(maxScore != null) {
			Double vu = parseInput(input.getText().toString());
			Double lu = StringUtils.parseDouble(maxScore);

			if(vu != null && vu > lu) {
				input.setText(String.valueOf(Double.valueOf(maxScore.toString())));
				ItemViewBuilder.calculatedScores.put(item.timestamp, Double.valueOf(maxScore.toString()));
			}
		}

		hint.setVisibility(View.GONE);
		warning.setVisibility(View.GONE);
	}

	/**
	 * Returns null instead of throwing for text such as "" or "-", so the bound checks skip those
	 * states while typing.
	 */
	private static Double parseInput(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
