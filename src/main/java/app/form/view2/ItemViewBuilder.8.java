package app.form.view2;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ImageLoader;
import app.core.types.ActionType;
import app.dao.ItemGroupMemberDao;
import app.database.AnswerDao;
import app.database.DatabaseHolder;
import app.form.FormCache;
import app.model2.Answer;
import app.model2.Category;
import app.model2.Document;
import app.model2.FormTransaction;
import app.model2.GroupItem;
import app.model2.ItemGroupMember;
import app.model2.Template;
import app.report.pdf.SyncUtils;
import app.survey.schema.ItemAnswerColumn;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import com.peldato.pplus2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Builds item UI as item layout
 *
 */

public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, f.f.a.b.b.c, f.k.a.a.e.h, View.OnFocusChangeListener {

    // map item key/id to its value
    public static HashMap<Long, Double> calculatedScores;
    /**
     * Row values are keyed "<group id>:<row number>" and shared by every builder through the
     * static field.
     */
    public static HashMap<String, Double> doubleValuesByKey;
    /**
     * Case 3 repoints this static field to a per-row map while the row is built, then back to the
     * form-level map.
     */
    public static HashMap<Long, View> viewsByItemId;
    public static HashMap<Long, View> layoutViewsByItemId;
    public Category category;
    public FormTransaction formTransaction;
    public int itemIndex;
    public int pageIndex;
    public boolean editable;
    public boolean isLoaded;
    public LayoutInflater mInflater;
    public DialogCallback changeListener;
    public DialogHelper dataHelper;
    public Object pendingValue;
    public File imageFile = null;
    public boolean showWarnings = false;
    public boolean hasWarning = false;
    public boolean flagN = false; // set while a group row is being removed
    public HashMap<Integer, String> answerTexts;

    /**
     * Value received from dialog
     */
    @Override
    public void onConfirm(ActionType action, Object newValue) {
        // This boxed zero is the value used to reset a group's score when its rows run out.
        Double zeroScore = 0.0;
        // build new view for edited field
        switch (action.ordinal()) {
            case 0: {
                // remove a group row together with its stored answers
                View removeButton = (View) newValue;
                // Set for the whole removal and cleared at the end of this case.
                flagN = true;
                Document group = (Document) removeButton.getTag();
                LinearLayout row = (LinearLayout) removeButton.getParent();
                LinearLayout groupAnswer = (LinearLayout) row.findViewById(R.id.groupAnswer);
                ItemGroupMemberDao memberDao = DatabaseHolder.itemGroupMemberDao;
                long groupId = group.id;
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT A.* FROM ");
                builder.append(memberDao.tableName);
                builder.append(" A JOIN ");
                builder.append("p");
                builder.append(" B ON A.ITEM_ID = B.ID WHERE B.TYPE = ");
                builder.append(16);
                builder.append(" AND ITEM_GROUP_ID = ");
                builder.append(groupId);
                builder.toString();
                memberDao.open();
                ArrayList<ItemGroupMember> members;
                try {
                    // If the query throws, members is null and no stored answers are deleted, but
                    // the row is still removed from the layout below.
                    members = memberDao.readMembers(memberDao.database.rawQuery(builder.toString(), null));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    members = null;
                }
                if (members != null) {
                    for (ItemGroupMember member : members) {
                        AnswerDao answerDao = DatabaseHolder.answerDao;
                        long itemId = member.itemId;
                        // The row number is parsed from the trimmed string form of the groupAnswer
                        // tag. A tag that is not an integer throws NumberFormatException.
                        int rowNumber = Integer.valueOf(String.valueOf(groupAnswer.getTag()).trim());
                        long formTransactionId = formTransaction.id;
                        long categoryId = category.id;
                        StringBuilder where = new StringBuilder();
                        where.append(ItemAnswerColumn.FORM_TRANSACTION_ID.toString());
                        where.append(" = ?");
                        where.append(" AND ");
                        where.append(ItemAnswerColumn.CATEGORY_ID.toString());
                        where.append(" = ?");
                        where.append(" AND ");
                        where.append(ItemAnswerColumn.PARENT_ITEM_ID.toString());
                        where.append(" = ?");
                        where.append(" AND ");
                        where.append(ItemAnswerColumn.ROW_NUMBER.toString());
                        where.append(" = ?");
                        where.toString();
                        answerDao.open();
                        try {
                            // This deletes the answers for this transaction, category, member item
                            // and row. A failed delete is printed and the loop goes on with the
                            // next member.
                            answerDao.database.delete(answerDao.tableName, where.toString(),
                                    new String[]{String.valueOf(formTransactionId), String.valueOf(categoryId),
                                            String.valueOf(itemId), String.valueOf(rowNumber)});
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // These keys must match the "Group " + row keys written in case 3.
                FormCache.viewsByGroup.remove("Group " + groupAnswer.getTag());
                FormCache.layoutViewsByGroup.remove("Group " + groupAnswer.getTag());
                LinearLayout rows = (LinearLayout) row.getParent();
                rows.removeView(row);
                // This is read after removeView, so it reflects only the remaining rows.
                boolean hasRows = rows.getChildCount() > 0;
                LinearLayout itemLayout = (LinearLayout) rows.getParent().getParent();
                itemLayout.getChildCount();
                TextView counterPreview = (TextView) ((RelativeLayout) itemLayout.findViewById(R.id.itemHeader))
                        .findViewById(R.id.choicePreview);
                // An absent DISPLAY_COUNTER shows the counter. A present one shows it only when it
                // parses as true, which parseBoolean does without regard to case.
                Object displayCounter = group.properties.get("DISPLAY_COUNTER");
                if (displayCounter != null) {
                    if (Boolean.parseBoolean(displayCounter.toString())) {
                        counterPreview.setVisibility(View.VISIBLE);
                    } else {
                        counterPreview.setVisibility(View.GONE);
                    }
                } else {
                    counterPreview.setVisibility(View.VISIBLE);
                }
                updateCounter(rows, counterPreview);
                LinearLayout itemBody = (LinearLayout) rows.getParent();
                if (hasRows) {
                    ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
                    ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
                } else {
                    // With no rows left, the warning appears only when warnings are shown, the
                    // group is not optional and hasWarning is set.
                    boolean warningsShown = showWarnings;
                    if (warningsShown && group.optional) {
                        ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
                        ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.GONE);
                    } else if (warningsShown && hasWarning) {
                        ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.VISIBLE);
                        ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.GONE);
                    } else {
                        ((View) itemBody.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
                        ((View) itemBody.getParent()).findViewById(R.id.check).setVisibility(View.GONE);
                    }
                }
                if (group.scored) {
                    Object maxValue = group.properties.get("MAX_SCORE");
                    Object minValue = group.properties.get("MIN_SCORE");
                    double maxScore;
                    if (maxValue != null) {
                        maxScore = Double.parseDouble(maxValue.toString());
                    } else {
                        maxScore = 0.0;
                    }
                    double minScore;
                    if (minValue != null) {
                        minScore = Double.parseDouble(minValue.toString());
                    } else {
                        minScore = 0.0;
                    }
                    Object groupPoints = group.properties.get("POINT_SYSTEM_GROUP_POINTS");
                    double rowValue;
                    if (groupPoints != null) {
                        rowValue = Double.parseDouble(groupPoints.toString());
                    } else {
                        // With no fixed POINT_SYSTEM_GROUP_POINTS, there must be an entry under
                        // "<group id>:<row tag>", as case 3 stores it. Otherwise the unboxing here
                        // throws.
                        rowValue = doubleValuesByKey.get(group.id + ":" + groupAnswer.getTag()).doubleValue();
                    }
                    // With no score stored yet for the group, the score is just this row's value,
                    // and the min/max clamp is skipped.
                    if (calculatedScores.get(group.id) != null) {
                        double remaining = new o0.b.a.a.c.b()
                                .a(String.valueOf(calculatedScores.get(Long.valueOf(group.id))) + " - " + rowValue);
                        // The returned value replaces minScore only when it is not below
                        // MIN_SCORE. It is then capped at MAX_SCORE, except when MAX_SCORE is 0,
                        // which means no cap. With MIN 0 and MAX 10, a return of 7 gives 7, -3
                        // gives 0, and 15 gives 10.
                        if (!(remaining < minScore)) {
                            minScore = remaining;
                        }
                        if (!(minScore > maxScore) || maxScore == 0.0) {
                            maxScore = minScore;
                        }
                    } else {
                        maxScore = rowValue;
                    }
                    calculatedScores.put(group.id, maxScore);
                    // An empty group gets its header cleared and hidden, and its score is forced
                    // to zero over the value stored just above.
                    if (rows.getChildCount() == 0) {
                        ((LinearLayout) ((LinearLayout) rows.getParent()).findViewById(R.id.itemGroupHeader))
                                .removeAllViews();
                        ((LinearLayout) ((LinearLayout) rows.getParent()).findViewById(R.id.itemGroupHeader))
                                .setVisibility(View.GONE);
                        calculatedScores.put(group.id, zeroScore);
                    }
                    Object calculatorId = group.properties.get("POINT_SYSTEM_CALCULATOR");
                    Document calculator;
                    if (calculatorId != null) {
                        calculator = (Document) DatabaseHolder.itemDao.findById(Long.valueOf(calculatorId.toString()));
                    } else {
                        calculator = null;
                    }
                    if (calculator != null) {
                        String formula = calculator.formula;
                        // The split happens on whitespace that comes right before "{" or right
                        // after "}". For example, "{12} + {15}" splits into "{12}", "+", "{15}".
                        ArrayList<String> tokens = new ArrayList<>(Arrays.asList(formula.split("\\s(?=\\{)|(?<=\\})\\s")));
                        // keep only the {id} placeholders
                        for (int i = 0; i < tokens.size(); i++) {
                            // Removing a token and resetting i to -1 restarts the scan from the
                            // first token. Without the restart, a token that shifts into the
                            // removed slot would be skipped.
                            if (!tokens.get(i).contains("{")) {
                                tokens.remove(i);
                                i = -1;
                            }
                        }
                        String expression = calculator.formula;
                        for (int i = 0; i < tokens.size(); i++) {
                            String key = "" + tokens.get(i).replace("{", "").replace("}", "");
                            if (expression.contains(tokens.get(i))) {
                                if (calculatedScores.get(tokens.get(i).replace("{", "").replace("}", "")) != null) {
                                    expression = expression.replace(tokens.get(i),
                                            String.valueOf(calculatedScores.get(tokens.get(i).replace("{", "").replace("}", ""))));
                                } else {
                                    expression = expression.replace(tokens.get(i), "0");
                                }
                            }
                        }
                        double result = new o0.b.a.a.c.b().a(expression);
                        calculatedScores.put(calculator.id, result);
                        View calculatorView = viewsByItemId.get(calculator.id);
                        // The on-screen answer is updated only when the calculator's view is
                        // registered. updateCalculatedItem runs either way.
                        if (calculatorView != null) {
                            ((EditText) calculatorView.findViewById(R.id.itemAnswer)).setText(String.valueOf(Double.valueOf(result)));
                            updateCalculatedItem(calculator);
                        } else {
                            updateCalculatedItem(calculator);
                        }
                        // This is written again after updateCalculatedItem, so the map holds
                        // result when this case moves on.
                        calculatedScores.put(calculator.id, result);
                    } else {
                        calculatedScores.put(group.id, maxScore);
                    }
                }
                // A group with no rows is zeroed again here because the no-calculator branch above
                // stores the clamped maxScore even after it was set to zero.
                if (!hasRows) {
                    calculatedScores.put(group.id, zeroScore);
                    ((LinearLayout) ((LinearLayout) rows.getParent()).findViewById(R.id.itemGroupHeader))
                            .removeAllViews();
                }
                changeListener.onDismiss(ActionType.CHANGE);
                flagN = false;
                break;
            }
            case 1: {
                // add a group row
                Document group = (Document) newValue;
                View parent = (View) pendingValue;
                addGroupRow(group.children, group, parent);
                break;
            }
            case 3: {
                // group rows rebuilt, recalculate the group score
                Document group = (Document) newValue;
                isLoaded = false;
                ArrayList<GroupItem> children = group.children;
                LinearLayout layout = (LinearLayout) pendingValue;
                LinearLayout groupAnswer = (LinearLayout) layout.findViewById(R.id.groupAnswer);
                groupAnswer.removeAllViews();
                groupAnswer.addView(buildGroupRows(children, group), new LinearLayout.LayoutParams(-1, -1, 1.0F));
                ImageView removeButton = (ImageView) layout.findViewById(R.id.remove);
                removeButton.setTag(group);
                removeButton.setOnClickListener(new RemoveGroupClickListener(this));
                if (!isLoaded) {
                    // The groupAnswer tag must be an Integer here. Case 0 reads the same tag
                    // through its string form, so an Integer tag works for both cases.
                    int rowNumber = (Integer) groupAnswer.getTag();
                    // The views collected while this row was built are saved under "Group <row>"
                    // before the static fields are pointed back at the form-level maps. Case 0
                    // removes the same keys.
                    FormCache.viewsByGroup.put("Group " + rowNumber, viewsByItemId);
                    FormCache.layoutViewsByGroup.put("Group " + rowNumber, layoutViewsByItemId);
                    groupAnswer.setTag(Integer.valueOf(rowNumber));
                    viewsByItemId = new HashMap<>();
                    layoutViewsByItemId = new HashMap<>();
                    // The form-level maps must already be stored under "Form <transaction id>".
                    // Otherwise both fields become null, and the later get calls in this case
                    // dereference them.
                    viewsByItemId = FormCache.viewsByGroup.get("Form " + formTransaction.id);
                    layoutViewsByItemId = FormCache.layoutViewsByGroup.get("Form " + formTransaction.id);
                }
                int rowNumber = (Integer) groupAnswer.getTag();
                if (group.scored) {
                    Object maxValue = group.properties.get("MAX_SCORE");
                    Object minValue = group.properties.get("MIN_SCORE");
                    double maxScore;
                    if (maxValue != null) {
                        maxScore = Double.parseDouble(maxValue.toString());
                    } else {
                        maxScore = 0.0;
                    }
                    double minScore;
                    if (minValue != null) {
                        minScore = Double.parseDouble(minValue.toString());
                    } else {
                        minScore = 0.0;
                    }
                    double groupValue;
                    double total;
                    // With a fixed POINT_SYSTEM_GROUP_POINTS, the row adds nothing here. Otherwise
                    // POINT_SYSTEM_GROUP_ITEMS must hold an item id. Sources are tried in order: a
                    // stored score for that item, then its on-screen field, then its stored
                    // answer.
                    if (group.properties.get("POINT_SYSTEM_GROUP_POINTS") == null) {
                        Object sourceId = group.properties.get("POINT_SYSTEM_GROUP_ITEMS");
                        calculatedScores.get(Long.valueOf(sourceId.toString()));
                        if (calculatedScores.get(Long.valueOf(sourceId.toString())) != null && !isLoaded) {
                            groupValue = calculatedScores.get(Long.valueOf(sourceId.toString())).doubleValue();
                            if (doubleValuesByKey.get(group.id + ":" + rowNumber) != null) {
                                // This builds "<group score>-<previous row value>" and stores the
                                // result as the group score, before the new row value replaces the
                                // previous one under the same key.
                                double adjusted = new o0.b.a.a.c.b()
                                        .a(String.valueOf(calculatedScores.get(Long.valueOf(group.id))) + "-"
                                                + String.valueOf(doubleValuesByKey.get(group.id + ":" + rowNumber)));
                                calculatedScores.put(group.id, adjusted);
                            }
                            doubleValuesByKey.put(group.id + ":" + rowNumber, groupValue);
                            String logMessage = "Put groupRowAmt from " + Long.valueOf(sourceId.toString());
                            String logValue = "" + String.valueOf(calculatedScores.get(Long.valueOf(sourceId.toString())));
                            total = 0.0;
                        } else {
                            if (layoutViewsByItemId.get(Long.valueOf(sourceId.toString())) != null && !isLoaded) {
                                doubleValuesByKey.put(group.id + ":" + rowNumber,
                                        Double.valueOf(((EditText) layoutViewsByItemId.get(Long.valueOf(sourceId.toString()))).getText().toString()));
                                total = 0.0;
                            } else {
                                // The answer is looked up with the group as item and the source
                                // item as parent, for this row, transaction and category.
                                Answer query = new Answer();
                                query.itemId = group.id;
                                query.parentItemId = Long.valueOf(sourceId.toString());
                                query.rowNumber = rowNumber;
                                query.formTransactionId = formTransaction.id;
                                query.categoryId = category.id;
                                Answer answer = DatabaseHolder.answerDao.findAnswer(query);
                                if (answer != null) {
                                    doubleValuesByKey.put(group.id + ":" + rowNumber, Double.valueOf(answer.value));
                                    String previous = calculatedScores.get(Long.valueOf(group.id)) != null
                                            ? String.valueOf(calculatedScores.get(Long.valueOf(group.id))) : "0";
                                    // A missing group score is sent as "0", so the first stored
                                    // answer starts from zero.
                                    total = new o0.b.a.a.c.b().a(previous + "+" + answer.value);
                                    long itemId = group.id;
                                    calculatedScores.put(itemId, total);
                                } else {
                                    total = 0.0;
                                }
                            }
                            groupValue = 0.0;
                        }
                    } else {
                        total = 0.0;
                        groupValue = 0.0;
                    }
                    String scoreLog = groupValue + " parent: " + String.valueOf(calculatedScores.get(Long.valueOf(group.id)));
                    if (!isLoaded) {
                        // The same clamp as in case 0 applies, but on "<group score> + <row
                        // value>". total takes the clamped value so the branch at 408 stores it.
                        double sum = new o0.b.a.a.c.b()
                                .a(String.valueOf(calculatedScores.get(Long.valueOf(group.id))) + " + " + groupValue);
                        if (!(sum < minScore)) {
                            minScore = sum;
                        }
                        if (!(minScore > maxScore) || maxScore == 0.0) {
                            maxScore = minScore;
                        }
                        calculatedScores.put(group.id, maxScore);
                        total = maxScore;
                    }
                    Object calculatorId = group.properties.get("POINT_SYSTEM_CALCULATOR");
                    Document calculator;
                    if (calculatorId != null) {
                        calculator = (Document) DatabaseHolder.itemDao.findById(Long.valueOf(calculatorId.toString()));
                    } else {
                        calculator = null;
                    }
                    // A calculator item, if present, gets a recalculated result. Otherwise the
                    // group total is stored directly.
                    if (calculator != null && !isLoaded) {
                        String formula = calculator.formula;
                        ArrayList<String> tokens = new ArrayList<>(Arrays.asList(formula.split("\\s(?=\\{)|(?<=\\})\\s")));
                        // keep only the {id} placeholders
                        for (int i = 0; i < tokens.size(); i++) {
                            if (!tokens.get(i).contains("{")) {
                                tokens.remove(i);
                                i = -1;
                            }
                        }
                        String expression = calculator.formula;
                        for (int i = 0; i < tokens.size(); i++) {
                            String key = "" + tokens.get(i).replace("{", "").replace("}", "");
                            if (expression.contains(tokens.get(i))) {
                                if (calculatedScores.get(tokens.get(i).replace("{", "").replace("}", "")) != null) {
                                    expression = expression.replace(tokens.get(i),
                                            String.valueOf(calculatedScores.get(tokens.get(i).replace("{", "").replace("}", ""))));
                                } else {
                                    expression = expression.replace(tokens.get(i), "0");
                                }
                            }
                        }
                        double result = new o0.b.a.a.c.b().a(expression);
                        View calculatorView = viewsByItemId.get(calculator.id);
                        calculatedScores.put(calculator.id, result);
                        if (calculatorView != null) {
                            ((EditText) calculatorView.findViewById(R.id.itemAnswer))
                                    .setText(String.valueOf(Double.valueOf(result)));
                            updateCalculatedItem(calculator);
                        } else {
                            updateCalculatedItem(calculator);
                        }
                        calculatedScores.put(calculator.id, result);
                    } else {
                        calculatedScores.put(group.id, total);
                    }
                }
                // Set before the listener runs and again after it returns, so isLoaded is true
                // when this case ends whatever the listener did.
                isLoaded = true;
                // The layout's tag holds the child list, while the remove button's tag holds the
                // group.
                layout.setTag(children);
                layout.invalidate();
                changeListener.onDismiss(ActionType.CHANGE);
                isLoaded = true;
                break;
            }
            case 8: {
                // tag value to object/note
                Template info = (Template) newValue;
                EditText answerBox = (EditText) pendingValue;
                answerBox.setText(info.name);
                answerBox.setTag(info);
                // The check and warning are updated only when the grandparent holds a check view,
                // and the warning view is then assumed to be there too.
                if (((View) answerBox.getParent()
                        .getParent()).findViewById(R.id.check) != null) {
                    ((View) answerBox.getParent()
                            .getParent()).findViewById(R.id.check)
                            .setVisibility(View.VISIBLE);
                    ((View) answerBox.getParent()
                            .getParent()).findViewById(R.id.warning)
                            .setVisibility(View.GONE);
                }

                changeListener.onDismiss(ActionType.CHANGE);
                break;
            }
            case 20: {
                ImageView image = (ImageView) pendingValue;
                Document note = (Document) newValue;

                Bitmap bmp = note.preview; // extract bitmap

                // With no preview, the view stays unchanged and the listener is not notified.
                if (bmp != null) {
                    // minImage is used for original item view
                    // maxImage is for viewing item image
                    Bitmap curBitmap = bmp.copy(bmp.getConfig(), true);

                    Bitmap minImage;
                    if (curBitmap.getWidth() > curBitmap.getHeight()) {
                        minImage = ImageLoader.resizeBitmap(curBitmap, 200, 200);
                    } else {
                        minImage = ImageLoader.resizeBitmap(curBitmap, 200, 200);
                    }

                    Bitmap maxImage = null;
                    // Orientation is judged from the original bitmap. Landscape gets 400x400 and
                    // portrait gets 400x600, both taken from the 200x200 minImage.
                    if (bmp.getWidth() > bmp.getHeight()) {
                        maxImage = ImageLoader.resizeBitmap(minImage, 400, 400);
                    } else {
                        maxImage = ImageLoader.resizeBitmap(minImage, 400, 600);
                    }

                    image.setImageBitmap(minImage);

                    // Only notes of kind 15 show the location block.
                    if (note.kind == 15) {
                        showGpsLocation((View) image.getParent(), buildDeviceInfo());
                    }

                    // note.preview is replaced by the larger image before the note goes into the
                    // tag, and the tag is what later viewing reads.
                    note.preview = maxImage; // for enlarged/enhanced image

                    image.setTag(note);

                    View layout = (View) image.getParent();

                    // set check mark if filled up
                    ((View) layout.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
                    ((View) layout.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);

                    changeListener.onDismiss(ActionType.CHANGE);
                }

                break;
            }
            case 47: {
                Bitmap bmp = (Bitmap) newValue;
                dataHelper.showImageDialog(bmp);
                break;
            }
            case 69:
                TextView etAnswer = (TextView) pendingValue;
                List<Template> notes = (List<Template>) newValue;
                ArrayList<String> itemNames = new ArrayList<>();

                for (Template item : notes) {
                    itemNames.add(item.name);
                }
                // The names are joined with "," and the field's hint is passed along. The hint
                // must be set, since toString is called on it.
                String totalText = SyncUtils.buildSummary(itemNames, ",", etAnswer.getHint().toString());

                etAnswer.setText(totalText);
                etAnswer.setTag(notes);
                View infoCheck = (View) etAnswer.getParent().getParent();

                if (infoCheck.findViewById(R.id.check) != null) {
                    // An empty selection hides the check with INVISIBLE, which keeps its space in
                    // the layout. The warning is left as it is.
                    if (notes.size() > 0)
                        ((View) etAnswer.getParent().getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
                    else
                        ((View) etAnswer.getParent().getParent()).findViewById(R.id.check).setVisibility(View.INVISIBLE);
                }
                changeListener.onDismiss(ActionType.CHANGE);
                break;
        }
    }
}
