/*
 * Walks a form's view tree and writes each item's answer to the database as a Settings2 row, after
 * first saving or creating the Account that the answers belong to. saveAnswers drives the whole
 * flow. It stamps and stores the account and notifies the callback. It then reads each item's
 * Document tag and dispatches on its kind to a collect method, first for the rows of container and
 * then, unless includeAll is set, for the bottom controls found two parents up. Rows normally
 * carry the account key in endTime, the session key in lastSync, the item id in quota and a parent
 * id in interval, so nested collectors build child rows by moving the parent's quota into
 * interval. Most collectors upsert a row when the widget holds a value, delete it otherwise, and
 * bump the shared answerCount that decides the return value.
 */
package app.form.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.model2.Account;
import app.model2.Comment;
import app.model2.Document;
import app.model2.Link;
import app.model2.Session;
import app.model2.Settings2;
import app.model2.Node;
import app.model2.Template;
import app.model2.Thumbnail;
import app.report.pdf.Prefs;
import app.survey.schema.ItemImageColumn;
import app.util3.StringUtils;
import app.util4.DateFormatter;
import app.util4.DialogCallback;

import app.util.ImageLoader;
import app.action.ActionType;

import java.util.ArrayList;
import java.util.HashMap;

public class FormAnswerCollector {
	/**
	 * saveAnswers overwrites language, level and possibly country and key on this same object, so
	 * the caller's Account reflects the save.
	 */
	public Account account;
	public LinearLayout container;
	/**
	 * The key of this link goes into lastSync of each answer row; the four-argument constructor
	 * leaves it null.
	 */
	public Link session;
	public DialogCallback callback;
	public Context context;
	/**
	 * Incremented by collectors that store a value and never reset by this class, so a second
	 * saveAnswers call on the same instance starts from the previous total.
	 */
	public int answerCount = 0;
	/**
	 * When true, saveAnswers ignores isShown() checks and the empty-page test, and skips the
	 * bottom controls.
	 */
	public boolean includeAll = false;
	/**
	 * Read by the date and time collectors to find the placeholder text shown before a value is
	 * picked.
	 */
	public Prefs preferences;

	/**
	 * <p>
	 * Creates a collector for the answers held in the given container.
	 * </p>
	 * @param container
	 * 			the parent container where all form answers are stored
	 */
	public FormAnswerCollector(Account info, Link session, LinearLayout container, ArrayList<String> hierarchy, DialogCallback report, Context context) {
		// includeAll keeps its default of false with this constructor.
		this.account = info;
		this.container = container;
		this.session = session;
		this.callback = report;
		this.context = context;
		this.preferences = Prefs.getInstance(context);
	}

	public FormAnswerCollector(Account info, LinearLayout container, DialogCallback report, Context context) {
		// session stays null and includeAll stays false here.
		this.account = info;
		this.container = container;
		this.callback = report;
		this.context = context;
		this.preferences = Prefs.getInstance(context);
	}

	/**
	 * includeAll collects hidden items too and skips the
	 * bottom controls.
	 */
	public FormAnswerCollector(Account account2, Link taskLink, LinearLayout container, ArrayList<String> hierarchy, DialogCallback report, Context context, boolean includeAll) {
		// Same as the first constructor, but also sets includeAll.
		this.account = account2;
		this.container = container;
		this.session = taskLink;
		this.callback = report;
		this.context = context;
		this.includeAll = includeAll;
		this.preferences = Prefs.getInstance(context);
	}

