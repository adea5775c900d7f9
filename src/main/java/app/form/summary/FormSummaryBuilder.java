/*
 * Checks a filled-in form, section by section, and turns the result into either error messages or
 * a short fill-count summary. buildSummary loads each section's items and decides whether each
 * item is visible. It reads the live widget of the first linked condition item from
 * ItemViewBuilder.checkViews to do so. It then counts required and optional items, filled and
 * total, and validates answers against rule records read from reminderDao. Nested items (option
 * follow-ups, repeated rows, grouped fields, child items) are handled by the validate* helpers,
 * which call each other and recurse. All of them add to the shared counters and errorItemIds
 * fields, so a nested item counts toward the section being processed when it is reached.
 */
package app.form.summary;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.dao.FormAnswerDao;
import app.dao.RelatedItemDao;
import app.database.DatabaseInitializer;
import app.form.view2.ItemViewBuilder;
import app.model2.Account;
import app.model2.Credentials;
import app.model2.Document;
import app.model2.Link;
import app.model2.Marker;
import app.model2.Note;
import app.model2.Settings2;
import app.report.pdf.Prefs;
import app.survey.schema.ItemAnswerColumn;
import app.survey.schema.ItemLinkColumn;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormSummaryBuilder {

	public Context context;
	public Account form;
	public ArrayList<Link> sections;
	/**
	 * Only the value 3 switches buildSummary to summary lines; any other value makes it return the
	 * error messages of each section.
	 */
	public int summaryMode;
	/**
	 * Replaced with a new list at the start of each section, so a list already stored in the
	 * result map is never changed by later sections.
	 */
	public ArrayList<String> errors = new ArrayList<String>();
	public ArrayList<String> summary = new ArrayList<String>();
	/**
	 * Never cleared by buildSummary, so ids build up across sections and across calls; the helpers
	 * add nested item ids here too.
	 */
	public ArrayList<Long> errorItemIds = new ArrayList<Long>();
	/**
	 * Reset at the start of each section in buildSummary and incremented by every validate* helper
	 * as well, so nested items count toward the current section.
	 */
	public int optionalFilled = 0, optionalTotal = 0, requiredFilled = 0, requiredTotal = 0;
	/**
	 * Read for text overrides: each label first tries a prefs key and falls back to the string
	 * resource when the key is absent.
	 */
	public Prefs settings;

	/**
	 * This is the constructor buildSummary needs, since it is the one that supplies the sections
	 * list it loops over.
	 */
	public FormSummaryBuilder(final Account form, final ArrayList<Link> sections, final int summaryMode, final Context context) {
		this.form = form;
		this.sections = sections;
		this.summaryMode = summaryMode;
		this.context = context;
		settings = Prefs.getInstance(context);
	}

	/**
	 * Returns a map from each section to its message list. In mode 3 every section gets three
	 * summary lines, so every section appears. In other modes only sections with at least one
	 * error are included.
	 */
	public HashMap<Link, ArrayList<String>> buildSummary() {

		// A HashMap keeps no order, so callers cannot rely on sections coming back in the order of
		// the sections list.
		final HashMap<Link, ArrayList<String>> errorArrayList = new HashMap<Link, ArrayList<String>>();

		for (final Link category : sections) {

			errors = new ArrayList<String>();
			summary = new ArrayList<String>();
			optionalFilled = 0;
			optionalTotal = 0;
			requiredFilled = 0;
			requiredTotal = 0;

			// Items are fetched by section key together with form.updatedAt; each item's timestamp
			// serves as its id in every later lookup.
			final ArrayList<Document> items = DatabaseInitializer.itemDao.findByCategory(category.key, form.updatedAt);

			for (final Document item : items) {

				final StringBuilder builder = new StringBuilder();
				Settings2 params = new Settings2();

				boolean visible;

				// The item's own answer is keyed by the form key, the section key and the item
				// timestamp; findExact yields null when nothing is stored, which every branch
				// below treats as unfilled.
				params.endTime = form.key;
				params.lastSync = category.key;
				params.quota = item.timestamp;

				final Settings2 answer = DatabaseInitializer.photoDao.findExact(params);

				// Conditions linked to this item, point-system links excluded
				final RelatedItemDao linkDao = DatabaseInitializer.relatedItemDao;
				// Builds the condition links for this item, leaving out POINT_SYSTEM effects. This
				// first query only acts as a gate: if it throws, conditions becomes null and the
				// item is treated as visible.
				final StringBuilder conditionQuery = new StringBuilder();
				conditionQuery.append("SELECT * FROM ");
				conditionQuery.append(linkDao.name);
				conditionQuery.append(" WHERE ");
				conditionQuery.append(ItemLinkColumn.RELATED_ITEM_ID.toString());
				conditionQuery.append(" = ");
				StringUtils.appendNumber(item.timestamp, conditionQuery, " AND ");
				conditionQuery.append(ItemLinkColumn.EFFECT.toString()).append(" != ").append("'POINT_SYSTEM'");
				// The query runs directly on linkDao.database, so the DAO is opened before each
				// raw query.
				linkDao.open();
				ArrayList<Marker> conditions;
				try {
					conditions = linkDao.cursorToMarkers(linkDao.database.rawQuery(conditionQuery.toString(), null));
				} catch (final Exception e) {
					e.printStackTrace();
					conditions = null;
				}

				if (conditions != null) {
					// This second query has no effect filter. Its result, not the filtered one
					// above, is what the visibility check reads, so whichever link comes first
					// decides visibility.
					final StringBuilder allConditionsQuery = new StringBuilder().append("SELECT * FROM ").append(linkDao.name).append(" WHERE ")
							.append(ItemLinkColumn.RELATED_ITEM_ID.toString()).append(" = ").append(String.valueOf(item.timestamp));
					linkDao.open();
					ArrayList<Marker> allConditions;
					try {
						allConditions = linkDao.cursorToMarkers(linkDao.database.rawQuery(allConditionsQuery.toString(), null));
					} catch (final Exception e) {
						e.printStackTrace();
						allConditions = null;
					}

					final Iterator<Marker> iterator = allConditions.iterator();
					// With no linked condition at all the item is visible; with one or more, only
					// the first is looked at.
					if (iterator.hasNext()) {
						// Only the first linked condition decides the visibility
						final Marker marker = iterator.next();
						// Starts hidden: if the condition item has no registered view, or its kind
						// matches none of the cases below, the item stays not visible.
						visible = false;
						// Visibility comes from the current on-screen widget of the condition
						// item, not from stored answers, so results depend on the form views that
						// have been built.
						if (ItemViewBuilder.checkViews.get(marker.position) != null) {
							final Document checkItem = (Document) DatabaseInitializer.itemDao.findById(marker.position);

							switch (checkItem.kind) {
							// Text-entry kinds: the dependent item is visible once the condition
							// field holds any text, e.g. "abc" has length 3 > 0, so it is visible.
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 16:
								if (((EditText) ItemViewBuilder.checkViews.get(marker.position)).getText().length() > 0)
									visible = true;
								else
									visible = false;
								break;
							// For these kinds the dependent item follows the condition widget: it
							// is visible only while that widget is itself shown.
							case 6:
							case 7:
							case 8:
							case 9:
							case 14:
							case 15:
							case 17:
							case 18:
							case 29:
								if (ItemViewBuilder.checkViews.get(marker.position).isShown())
									visible = true;
								else
									visible = false;
								break;
							// Date picker: the widget shows a placeholder label until a date is
							// picked, so text equal to that label (case-insensitive) means nothing
							// chosen, and the item stays hidden.
							case 11:
								if (((TextView) ItemViewBuilder.checkViews.get(marker.position)).getText().toString()
										.equalsIgnoreCase(settings.prefs.getString("open_date_picker", null) == null ? context.getResources().getString(R.string.open_date_picker)
												: settings.prefs.getString("open_date_picker", null)))
									visible = false;
								else
									visible = true;
								break;
							// Same placeholder test for the time picker, using its own prefs key
							// and resource.
							case 12:
								if (((TextView) ItemViewBuilder.checkViews.get(marker.position)).getText().toString()
										.equalsIgnoreCase(settings.prefs.getString("open_time_picker", null) == null ? context.getResources().getString(R.string.open_time_picker)
												: settings.prefs.getString("open_time_picker", null)))
									visible = false;
								else
									visible = true;
								break;
							default:
								break;
							}
						}
					} else
						visible = true;

				} else
					visible = true;

				// Scores the item by kind. For these plain answer kinds an answer counts as filled
				// even when it fails validation; an invalid answer adds an error in addition to
				// the count.
				switch (item.kind) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 11:
				case 12:
				case 14:
				case 15:
				case 18:
				case 21:
				case 22:
				case 23:
				case 29:
				case 30:

					// Example: a required, visible item whose answer fails its regex adds one
					// error and its id, and raises requiredFilled and requiredTotal by 1 each.
					// Hidden items are counted in neither total.
					if (item.flagged && visible) {
						if (answer == null) {
							// The message is the item title combined with describeItem's rule
							// description, so the user sees which constraint applies.
							StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
							errorItemIds.add(item.timestamp);
						} else {
							if (!isAnswerValid(item, answer)) {
								StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
								errorItemIds.add(item.timestamp);
							}
							requiredFilled++;
						}
						requiredTotal++;
					}
					// An optional item with no answer is not an error; it only raises
					// optionalTotal.
					if (!item.flagged && visible) {
						if (answer != null) {
							if (!isAnswerValid(item, answer)) {
								StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
								errorItemIds.add(item.timestamp);
							}
							optionalFilled++;
						}
						optionalTotal++;
					}
					break;

				// Repeated-row item: filled means at least one row exists. The row count comes
				// from maxRowNumber, keyed by form, section and the item as interval.
				case 13: {

					params = new Settings2();

					params.endTime = form.key;
					params.lastSync = category.key;
					params.interval = item.timestamp;

					final long maxRowNumber = DatabaseInitializer.photoDao.maxRowNumber(params);

					if (item.flagged && visible) {
						if (maxRowNumber == 0) {
							StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
							errorItemIds.add(item.timestamp);
						} else if (maxRowNumber != 0)
							requiredFilled++;
						requiredTotal++;
					}
					if (!item.flagged) {
						if (maxRowNumber != 0)
							optionalFilled++;
						optionalTotal++;
					}
					// Rows are numbered from 1, so each row up to maxRowNumber is checked; each
					// returned row error is prefixed with this item's title and " - ".
					if (maxRowNumber > 0) {
						for (final String error : validateRowItems(category, item, params, maxRowNumber)) {
							final StringBuilder errorBuilder = new StringBuilder();
							StringUtils.appendAll(errorBuilder, item.title, " - ", error);
							StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(item), errors);
						}
					}
					break;
				}
				// Choice item: any stored answer counts as filled, with no rule check. The
				// follow-up items tied to the chosen value are then validated whether or not this
				// item is visible.
				case 16:
					if (item.flagged && visible) {
						if (answer == null) {
							StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
							errorItemIds.add(item.timestamp);
						} else
							requiredFilled++;
						requiredTotal++;
					}
					if (!item.flagged && visible) {
						if (answer != null)
							optionalFilled++;
						optionalTotal++;
					}
					if (answer != null) {
						for (final String error : validateOptionItems(category, item, answer)) {
							final StringBuilder errorBuilder = new StringBuilder();
							StringUtils.appendAll(errorBuilder, item.title, " - ", error);
							StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(item), errors);
						}
					}
					break;
				case 17: {
					// The POINT_SYSTEM rule value decides item.enabled; with no such rule the item
					// is treated as not enabled. This changes how it is scored.
					final Object pointSystem = DatabaseInitializer.reminderDao.getValue(item.timestamp, "POINT_SYSTEM");
					if (pointSystem != null)
						item.enabled = StringUtils.toBoolean(pointSystem);
					else
						item.enabled = false;

					// When not enabled, the item is scored like the plain answer kinds and then
					// its grouped fields are checked.
					if (!item.enabled) {
						if (item.flagged && visible) {
							if (answer == null) {
								StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
								errorItemIds.add(item.timestamp);
							} else {
								if (!isAnswerValid(item, answer)) {
									StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
									errorItemIds.add(item.timestamp);
								}
								requiredFilled++;
							}
							requiredTotal++;
						}
						if (!item.flagged && visible) {
							if (answer != null) {
								if (!isAnswerValid(item, answer)) {
									StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
									errorItemIds.add(item.timestamp);
								}
								optionalFilled++;
							}
							optionalTotal++;
						}
						// Grouped validation copies its lookup keys from the answer, so with no
						// answer it is skipped by leaving the switch early.
						if (answer == null) {
							final long formKey = form.key;
							break;
						}
						for (final String error : (ArrayList<String>) validateGroupedItems(item, answer)) {
							// One builder is reused for all grouped errors, so it is cleared
							// before each message.
							builder.setLength(0);
							StringUtils.appendAll(builder, item.title, " - ", error);
							StringUtils.addCombined(builder, new StringBuilder(), describeItem(item), errors);
						}
						break;
					}
					// When enabled, only an existing answer matters: it is validated and raises
					// optionalFilled without touching any total.
					if (answer != null) {
						if (!isAnswerValid(item, answer)) {
							StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
							errorItemIds.add(item.timestamp);
						}
						optionalFilled++;
					}
					break;
				}
				// These kinds count as filled when a stored answer exists with this item as parent
				// and row number 0. That is looked up with a hand-built query rather than
				// findExact.
				case 19:
				case 20:
				case 25: {
					final FormAnswerDao answerDao = DatabaseInitializer.photoDao;
					final StringBuilder answerQuery = new StringBuilder();
					answerQuery.append("SELECT * FROM ");
					answerQuery.append(answerDao.name);
					answerQuery.append(" WHERE ");
					answerQuery.append(ItemAnswerColumn.FORM_TRANSACTION_ID.toString());
					answerQuery.append(" = ");
					answerQuery.append(form.key);
					answerQuery.append(" AND ");
					answerQuery.append(ItemAnswerColumn.CATEGORY_ID.toString());
					answerQuery.append(" = ");
					answerQuery.append(category.key);
					answerQuery.append(" AND ");
					answerQuery.append(ItemAnswerColumn.PARENT_ITEM_ID.toString());
					answerQuery.append(" = ");
					answerQuery.append(item.timestamp);
					answerQuery.append(" AND ");
					answerQuery.append(ItemAnswerColumn.ROW_NUMBER.toString());
					answerQuery.append(" = ");
					answerQuery.append(String.valueOf(0));
					answerQuery.toString();
					// Opened before the raw query; any exception leaves firstRowAnswer null, which
					// counts the item as unfilled.
					answerDao.open();
					Settings2 firstRowAnswer;
					try {
						firstRowAnswer = (Settings2) answerDao.cursorToAnswer(answerDao.database.rawQuery(answerQuery.toString(), null));
					} catch (final Exception e) {
						e.printStackTrace();
						firstRowAnswer = null;
					}
					if (item.flagged && visible) {
						if (firstRowAnswer == null) {
							StringUtils.appendAndAdd(new StringBuilder(), item.title, describeItem(item), errors);
							errorItemIds.add(item.timestamp);
						} else
							requiredFilled++;
						requiredTotal++;
					}
					if (!item.flagged && visible) {
						if (firstRowAnswer != null)
							optionalFilled++;
						optionalTotal++;
					}
					break;
				}
				// Container of child items: it gets no count of its own and only passes on its
				// children's errors, prefixed with its title.
				case 24:
					params = new Settings2();
					params.endTime = form.key;
					params.lastSync = category.key;
					params.interval = item.timestamp;

					for (final String error : validateChildItems(category, item, params)) {
						final StringBuilder errorBuilder = new StringBuilder();
						StringUtils.appendAll(errorBuilder, item.title, " - ", error);
						StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(item), errors);
					}
					break;
				// Table-like item: each child is a column. For a required column, each stored row
				// answer raises requiredTotal, and an empty value adds an error naming the row
				// from rowAnswer.mode. Example: answers "x" and "" in rows 1 and 2 give
				// requiredFilled 1, requiredTotal 2 and one error "T - C Row 2".
				case 28:
					for (final Document rowItem : DatabaseInitializer.itemDao.findChildren(item.timestamp)) {

						if (rowItem.flagged) {
							params = new Settings2();

							params.endTime = form.key;
							params.lastSync = category.key;
							params.interval = item.timestamp;
							params.quota = rowItem.timestamp;

							final ArrayList<Settings2> rowAnswers = DatabaseInitializer.photoDao.findByItem(params);

							if (rowAnswers != null) {
								for (final Settings2 rowAnswer : rowAnswers) {

									if (rowAnswer.server.length() > 0) {
										// For a kind 11 column, a value equal to the column's url
										// is treated as not filled, the same as an empty value.
										if (rowItem.kind == 11) {
											if (!rowAnswer.server.equals(rowItem.url))
												requiredFilled++;
											else {
												errors.add(new StringBuilder().append(item.title).append(" - ").append(rowItem.title).append(" Row ")
														.append(rowAnswer.mode)
														.toString());
												errorItemIds.add(item.timestamp);
											}
										} else {
											requiredFilled++;
										}
									} else {
										errors.add(new StringBuilder().append(item.title).append(" - ").append(rowItem.title).append(" Row ")
												.append(rowAnswer.mode)
												.toString());
										errorItemIds.add(item.timestamp);
									}
									requiredTotal++;
								}
							} else {
								errors.add(new StringBuilder().append(item.title).append(" - ").append(rowItem.title).toString());
								errorItemIds.add(item.timestamp);
								requiredTotal++;
							}

						} else {
							params = new Settings2();

							params.endTime = form.key;
							params.lastSync = category.key;
							params.interval = item.timestamp;
							params.quota = rowItem.timestamp;
							final ArrayList<Settings2> optAnswers = DatabaseInitializer.photoDao.findByItem(params);

							// Optional columns only raise counts: each row raises optionalTotal,
							// and a non-empty value raises optionalFilled.
							if (optAnswers != null) {
								for (final Settings2 rowAnswer : optAnswers) {
									if (rowAnswer.server.toString().length() > 0)
										optionalFilled++;
									optionalTotal++;
								}
							}
						}
					}
					break;
				default:
					break;
				}
			}
			ArrayList<String> errorList = null;
			// Example: 2 of 3 required and 1 of 4 optional filled gives " (3)", then the required
			// label followed by " (2/3)", then the optional label followed by " (1/4)". A zero
			// total appends "0" directly after its label.
			if (summaryMode == 3) {
				final String total = StringUtils.newBuilderFrom(" (").append(requiredFilled + optionalFilled).append(")").toString();
				summary.add("" + total);
				final StringBuilder requiredBuilder = new StringBuilder();
				requiredBuilder.append(settings.prefs.getString("required", null) == null ? context.getResources().getString(R.string.required) : settings.prefs.getString(
						"required", null));
				if (requiredTotal == 0)
					requiredBuilder.append("0");
				else
					requiredBuilder.append(" (").append(requiredFilled).append("/").append(requiredTotal).append(")");

				summary.add(requiredBuilder.toString());
				final StringBuilder optionalBuilder = new StringBuilder();
				optionalBuilder.append(settings.prefs.getString("optional", null) == null ? context.getResources().getString(R.string.optional) : settings.prefs.getString(
						"optional", null));
				if (optionalTotal == 0)
					optionalBuilder.append("0");
				else
					optionalBuilder.append(" (").append(optionalFilled).append("/").append(optionalTotal).append(")");
				summary.add(optionalBuilder.toString());
				// In summary mode the error messages gathered for this section are not returned;
				// only the three count lines are.
				errorList = summary;
			} else
				errorList = errors;

			if (errorList != null && errorList.size() > 0)
				errorArrayList.put(category, errorList);

		}

		return errorArrayList;
	}

	/**
	 * Rules are read from reminderDao by item id and rule name, and each rule's value is taken
	 * from its password field. Any exception, such as a non-numeric value, a bad pattern or a
	 * missing field, makes the answer invalid.
	 */
	public final boolean isAnswerValid(final Document item, final Settings2 answer) {
		try {
			if (item.kind == 11)
				return true;
			// Kind 5 only checks MIN_VALUE, as a minimum count of "~"-separated parts; with no
			// such rule it is valid. Example: "a~b" with MIN_VALUE "3" gives 2 < 3, so it is
			// invalid.
			if (item.kind == 5) {
				final Credentials credentials = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "MIN_VALUE");
				return credentials != null ? answer.server.toString().split("~").length >= Integer.valueOf(credentials.password) : true;
			} else {
				final Credentials credentials = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "MIN_LENGTH");
				// The length check uses the trimmed value, so surrounding spaces do not count
				// toward MIN_LENGTH.
				if (credentials != null && answer.server.trim().length() < Integer.parseInt(credentials.password))
					return false;
				else {
					final Credentials regex = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "REG_EX");
					// A REG_EX rule decides alone: matches() needs the whole trimmed value to
					// match, and MIN_VALUE and MAX_VALUE are then not checked.
					if (regex != null) {
						final Pattern pattern = Pattern.compile(regex.password);
						final Matcher matcher = pattern.matcher(answer.server.trim());
						return matcher.matches();
					} else {
						final Credentials minCredentials = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "MIN_VALUE");
						if (minCredentials != null) {
							// For kind 7, MIN_VALUE counts "~"-separated parts and returns at
							// once, so MAX_VALUE is never reached for that kind when a minimum
							// exists.
							if (item.kind == 7) {
								return answer.server.split("~").length >= Integer.parseInt(minCredentials.password);
							} else if (Double.parseDouble(answer.server) < Double.parseDouble(minCredentials.password))
								return false;
						}

						final Credentials maxCredentials = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "MAX_VALUE");
						if (maxCredentials != null) {
							if (item.kind == 7) {
								if (answer.server.split("~").length > Integer.parseInt(maxCredentials.password))
									return false;
							} else if (Double.parseDouble(answer.server) > Double.parseDouble(maxCredentials.password))
								return false;
						}
						return true;
					}
				}
			}
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * Applies the same rule order as isAnswerValid to a raw string. There is no kind 5 branch, so
	 * a kind 5 value goes through MIN_LENGTH, REG_EX and the min and max checks like any other
	 * kind.
	 */
	public boolean isValueValid(final Document item, final String value) {
		try {
			if (item.kind == 11)
				return true;
			else {
				final Credentials credentials = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "MIN_LENGTH");
				if (credentials != null && value.trim().length() < Integer.parseInt(credentials.password))
					return false;
				else {
					final Credentials regex = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "REG_EX");
					if (regex != null) {
						final Pattern pattern = Pattern.compile(regex.password);
						final Matcher matcher = pattern.matcher(value.trim());
						return matcher.matches();
					} else {
						final Credentials minCredentials = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "MIN_VALUE");
						if (minCredentials != null) {
							if (item.kind == 7) {
								return value.split("~").length >= Integer.parseInt(minCredentials.password);
							} else if (Double.parseDouble(value) < Double.parseDouble(minCredentials.password))
								return false;
						}

						final Credentials maxCredentials = (Credentials) DatabaseInitializer.reminderDao.findCredentials(item.timestamp, "MAX_VALUE");
						if (maxCredentials != null) {
							if (item.kind == 7) {
								if (value.split("~").length > Integer.parseInt(maxCredentials.password))
									return false;
							} else if (Double.parseDouble(value) > Double.parseDouble(maxCredentials.password))
								return false;
						}
						return true;
					}
				}
			}
		} catch (final Exception e) {
			return false;
		}
	}

	/**
	 * item.summary holds a template whose part before "~~~" names the grouped fields as braced
	 * ids. Each id is loaded and, for flagged fields, its answer is looked up under the keys
	 * copied from answer, with quota set to the field and interval to the parent item.
	 */
	public final ArrayList validateGroupedItems(final Document item, final Settings2 answer) {

		final String[] groupItems = item.summary.split("~~~");
		final ArrayList<String> errorList = new ArrayList<String>();
		// Splits at a space that comes just before "{" or just after "}". Example: "Name {12} and
		// {34}" becomes "Name", "{12}", "and", "{34}".
		final ArrayList<String> groupItemList = new ArrayList<String>(Arrays.asList(groupItems[0].split("\\s(?=\\{)|(?<=\\})\\s")));

		// Removes tokens without a brace; after each removal the scan restarts from index 0, so
		// the element that shifted into the removed slot is not skipped.
		for (int i = 0; i < groupItemList.size(); i++)
			if (!groupItemList.get(i).contains("{")) {
				groupItemList.remove(i);
				i = -1;
			}
		for (int i = 0; i < groupItemList.size(); i++) {

			// Stripping the braces leaves the bare id used by findById, e.g. "{12}" becomes "12".
			groupItemList.set(i, groupItemList.get(i).toString().replace("{", ""));
			groupItemList.set(i, groupItemList.get(i).toString().replace("}", ""));

			final Document groupItem = (Document) DatabaseInitializer.itemDao.findById(groupItemList.get(i));

			if (groupItem != null && groupItem.flagged == true) {

				Settings2 groupAnswer = null;

				final Settings2 groupParams = new Settings2();
				groupParams.copyFrom(answer);
				groupParams.quota = groupItem.timestamp;
				groupParams.interval = item.timestamp;

				groupAnswer = DatabaseInitializer.photoDao.findExact(groupParams);

				// Only kinds 3 and 4 can add errors or raise requiredFilled, but requiredTotal
				// below rises for every flagged grouped field of any kind.
				switch (groupItem.kind) {
				case 3:
				case 4:
					if (groupAnswer == null) {
						StringUtils.appendAndAdd(new StringBuilder(), groupItem.title, describeItem(groupItem), errorList);
						errorItemIds.add(groupItem.timestamp);
					} else {
						requiredFilled++;
						if (!isAnswerValid(groupItem, groupAnswer)) {
							StringUtils.appendAndAdd(new StringBuilder(), groupItem.title, describeItem(groupItem), errorList);
							errorItemIds.add(groupItem.timestamp);
						}
					}
					break;

				default:
					break;
				}
				requiredTotal++;

				if (groupItem.flagged == false) {
					if (groupAnswer != null)
						optionalFilled++;
					optionalTotal++;
				}
			}

		}
		return errorList;

	}

	/**
	 * Finds the follow-up items for the chosen value answer.server. That value's record for this
	 * item has a comma-separated id list in its tag, and each id found is validated like a
	 * top-level item of its kind.
	 */
	public final ArrayList<String> validateOptionItems(final Link category, final Document item, final Settings2 answer) {
		final ArrayList<String> errorList = new ArrayList<String>();
		final ArrayList<Document> optionItems = new ArrayList<Document>();
		String[] answers = null;

		final Note note = (Note) DatabaseInitializer.itemValueDao.findByItemIdAndValue(item.timestamp, answer.server);

		// If the tag is missing or empty, answers stays null and no follow-up items are checked.
		try {
			if (note != null && note.tag != null && note.tag.length() > 0)
				answers = note.tag.split(",");
		} catch (final Exception e) {

		}

		if (answers != null)
			for (final String ans : answers) {
				final Document optionItem = (Document) DatabaseInitializer.itemDao.findById(ans);
				if (optionItem != null)
					optionItems.add(optionItem);
			}

		for (final Document optionItem : optionItems) {

			Settings2 optionAnswer = null;
			final StringBuilder builder = new StringBuilder();
			final Settings2 params = new Settings2();
			// Follow-up answers share the parent answer's keys, with quota pointing at the
			// follow-up item and interval at the parent.
			params.copyFrom(answer);
			params.quota = optionItem.timestamp;
			params.interval = item.timestamp;

			optionAnswer = DatabaseInitializer.photoDao.findExact(params);

			switch (optionItem.kind) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 12:
			case 14:
			case 15:
			case 18:
			case 22:
			case 23:
			case 29:
			case 30:
				if (optionItem.flagged) {
					if (optionAnswer == null) {
						errorList.add(optionItem.title.toString() + describeItem(optionItem));
					} else {
						if (!isAnswerValid(optionItem, optionAnswer)) {
							StringUtils.appendAndAdd(new StringBuilder(), optionItem.title, describeItem(optionItem), errorList);
							errorItemIds.add(optionItem.timestamp);
						}
						requiredFilled++;
					}
					requiredTotal++;
				}
				if (!optionItem.flagged) {
					if (optionAnswer != null) {
						if (!isAnswerValid(optionItem, optionAnswer)) {
							StringUtils.appendAndAdd(new StringBuilder(), optionItem.title, describeItem(optionItem), errorList);
							errorItemIds.add(optionItem.timestamp);
						}
						optionalFilled++;
					}
					optionalTotal++;
				}
				break;

			// Row counts for a nested repeated-row item are keyed only by form, section and the
			// item itself, not by the parent answer.
			case 13: {
				final Settings2 rowParams = new Settings2();
				rowParams.endTime = form.key;
				rowParams.lastSync = category.key;
				rowParams.interval = optionItem.timestamp;

				final long maxRow = DatabaseInitializer.photoDao.maxRowNumber(rowParams);

				if (optionItem.flagged) {
					if (maxRow == 0) {
						errorList.add(optionItem.title.toString() + describeItem(optionItem));
					} else if (maxRow != 0)
						requiredFilled++;
					requiredTotal++;
				}
				if (!optionItem.flagged) {
					if (maxRow != 0)
						optionalFilled++;
					optionalTotal++;
				}
				if (maxRow > 0) {
					for (final String error : validateRowItems(category, optionItem, rowParams, maxRow)) {
						final StringBuilder errorBuilder = new StringBuilder();
						StringUtils.appendAll(errorBuilder, optionItem.title, " - ", error);
						StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(optionItem), errorList);
					}
				}
				break;
			}

			case 16:
				if (optionItem.flagged) {
					if (optionAnswer == null) {
						errorList.add(optionItem.title.toString() + describeItem(optionItem));
					} else
						requiredFilled++;
					requiredTotal++;
				}
				if (!optionItem.flagged) {
					if (optionAnswer != null)
						optionalFilled++;
					optionalTotal++;
				}
				// Recurses into follow-ups of a nested choice; the depth follows whatever chain of
				// choices the data holds.
				if (optionAnswer != null) {
					for (final String error : validateOptionItems(category, optionItem, optionAnswer)) {
						final StringBuilder errorBuilder = new StringBuilder();
						StringUtils.appendAll(errorBuilder, optionItem.title, " - ", error);
						StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(optionItem), errorList);
					}
				}
				break;

			case 17:
				if (optionItem.flagged) {
					if (optionAnswer == null) {
						errorList.add(optionItem.title.toString() + describeItem(optionItem));
					} else
						requiredFilled++;
					requiredTotal++;
				}
				if (!optionItem.flagged) {
					if (optionAnswer != null)
						optionalFilled++;
					optionalTotal++;
				}
				// When the grouped item has no answer, a key-only answer with form and section is
				// made so its grouped fields can still be looked up and reported.
				if (optionAnswer == null) {
					optionAnswer = new Settings2();
					optionAnswer.endTime = form.key;
					optionAnswer.lastSync = category.key;
				}
				for (final String error : (ArrayList<String>) validateGroupedItems(optionItem, optionAnswer)) {
					builder.setLength(0);
					StringUtils.appendAll(builder, optionItem.title, " - ", error);
					StringUtils.addCombined(builder, new StringBuilder(), describeItem(optionItem), errorList);
				}
				break;

			// A nested container's children are only checked when the container itself has an
			// answer.
			case 24: {
				final Settings2 childParams = new Settings2();
				childParams.endTime = form.key;
				childParams.lastSync = category.key;
				childParams.interval = optionItem.timestamp;
				if (optionAnswer != null) {
					for (final String error : validateChildItems(category, optionItem, childParams)) {
						final StringBuilder errorBuilder = new StringBuilder();
						StringUtils.appendAll(errorBuilder, optionItem.title, " - ", error);
						StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(optionItem), errorList);
					}
				}
				break;
			}

			default:
				break;
			}

		}
		return errorList;
	}

	/**
	 * Checks each row from 1 to totalItems against every child item, with the row number carried
	 * in mode. Example: 2 rows and 3 child items make 6 lookups.
	 */
	public final ArrayList<String> validateRowItems(final Link category, final Document item, final Settings2 answer, final long totalItems) {
		final ArrayList<String> errorList = new ArrayList<String>();

		final ArrayList<Document> rowItems = DatabaseInitializer.itemDao.findChildren(item.timestamp);

		for (int i = 1; i <= totalItems; i++) {
			for (final Document rowItem : rowItems) {

				Settings2 rowAnswer = null;

				final StringBuilder builder = new StringBuilder();

				final Settings2 rowParams = new Settings2();
				// Row lookups start from the caller's keys and add the child item, the parent item
				// and the row number.
				rowParams.copyFrom(answer);

				rowParams.quota = rowItem.timestamp;
				rowParams.interval = item.timestamp;
				rowParams.mode = i;

				rowAnswer = DatabaseInitializer.photoDao.findExact(rowParams);

				switch (rowItem.kind) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 11:
				case 12:
				case 14:
				case 15:
				case 18:
				case 22:
				case 23:
				case 29:
					if (rowItem.flagged) {
						if (rowAnswer == null) {
							// builder is new for each child and row, so appending here cannot
							// carry text over from another message; missing required values are
							// reported with a "Row i - " prefix.
							final StringBuilder rowBuilder = builder.append("Row ").append(String.valueOf(i)).append(" - ").append(rowItem.title);
							StringUtils.addCombined(rowBuilder, new StringBuilder(), describeItem(rowItem), errorList);
						} else {
							if (!isAnswerValid(rowItem, rowAnswer)) {
								// Invalid values are reported by title and rule text only, without
								// the row number.
								StringUtils.appendAndAdd(new StringBuilder(), rowItem.title, describeItem(rowItem), errorList);
								errorItemIds.add(rowItem.timestamp);
							}
							requiredFilled++;
						}
						requiredTotal++;
					}
					if (!rowItem.flagged) {
						if (rowAnswer != null) {
							if (!isAnswerValid(rowItem, rowAnswer)) {
								StringUtils.appendAndAdd(new StringBuilder(), rowItem.title, describeItem(rowItem), errorList);
								errorItemIds.add(rowItem.timestamp);
							}
							optionalFilled++;
						}
						optionalTotal++;
					}
					break;
				case 16:
					if (rowItem.flagged) {
						if (rowAnswer == null) {
							final StringBuilder rowBuilder = builder.append("Row ").append(String.valueOf(i)).append(" - ").append(rowItem.title);
							StringUtils.addCombined(rowBuilder, new StringBuilder(), describeItem(rowItem), errorList);
						} else
							requiredFilled++;
						requiredTotal++;
					}
					if (!rowItem.flagged) {
						if (rowAnswer != null)
							optionalFilled++;
						optionalTotal++;
					}
					if (rowAnswer != null) {
						for (final String error : validateOptionItems(category, rowItem, rowAnswer)) {
							final StringBuilder errorBuilder = StringUtils.newBuilderFrom("Row ");
							errorBuilder.append(String.valueOf(i));
							errorBuilder.append(" - ");
							StringUtils.appendAll(errorBuilder, rowItem.title, " - ", error);
							StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(rowItem), errorList);
						}
					}
					break;
				case 17:
					if (rowItem.flagged) {
						if (rowAnswer == null) {
							builder.append("Row ");
							builder.append(String.valueOf(i));
							builder.append(" - ");
							builder.append(rowItem.title);
							StringUtils.addCombined(builder, new StringBuilder(), describeItem(rowItem), errorList);
						} else
							requiredFilled++;
						requiredTotal++;
					}
					if (!rowItem.flagged) {
						if (rowAnswer != null)
							optionalFilled++;
						optionalTotal++;
					}
					// The key-only answer carries mode = i so the grouped lookups stay on this
					// row.
					if (rowAnswer == null) {
						rowAnswer = new Settings2();
						rowAnswer.endTime = form.key;
						rowAnswer.lastSync = category.key;
						rowAnswer.mode = i;
					}
					for (final String error : (ArrayList<String>) validateGroupedItems(rowItem, rowAnswer)) {
						builder.setLength(0);
						builder.append("Row ");
						builder.append(String.valueOf(i));
						builder.append(" - ");
						StringUtils.appendAll(builder, rowItem.title, " - ", error);
						StringUtils.addCombined(builder, new StringBuilder(), describeItem(rowItem), errorList);
					}
					break;
				case 24: {
					final Settings2 childParams = new Settings2();
					childParams.endTime = form.key;
					childParams.lastSync = category.key;
					childParams.interval = rowItem.timestamp;
					if (rowAnswer != null) {
						for (final String error : validateChildItems(category, rowItem, childParams)) {
							final StringBuilder errorBuilder = new StringBuilder();
							StringUtils.appendAll(errorBuilder, rowItem.title, " - ", error);
							StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(rowItem), errorList);
						}
					}
					break;
				}
				default:
					break;
				}

			}
		}
		return errorList;
	}

	/**
	 * Children are found by answer.interval, which callers set to the container's own timestamp.
	 * Each child answer is then looked up with the child as quota and the container as interval.
	 */
	public final ArrayList<String> validateChildItems(final Link category, final Document item, final Settings2 answer) {
		final ArrayList<String> errorList = new ArrayList<String>();

		final ArrayList<Document> childItems = DatabaseInitializer.itemDao.findChildren(answer.interval);

		if (childItems != null)
			for (final Document childItem : childItems) {

				final StringBuilder builder = new StringBuilder();

				final Settings2 params = new Settings2();
				params.copyFrom(answer);
				params.quota = childItem.timestamp;
				params.interval = item.timestamp;

				Settings2 itemAnswer = DatabaseInitializer.photoDao.findExact(params);

				switch (childItem.kind) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 11:
				case 12:
				case 14:
				case 15:
				case 18:
				case 22:
				case 23:
				case 29:
				case 30:
					if (childItem.flagged) {
						if (itemAnswer == null) {
							errorList.add(childItem.title.toString() + describeItem(childItem));
							errorItemIds.add(childItem.timestamp);
						} else {
							if (!isAnswerValid(childItem, itemAnswer)) {
								StringUtils.appendAndAdd(new StringBuilder(), childItem.title, describeItem(childItem), errorList);
								errorItemIds.add(childItem.timestamp);
							}
							requiredFilled++;
						}
						requiredTotal++;
					}
					if (!childItem.flagged) {
						if (itemAnswer != null) {
							if (!isAnswerValid(childItem, itemAnswer))
								StringUtils.appendAndAdd(new StringBuilder(), childItem.title, describeItem(childItem), errorList);
							optionalFilled++;
						}
						optionalTotal++;
					}
					break;
				case 13: {
					final Settings2 rowParams = new Settings2();
					rowParams.endTime = form.key;
					rowParams.lastSync = category.key;
					rowParams.interval = childItem.timestamp;

					final long maxRow = DatabaseInitializer.photoDao.maxRowNumber(rowParams);

					if (childItem.flagged) {
						if (maxRow == 0) {
							errorList.add(childItem.title.toString() + describeItem(childItem));
							errorItemIds.add(childItem.timestamp);
						} else if (maxRow != 0)
							requiredFilled++;
						requiredTotal++;
					}
					if (!childItem.flagged) {
						if (maxRow != 0)
							optionalFilled++;
						optionalTotal++;
					}
					if (maxRow > 0) {
						for (final String error : validateRowItems(category, childItem, rowParams, maxRow)) {
							final StringBuilder errorBuilder = new StringBuilder();
							StringUtils.appendAll(errorBuilder, childItem.title, " - ", error);
							StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(childItem), errorList);
						}
					}
					break;
				}
				case 16:
					if (childItem.flagged) {
						if (itemAnswer == null) {
							errorList.add(childItem.title.toString() + describeItem(childItem));
							errorItemIds.add(childItem.timestamp);
						} else
							requiredFilled++;
						requiredTotal++;
					}
					if (!childItem.flagged) {
						if (itemAnswer != null)
							optionalFilled++;
						optionalTotal++;
					}
					if (itemAnswer != null) {
						for (final String error : validateOptionItems(category, childItem, itemAnswer)) {
							final StringBuilder errorBuilder = new StringBuilder();
							StringUtils.appendAll(errorBuilder, childItem.title, " - ", error);
							StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(childItem), errorList);
						}
					}
					break;
				case 17:
					if (childItem.flagged) {
						if (itemAnswer == null) {
							errorList.add(childItem.title.toString() + describeItem(childItem));
							errorItemIds.add(childItem.timestamp);
						} else
							requiredFilled++;
						requiredTotal++;
					}
					if (!childItem.flagged) {
						if (itemAnswer != null)
							optionalFilled++;
						optionalTotal++;
					}
					if (itemAnswer == null) {
						itemAnswer = new Settings2();
						itemAnswer.endTime = form.key;
						itemAnswer.lastSync = category.key;
					}
					for (final String error : (ArrayList<String>) validateGroupedItems(childItem, itemAnswer)) {
						builder.setLength(0);
						StringUtils.appendAll(builder, childItem.title, " - ", error);
						StringUtils.addCombined(builder, new StringBuilder(), describeItem(childItem), errorList);
					}
					break;
				case 24: {
					final Settings2 childParams = new Settings2();
					childParams.endTime = form.key;
					childParams.lastSync = category.key;
					childParams.interval = childItem.timestamp;
					// Nested container errors are gathered first but appended after this child's
					// own entry, so the child's own missing message comes before the messages of
					// its children.
					final ArrayList<String> childErrors = validateChildItems(category, childItem, childParams);
					if (childItem.flagged) {
						if (itemAnswer == null) {
							StringUtils.appendAndAdd(new StringBuilder(), childItem.title, describeItem(childItem), errorList);
							errorItemIds.add(childItem.timestamp);
						} else
							requiredFilled++;
						requiredTotal++;
					}
					if (!childItem.flagged) {
						if (itemAnswer != null)
							optionalFilled++;
						optionalTotal++;
					}
					for (final String error : childErrors) {
						final StringBuilder errorBuilder = new StringBuilder();
						StringUtils.appendAll(errorBuilder, childItem.title, " - ", error);
						StringUtils.addCombined(errorBuilder, new StringBuilder(), describeItem(childItem), errorList);
					}
					break;
				}
				default:
					break;
				}
			}

		return errorList;
	}

	public final String describeItem(final Document item) {
		final ArrayList<String> errors = new ArrayList<String>();

		final ArrayList<Credentials> alerts = DatabaseInitializer.reminderDao.findByItemId(item.timestamp);

		final StringBuilder builder = StringUtils.newBuilderFrom("");

		if (alerts != null) {

			for (int index = 0; index < alerts.size(); index++) {
				if (alerts.get(index).domain != null && alerts.get(index).domain.length() > 0) {
					if (Character.isUpperCase(alerts.get(index).domain.charAt(0))) {
						if (index != 0)
							builder.append("\n");
						builder.append("\u00A5 ");
					}
					builder.append(StringUtils.newBuilderFrom(" ").append(alerts.get(index).domain).toString());

					// For kind 5, USE_CAMERA and ENABLE_INPUT records also get the enabled or
					// disabled label. A value of 0 means disabled, and a non-numeric value throws
					// out of this method.
					if (item.kind == 5 && (alerts.get(index).user.toString().equals("USE_CAMERA")
							|| alerts.get(index).user.toString().equals("ENABLE_INPUT"))) {
						if (Integer.valueOf(alerts.get(index).password) == 0)
							builder.append(settings.prefs.getString("disabled", null) == null ? context.getResources().getString(R.string.disabled) : settings.prefs.getString(
									"disabled", null));
						else
							builder.append(settings.prefs.getString("enabled", null) == null ? context.getResources().getString(R.string.enabled) : settings.prefs.getString(
									"enabled", null));
					}
				}

			}
		}

		return builder.toString();
	}

	/**
	 * Leaves sections null and summaryMode 0, which is enough for calling the validation helpers
	 * directly; buildSummary needs sections assigned first.
	 */
	public FormSummaryBuilder(final Account form, final Context context) {
		this.form = form;
		this.context = context;
		settings = Prefs.getInstance(context);
	}

}
