package app.form.view2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;

import app.database.DatabaseInitializer;
import app.datepicker.DatePickerFragment;
import app.event.ActionType;
import app.expression.ExpressionEvaluator;
import app.model2.Account;
import app.model2.Answer;
import app.model2.Credentials;
import app.model2.Document;
import app.model2.Link;
import app.report.pdf.Prefs;
import app.timepicker.TimePickerDialog2;
import app.util3.StringUtils;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, DatePickerFragment.Callback, TimePickerDialog2.TimePickerListener, View.OnFocusChangeListener {
	public LayoutInflater inflater;
	public Fragment fragment;
	public DialogHelper dataHelper;
	public boolean editable;
	public Prefs preferences;
	public boolean editable2;
	public DialogCallback changeListener;
	public Link formInfo;
	public int itemIndex;
	/**
	 * Static, so this map is shared by every builder. It is keyed by item timestamp and holds the
	 * latest view built for each item.
	 */
	public static HashMap<Long, View> viewsByItemId;
	public static HashMap<Long, View> answerEditTexts;
	public File imageFile = null;
	public boolean showWarnings = false;
	public boolean hasWarning = false;
	public HashMap<Integer, String> answerTexts;
	public HashMap<Object, HashMap<String, String>> choiceProperties;
	/**
	 * Scores are cached by item timestamp for all builders. Score fields read this cache before
	 * falling back to saved answers or start values.
	 */
	public static HashMap<Long, Double> calculatedScores;
	public Account form;
	public Object pendingValue;
	public int pageIndex;

	/**
	 * Creates the view of a computational item: lays out the fields of the items its formula
	 * refers to and fills in the result.
	 */
	public View createComputationalView(Document item, long interval) {
		final View computationView = inflater.inflate(R.layout.item_computational, null);
		computationView.findViewById(R.id.computationAnswer).setVisibility(View.GONE);
		Object ps = item.extras.get("POINT_SYSTEM");

		if (ps != null) {
			// The item counts as a point system only when POINT_SYSTEM holds a number. This flag
			// later decides whether placeholders are filled from calculatedScores.
			item.enabled = StringUtils.isValidNumber(ps);
		} else {
			item.enabled = false;
		}

		bindItemHeader(computationView, item);
		computationView.findViewById(R.id.check).setVisibility(View.GONE);
		computationView.findViewById(R.id.warning).setVisibility(View.GONE);
		LinearLayout itemLayout = (LinearLayout) computationView.findViewById(R.id.itemComputational);
		String displayText = item.summary;
		// First, get an array of subquestions.
		final ArrayList<String> keys = new ArrayList<>(Arrays.asList(displayText.split("\\s(?=\\{)|(?<=\\})\\s")));

		// Remove those subs that do not have a match to an item
		for (int i = 0; i < keys.size(); i ++) {
			if (!keys.get(i).contains("{")) {

				keys.remove(i);
				// Setting i to -1 restarts the scan at index 0 after a removal. The removal shifts
				// the later keys down one place.
				i = -1;
			}
		}
		final ArrayList<Document> subs = new ArrayList<>();
		// Now collect the referenced items in their order of appearance in the formula, each item once.
		for (int i = 0; i < keys.size(); i++) {

			Document question1 = (Document) DatabaseInitializer.ItemRepository.findByKey(keys.get(i).replace("{", "").replace("}", ""));
			boolean found = false;
			int tempCount = 0;
			while (!found && subs.size() > 0) {
				if (subs.get(tempCount).timestamp == question1.timestamp) {
					found = true;
				}
				tempCount ++;
				if (tempCount >= subs.size() && !found) {

					subs.add(question1);
					found = true;
				}

			}
			if (subs.size() <= 0) {
				subs.add(question1);
			}
		}

		// The computed item comes last, so its answer field always closes the final row (addNew is
		// true for it).
		subs.add(item);
		LinearLayout layout1 = new LinearLayout(fragment.l());
		layout1.setWeightSum(1.0f);
		String formul = item.summary;
		EditText answerBox = null;
		float itemNo = 0.0f;
		for (int i = 0; i < subs.size(); i++) {

			Document subQuestion = subs.get(i);
			View view1 = new View(fragment.l());
			Object pw = subQuestion.extras.get("WIDTH");
			float itemWidth;
			if (pw != null) {
				itemWidth = Float.parseFloat(pw.toString());
			} else {
				itemWidth = 100.0f;
			}
			if (subQuestion.timestamp == item.timestamp) {
				// The computed item's own field is sized by ANSWER_WEIGHT, not WIDTH.
				pw = item.extras.get("ANSWER_WEIGHT");
				if (pw != null) {
					itemWidth = Float.valueOf(pw.toString());
				} else {
					itemWidth = 100.0f;
				}
			}
			float weightNew;
			boolean addNew;
			// Looks ahead at the next field's width to decide whether this row has room for it.
			// After the last field the weight is 0 and the row is always flushed.
			if (i < subs.size() - 1) {
				Document question2 = subs.get(i + 1);
				pw = question2.extras.get("WIDTH");
				if (pw != null) {
					weightNew = Float.parseFloat(pw.toString());
				} else {
					weightNew = 100.0f;
				}

				if (question2.timestamp == item.timestamp) {
					pw = item.extras.get("ANSWER_WEIGHT");
					if (pw != null) {
						weightNew = Float.valueOf(pw.toString());
					} else {
						weightNew = 100;
					}
				}
				addNew = false;
			} else {
				weightNew = 0f;
				addNew = true;
			}

			// Widths are percentages of a row. WIDTH 40 gives a layout weight of 0.4.
			float weightNo = weightNew / 100;
			float answerWeight = itemWidth / 100;

			// Only number, decimal and score items take part in the layout.
			if (subQuestion.kind == 3 || subQuestion.kind == 4 || subQuestion.kind == 17) {
				// A score item only gets a field when it is the computed item itself.
				if (subQuestion.kind != 17 || subQuestion.timestamp == item.timestamp) {
					view1 = null;
					FormulaCalculator computator = new FormulaCalculator(item, subQuestion, itemLayout, this, calculatedScores);
					StringBuilder subTotal = new StringBuilder();
					final Credentials comment = (Credentials) DatabaseInitializer.ComputedValues.getComputedItem(computator.secondaryItem.timestamp, "COMPUTATIONAL_PREVIEW");
					final Object localKey = DatabaseInitializer.ComputedValues.getComputedValue(computator.secondaryItem.timestamp, "POINT_SYSTEM_CALCULATOR");
					Document question1 = computator.secondaryItem;
					switch (question1.kind) {
						case 3:

							view1 = computator.screen.createNumberView(question1, computator.primaryItem.timestamp);
							if (comment == null) {
								TextView numberView = (TextView) view1.findViewById(R.id.itemNumber);
								if (numberView.getText().length() > 0 && computator.primaryItem.enabled && localKey != null) {
									if (StringUtils.getFromMap(localKey, computator.values) != null) {
										computator.values.put(Long.valueOf(localKey.toString()), Double.valueOf(numberView.getText().toString()));
									}
								} else if (computator.primaryItem.enabled && localKey != null && StringUtils.getFromMap(localKey, computator.values) == null) {
									final Document pointSystem = (Document) DatabaseInitializer.ItemRepository.findByKey(computator.secondaryItem.summary);
									computator.values.put(pointSystem.timestamp, (double) pointSystem.level);
								}
								if (localKey != null) {

									if (StringUtils.getFromMap(localKey, computator.values) != null) {
										numberView.setText(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
										subTotal.append(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
									} else {
										subTotal.append("0");
									}

									// A value supplied by the point system cannot be edited, and
									// its clear button is hidden.
									numberView.setEnabled(false);
									view1.findViewById(R.id.clearButton).setVisibility(View.GONE);
								} else {
									subTotal.append("0");

								}
								numberView.addTextChangedListener(new CalcWatcher(computator));

								view1.setTag(subTotal);
							}
							break;
						case 4:

							view1 = computator.screen.buildDoubleItem(question1, computator.primaryItem.timestamp);
							if (comment == null) {
								TextView doubleView = (TextView) view1.findViewById(R.id.itemDouble);
								if (doubleView.getText().length() > 0 && computator.primaryItem.enabled && localKey != null) {
									if (StringUtils.getFromMap(localKey, computator.values) == null) {
										computator.values.put(Long.valueOf(localKey.toString()), Double.valueOf(doubleView.getText().toString()));
									}
								} else if (computator.primaryItem.enabled && localKey != null && StringUtils.getFromMap(localKey, computator.values) == null) {
									final Document crHolder = (Document) DatabaseInitializer.ItemRepository.findByKey(localKey.toString());
									computator.values.put(crHolder.timestamp, (double) crHolder.level);
								}
								if (localKey != null) {
									if (StringUtils.getFromMap(localKey, computator.values) != null) {
										doubleView.setText(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
										subTotal.append(String.valueOf(computator.values.get(Long.valueOf(localKey.toString()))));
									} else {
										subTotal.append("0");
									}
									doubleView.setEnabled(false);
									view1.findViewById(R.id.clearButton).setVisibility(View.GONE);
								} else {
									subTotal.append("0");

								}
								doubleView.addTextChangedListener(new RecalcWatcher(computator));
								view1.setTag(subTotal);
							}

							break;

						case 17:

							view1 = computator.screen.inflater.inflate(R.layout.item_computational_field, null);
							computator.screen.bindItemHeader(view1, question1);
							final ImageView warningImage = (ImageView) view1.findViewById(R.id.warning);
							final ImageView succImage = (ImageView) view1.findViewById(R.id.check);
							warningImage.setVisibility(View.GONE);
							succImage.setVisibility(View.GONE);

							final EditText scoreEdit = (EditText) view1.findViewById(R.id.itemAnswer);
							scoreEdit.setTextSize(16.0f);
							scoreEdit.addTextChangedListener(new ScoreLimitWatcher(computator.screen,
									question1, scoreEdit, warningImage, succImage));

							// A score's saved answer is looked up by form, link and item at
							// interval 0, whatever interval the computed item uses.
							final Answer scoreAnswer = new Answer();
							scoreAnswer.endTime = computator.screen.form.key;
							scoreAnswer.lastSync = computator.screen.formInfo.key;
							scoreAnswer.interval = 0;
							scoreAnswer.quota = question1.timestamp;
							Answer existingScore = (Answer) DatabaseInitializer.AnswerRepository.findAnswer(scoreAnswer);

							if (existingScore != null) {
								Double checkCalcScore = calculatedScores.get(question1.timestamp);
								if (question1.enabled && calculatedScores.get(question1.timestamp) == null) {
								Object point_system_has_children = question1.extras.get("POINT_SYSTEM_HAS_CHILDREN");
								// If the score has no POINT_SYSTEM_HAS_CHILDREN entry, it falls
								// back to its saved answer. If the entry is set but not a number,
								// the field is left as it is.
								if (point_system_has_children != null) {
									if (StringUtils.isValidNumber(point_system_has_children)) {
										// The score is computed from the saved answers of the items its own formula refers to.
										final ArrayList<String> childKeys = new ArrayList<>(Arrays.asList(question1.summary.split("\\s(?=\\{)|(?<=\\})\\s")));

										// Remove those subs that do not have a match to an item
										for (int j = 0; j < childKeys.size(); j ++) {
											if (!childKeys.get(j).contains("{")) {

												childKeys.remove(j);
												j = -1;
											}
										}

										String childFormula = question1.summary;
										childKeys.size();

										for (int j = 0; j < childKeys.size(); j++) {
											String strKey = "";
											strKey += StringUtils.parseLongAfterReplacements(childKeys.get(j), "{", "", "}", "");

											if (childFormula.contains(childKeys.get(j))) {
												final Document itemForm = (Document) DatabaseInitializer.ItemRepository.findByKey(StringUtils.parseLongAfterReplacements(childKeys.get(j), "{", "", "}", ""));
												if (itemForm != null) {
													final Answer mostRecentValue = DatabaseInitializer.AnswerRepository.findAnswerByItem(computator.screen.form.key, itemForm.timestamp, 0l);
													if (mostRecentValue != null) {
															// Each placeholder takes the saved answer text of
															// the item it names, and a missing answer counts as
															// 0. With no answer for 15, "{12} + {15}" becomes "3
															// + 0" when item 12's answer is 3.
															childFormula = childFormula.replace(childKeys.get(j), mostRecentValue.server);
													} else {
														childFormula = childFormula.replace(childKeys.get(j), "0");
													}
												}
											}
										}
										scoreEdit.setText(String.valueOf(new ExpressionEvaluator().evaluate(childFormula.toString())));
										// Listeners are told about the change once the recomputed
										// score is shown.
										computator.screen.changeListener.onDismiss(ActionType.CHANGE);
									}
									} else {

										scoreEdit.setText(String.valueOf(Double.valueOf(existingScore.server)));
									}
								} else {

									if (calculatedScores.get(question1.timestamp) != null) {
										scoreEdit.setText(String.valueOf(Double.valueOf(calculatedScores.get(question1.timestamp))));
									} else {
									scoreEdit.setText(String.valueOf(Double.valueOf(existingScore.server)));
										// The saved score is cached, so later views of this item
										// reuse it instead of reading the answer again.
										calculatedScores.put(question1.timestamp, Double.valueOf(existingScore.server));
									}
								}
							} else {
								if (calculatedScores.get(question1.timestamp) != null) {
									final String previousValue = String.valueOf(Double.valueOf(calculatedScores.get(question1.timestamp)));
									scoreEdit.setText(String.valueOf(Double.valueOf(calculatedScores.get(question1.timestamp))));
								} else {
									Object pointSystemStart = question1.extras.get("POINT_SYSTEM_START_VALUE");
									if (pointSystemStart != null) {
										scoreEdit.setText(String.valueOf(Double.valueOf(pointSystemStart.toString())));
										calculatedScores.put(question1.timestamp, Double.valueOf(pointSystemStart.toString()));
									} else {
										// A score with no start value shows 0.0, but unlike the
										// start value it is not cached.
										scoreEdit.setText("0.0");
									}
								}
								computator.screen.changeListener.onDismiss(ActionType.CHANGE);
							}
							// The header is hidden when the computed item is a point system.
							if (computator.primaryItem.enabled) {
							    view1.findViewById(R.id.itemHeader).setVisibility(View.GONE);
							}

							view1.setTag(scoreEdit);
							computator.screen.setInputEnabled(view1, scoreEdit, false, false, false, true);
							final EditText editText5 = (EditText) view1.findViewById(R.id.itemAnswer);


							editText5.setGravity(Gravity.END);

					if (computator.secondaryItem.timestamp == computator.primaryItem.timestamp) {
								view1.setTag(editText5);
							} else {
								view1.setTag(null);
							}
							break;
					}
				}

				if (subQuestion.timestamp == item.timestamp) {
					if (view1.getTag() != null) {
						answerEditTexts.put(subQuestion.timestamp, (EditText) view1.getTag());
					}
					answerBox = (EditText) view1.getTag();
					view1.setTag(subQuestion);
				} else {
					// A score item other than the computed one gets no value from its view. Its
					// placeholder is filled from calculatedScores below, or it stays in the
					// formula.
					if (subQuestion.kind != 17) {
						if (view1 != null) {
							formul = formul.replace("{" + subQuestion.timestamp + "}", ((StringBuilder) view1.getTag()).toString());
							view1.setTag(subQuestion);
							viewsByItemId.put(subQuestion.timestamp, view1);
						}
					}
				}
				// With a point system, every placeholder not yet filled takes the cached score, or
				// "0" when none is cached. The formula can then still be evaluated.
				if (item.enabled) {
					if (calculatedScores.get(subQuestion.timestamp) != null) {
						formul = formul.replace("{" + subQuestion.timestamp + "}", String.valueOf(calculatedScores.get(subQuestion.timestamp)));
					} else {

						formul = formul.replace("{" + subQuestion.timestamp + "}", "0");
					}
				}

				switch (subQuestion.kind) {
					case 3:
						((EditText) view1.findViewById(R.id.itemNumber)).setGravity(Gravity.RIGHT);
						break;
					case 4:
						((EditText) view1.findViewById(R.id.itemDouble)).setGravity(Gravity.RIGHT);
						break;

				}

				itemNo = itemNo + answerWeight;
				float fill = itemNo + weightNo;
				// The first field of a row starts a new row layout.
				if (answerWeight == itemNo) {
					layout1 = new LinearLayout(fragment.l());
					layout1.setOrientation(LinearLayout.HORIZONTAL);
					layout1.setWeightSum(1.0f);
				}
				LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, answerWeight);
				lp9.setMargins(1, 0, 1, 0);

				// A score item that is not the computed item is never added to the row, though its
				// width still counts toward filling it.
				if (view1 != null && (subQuestion.kind != 17 || subQuestion.timestamp == item.timestamp)) {
					layout1.addView(view1, lp9);
				}
				// A row is closed when it is full, when the next field would overflow it, or after
				// the last field. With widths 60 and 60, fill is 0.6 + 0.6 = 1.2, so the first
				// field closes its row alone. With 50, 50 and 100, the first two share a row and
				// the third gets its own.
				if (fill > 1.0f || itemNo >= 1.0f || addNew) {
					// The row is full: add it to the item layout.
					lp9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// TODO Margin is Hard-coded.
					lp9.setMargins(0, 0, 0, 5);
					// A row with no fields is not added to the layout.
					if (layout1.getChildCount() > 0) {
						itemLayout.addView(layout1, lp9);
					}
					itemNo = 0.0f;
				}
				String underscoreTitle;
				// A title saved in preferences under the lowercased title replaces the item's own
				// title in the displayed formula.
				if (preferences.getString(subQuestion.title.toLowerCase().replace("\\s+", "_")) == null) {
					underscoreTitle = subQuestion.title.toString();
				} else {
					underscoreTitle = preferences.getString(subQuestion.title.toLowerCase().replace("\\s+", "_"));
				}
				String fld = "[" + underscoreTitle + "]";
				// We replace itemKey with the item's title.
				displayText = displayText.replaceAll("\\{(" + subQuestion.timestamp + ")\\}", fld);
			}
		}

		String displayTitle = preferences.sharedPreferences.getString("formula", null);
		if (displayTitle == null) {
			displayTitle = fragment.l().getResources().getString(R.string.formula);
		}
		new StringBuilder().append(displayTitle).append(" : ").append(displayText);

		// This is the computed item's saved answer for this interval. When it is present and
		// non-empty it is shown as is and marked answered.
		final Answer answer = new Answer();
		answer.endTime = form.key;
		answer.lastSync = formInfo.key;
		answer.interval = interval;
		answer.quota = item.timestamp;
		Answer tmp2 = (Answer) DatabaseInitializer.AnswerRepository.findAnswer(answer);
		hasWarning = hasComments(item);

		if (tmp2 != null && tmp2.server.length() > 0) {
			String ansFromDb = tmp2.server;

			answerBox.setText(ansFromDb);

			computationView.findViewById(R.id.check).setVisibility(View.VISIBLE);
			computationView.findViewById(R.id.warning).setVisibility(View.GONE);
		} else if (showWarnings && item.flagged && !item.enabled) {
			StringUtils.setVisibilityPair(computationView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
		} else if (showWarnings && hasWarning && !item.enabled) {
			StringUtils.setVisibilityPair(computationView, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
		}
		computationView.findViewById(R.id.warning).setOnClickListener(this);
		computationView.findViewById(R.id.warning).setTag(item);

				/*
				 * We attempt to calculate only if there are no unanswered items left.
				 */
		if (!formul.contains("{")) {
			if (item.enabled) {
			// Only a positive total is written into the answer box. A zero or negative result
			// leaves the box as it was.
			double total = new ExpressionEvaluator().evaluate(formul);
			if (total > 0) {
				// The pattern keeps at most two decimals, so 3.14159 becomes 3.14.
				final DecimalFormat df = new DecimalFormat("#############.##");
                String formatted= df.format(total);
				answerBox.setText(String.valueOf(Double.valueOf(formatted)));
				}
				StringUtils.setVisibilityPair(computationView, R.id.warning, View.GONE, R.id.check, View.GONE);

			}
		}

		itemLayout.setTag(item);
		computationView.setTag(item);
		// The computed view is registered under its item's timestamp, replacing any earlier view
		// for that item.
		viewsByItemId.put(item.timestamp, computationView);
		setInputEnabled(computationView, itemLayout, true, true, false, false);

		return computationView;
	}
}