	/**
	 * Stores the answers of all form items.
	 * @return true if at least one answer was counted, false otherwise
	 */
	public boolean saveAnswers() {
		// language is refreshed with the current time string on every save, while country is
		// written only when the account is new or still lacks it, so it keeps the first save time.
		this.account.language = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		this.account.level = 1;

		// A positive key means the account row already exists and is updated; otherwise the row is
		// inserted and the returned key is kept, because every answer row below needs it in
		// endTime.
		if(this.account.key > 0) {
			if(account.country == null) {
				this.account.country = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			}
			DatabaseInitializer.transactionDao.updateTransaction(this.account);
		} else {
			this.account.country = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			this.account.key = DatabaseInitializer.transactionDao.insertTransaction(this.account);
		}
		// callback is notified before any answer is collected.
		this.callback.onConfirm(ActionType.UPDATE, account);

		// The container counts as holding a page unless it has at most one child and that child is
		// missing or untagged. An empty container gives getChildAt(0) == null, so it has no page
		// and nothing inside it is read.
		boolean isPageContained = true;
		int groupItemCount = this.container.getChildCount();
		if(this.container.getChildCount() <= 1 && (this.container.getChildAt(0) == null || this.container.getChildAt(0).getTag() == null)) {
			isPageContained = false;
		}

		// includeAll forces the container walk even when the page test failed.
		if((!isPageContained) && this.includeAll) {
			isPageContained = true;
		}

		if(isPageContained) {
			// Children of container are groups, and the children of each group are item layouts;
			// both levels are cast to LinearLayout, so any other view type here throws
			// ClassCastException.
			for(int parentIndex = 0; parentIndex < groupItemCount; parentIndex++) {
				LinearLayout groupItem = (LinearLayout)this.container.getChildAt(parentIndex);
				if(groupItem != null) {
					int itemCount = groupItem.getChildCount();
					for(int childIndex = 0; childIndex < itemCount; childIndex++) {
						LinearLayout childItem = (LinearLayout)groupItem.getChildAt(childIndex);
						// isShown() is true only when the view and all its ancestors are visible,
						// so hidden groups or items are skipped unless includeAll is set.
						boolean isParentDisplayed = groupItem.isShown();
						boolean isChildDisplayed = childItem.isShown();
						if((isParentDisplayed && isChildDisplayed) || this.includeAll) {
							// Each item layout's tag must be a Document; its timestamp identifies
							// the item and its kind selects the collector.
							Document itemInfo = (Document) childItem.getTag();
							String parsedValue = itemInfo.url;
							// Each item gets a fresh row, with interval 0 and mode 0 marking a
							// top-level answer.
							Settings2 settings = new Settings2();
							settings.endTime = this.account.key;
							settings.lastSync = this.session.key;
							settings.interval = 0;
							settings.quota = itemInfo.timestamp;
							settings.mode = 0;
							// Kinds with no case here (10, 26 and any value above 30) fall to
							// default and store nothing.
							switch(itemInfo.kind) {
								case 1:
									collectTextAnswer(childItem, settings);
									break;
								case 2:
									collectMultiLineAnswer(childItem, settings);
									break;
								case 3:
									collectNumberAnswer(childItem, settings);
									break;
								case 4:
									collectDoubleAnswer(childItem, settings);
									break;
								case 5:
									collectBarcodeAnswer(childItem, settings);
									break;
								case 6:
									collectRadioAnswer(childItem, settings);
									break;
								case 7:
									collectCheckboxAnswer(childItem, settings);
									break;
								case 8:
									collectImageAnswer(childItem, settings);
									break;
								case 9:
									collectSignatureAnswer(childItem, settings);
									break;
								case 11:
									collectDateAnswer(childItem, settings);
									break;
								case 12:
									collectTimeAnswer(childItem, settings);
									break;
								case 13:
									collectGroupAnswers(childItem, settings);
									break;
								case 14:
									collectImageGpsAnswer(childItem, settings);
									break;
								case 15:
									collectSignatureGpsAnswer(childItem, settings);
									break;
								case 16:
									collectConditionalAnswer(childItem, settings);
									break;
								case 17:
									collectComputedAnswer(childItem, settings);
									break;
								case 18:
									collectReportAnswer(childItem, settings);
									break;
								case 19:
									collectRadioGroupAnswers(childItem, settings);
									break;
								case 20:
									collectCheckboxGroup(childItem, settings);
									break;
								case 21:
									collectImageList(childItem, settings);
									break;
								case 22:
									collectImageCaption(childItem, settings);
									break;
								case 23:
									collectSingleSelectAnswer(childItem, settings);
									break;
								case 24:
									collectSectionAnswers(childItem, settings);
									break;
								case 25:
									collectNumberGroup(childItem,settings);
									break;
								case 27: {
									// table of text inputs, stored as one "~" separated answer
									LinearLayout tableContainer = (LinearLayout)childItem.findViewById(R.id.itemChoicesContainer);
									// Row 0 is skipped by the loop below, so it is never read as
									// input. Every cell child must be an EditText, and each value
									// is followed by "~": rows after row 0 holding "a","b" and
									// "c","d" give "a~b~c~d~".
									int rowCount = tableContainer.getChildCount();
									settings.quota = itemInfo.timestamp;
									settings.interval = 0;
									StringBuilder cells = new StringBuilder();
									// A table with only row 0 still upserts an empty string, since
									// the test is on the row count and not on the text; only a
									// table with zero rows deletes the answer.
									if(rowCount > 0) {
										for(int rowIndex = 1; rowIndex < rowCount; rowIndex++) {
											LinearLayout row = (LinearLayout)tableContainer.getChildAt(rowIndex);
											for(int columnIndex = 0; columnIndex < row.getChildCount(); columnIndex++) {
												LinearLayout cell = (LinearLayout)row.getChildAt(columnIndex);
												for(int inputIndex = 0; inputIndex < cell.getChildCount(); inputIndex++) {
													cells.append(((EditText)cell.getChildAt(inputIndex)).getText());
													cells.append("~");
												}
											}
										}
										settings.server = cells.toString();
										settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
										DatabaseInitializer.photoDao.upsert(settings);
									} else {
										DatabaseInitializer.photoDao.delete(settings);
									}
								} break;
								case 28: {
									// table whose cells are stored one answer per cell, rows as mode
									LinearLayout tableContainer = (LinearLayout)childItem.findViewById(R.id.itemChoicesContainer);
									int rowCount = tableContainer.getChildCount();
									settings.quota = itemInfo.timestamp;
									settings.interval = 0;
									if(rowCount > 0) {
										for(int rowIndex = 1; rowIndex < tableContainer.getChildCount(); rowIndex++) {
											LinearLayout row = (LinearLayout)tableContainer.getChildAt(rowIndex);
											for(int columnIndex = 0; columnIndex < row.getChildCount(); columnIndex++) {
												// Each cell view's tag is a Node whose child
												// Document describes the column; the row number goes
												// into mode as rowIndex, so it starts at 1.
												Node cell = (Node)row.getChildAt(columnIndex).getTag();
												HashMap<String, String> cellValues = new HashMap<>();
												ArrayList<String> cellList = new ArrayList<>();
												Document column = cell.child;
												// cellSettings puts the table item id in interval
												// and the column id in quota, so each cell row hangs
												// under the table's row.
												Settings2 cellSettings = new Settings2();
												cellSettings.quota = column.timestamp;
												cellSettings.interval = itemInfo.timestamp;
												cellSettings.endTime = this.account.key;
												cellSettings.lastSync = this.session.key;
												cellSettings.mode = rowIndex;
												StringBuilder value = new StringBuilder();
												// The view inside the cell depends on the column
												// kind. Kinds 1, 23, 3 and 4 read the first EditText
												// of a RelativeLayout, kind 30 the tag of a
												// TextView, kind 6 a RadioGroup, kind 7 a CheckBox,
												// and kinds 11 and 12 a TextView's text. Any other
												// kind stores an empty string.
												int kind = column.kind;
												if(kind == 1 || kind == 23 || kind == 3 || kind == 4) {
													value.append(((EditText)((RelativeLayout)row.getChildAt(columnIndex)).getChildAt(0)).getText());
												} else if(kind == 30) {
													value.append(((TextView)((LinearLayout)row.getChildAt(columnIndex)).getChildAt(0)).getTag().toString());
												} else if(kind == 6) {
													RadioGroup radioGroup = (RadioGroup)row.getChildAt(columnIndex);
													// getCheckedRadioButtonId() returns -1 when nothing
													// is checked, so only a real selection passes.
													if(radioGroup.getCheckedRadioButtonId() > 0) {
														RadioButton choice = (RadioButton)radioGroup.getChildAt(radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
														if(choice.isChecked()) {
															value.append(choice.getText());
														}
													}
												} else if(kind == 7) {
													// Checkbox cells are always stored, as "1" or "0",
													// so an unchecked box still produces a row.
													if(((CheckBox)((LinearLayout)row.getChildAt(columnIndex)).getChildAt(0)).isChecked()) {
														value.append("1");
													} else {
														value.append("0");
													}
												} else if(kind == 11 || kind == 12) {
													value.append(((TextView)((LinearLayout)row.getChildAt(columnIndex)).getChildAt(0)).getText());
												}
												cellSettings.server = value.toString();
												cellSettings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
												DatabaseInitializer.photoDao.upsert(cellSettings);
											}
										}
										// The table item's own row is upserted after all of its
										// cell rows.
										settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
										DatabaseInitializer.photoDao.upsert(settings);
									} else {
										DatabaseInitializer.photoDao.delete(settings);
									}
								} break;
								case 29:
									collectStaticText(childItem, settings);
									break;
								case 30:
									collectMultiSelectAnswer(childItem, settings);
									break;
								default:
									break;
							}
						}
					}
				}
			}

		}

		// Bottom controls live outside container: the page is container's grandparent, and both
		// levels must be LinearLayouts.
		if(!this.includeAll) {
			LinearLayout page = (LinearLayout)this.container.getParent().getParent();
			// find the container that holds all bottom form controls
			LinearLayout bottomContainer = (LinearLayout)page.findViewById(R.id.categoryChild);
			// iterate through each child
			for(int bottomIndex = 0; bottomIndex < bottomContainer.getChildCount(); bottomIndex++) {
				// Bottom items are read without isShown() checks, and kinds 10 and 26 to 29 have
				// no case in this switch, so table and static-text controls placed here are not
				// stored.
				LinearLayout bottomItem = (LinearLayout)bottomContainer.getChildAt(bottomIndex);
				if(bottomItem != null) {
					// get the item info and basic properties
					Document itemInfo = (Document) bottomItem.getTag();
					Settings2 settings = new Settings2();
					settings.endTime = this.account.key;
					settings.lastSync = this.session.key;
					settings.interval = 0;
					settings.quota = itemInfo.timestamp;
					settings.mode = 0;
					// based on the nature of the widget, collect and format the user's answer
					switch(itemInfo.kind) {
						case 1:
							collectTextAnswer(bottomItem, settings);
							break;
						case 2:
							collectMultiLineAnswer(bottomItem, settings);
							break;
						case 3:
							collectNumberAnswer(bottomItem, settings);
							break;
						case 4:
							collectDoubleAnswer(bottomItem, settings);
							break;
						case 5:
							collectBarcodeAnswer(bottomItem, settings);
							break;
						case 6:
							collectRadioAnswer(bottomItem, settings);
							break;
						case 7:
							collectCheckboxAnswer(bottomItem, settings);
							break;
						case 8:
							collectImageAnswer(bottomItem, settings);
							break;
						case 9:
							collectSignatureAnswer(bottomItem, settings);
							break;
						case 11:
							collectDateAnswer(bottomItem, settings);
							break;
						case 12:
							collectTimeAnswer(bottomItem, settings);
							break;
						case 13:
							collectGroupAnswers(bottomItem, settings);
							break;
						case 14:
							collectImageGpsAnswer(bottomItem, settings);
							break;
						case 15:
							collectSignatureGpsAnswer(bottomItem, settings);
							break;
						case 16:
							collectConditionalAnswer(bottomItem, settings);
							break;
						case 17:
							collectComputedAnswer(bottomItem, settings);
							break;
						case 18:
							collectReportAnswer(bottomItem, settings);
							break;
						case 19:
							collectRadioGroupAnswers(bottomItem, settings);
							break;
						case 20:
							collectCheckboxGroup(bottomItem, settings);
							break;
						case 21:
							collectImageList(bottomItem, settings);
							break;
						case 22:
							collectImageCaption(bottomItem, settings);
							break;
						case 23:
							collectSingleSelectAnswer(bottomItem, settings);
							break;
						case 24:
							collectSectionAnswers(bottomItem, settings);
							break;
						case 25:
							collectNumberGroup(bottomItem,settings);
							break;
						case 30:
							collectMultiSelectAnswer(bottomItem, settings);
							break;
						default:
							break;
					}
				}
			}
		}
		// True only when at least one collector bumped answerCount. The text, multi-line, number,
		// static-text, image-list and group collectors leave the count unchanged, so a form
		// holding only those returns false.
		return this.answerCount > 0;
	}

	// /////////////////// Adv Form Components

	public final void collectConditionalAnswer(LinearLayout parent, Settings2 settings) {
		// The conditional field's tag Document holds views, a map from answer text to the
		// sub-container shown for that answer.
		EditText fieldConditional = (EditText)parent.findViewById(R.id.itemConditional);
		Document info = (Document)fieldConditional.getTag();
		HashMap<String,View> conditionalViews = info.views;
		// clearChildren runs on this item's row before any branch child is upserted, so whatever
		// it removes cannot undo answers written later in this call.
		DatabaseInitializer.photoDao.clearChildren(settings);

		// The branch is chosen by an exact text match on the map key; an answer with no entry
		// stores only the conditional's own text.
		if(conditionalViews.containsKey(fieldConditional.getText().toString())) {
			LinearLayout subContainer = (LinearLayout)conditionalViews.get(fieldConditional.getText().toString());
			// start iterating through each child
			for(int rowIndex = 0; rowIndex < subContainer.getChildCount();rowIndex++) {
				LinearLayout row =  (LinearLayout)subContainer.getChildAt(rowIndex);
				for(int columnIndex = 0; columnIndex < row.getChildCount();columnIndex++) {
					LinearLayout slot = (LinearLayout)row.getChildAt(columnIndex);
					Document itemInfo = (Document)slot.getTag();
					String parsedValue = itemInfo.title;
					// Starting from a copy of settings, only interval and quota change: the
					// parent's item id moves into interval and the child's id into quota, which is
					// how nested rows point at their parent.
					Settings2 childSettings = new Settings2();
					childSettings.copyFrom(settings);
					childSettings.interval = settings.quota;
					childSettings.quota = itemInfo.timestamp;
					// Kinds 19, 20, 21, 25, 27 and 28 have no case here and are skipped inside a
					// branch; kind 16 recurses for nested conditionals.
					switch(itemInfo.kind) {
						case 1:
							collectTextAnswer(slot, childSettings);
							break;
						case 2:
							collectMultiLineAnswer(slot, childSettings);
							break;
						case 3:
							collectNumberAnswer(slot, childSettings);
							break;
						case 4:
							collectDoubleAnswer(slot, childSettings);
							break;
						case 5:
							collectBarcodeAnswer(slot, childSettings);
							break;
						case 6:
							collectRadioAnswer(slot, childSettings);
							break;
						case 7:
							collectCheckboxAnswer(slot, childSettings);
							break;
						case 8:
							collectImageAnswer(slot, childSettings);
							break;
						case 9:
							collectSignatureAnswer(slot, childSettings);
							break;
						case 11:
							collectDateAnswer(slot, childSettings);
							break;
						case 12:
							collectTimeAnswer(slot, childSettings);
							break;
						case 13:
							collectGroupAnswers(slot, childSettings);
							break;
						case 14:
							collectImageGpsAnswer(slot, childSettings);
							break;
						case 15:
							collectSignatureGpsAnswer(slot, childSettings);
							break;
						case 16:
							collectConditionalAnswer(slot, childSettings);
							break;
						case 17:
							collectComputedAnswer(slot, childSettings);
							break;
						case 18:
							collectReportAnswer(slot, childSettings);
							break;
						case 22:
							collectImageCaption(slot, childSettings);
							break;
						case 24:
							collectSectionAnswers(slot, childSettings);
							break;
						case 23:
							collectSingleSelectAnswer(slot, childSettings);
							break;
						case 29:
							collectStaticText(slot, childSettings);
							break;
						case 30:
							collectMultiSelectAnswer(slot, childSettings);
							break;
						default:
							break;
					}
				}
			}
		}

		// The conditional's own value is written last, after its children, and is counted only
		// when non-empty.
		settings.server = fieldConditional.getText().toString();
		if(settings.server.length() > 0) {
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}

	}

	public final void collectMultiSelectAnswer(LinearLayout parent, Settings2 settings) {
		TextView fieldMultiSelect = (TextView)parent.findViewById(R.id.itemMultiSelect);
		// The tag is the list of selected Template options; when it is null, server keeps whatever
		// value the incoming row had.
		ArrayList<Template> selectedOptions = (ArrayList<Template>)fieldMultiSelect.getTag();

		if(selectedOptions != null) {

			ArrayList<String> selections = new ArrayList<String>();
			for(Template option : selectedOptions) {
				selections.add(option.name);
			}

			// Option names are joined with "~", so options named "A" and "B" give "A~B"; an empty
			// list gives an empty string, which leads to a delete below.
			settings.server = TextUtils.join("~",selections);
		}

		settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		// A null server (no tag and no earlier value) neither stores nor deletes, so any earlier
		// row for this item is kept.
		if(settings.server != null) {
			if(settings.server.trim().length() > 0) {
				answerCount++;
				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}
		}
	}

	public final void collectGroupAnswers(LinearLayout parent, Settings2 settings) {
		// Each child of itemGroup is one filled-in entry whose tag is a list of Comment answers; a
		// comment's rating plays the role of the item kind, and its body is the value.
		LinearLayout groupContainer = (LinearLayout)parent.findViewById(R.id.itemGroup);
		int groupItemCount = groupContainer.getChildCount();
		// clearChildren runs on the group row before any entry is written, and an empty group also
		// deletes the group row itself.
		DatabaseInitializer.photoDao.clearChildren(settings);
		// an empty group keeps no answer
		if(groupItemCount == 0) {
			DatabaseInitializer.photoDao.delete(settings);
		}
		// itemMode numbers entries from 1 and increases for every child view, including ones with
		// an empty or null list, so entry numbers stay tied to view positions.
		int itemMode = 1;
		for(int itemIndex = 0;itemIndex < groupContainer.getChildCount();itemIndex++) {
			View groupItem = groupContainer.getChildAt(itemIndex);
			ArrayList<Comment> list = (ArrayList<Comment>)groupItem.getTag();
			if(list != null && list.size() > 0) {

				// The header row, with mode 0 and interval 0, stores the number of entries as
				// text; it is upserted once per non-empty entry, each time with the same values.
				Settings2 itemHeaderSetting = new Settings2();
				itemHeaderSetting.copyFrom(settings);
				itemHeaderSetting.interval = 0;
				itemHeaderSetting.quota = settings.quota;
				itemHeaderSetting.mode = 0;
				itemHeaderSetting.server = String.valueOf(groupItemCount);
				itemHeaderSetting.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
				DatabaseInitializer.photoDao.upsert(itemHeaderSetting);

				for(int i = 0;i<list.size();i++) {
					Comment comment = (Comment)list.get(i);
					// Each answer row puts the group id in interval, the comment key in quota and
					// the entry number in mode, and carries replyTo in token.
					Settings2 itemSetting = new Settings2();
					itemSetting.copyFrom(settings);
					itemSetting.interval = settings.quota; // set the parent
					itemSetting.quota = comment.key; // set the child
					itemSetting.mode = itemMode;

					itemSetting.server = comment.body;
					itemSetting.token = comment.replyTo;
					itemSetting.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
					switch(comment.rating) {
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
						case 30:{
							// Plain kinds are stored only when body is non-empty; an empty answer
							// is not deleted here.
							if(itemSetting.server != null && itemSetting.server.length() > 0) {
								DatabaseInitializer.photoDao.upsert(itemSetting);
							}
						} break;
						case 13: {
							// For rating 13, author is a map from index to the selections of each
							// nested entry. The loop calls get(index) for 0 to size-1, so the keys
							// must run consecutively from 0.
							if(comment.author != null && ((HashMap<Integer, ArrayList<Comment>>) comment.author).size() > 0) {
								HashMap<Integer, ArrayList<Comment>> allSelections = (HashMap<Integer, ArrayList<Comment>>) comment.author;
								for (int index = 0; index < allSelections.size(); index++) {
									ArrayList<Comment> selections = allSelections.get(index);
									// This row is built from scratch, not copied. priority holds
									// the outer entry number, mode holds the inner one (index +
									// 1), and quota and interval come from each selection's key
									// and timestamp. One object is reused for all selections of an
									// inner entry.
									Settings2 selectedItemSettings = new Settings2();
									selectedItemSettings.endTime = account.key;
									selectedItemSettings.priority = itemMode;
									selectedItemSettings.mode = index + 1;
									for (int selected = 0; selected < selections.size(); selected++) {
										Comment userSelection = selections.get(selected);
										selectedItemSettings.quota = userSelection.key;
										selectedItemSettings.interval = userSelection.timestamp;
										selectedItemSettings.lastSync = session.key;
										selectedItemSettings.server = userSelection.body;
										selectedItemSettings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
										DatabaseInitializer.photoDao.upsert(selectedItemSettings);
									}
								}
							}
						} break;
						case 16: {
							//... save the header
							if (itemSetting.server != null && itemSetting.server.length() > 0) {
								// Nested items are saved only when the header upsert returns a
								// positive value; interval then switches to the comment key so
								// that the children point at this item.
								if(DatabaseInitializer.photoDao.upsert(itemSetting) > 0) {
									itemSetting.interval = comment.key;
									// let's move to its nested items
									collectChildAnswers(comment, itemSetting);
								}
							}
						} break;
						case 17: {
							//... save the header
							if (itemSetting.server != null && itemSetting.server.length() > 0) {
								if(DatabaseInitializer.photoDao.upsert(itemSetting) > 0) {
									// The same itemSetting object is changed for each child before
									// each upsert, so after the loop it holds the last child's
									// body and key.
									itemSetting.interval = comment.key;
									// let's move to its nested items
									if(comment.author != null && ((ArrayList<Comment>)comment.author).size() > 0) {
										ArrayList<Comment> children = (ArrayList<Comment>)comment.author;
										for (Comment child : children) {
											itemSetting.server = child.body;
											itemSetting.quota = child.key;
											if (itemSetting.server != null && itemSetting.server.length() > 0) {
												DatabaseInitializer.photoDao.upsert(itemSetting);
											}
										}
									}
								}
							}
						} break;
						case 24: {
							//... save the header if the section has items
							if(comment.author != null && ((ArrayList<Comment>)comment.author).size() > 0) {
								if(DatabaseInitializer.photoDao.upsert(itemSetting) > 0) {
									itemSetting.interval = comment.key;
									if(comment.author != null && ((ArrayList<Comment>)comment.author).size() > 0) {
										ArrayList<Comment> items = (ArrayList<Comment>)comment.author;
										for (Comment item : items) {
											if (item.body != null) {
												//... tag the items with respective child ids as the parent
												Settings2 innerItemSettings = new Settings2();
												innerItemSettings.copyFrom(itemSetting);
												innerItemSettings.quota = item.key;
												innerItemSettings.interval = comment.key;
												innerItemSettings.server = item.body;
												// Rating 23 has no case in this inner switch, so it
												// is not saved inside a section within a group.
												switch (item.rating) {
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
													case 29:
													case 30: {
														if (innerItemSettings.server != null && innerItemSettings.server.length() > 0) {
															DatabaseInitializer.photoDao.upsert(innerItemSettings);
														}
													}
													// falls through to the conditional handling
													case 16: {
														//... save the header
														if (innerItemSettings.server != null && innerItemSettings.server.length() > 0) {
															// This block is reached both by rating 16 and by
															// fall-through from the plain kinds above, so a
															// plain item is upserted here a second time before
															// collectChildAnswers looks at its author.
															if(DatabaseInitializer.photoDao.upsert(innerItemSettings) > 0) {
																innerItemSettings.interval = item.key;
																// let's move to its nested items
																collectChildAnswers(item, innerItemSettings);
															}
														}
													} break;
													case 17: {
														//... save the header
														if (innerItemSettings.server != null && innerItemSettings.server.length() > 0) {
															if(DatabaseInitializer.photoDao.upsert(innerItemSettings) > 0) {
																innerItemSettings.interval = item.key;
																// As in the group-level case, one object is reused
																// for every child, with its body and key changed
																// before each upsert.
																ArrayList<Comment> children = (ArrayList<Comment>)item.author;
																if(children != null && children.size() > 0) {
																	for (Comment child : children) {
																		innerItemSettings.server = child.body;
																		innerItemSettings.quota = child.key;
																		if (innerItemSettings.server.length() > 0) {
																			DatabaseInitializer.photoDao.upsert(innerItemSettings);
																		}
																	}
																}
															}
														}
													} break;
												}
											}
										}
									}
								}
							}
						} break;
					}
				}
			}
			itemMode++;
		}
	}

	public final void collectChildAnswers(Comment parentItem, Settings2 itemHeaderSetting) {

		// author must be an ArrayList of Comment; null or empty writes nothing. Each child row
		// copies the header row passed in, so it keeps the header's interval as its parent and
		// takes the child key in quota.
		if(parentItem.author != null && ((ArrayList<Comment>)parentItem.author).size() > 0) {
			ArrayList<Comment> children = (ArrayList<Comment>)parentItem.author;
			for (Comment child : children) {
				Settings2 setting = new Settings2();
				setting.copyFrom(itemHeaderSetting);
				setting.quota = child.key;
				switch(child.rating) {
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
					case 30: {
						setting.server = child.body;
						if(setting.server != null && setting.server.length() > 0) {
							DatabaseInitializer.photoDao.upsert(setting);
						}
					} break;
					// these cases have nested items
					case 16: {
						// Both nested kinds test the server value copied from itemHeaderSetting,
						// not the child's body, before saving. Rating 16 then replaces that value
						// with child.body, while rating 17 keeps it for its own row.
						if(setting.server != null && setting.server.length() > 0) {
							setting.server = child.body;
							// A positive upsert result moves interval to the child key and
							// recurses, so each nesting level points at its direct parent.
							if (DatabaseInitializer.photoDao.upsert(setting) > 0) {
								setting.interval = child.key;
								collectChildAnswers(child, setting);
							};
						}
					} break;
					case 17: {
						if(setting.server != null && setting.server.length() > 0) {
							//... save the header
							if (DatabaseInitializer.photoDao.upsert(setting) > 0) {
								setting.interval = child.key;
								ArrayList<Comment> nested = (ArrayList<Comment>)child.author;
								if (nested != null && nested.size() > 0) {
									// One setting object is reused for every nested child, with
									// body and key changed before each upsert.
									for (Comment nestedChild : nested) {
										setting.server = nestedChild.body;
										setting.quota = nestedChild.key;
										if (setting.server.length() > 0) {
											DatabaseInitializer.photoDao.upsert(setting);
										}
									}
								}
							}
						}
					} break;
				}
			}
		}
	}

	public final void collectSectionAnswers(LinearLayout parent, Settings2 itemHeaderSetting) {
		// Rows of itemSection hold slots whose tags are Documents; a null row is skipped.
		LinearLayout subContainer = (LinearLayout)parent.findViewById(R.id.itemSection);
		// clearChildren runs on the section's row before any slot is saved.
		DatabaseInitializer.photoDao.clearChildren(itemHeaderSetting);
		// start iterating through each child
		for(int rowIndex = 0; rowIndex < subContainer.getChildCount();rowIndex++) {
			LinearLayout row =  (LinearLayout)subContainer.getChildAt(rowIndex);
			if(row != null) {
				for(int columnIndex = 0; columnIndex < row.getChildCount();columnIndex++) {
					LinearLayout slot = (LinearLayout)row.getChildAt(columnIndex);
					Document itemInfo = (Document)slot.getTag();
					// Each slot gets a fresh row that points at the section through interval = the
					// section's quota, with mode 0. Unlike the conditional collector, nothing else
					// is copied from the section row.
					Settings2 settings = new Settings2();
					settings.endTime = this.account.key;
					settings.lastSync = this.session.key;
					settings.interval = itemHeaderSetting.quota;
					settings.quota = itemInfo.timestamp;
					settings.mode = 0;
					// Kinds 10 and 25 to 28 have no case here; kind 24 recurses for nested
					// sections.
					switch(itemInfo.kind) {
						case 1:
							collectTextAnswer(slot, settings);
							break;
						case 2:
							collectMultiLineAnswer(slot, settings);
							break;
						case 3:
							collectNumberAnswer(slot, settings);
							break;
						case 4:
							collectDoubleAnswer(slot, settings);
							break;
						case 5:
							collectBarcodeAnswer(slot, settings);
							break;
						case 6:
							collectRadioAnswer(slot, settings);
							break;
						case 7:
							collectCheckboxAnswer(slot, settings);
							break;
						case 8:
							collectImageAnswer(slot, settings);
							break;
						case 9:
							collectSignatureAnswer(slot, settings);
							break;
						case 11:
							collectDateAnswer(slot, settings);
							break;
						case 12:
							collectTimeAnswer(slot, settings);
							break;
						case 13:
							collectGroupAnswers(slot, settings);
							break;
						case 14:
							collectImageGpsAnswer(slot, settings);
							break;
						case 15:
							collectSignatureGpsAnswer(slot, settings);
							break;
						case 16:
							collectConditionalAnswer(slot, settings);
							break;
						case 17:
							collectComputedAnswer(slot, settings);
							break;
						case 18:
							collectReportAnswer(slot, settings);
							break;
						case 19:
							collectRadioGroupAnswers(slot, settings);
							break;
						case 20:
							collectCheckboxGroup(slot, settings);
							break;
						case 21:
							collectImageList(slot, settings);
							break;
						case 22:
							collectImageCaption(slot, settings);
							break;
						case 23:
							collectSingleSelectAnswer(slot, settings);
							break;
						case 24:
							collectSectionAnswers(slot, settings);
							break;
						case 29:
							collectStaticText(slot, settings);
							break;
						case 30:
							collectMultiSelectAnswer(slot, settings);
							break;
						default:
							break;
					}
				}
			}
		}
	}

	public final void collectNumberGroup(LinearLayout parent, Settings2 settings) {
		// The item's own tag Document supplies the item id and a "~" separated summary; the number
		// of pieces in the summary decides which trailing rows belong to the item itself.
		Document parameters = (Document)parent.getTag();
		LinearLayout groupContainer = (LinearLayout)parent.findViewById(R.id.itemChoicesContainer);
		int groupItemCount = groupContainer.getChildCount();

		//... get total subs
		String[]subs = parameters.summary.split("~");

		ArrayList<EditText> subColumns = new ArrayList<>();
		DatabaseInitializer.itemValueDao.findByItemId(parameters.timestamp);

		// Row 0 is skipped. Rows whose index is at most childCount - subs.length are group rows
		// keyed by their Session tag; the rest are stored under the item id with interval 0. For
		// example, 5 children and a summary "x~y" give rows 1 to 3 as group rows and row 4 as an
		// item row.
		for(int itemIndex = 1;itemIndex < groupContainer.getChildCount();itemIndex++) {
			LinearLayout groupItem = (LinearLayout)groupContainer.getChildAt(itemIndex);
			if(itemIndex <= (groupContainer.getChildCount() - subs.length)) {
				Session group = (Session) groupItem.getTag();
				// The same settings object is changed for each row, so each upsert must happen
				// before the next row resets quota and interval.
				settings.quota = group.key;
				settings.interval = parameters.timestamp;
			} else {
				settings.quota= parameters.timestamp;
				settings.interval = 0;
			}

			ArrayList<String> temp = new ArrayList<>();
			// Every child of a row must be an EditText, and an empty one stores "0.0": inputs "3",
			// "" and "1.5" give "3~0.0~1.5".
			for(int i = 0;i<groupItem.getChildCount();i++) {
				EditText item = (EditText)groupItem.getChildAt(i);
				if(StringUtils.editTextLength(item) > 0) {
					temp.add(item.getText().toString());
				} else {
					temp.add(String.valueOf(0.0));
				}
			}

			// A row with at least one field is always stored and counted, even when all its fields
			// are empty; only a row with no children is deleted.
			if(temp.size() > 0) {
				StringBuilder group = new StringBuilder();
				for(int index =0;index < temp.size();index ++) {
					group.append(temp.get(index));
					if(index < (temp.size() - 1)) {
						group.append("~");
					}
				}

				settings.server = group.toString();
				settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
				answerCount++;
				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}
		}
	}

	public final void collectCheckboxGroup(LinearLayout parent, Settings2 settings) {
		Document parameters = (Document)parent.getTag();
		LinearLayout groupContainer = (LinearLayout)parent.findViewById(R.id.itemChoicesContainer);
		int groupItemCount = groupContainer.getChildCount();

		// Row 0 is skipped. Every other row's tag is a Session whose key becomes quota, with the
		// item id in interval, and all its children must be CheckBoxes; the settings object is
		// reused across rows.
		for(int itemIndex = 1;itemIndex < groupItemCount;itemIndex++) {
			LinearLayout groupItem = (LinearLayout)groupContainer.getChildAt(itemIndex);
			Session group = (Session) groupItem.getTag();

			//... parent and child ids
			settings.interval = parameters.timestamp;
			settings.quota = group.key;

			ArrayList<String> temp = new ArrayList<>();
			for(int i = 0;i<groupItem.getChildCount();i++) {
				CheckBox item = (CheckBox)groupItem.getChildAt(i);
				if(item.isChecked()) {
					// The tag, not the label, of each checked box is stored, joined with "~"; a
					// row with no checked box deletes that group's answer.
					temp.add(String.valueOf(item.getTag()));
				}
			}

			if(temp.size() > 0) {
				StringBuilder joined = new StringBuilder();
				for(int index =0;index < temp.size();index ++) {
					joined.append(temp.get(index));
					if(index < (temp.size() - 1)) {
						joined.append("~");
					}
				}

				settings.server = joined.toString();
				settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
				answerCount++;
				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}

		}
	}

	public final void collectRadioGroupAnswers(LinearLayout parent, Settings2 settings) {
		Document parameters = (Document)parent.getTag();
		LinearLayout groupContainer = (LinearLayout)parent.findViewById(R.id.itemChoicesContainer);
		int groupItemCount = groupContainer.getChildCount();

		for(int itemIndex = 1;itemIndex < groupItemCount;itemIndex++) {

			// Row 0 is skipped, and each later child must be a RadioGroup tagged with its Session;
			// the chosen button's tag is stored, and a group with no choice is deleted.
			RadioGroup groupItem = (RadioGroup)groupContainer.getChildAt(itemIndex);
			Session group = (Session) groupItem.getTag();

			settings.interval = parameters.timestamp;
			settings.quota = group.key;

			if(groupItem.getCheckedRadioButtonId() > 0) {
				// get the choice
				RadioButton choice = (RadioButton)groupItem.getChildAt(groupItem.indexOfChild(groupItem.findViewById(groupItem.getCheckedRadioButtonId())));
				settings.server = String.valueOf(choice.getTag());
				settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
				answerCount++;
				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}
		}
	}

	public final void collectImageList(LinearLayout parent, Settings2 settings) {
		LinearLayout imageContainer = (LinearLayout)parent.findViewById(R.id.itemImageListContainer);
		// Each child of itemImageListContainer carries a Thumbnail tag that holds the bitmap.
		int imageItemCount = imageContainer.getChildCount();
		if(imageItemCount > 0) {
			// An existing answer row is reused; otherwise one is created and the upsert result is
			// kept in startTime, which the image rows use as their answer id.
			Settings2 collection = DatabaseInitializer.photoDao.findExact(settings);
			if (collection == null) {
				collection = new Settings2();
				collection.copyFrom(settings);
				collection.startTime = DatabaseInitializer.photoDao.upsert(collection);
			}

			collection.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");

			// width and height carry endTime and startTime, the same two values the else branch
			// uses for TRANSACTION_ID and FORM_ANSWER_ID. Old images for that pair are removed,
			// then each non-null bitmap is encoded and inserted, reusing one Thumbnail with only
			// its path changed.
			Thumbnail item = new Thumbnail();
			item.width = collection.endTime;
			item.height = collection.startTime;
			DatabaseInitializer.transactionImageDao.deleteByTransactionAndAnswer(item);

			for (int itemIndex = 0; itemIndex < imageItemCount; itemIndex++) {
				Thumbnail thumb = (Thumbnail) imageContainer.getChildAt(itemIndex).getTag();
				Bitmap image = thumb.image;
				if (image != null) {
					item.path = ImageLoader.encodeBitmap(image);
					DatabaseInitializer.transactionImageDao.insertImage(item);
				}
			}
		} else {
			// The stored row is fetched before the delete so that its startTime can still locate
			// its images; when no row exists, the incoming startTime is used.
			Settings2 stored = DatabaseInitializer.photoDao.findExact(settings);
			DatabaseInitializer.photoDao.delete(settings);
			long id = settings.endTime;
			long position = stored != null ? stored.startTime : settings.startTime;
			DatabaseHolder imageDao = DatabaseInitializer.transactionImageDao;
			StringBuilder where = new StringBuilder().append(ItemImageColumn.TRANSACTION_ID.toString()).append(" = ?")
					.append(" AND ").append(ItemImageColumn.FORM_ANSWER_ID.toString()).append(" = ?");
			// open() must come before database is used; a failing delete is printed and otherwise
			// ignored, and this collector never changes answerCount.
			imageDao.open();
			try {
				imageDao.database.delete(imageDao.name, where.toString(), new String[]{String.valueOf(id), String.valueOf(position)});
			} catch (Exception reason) {
				reason.printStackTrace();
			}
		}
	}

	public final void collectImageCaption(LinearLayout parent, Settings2 settings) {
		EditText fieldComputational = (EditText)parent.findViewById(R.id.imageAnswer);
		// Only non-empty imageAnswer text is stored and counted; an empty field deletes the row.
		if(fieldComputational.getText().length() > 0) {

			settings.server = fieldComputational.getText().toString();
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");

			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectNumberAnswer(LinearLayout parent, Settings2 settings) {
		EditText fieldNumber = (EditText)parent.findViewById(R.id.itemNumber);
		settings.server = fieldNumber.getText().toString();
		settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		Document parameters = (Document)parent.getTag();
		// Blank input deletes the row. Otherwise a DISPLAY_FORMAT mask, if set for the item, marks
		// each position holding a non-letter, non-digit character, and the input character at that
		// position is dropped. Mask "999-999" and input "123-456" give "123-456~123456". Input
		// past the mask's length is kept, and answerCount is not changed.
		if(settings.server.trim().length() > 0) {

			Object solution = DatabaseInitializer.reminderDao.getValue(parameters.timestamp,"DISPLAY_FORMAT");
			StringBuilder formatted = new StringBuilder();
			if(solution != null) {
				HashMap<Integer, String> mapped = new HashMap<>();
				for (int index = 0; index < solution.toString().length(); index++) {
					String pattern = String.valueOf(solution.toString().charAt(index));
					if (pattern.matches("[^A-Za-z0-9]")) {
						mapped.put(index, String.valueOf(solution.toString().charAt(index)));
					}
				}

				for (int index = 0; index < fieldNumber.getText().length(); index++) {
					if (mapped.get(index) == null) {
						formatted.append(fieldNumber.getText().charAt(index));
					}
				}

				settings.server = fieldNumber.getText().toString() + "~" + formatted.toString();
			}
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectMultiLineAnswer(LinearLayout parent, Settings2 settings) {
		EditText multiLine = (EditText)parent.findViewById(R.id.itemMultiLine);
		settings.server = multiLine.getText().toString();
		settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		Document parameters = (Document)parent.getTag();
		// Uses the same mask handling as collectNumberAnswer: the raw text, then "~", then the
		// text without the characters at the mask's separator positions. answerCount is not
		// changed.
		if(settings.server.trim().length() > 0) {

			Object solution = DatabaseInitializer.reminderDao.getValue(parameters.timestamp,"DISPLAY_FORMAT");
			StringBuilder formatted = new StringBuilder();
			if(solution != null) {
				HashMap<Integer, String> mapped = new HashMap<>();
				for (int index = 0; index < solution.toString().length(); index++) {
					String pattern = String.valueOf(solution.toString().charAt(index));
					if (pattern.matches("[^A-Za-z0-9]")) {
						mapped.put(index, String.valueOf(solution.toString().charAt(index)));
					}
				}

				for (int index = 0; index < multiLine.getText().length(); index++) {
					if (mapped.get(index) == null) {
						formatted.append(multiLine.getText().charAt(index));
					}
				}

				settings.server = multiLine.getText().toString() + "~" + formatted.toString();
			}
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectTimeAnswer(LinearLayout parent, Settings2 settings) {
		TextView fieldDate = (TextView)parent.findViewById(R.id.itemTime);
		// The text is compared, ignoring case, with the picker placeholder: the "open_time_picker"
		// preference if it is set, otherwise the string resource. Matching text means nothing was
		// picked, so the row is deleted.
		if(!fieldDate.getText().toString().equalsIgnoreCase(this.preferences.prefs.getString("open_time_picker",null) == null ? context.getString(R.string.open_time_picker) : this.preferences.prefs.getString("open_time_picker",null))) {
			settings.server = fieldDate.getText().toString();
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectDoubleAnswer(LinearLayout parent, Settings2 settings) {
		EditText fieldDouble = (EditText)parent.findViewById(R.id.itemDouble);
		settings.server = fieldDouble.getText().toString();
		settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		// Whitespace-only text counts as empty and deletes the row.
		if(settings.server.trim().length() > 0) {
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectDateAnswer(LinearLayout parent, Settings2 settings) {
		TextView fieldDate = (TextView)parent.findViewById(R.id.itemDate);
		// Uses the same placeholder test as collectTimeAnswer, with the "open_date_picker"
		// preference and resource.
		if(!fieldDate.getText().toString().equalsIgnoreCase(this.preferences.prefs.getString("open_date_picker",null) == null ? context.getResources().getString(R.string.open_date_picker) : this.preferences.prefs.getString("open_date_picker",null))) {
			settings.server = fieldDate.getText().toString();
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectStaticText(LinearLayout parent, Settings2 settings) {
		Document parameters = (Document)parent.getTag();
		// The label of the item's own Document is stored; a null label neither stores nor deletes,
		// and static text never counts toward answerCount.
		String text = parameters.label;
		if(text != null) {
			settings.server = text;
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			if (settings.server.trim().length() > 0) {

				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}
		}
	}

	public final void collectCheckboxAnswer(LinearLayout parent, Settings2 settings) {
		LinearLayout checkBoxContainer = (LinearLayout)parent.findViewById(R.id.itemCheckbox);
		EditText fieldOthers = (EditText)parent.findViewById(R.id.fieldOthers);

		int childCount = checkBoxContainer.getChildCount();
		ArrayList<String> selections = new ArrayList<String>();
		// Every child of itemCheckbox must be a CheckBox; a checked box contributes its text, or
		// its tag when the text is empty.
		for(int index = 0;index < childCount;index++) {
			CheckBox item = (CheckBox)checkBoxContainer.getChildAt(index);
			if(item.isChecked()) {
				if(item.getText().toString().length() > 0) {
					selections.add(item.getText().toString());
				} else {
					selections.add((String) item.getTag());
				}
			}
		}

		if(selections.size() > 0) {
			// combine items into a line
			StringBuilder str = new StringBuilder();
			for(int i = 0;i<selections.size();i++) {
				str.append(selections.get(i));
				if(i < selections.size() - 1) {
					str.append("~");
				}
			}
			// Runs only when at least one box is checked. Visible fieldOthers text is appended
			// after a "~", even when empty, so "Red", "Blue" and other text "Teal" give
			// "Red~Blue~Teal".
			if(fieldOthers.isShown()) {
				str.append(StringUtils.newBuilderFrom("~").append(fieldOthers.getText()).toString());
			}

			settings.server = str.toString();
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectRadioAnswer(LinearLayout parent, Settings2 settings) {
		RadioGroup radioContainer = (RadioGroup)parent.findViewById(R.id.itemRadio);
		EditText fieldOthers = (EditText)parent.findViewById(R.id.fieldOthers);
		RadioButton choice = null;
		radioContainer.getCheckedRadioButtonId();
		if(radioContainer.getCheckedRadioButtonId() > 0) {
			// get the choice
			choice = (RadioButton)radioContainer.getChildAt(radioContainer.indexOfChild(radioContainer.findViewById(radioContainer.getCheckedRadioButtonId())));
			// The chosen button's text is used, or its tag when the text is empty.
			StringBuilder formatted = new StringBuilder();
			if(choice.getText().toString().length() > 0) {
				formatted.append(choice.getText().toString());
			} else {
				formatted.append(choice.getTag());
			}

			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			// Visible fieldOthers text follows the "#@#~#@#" marker, so choice "Other" with text
			// "x" gives "Other#@#~#@#x".
			if(fieldOthers.isShown()) {
				formatted.append(StringUtils.newBuilderFrom("#@#~#@#").append(fieldOthers.getText()).toString());
			}
			settings.server = formatted.toString();
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectReportAnswer(LinearLayout parent, Settings2 settings) {
		RadioGroup reportContainer = (RadioGroup)parent.findViewById(R.id.itemReport);
		RadioButton choice = null;
		// The text of the checked button in itemReport is stored and counted; no selection deletes
		// the row.
		if(reportContainer.getCheckedRadioButtonId() > 0) {
			// get the choice
			choice = (RadioButton)reportContainer.getChildAt(reportContainer.indexOfChild(reportContainer.findViewById(reportContainer.getCheckedRadioButtonId())));
			settings.server = choice.getText().toString();
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	/**
	 * <p>
	 * Stores the answer of a computed item together with the answers of its number and double columns.
	 * </p>
	 * @param parent
	 * @param settings
	 */
	public final void collectComputedAnswer(LinearLayout parent, Settings2 settings) {
		LinearLayout fieldComputational = (LinearLayout)parent.findViewById(R.id.itemComputational);

		// start iterating through each child
		int rowCount = fieldComputational.getChildCount();

		// Rows of itemComputational hold column views tagged with Documents; clearChildren runs on
		// the computed item's row before any column is saved.
		DatabaseInitializer.photoDao.clearChildren(settings);
		for(int rowIndex = 0; rowIndex < rowCount;rowIndex++) {
			LinearLayout row =  (LinearLayout)fieldComputational.getChildAt(rowIndex);
			for(int columnIndex = 0; columnIndex < row.getChildCount();columnIndex++) {
				Document itemInfo = (Document) row.getChildAt(columnIndex).getTag();

				// create a new instance for each items of the columns
				Settings2 newSettings = new Settings2();
				newSettings.copyFrom(settings);
				newSettings.interval = settings.quota;
				newSettings.quota = itemInfo.timestamp;

				// switch case to initiate change on type
				switch (itemInfo.kind) {
					case 3:
						collectNumberAnswer((LinearLayout) row.getChildAt(columnIndex), newSettings);
						break;
					case 4:
						collectDoubleAnswer((LinearLayout) row.getChildAt(columnIndex), newSettings);
						break;
					case 17: {
						LinearLayout child = (LinearLayout) row.getChildAt(columnIndex);
						EditText computedInfo = (EditText) child.findViewById(R.id.itemAnswer);
						// The kind-17 column's answer field supplies the computed item's own
						// value. It is read once per such column, so when there are several, the
						// last one wins.
						settings.server = computedInfo.getText().toString();

						// POINT_SYSTEM must pass StringUtils.isValidNumber to enable the parent
						// update; the result is written back to enabled on the column's tag
						// Document.
						Object isValidFormula = DatabaseInitializer.reminderDao.getValue(itemInfo.timestamp, "POINT_SYSTEM");

						if (isValidFormula != null) {
							itemInfo.enabled = StringUtils.isValidNumber(isValidFormula);
						} else {
							itemInfo.enabled = false;
						}

						if (itemInfo.enabled) {
							Object parentRef = DatabaseInitializer.reminderDao.getValue(itemInfo.timestamp, "POINT_SYSTEM_PARENT_CALCULATOR");
							if (parentRef != null) {
								// POINT_SYSTEM_PARENT_CALCULATOR holds the parent item's id as
								// text. That item's top-level row for this account (interval 0) is
								// deleted and then upserted again carrying this column's value.
								Document calculatorRef = (Document) DatabaseInitializer.itemDao.findById(Long.valueOf(parentRef.toString()));
								if (calculatorRef != null) {
									Settings2 parentSetting = DatabaseInitializer.photoDao.findExact(account.key,calculatorRef.timestamp,0L);
									if(parentSetting != null) {
										DatabaseInitializer.photoDao.delete(parentSetting);
										parentSetting.server = computedInfo.getText().toString();// just replace the answer
										DatabaseInitializer.photoDao.upsert(parentSetting);
									}
								}
							}
						}
					}
						break;
				}
			}
		}

		// The computed item's own row is written last and counted when non-empty.
		settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		if(settings.server.length() > 0) {
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectSignatureAnswer(LinearLayout parent, Settings2 settings) {
		ImageView imageItem = (ImageView)parent.findViewById(R.id.itemSignature);
		//if the image was not loaded with stamp, take this for granted that user is unwilling to have their signature
		if(imageItem.getDrawable() != null && (imageItem.getTag() != null && !imageItem.getDrawable().getConstantState().equals(context.getResources().getDrawable(com.peldato.pplus2.R.drawable.sign).getConstantState()))) {
			// Passing the test needs a drawable, a tag, and a drawable other than the placeholder,
			// compared through getConstantState(). The tag's preview is encoded into server; when
			// preview is null, the row is still upserted and counted with server as it came in.
			Bitmap bitmap = ((Document) imageItem.getTag()).preview;
			if(bitmap != null) {
				settings.server = ImageLoader.encodeBitmap(bitmap);
			}

			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectImageAnswer(LinearLayout parent, Settings2 settings) {
		ImageView imageItem = (ImageView)parent.findViewById(R.id.itemImage);
		// Uses the same test as the signature collector, with the camera drawable as the
		// placeholder; a null preview still upserts and counts.
		if(imageItem.getDrawable() != null && (imageItem.getTag() != null && !imageItem.getDrawable().getConstantState().equals(context.getResources().getDrawable(com.peldato.pplus2.R.drawable.camera).getConstantState()))) {
			Bitmap bitmap = ((Document) imageItem.getTag()).preview;
			if(bitmap != null) {
				settings.server = ImageLoader.encodeBitmap(bitmap);
			}
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectImageGpsAnswer(LinearLayout parent, Settings2 settings) {
		ImageView imageItem = (ImageView)parent.findViewById(R.id.itemImageGPS);
		// Uses the same placeholder test as collectImageAnswer, but here a null preview deletes
		// the row instead of storing it.
		if(imageItem.getDrawable() != null && (imageItem.getTag() != null && !imageItem.getDrawable().getConstantState().equals(context.getResources().getDrawable(com.peldato.pplus2.R.drawable.camera).getConstantState()))) {

			Bitmap bitmap = ((Document) imageItem.getTag()).preview;

			if(bitmap != null) {
				settings.server = ImageLoader.encodeBitmap(bitmap);

				try {
					TextView timestamp = (TextView) parent.findViewById(R.id.timeStamp);
					String captured_time = timestamp.getText().toString();

					TextView locationView = (TextView)parent.findViewById(R.id.location);
					// The location text is either one line "a,b" or a system line followed by
					// "a,b". "S\n1.5,2.5" with time "10:00" gives token "S~1.5~2.5~10:00", and a
					// single line gives "~1.5~2.5~10:00".
					String[]locationTexts = locationView.getText().toString().split("\n");

					String system = "";
					String[] location = null;
					if(locationTexts.length == 1) {
						location = locationTexts[0].split(",");
					} else {
						system = locationTexts[0];
						location = locationTexts[1].split(",");
					}

					// A location line without a comma, or a missing view, throws inside the try;
					// the catch leaves token as it was, and the image is still stored.
					settings.token = system +"~"+location[0]+"~"+ location[1]+"~"+captured_time;
				} catch(Exception reason) {
					// the location stays unset
				}

				settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
				answerCount++;
				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectSignatureGpsAnswer(LinearLayout parent, Settings2 settings) {
		ImageView imageItem = (ImageView)parent.findViewById(R.id.itemSignatureGPS);
		// if the image was not loaded with stamp, take this for granted that user is unwilling to have their signature
		if(imageItem.getDrawable() != null && (imageItem.getTag() != null && !imageItem.getDrawable().getConstantState().equals(context.getResources().getDrawable(com.peldato.pplus2.R.drawable.sign).getConstantState()))) {

			Bitmap bitmap = ((Document) imageItem.getTag()).preview;
			if(bitmap != null) {
				settings.server = ImageLoader.encodeBitmap(bitmap);
				try {
					TextView timestamp = (TextView) parent.findViewById(R.id.timeStamp);
					String captured_time = timestamp.getText().toString();

					TextView locationView = (TextView)parent.findViewById(R.id.location);
					String[]locationTexts = locationView.getText().toString().split("\n");

					String system = "";
					String[] location = null;
					if(locationTexts.length == 1) {
						location = locationTexts[0].split(",");
					} else {
						system = locationTexts[0];
						location = locationTexts[1].split(",");
					}
					settings.token = system +"~"+location[0]+"~"+ location[1]+"~"+captured_time;
				} catch(Exception reason) {
					// the location stays unset
				}

				settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
				answerCount++;
				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectSingleSelectAnswer(LinearLayout parent, Settings2 settings) {
		EditText fieldSingleSelect = (EditText)parent.findViewById(R.id.itemSingleSelect);
		// The tag is the chosen Template. With no tag, server keeps its incoming value, and a null
		// server neither stores nor deletes.
		Template selection = (Template)fieldSingleSelect.getTag();

		if(selection != null) {
			settings.server = selection.name;
		}

		settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		if(settings.server != null) {
			if(settings.server.trim().length() > 0) {
				answerCount++;
				DatabaseInitializer.photoDao.upsert(settings);
			} else {
				DatabaseInitializer.photoDao.delete(settings);
			}
		}
	}

	public final void collectTextAnswer(LinearLayout parent, Settings2 settings) {
		EditText fieldText = (EditText)parent.findViewById(R.id.itemText);
		settings.server = fieldText.getText().toString();
		settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		Document parameters = (Document)parent.getTag();
		// Uses the same DISPLAY_FORMAT mask handling as collectNumberAnswer, and likewise leaves
		// answerCount unchanged.
		if(settings.server.trim().length() > 0) {
			Object solution = DatabaseInitializer.reminderDao.getValue(parameters.timestamp,"DISPLAY_FORMAT");
			StringBuilder formatted = new StringBuilder();
			if(solution != null) {
				HashMap<Integer, String> mapped = new HashMap<>();
				for (int index = 0; index < solution.toString().length(); index++) {
					String pattern = String.valueOf(solution.toString().charAt(index));
					if (pattern.matches("[^A-Za-z0-9]")) {
						mapped.put(index, String.valueOf(solution.toString().charAt(index)));
					}
				}

				for (int index = 0; index < fieldText.getText().length(); index++) {
					if (mapped.get(index) == null) {
						formatted.append(fieldText.getText().charAt(index));
					}
				}

				settings.server = fieldText.getText().toString() + "~" + formatted.toString();
			}
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}

	public final void collectBarcodeAnswer(LinearLayout parent, Settings2 settings) {
		EditText fieldBarcode = (EditText)parent.findViewById(R.id.itemBarcode);
		// quota equals the item id, because callers set it from the Document timestamp, so this
		// lookup reads the same item setting other collectors read through parameters.timestamp.
		// Only a digits-only value reaches StringUtils.isValidNumber; anything else falls back to
		// the single field.
		Object isMulti = DatabaseInitializer.reminderDao.getValue(settings.quota, "MULTIBARCODE_ENABLE");
		if(isMulti != null && isMulti.toString().matches("^[0-9]*$")) {
			boolean isEnabled = StringUtils.isValidNumber(isMulti);
			if(isEnabled) {
				LinearLayout parentContainer = (LinearLayout)parent.findViewById(R.id.itemBarcodeGroup);
				StringBuilder parsed = new StringBuilder();
				// Multi mode joins the barcodeAnswer text of each child of itemBarcodeGroup with
				// "~", so "A1" and "B2" give "A1~B2"; an empty group gives an empty string, and
				// the row is deleted.
				for(int childIndex = 0; childIndex < parentContainer.getChildCount();childIndex++) {
					LinearLayout container = (LinearLayout)parentContainer.getChildAt(childIndex);
					TextView codeView = (TextView)container.findViewById(R.id.barcodeAnswer);
					parsed.append(codeView.getText().toString());
					if(childIndex != parentContainer.getChildCount() - 1) {
						parsed.append("~");
					}
				}

				settings.server = parsed.toString();
				settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");

			} else {
				settings.server = fieldBarcode.getText().toString();
				settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
			}
		} else {
			settings.server = fieldBarcode.getText().toString();
			settings.region = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
		}

		// Whitespace-only values count as empty and delete the row.
		if(settings.server.trim().length() > 0) {
			answerCount++;
			DatabaseInitializer.photoDao.upsert(settings);
		} else {
			DatabaseInitializer.photoDao.delete(settings);
		}
	}
}
