/*
 * Renders one form transaction from its template inside a fragment, keeps an audit trail of what
 * the user does, and saves the entered answers. onActivityCreated loads the template by formId and
 * its categories, finds or inserts the transaction by formCode, prepares the shared
 * ItemViewBuilder maps, and rebuilds auditEntries from stored log rows. It then renders either
 * every category as a collapsible row (viewMode 0, showCategoryRows) or one category at a time
 * through RefreshTask. Navigation, validation and dialog callbacks all save through SaveTask,
 * whose actionType picks the follow-up step once the background save ends. onConfirm and onDismiss
 * dispatch on ActionType ordinals, and public static maps keyed by "Form " plus the transaction
 * key hold the rendered views.
 */
package app.form.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.dao.ActivityLogDao;
import app.dao.TransactionDao;
import app.dao.TransactionImageDao;
import app.database.DatabaseInitializer;
import app.dialog.FieldListDialogFragment;
import app.dialog.RequiredFieldsDialog;
import app.model2.Account;
import app.model2.Attachment;
import app.model2.Config;
import app.model2.Document;
import app.model2.Link;
import app.model2.Settings2;
import app.model2.Tag;
import app.model2.Thumbnail;
import app.form.view2.ItemViewBuilder;
import app.form.summary.FormAnswerCollector;
import app.form.summary.FormSummaryBuilder;
import app.survey.schema.AuditLogColumn;
import app.survey.schema.FormTransactionColumn;
import app.survey.schema.ItemImageColumn;
import app.report.pdf.Prefs;
import app.report.pdf.ReportPdfBuilder;
import app.action.ActionType;
import app.location2.CurrentLocation;
import app.location2.LocationData;
import app.util4.DateFormatter;
import app.util4.DialogCallback;
import app.util4.DialogHelper;

import com.peldato.pplus2.R;
import com.zalvolia.pplusformbuilder.activity.ScannerActivity;
import com.obsez.android.lib.filechooser.ChooserDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Shows one form transaction (formRecord) built from a template (currentForm). It renders either
 * one category at a time or every category as a collapsible row, collects and saves answers, and
 * keeps an audit trail. The audit trail is held in memory in auditEntries and also written through
 * activityLogDao.
 */
public class FormBuilderFragment extends Fragment implements DialogCallback, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public static FormBuilderFragment instance;
    /**
     * Static, so every instance shares it. CopyFormTask sets it after copying answers, and each
     * render pass in showCategoryItems or showCategoryRows, as well as onActivityCreated, clears
     * it again.
     */
    public static boolean reloadPending;
    /**
     * Maps "Form " plus the transaction key to the item-view map that ItemViewBuilder currently
     * holds in its static viewsByItemId. onActivityCreated replaces that static map with a new
     * one, so each render puts the entry again to keep it pointing at the live map.
     */
    public static HashMap<String, HashMap<Long, View>> itemViewsMap = new HashMap<>();
    /**
     * Uses the same keys as itemViewsMap, but the value is ItemViewBuilder.checkViews, put again
     * after every render for the same reason.
     */
    public static HashMap<String, HashMap<Long, View>> layoutViewsMap = new HashMap<>();
    /**
     * When true and onActivityCreated finds an existing transaction, that record's level is forced
     * to 3. At level 3 onDismiss ignores edits, and previous/next skip saving because their save
     * branch requires a level below 2.
     */
    public static boolean lockedAfterSave = false;
    /**
     * Table of audit rows that showCategoryItems rebuilds on every call; it is created with
     * visibility GONE.
     */
    public LinearLayout auditLogLayout;
    /**
     * Each entry is four fields joined by "~": a status code, a kind or sequence number, a path
     * such as a category name, and a "yyyy-MM-dd HH:mm:ss" time. Status 1 entries are written
     * during setup and by SaveTask with actionType 0, and status 2 entries each time a category
     * becomes current. showCategoryItems splits each entry back into four table cells.
     */
    public ArrayList<String> auditEntries;
    public View rootView;
    public DialogHelper messageHelper;
    /**
     * Transaction code looked up in onActivityCreated; when no transaction has it, a new one is
     * inserted with this code as its email field.
     */
    public String formCode;
    /**
     * Every render pass appends each item view it builds; in row mode an unknown kind appends
     * null.
     */
    public ArrayList<View> renderedViews = new ArrayList<>();
    /**
     * 0 renders all categories as collapsible rows through showCategoryRows; any other value
     * renders only currentCategory through RefreshTask. onConfirm can switch it at runtime.
     */
    public int viewMode = 1;
    /**
     * Read once in onActivityCreated. formTitleHeader is then set to GONE unconditionally, so only
     * formTitle's own visibility keeps this setting.
     */
    public boolean headerVisible;
    /**
     * Per-key value maps handed to formRenderer.choiceProperties in onActivityCreated.
     * putValueOverride creates the map on first use, so a map created after setup is not the one
     * the renderer was given.
     */
    public HashMap<Object, HashMap<String, String>> valueOverrides;
    public Prefs preferences;
    /**
     * Holds items whose POINT_SYSTEM_TOTAL_ALWAYS_VISIBLE property is true, outside
     * itemContainer's rows. It is emptied whenever a category is rendered in single-category mode
     * or changed.
     */
    public LinearLayout categoryChildContainer;
    /**
     * Ids of items that failed validation, taken from FormSummaryBuilder.errorItemIds. While it is
     * non-null, showCategoryItems hides each matching item's check icon and shows its warning
     * icon.
     */
    public ArrayList<Long> highlightedIds = null;

    /**
     * Renders only currentCategory into itemContainer: the audit table first, then the category's
     * items packed into horizontal rows by their WIDTH percentages. Items come from
     * itemDao.findByCategory with the category key and formRecord.updatedAt, which
     * onActivityCreated sets to the template key for new transactions. A null item list leaves
     * both containers as they were and shows a not-found message instead.
     */
    public void showCategoryItems() {
        categoryHeaderLayout.setVisibility(View.VISIBLE);

        // The builders below are called with only the item, so the transaction and category are
        // set on the renderer before any of them runs.
        formRenderer.form = formRecord;
        formRenderer.formInfo = currentCategory;
        ArrayList<Document> propRes = DatabaseInitializer.itemDao.findByCategory(
                currentCategory.key, formRecord.updatedAt);
        if (propRes != null) {

            // Both containers are cleared first, so repeated calls, for example after validation
            // or a save with actionType 6, replace the previous rendering instead of stacking on
            // it.
            itemContainer.removeAllViews();
            categoryChildContainer.removeAllViews();
            // Wrapper for the audit table. It is added even when auditEntries is null, and in that
            // case it stays untagged.
            LinearLayout container = new LinearLayout(getContext());


            auditLogLayout = new LinearLayout(getContext());
            auditLogLayout.setVisibility(View.GONE);
            // Margins and sizes here and below are raw pixel values, not density-independent
            // units.
            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            clp.setMargins(5, 5, 5, 5);
            auditLogLayout.setLayoutParams(clp);
            auditLogLayout.setOrientation(LinearLayout.VERTICAL);
            auditLogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            if (auditEntries != null) {


                // Each entry must yield at least four fields after splitting on "~", or rowArr[k]
                // throws. String.split drops trailing empty strings, so an empty time field would
                // leave only three.
                for (int i = 0; i < auditEntries.size(); i++) {

                    String[] rowArr = auditEntries.get(i).split("~");
                    LinearLayout tableRow = new LinearLayout(getActivity());
                    tableRow.setOrientation(LinearLayout.HORIZONTAL);
                    for (int k = 0; k < 4; k++) {


                        TextView cell = new TextView(getActivity());

                        cell.setBackgroundResource(R.drawable.white_with_border);


                        cell.setText(rowArr[k]);

                        cell.setTextSize(18);
                        cell.setGravity(Gravity.CENTER);
                        cell.setHorizontallyScrolling(false);

                        LinearLayout.LayoutParams plp = null;


                        // The first two columns, status and kind, get 100 pixels each, and path
                        // and time get 250 each, so a table row is 700 pixels wide whatever the
                        // screen size.
                        if (k < 2) {

                            plp = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
                            tableRow.addView(cell, plp);
                        } else {

                            plp = new LinearLayout.LayoutParams(250, ViewGroup.LayoutParams.MATCH_PARENT);
                            tableRow.addView(cell, plp);

                        }


                    }

                    LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    auditLogLayout.addView(tableRow, rlp);

                }


                // Marker Document placed on both the audit table and its wrapper. Its kind 500
                // lies outside the 1 to 30 range the render switch below handles, and its url
                // names the transaction's email field.
                Document not = new Document();
                not.timestamp = 500L;
                not.kind = 500;
                not.title = "AuditLog";
                not.url = "AuditLogs of form: " + formRecord.email;
                auditLogLayout.setTag(not);
                container.setTag(not);

            }


            container.addView(auditLogLayout);
            itemContainer.addView(container);


            // Row packing: each WIDTH percentage (default 100) becomes a fraction, weightSum sums
            // the fractions in the open row, and nextWidth looks one item ahead. Example with
            // widths 50, 30, 40: item 1 opens a row (sum 0.5, lookahead 0.8, no flush). Item 2
            // brings the sum to 0.8 and the lookahead to 1.2, so the row is flushed. Item 3 opens
            // a new row at 0.4 and is flushed as the last item.
            LinearLayout masterRow = new LinearLayout(getActivity());
            float weightSum = 0;
            for (int j = 0; j < propRes.size(); j++) {
                // Placeholder, so a kind without a case still takes a slot in the row.
                View v = new View(getActivity());
                Document res = propRes.get(j);
                // WIDTH is stored per item id. Float.parseFloat throws NumberFormatException if
                // the value is not numeric, and null falls back to 100, meaning full width.
                Object propValue = DatabaseInitializer.reminderDao.getValue(res.timestamp, "WIDTH");
                float currentWidth = propValue != null ? Float.parseFloat(propValue.toString()) : 100;
                float nextWidth = 0;
                boolean isLast = true;
                // Only an item with a successor gets a lookahead width. For the last item
                // nextWidth stays 0 and isLast forces the flush.
                if (j < propRes.size() - 1) {
                    isLast = false;
                    Document not = propRes.get(j + 1);

                    propValue = DatabaseInitializer.reminderDao.getValue(not.timestamp, "WIDTH");
                    nextWidth = propValue != null ? Float.parseFloat(propValue.toString()) : 100;
                }
                // Percentages become fractions so they can serve directly as weights in a row
                // whose weightSum is 1.
                nextWidth = nextWidth / 100;
                currentWidth = currentWidth / 100;
                // Each kind maps to one ItemViewBuilder factory. Kinds 10, 13, 19, 20, 24, 25, 26
                // and 27 call factories that take only the item.
                switch (res.kind) {
                    case 1:
                        v = formRenderer.createTextView(res, 0L);
                        break;

                    case 2:
                        v = formRenderer.createMultilineItemView(res, 0L);
                        break;

                    case 3:
                        v = formRenderer.createNumberView(res, 0L);
                        break;
                    case 4:
                        v = formRenderer.buildDoubleItem(res, 0L);
                        break;

                    case 5:
                        v = formRenderer.createBarcodeView(res, 0L);
                        break;

                    case 6:
                        v = formRenderer.createRadioView(res, 0L);
                        break;

                    case 7:
                        v = formRenderer.createCheckboxView(res, 0L);
                        break;

                    case 8:
                        v = formRenderer.createImageItemView(res, 0L);
                        break;

                    case 9:
                        v = formRenderer.createSignatureView(res, 0L);
                        break;


                    case 10:
                        v = formRenderer.createLabelItemView(res);
                        break;

                    case 11:
                        v = formRenderer.createDateView(res, 0L);
                        break;
                    case 12:
                        v = formRenderer.createTimeView(res, 0L);
                        break;


                    case 13:
                        v = formRenderer.buildGroupItem(res);
                        break;

                    case 14:
                        v = formRenderer.createGpsImageItemView(res, 0L);
                        break;


                    case 15:
                        v = formRenderer.createSignatureGpsView(res, 0L);
                        break;

                    case 16:
                        v = formRenderer.createConditionalItem(res, 0L);
                        break;

                    case 17:
                        v = formRenderer.createComputationalView(res, 0L);
                        break;
                    case 18:
                        v = formRenderer.createReportView(res, 0L);
                        break;
                    case 19:
                        v = formRenderer.createGridView(res);
                        break;
                    case 20:
                        v = formRenderer.createGridView2(res);
                        break;
                    case 21:
                        v = formRenderer.createImageListItemView(res, 0L);
                        break;
                    case 22:
                        v = formRenderer.createQuestionItemView(res, 0L);
                        break;
                    case 23:
                        v = formRenderer.createSingleSelectView(res, 0L);
                        break;
                    case 24:
                        v = formRenderer.createSectionView(res);
                        break;
                    case 25:
                        v = formRenderer.createGridItem(res);
                        break;
                    case 26:
                        v = formRenderer.createPushImageView(res);
                        break;
                    case 27:
                        v = formRenderer.buildCustomGridItem(res);
                        break;

                    case 28:
                        v = formRenderer.createItemView(res, 0L);
                        break;
                    case 29:
                        v = formRenderer.buildFileItem(res, 0L);
                        break;
                    case 30:
                        v = formRenderer.createMultiSelectView(res, 0L);
                        break;
                    default:
                        break;

                }
                // weightSum now includes this item, and resultWidth adds the next item's fraction
                // to test whether that item would still fit.
                weightSum += currentWidth;
                float resultWidth = nextWidth + weightSum;
                // Equality means weightSum was 0 before this item, so the item starts a row and a
                // fresh horizontal layout with weightSum 1 is created. The layout made before the
                // loop is therefore replaced on the first item.
                if (currentWidth == weightSum) {
                    masterRow = new LinearLayout(getActivity());
                    masterRow.setOrientation(LinearLayout.HORIZONTAL);
                    masterRow.setWeightSum(1);
                }
                // Zero width plus a weight lets the row divide its width by the fractions, so a
                // 0.5 item takes half the row.
                LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, currentWidth);
                plp.setMargins(1, 0, 1, 0);
                // Items with this property set to true go to categoryChildContainer instead. Their
                // fraction was already added to weightSum, so they still use up the current row's
                // budget.
                Object pointSystem = DatabaseInitializer.reminderDao.getValue(res.timestamp, "POINT_SYSTEM_TOTAL_ALWAYS_VISIBLE");
                if (pointSystem != null) {
                    if (Boolean.parseBoolean(pointSystem.toString())) {
                        categoryChildContainer.addView(v);
                    } else {
                        masterRow.addView(v, plp);
                    }
                } else {
                    masterRow.addView(v, plp);
                }
                // Each highlighted item's view must contain R.id.check and R.id.warning, or
                // findViewById returns null and the visibility call throws.
                if (highlightedIds != null) {

                    if (highlightedIds.contains(res.timestamp)) {
                        v.findViewById(R.id.check).setVisibility(View.GONE);
                        v.findViewById(R.id.warning).setVisibility(View.VISIBLE);

                    }

                }

                renderedViews.add(v);
                // A row is committed when the next item would overflow it, when it is already
                // full, or after the last item. weightSum then resets so the next item opens a new
                // row.
                if (resultWidth > 1 || weightSum >= 1 || isLast) {
                    weightSum = 0;
                    LinearLayout.LayoutParams mplp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mplp.setMargins(0, 0, 0, 5);

                    itemContainer.addView(masterRow, mplp);
                }

            }

            // Putting the entries again after the render keeps them pointing at the
            // ItemViewBuilder maps that the builders just filled.
            itemViewsMap.put("Form " + formRecord.key, ItemViewBuilder.viewsByItemId);
            layoutViewsMap.put("Form " + formRecord.key, ItemViewBuilder.checkViews);
            if (reloadPending) {
                reloadPending = false;

            }
        } else {

            messageHelper.showMessageDialog(getString(R.string.form_item_not_found));
        }
        ((ScrollView) rootView.findViewById(R.id.itemContainerScroll)).fullScroll(View.FOCUS_UP);
        rootView.clearFocus();

    }

    /**
     * Renders every category of the template as a titled, collapsible block in itemContainer, each
     * holding its items packed into rows by WIDTH. The category list is reloaded from categoryDao
     * on each call. Each block is tagged with its Link so SaveTask and onConfirm can find the
     * category again. A category whose item query returns null is skipped with a message dialog,
     * and the others are still rendered.
     */
    public void showCategoryRows() {
        categories = DatabaseInitializer.categoryDao.findByForm(currentForm.key);
        formRenderer.form = formRecord;
        categoryHeaderLayout.setVisibility(View.GONE);

        View rowWrapper;
        itemContainer.removeAllViews();
        // formInfo is switched for each category so the builders called for that category's items
        // see it.
        for (Link category : categories) {

            formRenderer.formInfo = category;
            ArrayList<Document> propRes = DatabaseInitializer.itemDao.findByCategory(category.key, formRecord.updatedAt);


            LayoutInflater inflater = LayoutInflater.from(getActivity().getBaseContext());

            LinearLayout categoryLayout = new LinearLayout(getActivity());
            // With a non-null root, inflate attaches the row layout to categoryLayout and returns
            // categoryLayout itself. rowWrapper and categoryLayout are therefore the same view,
            // and findViewById searches inside the inflated row.
            rowWrapper = inflater.inflate(R.layout.copy_form_row, categoryLayout);
            LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mlp.setMargins(0, 5, 0, 5);

            TextView title = rowWrapper.findViewById(R.id.viewTitle);
            LinearLayout body = (LinearLayout) rowWrapper.findViewById(R.id.view);

            body.setBackgroundResource(R.drawable.whitesmoke_with_border);
            title.setText(category.url);
            // Every block starts with the upwards arrow, and the body's starting visibility comes
            // from the row layout. A click flips both the arrow and the body.
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.upwards), null);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Pending edits are saved with action 99, which skips
                    // formListener.onActionDone. The save runs in the background while the toggle
                    // below proceeds at once.
                    if (hasUnsavedChanges) {
                        saveThenRun(99);

                    }
                    // isShown also requires every ancestor to be visible, so a body inside a
                    // hidden parent is treated as collapsed and gets expanded.
                    if (body.isShown()) {
                        Animation slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                        if (slideUp != null) {
                            slideUp.reset();
                            if (body != null) {
                                body.clearAnimation();
                                body.startAnimation(slideUp);
                            }
                        }
                        // Visibility switches to GONE right after the slide-up animation starts.
                        body.setVisibility(View.GONE);
                        title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.upwards), null);

                    } else {
                        title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.downwards), null);
                        body.setVisibility(View.VISIBLE);
                        body.requestLayout();
                        Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                        if (slideDown != null) {
                            slideDown.reset();
                            if (body != null) {
                                body.clearAnimation();
                                body.startAnimation(slideDown);
                            }
                        }
                    }

                }
            });
            // A null item list skips the whole block, so this category is neither shown nor tagged
            // in itemContainer.
            if (propRes != null) {
                LinearLayout.LayoutParams prlp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                prlp.setMargins(0, 0, 0, 5);

                body.removeAllViews();
                LinearLayout propOuter = new LinearLayout(getActivity());
                propOuter.setOrientation(LinearLayout.HORIZONTAL);
                propOuter.setLayoutParams(prlp);
                // Unlike showCategoryItems, a row here is closed only once the running sum passes
                // 1, and the overflowing item opens the next row. Example with widths 60, 60, 40:
                // 0.6 fits, and 1.2 exceeds 1, so the first row is added and the second item
                // restarts the sum at 0.6. Then 0.4 brings the sum to 1.0, which is not over 1, so
                // both share the second row.
                float weightSum = 0;
                for (int j = 0; j < propRes.size(); j++) {
                    View v;

                    Document p = propRes.get(j);
                    Object propValue = DatabaseInitializer.reminderDao.getValue(p.timestamp, "WIDTH");
                    float currentWidth = propValue != null ? Float.parseFloat(propValue.toString()) : 100;
                    currentWidth = currentWidth / 100;
                    weightSum += currentWidth;

                    // These row layouts set no weightSum, so each item's weight is shared relative
                    // to the other items in the same row.
                    LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            currentWidth
                    );
                    plp.setMargins(2, 0, 2, 0);
                    if (weightSum > 1) {
                        body.addView(propOuter);
                        propOuter = new LinearLayout(getActivity());
                        propOuter.setOrientation(LinearLayout.HORIZONTAL);
                        propOuter.setLayoutParams(prlp);
                        weightSum = currentWidth;
                    }
                    // Reset to true before every build. If a builder sets it to false, the whole
                    // current row, including items already in it, is hidden below.
                    formRenderer.editable2 = true;
                    switch (p.kind) {

                        case 1:
                            v = formRenderer.createTextView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 2:
                            v = formRenderer.createMultilineItemView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 3:
                            v = formRenderer.createNumberView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 4:
                            v = formRenderer.buildDoubleItem(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 5:
                            v = formRenderer.createBarcodeView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 6:
                            v = formRenderer.createRadioView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 7:
                            v = formRenderer.createCheckboxView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 8:
                            v = formRenderer.createImageItemView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 9:
                            v = formRenderer.createSignatureView(p, 0L);
                            propOuter.addView(v, plp);
                            break;


                        case 10:
                            v = formRenderer.createLabelItemView(p);
                            propOuter.addView(v, plp);
                            break;

                        case 11:
                            v = formRenderer.createDateView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 12:
                            v = formRenderer.createTimeView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 13:
                            v = formRenderer.buildGroupItem(p);
                            propOuter.addView(v, plp);
                            break;

                        case 14:
                            v = formRenderer.createGpsImageItemView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 15:
                            v = formRenderer.createSignatureGpsView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 16:
                            v = formRenderer.createConditionalItem(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 17:
                            v = formRenderer.createComputationalView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 18:
                            v = formRenderer.createReportView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 19:
                            v = formRenderer.createGridView(p);
                            propOuter.addView(v, plp);
                            break;
                        case 20:
                            v = formRenderer.createGridView2(p);
                            propOuter.addView(v, plp);
                            break;
                        case 21:
                            v = formRenderer.createImageListItemView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 22:
                            v = formRenderer.createQuestionItemView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 23:
                            v = formRenderer.createSingleSelectView(p, 0L);
                            propOuter.addView(v, plp);
                            break;

                        case 24:
                            v = formRenderer.createSectionView(p);
                            propOuter.addView(v, plp);
                            break;
                        case 25:
                            v = formRenderer.createGridItem(p);
                            propOuter.addView(v, plp);
                            break;

                        case 26:
                            v = formRenderer.createPushImageView(p);
                            propOuter.addView(v, plp);
                            break;
                        case 27:
                            v = formRenderer.buildCustomGridItem(p);
                            propOuter.addView(v, plp);
                            break;

                        case 28:
                            v = formRenderer.createItemView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 29:
                            v = formRenderer.buildFileItem(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        case 30:
                            v = formRenderer.createMultiSelectView(p, 0L);
                            propOuter.addView(v, plp);
                            break;
                        // An unknown kind adds nothing to the row but still appends null to
                        // renderedViews.
                        default:
                            v = null;
                            break;

                    }
                    renderedViews.add(v);


                    if (!formRenderer.editable2) {
                        propOuter.setVisibility(View.GONE);
                    }


                }
                // The last open row is added after the loop, even when it holds no items.
                body.addView(propOuter);
                itemViewsMap.put("Form " + formRecord.key, ItemViewBuilder.viewsByItemId);
                layoutViewsMap.put("Form " + formRecord.key, ItemViewBuilder.checkViews);
                long id = formRecord.key;
                if (reloadPending) {
                    reloadPending = false;

                }
                // SaveTask in row mode and onConfirm read this tag back with a cast to Link, so
                // every child of itemContainer in this mode must carry one.
                categoryLayout.setTag(category);
                itemContainer.addView(categoryLayout, mlp);


            } else {

                messageHelper.showMessageDialog(getString(R.string.form_item_not_found));
            }

        }
        ((ScrollView) rootView.findViewById(R.id.itemContainerScroll)).fullScroll(View.FOCUS_UP);

    }

    /**
     * Host callback that SaveTask and ValidateAndShowTask call without a null check, so it must be
     * set before either runs.
     */
    public FormListener formListener;

    /**
     * Builds a PDF for the transaction whose code is passed as version, drawing it with
     * ReportPdfBuilder in two passes and optionally opening it in a viewer. The string and flag
     * arguments are copied into a Config in the order host, port, user, secret, path, timeout,
     * version, enabled. Returns the written file, or null when no transaction has that code or
     * writing fails.
     */
    public File exportFormToPdf(Context c, String from, String to, String subject,
                                String html, String filePath, long level,
                                String version, boolean show) {
        // This local shadows the template field of the same name and holds the transaction found
        // by code.
        Account currentForm = DatabaseInitializer.transactionDao.findByCode(version);
        if (currentForm != null) {
            if (preferences == null) preferences = Prefs.getInstance(getActivity());
            Config settings = new Config();

            settings.host = from;
            settings.port = to;
            settings.user = subject;
            settings.secret = html;
            settings.path = filePath;
            settings.timeout = level;
            settings.version = version;
            settings.enabled = show;
            ReportPdfBuilder builder = new ReportPdfBuilder(c, currentForm, settings);
            // first pass only counts the pages
            builder.document = new PdfDocument();
            // After this pass pageNumber is copied into totalPages and reset, so the second pass
            // starts at page 0 with the total already known.
            builder.drawCategories();
            builder.totalPages = builder.pageNumber;
            builder.pageNumber = 0;
            // The open page must be finished before close; the first document is then discarded
            // and a fresh one is drawn.
            builder.document.finishPage(builder.currentPage);
            builder.document.close();
            builder.document = new PdfDocument();
            // Clearing currentPage makes the second pass start without the first pass's last page.
            builder.currentPage = null;
            builder.drawCategories();
            builder.document.finishPage(builder.currentPage);
            File targetFile = new File(builder.filePath, builder.filePathBuilder.toString());
            // Any earlier export at the same path is removed first.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // A write failure is logged, the partial file is removed and null is returned, so the
            // viewer is not launched.
            try (FileOutputStream out = new FileOutputStream(targetFile)) {
                builder.document.writeTo(out);
            } catch (IOException e) {
                e.printStackTrace();
                targetFile.delete();
                return null;
            } finally {
                builder.document.close();
            }
            // Same path as targetFile, built again from the builder fields.
            File f = new File(builder.filePath, builder.filePathBuilder.toString());
            // The viewer gets a FileProvider content URI with a temporary read grant.
            // getUriForFile throws IllegalArgumentException if no provider with that authority
            // covers the path, and startActivity throws ActivityNotFoundException when no app
            // handles PDFs.
            if (builder.settings.enabled) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(builder.context,
                        "com.example.survey.provider",
                        f), "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                builder.context.startActivity(intent);
            }

            return f;
        }
        return null;


    }


    /**
     * With pending edits, SaveTask(4) saves first and then starts ValidateAndShowTask from its
     * onPostExecute, so validation runs on the stored answers.
     */
    public void validateForm() {
        if (hasUnsavedChanges) {
            new SaveTask(4).execute();
        } else {
            new ValidateAndShowTask().execute();
        }

    }

    /**
     * Validates the transaction in the background and reports the outcome to formListener. A
     * non-empty summary marks the failing items, re-renders the current view with warnings on, and
     * opens a RequiredFieldsDialog that cannot be cancelled. A null or empty summary counts as
     * valid.
     */
    public class ValidateAndShowTask extends AsyncTask<Void, Void, HashMap> {
        public Dialog validateDialog;
        public FormSummaryBuilder validator;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Each dialog text comes from a "validating" or "wait" preference override when one is
            // stored, and from string resources otherwise. Every progress dialog here uses the
            // same lookup pattern.
            validateDialog = ProgressDialog.show(getActivity(),

                    preferences.prefs.getString("validating", null) == null ? getResources().getString(R.string.validating) : preferences.prefs.getString("validating", null),
                    preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));


        }

        @Override
        protected HashMap doInBackground(Void... params) {

            // The summary builder is created on the background thread with getActivity(), which
            // returns null if the fragment has been detached by then.
            validator = new FormSummaryBuilder(formRecord, categories, 4, getActivity());

            return validator.buildSummary();

        }

        @Override
        protected void onPostExecute(HashMap summaryResult) {

            validateDialog.dismiss();
            if (summaryResult != null && summaryResult.size() > 0) {
                //place warnings
                highlightedIds = new ArrayList<>();
                // highlightedIds ends up as the validator's own errorItemIds list, not a copy, and
                // the empty list created just before is discarded.
                highlightedIds = validator.errorItemIds;


                // Set before either re-render below starts.
                formRenderer.showWarnings = true;

                // Row mode re-renders synchronously. Single-category mode goes through RefreshTask
                // with a loading dialog, which the task dismisses.
                if (viewMode == 0) {
                    showCategoryRows();
                } else {
                    progressDialog = ProgressDialog.show(getActivity(),
                            preferences.prefs.getString("loading", null) == null ? getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null),
                            preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
                    new RefreshTask(progressDialog).execute();

                }
                itemValidationDialog = new RequiredFieldsDialog(formRecord, categories, summaryResult, FormBuilderFragment.this);
                itemValidationDialog.setCancelable(false);
                itemValidationDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), null);
                formListener.setValidated(false);



            } else {
                formListener.setValidated(true);

            }


        }

    }

    /**
     * Runs the summary with mode 3 and, when it returns entries, shows them in a
     * FieldListDialogFragment that cannot be cancelled. Unlike ValidateAndShowTask, it neither
     * highlights items nor calls formListener.
     */
    public class ValidateTask extends AsyncTask<Void, Void, HashMap> {
        public Dialog validateDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            validateDialog = ProgressDialog.show(getActivity(),

                    preferences.prefs.getString("validating", null) == null ? getResources().getString(R.string.validating) : preferences.prefs.getString("validating", null),
                    preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));


        }

        @Override
        protected HashMap doInBackground(Void... params) {

            FormSummaryBuilder summary = new FormSummaryBuilder(formRecord, categories, 3, getActivity());

            return summary.buildSummary();

        }

        @Override
        protected void onPostExecute(HashMap result) {

            validateDialog.dismiss();
            if (result != null && result.size() > 0) {

                FieldListDialogFragment summaryDialog = new FieldListDialogFragment(formRecord, categories, result, FormBuilderFragment.this);
                summaryDialog.setCancelable(false);
                summaryDialog.show(getActivity().getSupportFragmentManager(), null);

            }


        }

    }

    /**
     * SQLiteDatabase.loadLibs loads SQLCipher's native libraries, which must happen before any
     * SQLCipher database is opened; onActivityCreated queries the DAOs later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getActivity().getCurrentFocus();
        SQLiteDatabase.loadLibs(getContext());

        if (view != null) {
            view.clearFocus();
        }
        // Cache folder for camera and file items. The camera capture always writes
        // formFilesDir/image.jpg, overwriting the previous capture.
        formFilesDir = new File(getContext().getCacheDir(), "forms" + "/" + "files");
        if (!formFilesDir.exists()) formFilesDir.mkdirs();
    }

    /**
     * Saves the visible answers in the background, then runs the follow-up named by actionType: 1
     * previous category, 2 next category, 3 ValidateTask, 4 ValidateAndShowTask, 6
     * showCategoryItems. Type 6 skips the save itself, type 0 also logs an audit row, and type 99
     * suppresses formListener.onActionDone.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        public Dialog saveDialog;
        public int actionType;

        public SaveTask(int type) {
            this.actionType = type;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only actionType 0 logs, as an in-memory "1~2~ ~time" entry and a stored row with
            // status 1 and kind 2. This runs on the UI thread before the dialog appears.
            if (actionType == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar now = Calendar.getInstance();
                StringBuilder sb = new StringBuilder().append("1").append("~").append("2").append("~").append(" ")
                        .append("~").append(sdf.format(now.getTime()));
                // Inserting at size() appends, which keeps entries in time order.
                auditEntries.add(auditEntries.size(), sb.toString());
                Attachment log = new Attachment();
                log.title = sdf.format(now.getTime());
                log.created = formId;
                log.modified = 0L;
                log.status = 1;
                log.kind = 2;
                log.path = "";
                log.width = 0;
                DatabaseInitializer.activityLogDao.insert(log);
            }
            saveDialog = ProgressDialog.show(getActivity(),

                    preferences.prefs.getString("saving", null) == null ? FormBuilderFragment.this.getString(R.string.saving) : preferences.prefs.getString("saving", null),
                    preferences.prefs.getString("wait", null) == null ? FormBuilderFragment.this.getString(R.string.wait) : preferences.prefs.getString("wait", null));


        }

        @Override
        protected Void doInBackground(Void... params) {

            // Type 6 skips collecting; onConfirm starts it only after saving the answers itself.
            if (actionType != 6) {
                if (viewMode == 0) {

                    // In row mode the transaction itself is written first. A missing country field
                    // is stamped with the current time, level is set to 1, and the record is
                    // updated when it has a key or inserted otherwise.
                    Account record = formRecord;
                    FormAnswerCollector answerCollector = new FormAnswerCollector(record, itemContainer, FormBuilderFragment.this, getActivity());
                    if (record.country == null) {
                        record.country = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
                    }
                    Account form = answerCollector.account;
                    form.level = 1;
                    if (form.key > 0L) {
                        if (form.country == null) {
                            form.country = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
                        }
                        DatabaseInitializer.transactionDao.updateTransaction(answerCollector.account);
                    } else {
                        form.country = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
                        // The new key is copied back so the answers below are linked to the
                        // inserted transaction through endTime.
                        long newId = DatabaseInitializer.transactionDao.insertTransaction(answerCollector.account);
                        answerCollector.account.key = newId;
                    }
                    answerCollector.callback.onConfirm(ActionType.UPDATE, answerCollector.account);
                    // walk every category row of the full-form layout and store the visible answers
                    int childCount = answerCollector.container.getChildCount();
                    // The expected nesting is: itemContainer, then a category block tagged with a
                    // Link, the inflated row, the body with id view, row layouts, and item layouts
                    // tagged with a Document. Any child that is not a LinearLayout makes the cast
                    // throw.
                    for (int i = 0; i < childCount; i++) {
                        LinearLayout categoryLayout = (LinearLayout) answerCollector.container.getChildAt(i);
                        Link category = answerCollector.session = (Link) categoryLayout.getTag();
                        for (int j = 0; j < categoryLayout.getChildCount(); j++) {
                            LinearLayout rowWrapper = (LinearLayout) categoryLayout.getChildAt(j);
                            for (int k = 0; k < rowWrapper.getChildCount(); k++) {
                                LinearLayout body = (LinearLayout) rowWrapper.findViewById(R.id.view);
                                for (int m = 0; m < body.getChildCount(); m++) {
                                    LinearLayout row = (LinearLayout) body.getChildAt(m);
                                    for (int n = 0; n < row.getChildCount(); n++) {
                                        LinearLayout itemLayout = (LinearLayout) row.getChildAt(n);
                                        // An item is collected when its category block is on
                                        // screen, even if its own view is hidden, so items inside
                                        // collapsed bodies are still saved.
                                        if (categoryLayout.isShown() || itemLayout.isShown()) {
                                            // The builders must tag each item layout with its
                                            // Document, or item.kind throws here.
                                            Document item = (Document) itemLayout.getTag();
                                            itemLayout.setTag(item);
                                            // Each answer links the transaction (endTime),
                                            // category (lastSync) and item (quota). DeleteFormTask
                                            // and CopyFormTask look items up again through quota.
                                            Settings2 answer = new Settings2();
                                            answer.endTime = answerCollector.account.key;
                                            answer.lastSync = category.key;
                                            answer.interval = 0L;
                                            answer.quota = item.timestamp;
                                            answer.mode = 0;
                                            // Kinds 10, 26, 27 and 28 have no collector, so those
                                            // items store no answer in row mode.
                                            switch (item.kind) {
                                                case 1:
                                                    answerCollector.collectTextAnswer(itemLayout, answer);
                                                    break;
                                                case 2:
                                                    answerCollector.collectMultiLineAnswer(itemLayout, answer);
                                                    break;
                                                case 3:
                                                    answerCollector.collectNumberAnswer(itemLayout, answer);
                                                    break;
                                                case 4:
                                                    answerCollector.collectDoubleAnswer(itemLayout, answer);
                                                    break;
                                                case 5:
                                                    answerCollector.collectBarcodeAnswer(itemLayout, answer);
                                                    break;
                                                case 6:
                                                    answerCollector.collectRadioAnswer(itemLayout, answer);
                                                    break;
                                                case 7:
                                                    answerCollector.collectCheckboxAnswer(itemLayout, answer);
                                                    break;
                                                case 8:
                                                    answerCollector.collectImageAnswer(itemLayout, answer);
                                                    break;
                                                case 9:
                                                    answerCollector.collectSignatureAnswer(itemLayout, answer);
                                                    break;
                                                case 11:
                                                    answerCollector.collectDateAnswer(itemLayout, answer);
                                                    break;
                                                case 12:
                                                    answerCollector.collectTimeAnswer(itemLayout, answer);
                                                    break;
                                                case 13:
                                                    answerCollector.collectGroupAnswers(itemLayout, answer);
                                                    break;
                                                case 14:
                                                    answerCollector.collectImageGpsAnswer(itemLayout, answer);
                                                    break;
                                                case 15:
                                                    answerCollector.collectSignatureGpsAnswer(itemLayout, answer);
                                                    break;
                                                case 16:
                                                    answerCollector.collectConditionalAnswer(itemLayout, answer);
                                                    break;
                                                case 17:
                                                    answerCollector.collectComputedAnswer(itemLayout, answer);
                                                    break;
                                                case 18:
                                                    answerCollector.collectReportAnswer(itemLayout, answer);
                                                    break;
                                                case 19:
                                                    answerCollector.collectRadioGroupAnswers(itemLayout, answer);
                                                    break;
                                                case 20:
                                                    answerCollector.collectCheckboxGroup(itemLayout, answer);
                                                    break;
                                                case 21:
                                                    answerCollector.collectImageList(itemLayout, answer);
                                                    break;
                                                case 22:
                                                    answerCollector.collectImageCaption(itemLayout, answer);
                                                    break;
                                                case 23:
                                                    answerCollector.collectSingleSelectAnswer(itemLayout, answer);
                                                    break;
                                                case 24:
                                                    answerCollector.collectSectionAnswers(itemLayout, answer);
                                                    break;
                                                case 25:
                                                    answerCollector.collectNumberGroup(itemLayout, answer);
                                                    break;
                                                case 29:
                                                    answerCollector.collectStaticText(itemLayout, answer);
                                                    break;
                                                case 30:
                                                    answerCollector.collectMultiSelectAnswer(itemLayout, answer);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // Single-category mode hands the whole save, including the audit list, to
                    // FormAnswerCollector.saveAnswers.
                    FormAnswerCollector answerCollector = new FormAnswerCollector(formRecord, currentCategory, itemContainer, auditEntries, FormBuilderFragment.this, getActivity());
                    answerCollector.saveAnswers();

                }
            }
            // After any save, the renderer's page index returns to 0.
            if (formRenderer != null) {
                formRenderer.currentPage = 0;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // The flag is cleared for every type, including 6 and 99, once the background part
            // ends.
            saveDialog.dismiss();
            hasUnsavedChanges = false;
            switch (actionType) {
                case 1:

                    showPreviousCategory();
                    break;

                case 2:
                    showNextCategory();
                    break;
                case 3:
                    new ValidateTask().execute();
                    break;

                case 4:
                    new ValidateAndShowTask().execute();
                    break;

                case 6:
                    showCategoryItems();
                    break;

            }
            // Type 99 is the silent save used by the category toggle in showCategoryRows and by
            // onConfirm's ordinal-6 branch. Every other type, including 0, reaches onActionDone.
            if (actionType != 99) {
                formListener.onActionDone(actionType);


            }


        }


    }

    /**
     * Starts SaveTask for listeners and dialog callbacks; the follow-up runs after the background
     * save.
     */
    public void saveThenRun(int action) {
        new SaveTask(action).execute();

    }

    /**
     * Advances currentCategory with wrap-around, logs the visit and re-renders. With three
     * categories and the current one at index 2, index 3 exceeds 2 and becomes 0. A current
     * category missing from the list gives indexOf -1, so index 0. A "Loading..." text fills
     * itemContainer until the render clears it.
     */
    public final void showNextCategory() {

        int index = categories.indexOf(currentCategory) + 1;
        if (index > categories.size() - 1) {
            index = 0;
        }
        currentCategory = categories.get(index);
        categoryTextView.setText(currentCategory.url);
        itemContainer.removeAllViews();
        categoryChildContainer.removeAllViews();

        TextView  messageTextView = new TextView(getActivity());

        messageTextView.setText("Loading...");
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setTag(null);
        itemContainer.addView(messageTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar now = Calendar.getInstance();

        // The audit entry carries entryCounter as its kind, so each category visit in this session
        // gets the next sequence number.
        StringBuilder sb = new StringBuilder().append("2").append("~").append(String.valueOf(entryCounter)).append("~")
                .append(currentCategory.url).append("~").append(sdf.format(now.getTime()));

        auditEntries.add(auditEntries.size(), sb.toString());

        Attachment log = new Attachment();
        log.title = sdf.format(now.getTime());
        log.created = formId;
        log.modified = 0L;
        log.status = 2;
        log.kind = entryCounter;
        log.path = currentCategory.url;
        log.width = 0;
        // Incremented only after the stored row is built, so the in-memory entry and the stored
        // row share the same number.
        entryCounter++;
        DatabaseInitializer.activityLogDao.insert(log);

        if (viewMode == 0) {
            showCategoryRows();
        } else {
            // Single-category mode starts RefreshTask without a dialog.
            new RefreshTask(null).execute();

        }

    }

    /**
     * Mirror of showNextCategory, moving backwards. Index -1 wraps to the last category, which is
     * index 2 with three categories. A current category missing from the list gives indexOf -1,
     * minus 1 is -2, which also wraps to the last one.
     */
    public final void showPreviousCategory() {
        int index = categories.indexOf(currentCategory) - 1;
        if (index < 0) {
            index = categories.size() - 1;
        }
        currentCategory = categories.get(index);
        categoryTextView.setText(currentCategory.url);
        itemContainer.removeAllViews();
        categoryChildContainer.removeAllViews();

        TextView messageTextView = new TextView(getActivity());

        messageTextView.setText("Loading...");
        messageTextView.setGravity(Gravity.CENTER);
        messageTextView.setTag(null);
        itemContainer.addView(messageTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar now = Calendar.getInstance();

        StringBuilder sb = new StringBuilder().append("2").append("~").append(String.valueOf(entryCounter)).append("~")
                .append(currentCategory.url).append("~").append(sdf.format(now.getTime()));

        auditEntries.add(auditEntries.size(), sb.toString());

        Attachment log = new Attachment();
        log.title = sdf.format(now.getTime());
        log.created = formId;
        log.modified = 0L;
        log.status = 2;
        log.kind = entryCounter;
        log.path = currentCategory.url;
        log.width = 0;
        entryCounter++;
        DatabaseInitializer.activityLogDao.insert(log);

        if (viewMode == 0) {
            showCategoryRows();
        } else {
            new RefreshTask(null).execute();

        }
    }

    /**
     * Stores values under key, replacing any earlier map for it; the outer map is created on first
     * use.
     */
    public void putValueOverride(Object key, HashMap<String, String> values) {
        if (valueOverrides == null) {
            valueOverrides = new HashMap<>();
        }

        if (valueOverrides.containsKey(key)) {
            valueOverrides.remove(key);
        }
        valueOverrides.put(key, values);
    }

    /**
     * rootView is kept for the lookups in onActivityCreated and the render methods, which need the
     * inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return rootView = inflater.inflate(R.layout.form_builder_view,
                container, false);
    }

    /**
     * Makes sure preferences and the template are loaded, then stores the template's name under
     * FORM_CODE; onActivityCreated reads it back when the fragment is recreated from saved state.
     * findById must return a template, or currentForm.name throws.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (preferences == null) preferences = Prefs.getInstance(getActivity());
        if (currentForm == null)
            currentForm = (Tag) DatabaseInitializer.codeNameDao.findById(formId);

        preferences.putString("FORM_CODE", currentForm.name);


    }

    /**
     * Sets up the whole screen in a fixed order. It restores the template after recreation, resets
     * state, deletes status-0 transactions and binds the header views. It then loads the template
     * and categories, finds or creates the transaction, prepares the renderer and its static maps,
     * rebuilds the audit trail, and finally renders. rootView must already be inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // After recreation the template is found again by the FORM_CODE value saved in onResume,
        // and formId is reset from it. findByCode must succeed, or currentForm.key throws.
        if (savedInstanceState != null) {
            if (preferences == null) preferences = Prefs.getInstance(getActivity());

            currentForm = DatabaseInitializer.codeNameDao.findByCode(preferences.prefs.getString("FORM_CODE", null));
            formId = currentForm.key;

        }
        // The audit list is rebuilt from stored rows further down, so it starts empty on every
        // setup.
        auditEntries = new ArrayList<>();


        preferences = Prefs.getInstance(getActivity());
        messageHelper = new DialogHelper(getContext());
        hasUnsavedChanges = false;
        reloadPending = false;
        // Sequence numbers for category visits restart at 1 on each setup; the first visit is
        // logged below with 1.
        entryCounter = 1;
        auditLogLayout = null;
        itemContainer = rootView.findViewById(R.id.itemContainer);
        itemContainer.setOnTouchListener(new DisallowInterceptTouchListener(this));

        // Selects every transaction with status 0 and store id 0, newest DATE_POSTED first. Each
        // one is deleted through its own DeleteFormTask, keyed by the row's email field, which
        // DeleteFormTask looks up with findByCode. The deletions run in the background while setup
        // continues.
        TransactionDao settingDao = DatabaseInitializer.transactionDao;
        StringBuilder settingBuilder = new StringBuilder();
        settingBuilder.append("SELECT * FROM ")
                .append(settingDao.name)
                .append(" WHERE ").append(FormTransactionColumn.STATUS)
                .append(" = ").append(String.valueOf(0))
                .append(" AND ").append(FormTransactionColumn.STORE_ID)
                .append(" = ").append(String.valueOf(0L))
                .append(" ORDER BY DATE_POSTED DESC ");

        ArrayList<Account> deleteRows = null;
        settingDao.open();
        try {
            deleteRows = settingDao.readList(settingDao.database.rawQuery(settingBuilder.toString(), null));
        } catch (Exception e) {
            // A failed query leaves deleteRows null, so nothing is deleted.
            e.printStackTrace();
        }
        if (deleteRows != null) {
            for (Account p : deleteRows) {
                new DeleteFormTask(p.email).execute();
            }
        }
        categoryChildContainer = rootView.findViewById(R.id.categoryChild);

        RelativeLayout formTitleHeader = rootView.findViewById(R.id.formTitleHeader);

        formTitleView = formTitleHeader.findViewById(R.id.formTitle);

        TextView formTitle = formTitleHeader.findViewById(R.id.formTitle);

        categoryHeaderLayout = rootView.findViewById(R.id.categoryHeader);

        // categoryHeaderVisible can only show the header here. The header is hidden again further
        // down and shown again by showCategoryItems.
        if (categoryHeaderVisible) {
            categoryHeaderLayout.setVisibility(View.VISIBLE);
        }


        TextView category = categoryHeaderLayout.findViewById(R.id.category);
        if (headerVisible) {
            formTitleHeader.setVisibility(View.VISIBLE);
            formTitle.setVisibility(View.VISIBLE);
        } else {
            formTitleHeader.setVisibility(View.GONE);
            formTitle.setVisibility(View.GONE);
        }

        formTitleHeader.setBackgroundColor(getResources().getColor(R.color.default_form_header_background_color));
        // The title header ends up GONE regardless of headerVisible.
        formTitleHeader.setVisibility(View.GONE);
        categoryHeaderLayout.setBackgroundColor(getResources().getColor(R.color.default_form_header_background_color));

        // The template is loaded again by formId here, and its color field supplies the title
        // text.
        currentForm = (Tag) DatabaseInitializer.codeNameDao.findById(formId);
        String title = currentForm.color;
        formTitleView = rootView.findViewById(R.id.formTitle);
        formTitleView.setText(currentForm.color);


        // If findByForm returns null, currentCategory is not set and the navigation views keep
        // their layout defaults. A non-null list must not be empty, because get(0) is called on
        // it.
        categories = DatabaseInitializer.categoryDao.findByForm(currentForm.key);


        if (categories != null) {

            RelativeLayout categoryHeader = rootView.findViewById(R.id.categoryHeader);

            currentCategory = categories.get(0);
            categoryTextView = categoryHeader.findViewById(R.id.category);
            categoryTextView.setText(currentCategory.url);

            categoryTextView.setOnClickListener(new ActionClickListener(this));
            View previous = categoryHeader.findViewById(R.id.previous);
            View next = categoryHeader.findViewById(R.id.next);
            // With a single category the arrows are hidden, since next and previous would land on
            // the same category.
            if (categories.size() == 1) {

                previous.setVisibility(View.GONE);

                next.setVisibility(View.GONE);
            } else {
                previous.setOnClickListener(this);
                next.setOnClickListener(this);
            }
        }
        // Transactions are identified by formCode. A missing one is inserted with email set to
        // formCode, updatedAt set to the template key (the item lookup key used when rendering)
        // and createdAt 0, and the generated key is stored back.
        formRecord = DatabaseInitializer.transactionDao.findByCode(formCode);
        if (formRecord == null) {
            formRecord = new Account();
            formRecord.email = formCode;

            formRecord.updatedAt = currentForm.key;
            formRecord.displayName = null;
            formRecord.createdAt = 0L;
            long newId = DatabaseInitializer.transactionDao.insertTransaction(formRecord);

            formRecord.key = newId;
        } else {
            // Only an existing transaction can be locked; a freshly inserted one keeps its default
            // level.
            if (lockedAfterSave) {
                formRecord.level = 3;
            }
        }


        // The static maps of ItemViewBuilder are replaced with empty ones, so state left by a
        // previously opened form is dropped. The new maps are registered under this transaction's
        // key right away.
        formRenderer = new ItemViewBuilder(this, LayoutInflater.from(getActivity()), this);
        formRenderer.form = formRecord;
        formRenderer.columnIndex = 0;
        formRenderer.headerHeight = 0;
        formRenderer.itemIndex = 0;
        formRenderer.pageIndex = 0;
        // The renderer receives the override map held at this point, which stays null unless
        // something filled it before setup.
        formRenderer.choiceProperties = valueOverrides;
        formRenderer.scrollView = rootView.findViewById(R.id.itemContainerScroll);
        ItemViewBuilder.viewsByItemId = new HashMap<>();
        ItemViewBuilder.checkViews = new HashMap<>();
        ItemViewBuilder.calculatedScores = new HashMap<>();
        ItemViewBuilder.answerValues = new HashMap<>();
        ItemViewBuilder.doubleValuesByKey = new HashMap<>();
        itemViewsMap.put("Form " + formRecord.key, ItemViewBuilder.viewsByItemId);

        layoutViewsMap.put("Form " + formRecord.key, ItemViewBuilder.checkViews);
        // The header is hidden here; in single-category mode showCategoryItems makes it visible
        // again.
        categoryHeaderLayout.setVisibility(View.GONE);


        // Loads every stored audit row whose form id is formId and whose store id is 0. Each row
        // becomes a "status~kind~path~title" entry, in the order the query returns them.
        ArrayList<Attachment> initialLogs = new ArrayList<Attachment>();
        ActivityLogDao auditDao = DatabaseInitializer.activityLogDao;
        StringBuilder questBuilder = new StringBuilder();
        questBuilder.append("SELECT * FROM ")
                .append(auditDao.name)
                .append(" WHERE ")
                .append(AuditLogColumn.FORM_ID)
                .append(" = ")
                .append(String.valueOf(formId))
                .append(" AND ")
                .append(AuditLogColumn.STORE_ID)
                .append(" = ")
                .append(String.valueOf(0L));


        auditDao.open();
        try {
            initialLogs = auditDao.readList(auditDao.database.rawQuery(questBuilder.toString(), null));
        } catch (Exception e) {
            // On a query failure the list is set to null, and the trail starts with only the new
            // entries.
            e.printStackTrace();
            initialLogs = null;
        }
        if (initialLogs != null) {
            // i grows with each row, so add(i, …) appends in query order.
            int i = 0;
            for (Attachment l : initialLogs) {
                int status = l.status;
                int kind = l.kind;
                String path = l.path;
                String title2 = l.title;
                auditEntries.add(i, status + "~" + kind + "~" + path + "~" + title2);

                i++;
            }
        }
        // Logs the opening as "1~1~ ~time" in memory (with a space as path) and as a stored row
        // with status 1, kind 1 and an empty path. It then logs entry into the first category with
        // the current entryCounter, which becomes 2. Any exception here, such as one from a null
        // currentCategory, is swallowed after whatever was already added.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar now = Calendar.getInstance();
            String opened = sdf.format(now.getTime());
            auditEntries.add(auditEntries.size(), "1~1~ ~" + opened);

            Attachment log = new Attachment();
            log.title = sdf.format(now.getTime());
            log.created = formId;
            log.modified = 0L;
            log.status = 1;
            log.kind = 1;
            log.path = "";
            log.width = 0;
            DatabaseInitializer.activityLogDao.insert(log);

            int kind = entryCounter;


            StringBuilder sb2 = new StringBuilder().append("2~").append(String.valueOf(kind)).append("~")
                    .append(currentCategory.url).append("~").append(sdf.format(now.getTime()));

            auditEntries.add(auditEntries.size(), sb2.toString());


            Attachment log2 = new Attachment();
            log2.title = sdf.format(now.getTime());
            log2.created = formId;
            log2.modified = 0L;
            log2.status = 2;
            log2.kind = kind;
            log2.path = currentCategory.url;
            log2.width = 0;
            entryCounter++;
            DatabaseInitializer.activityLogDao.insert(log2);
        } catch (Exception e) {

        }
        // First render. In single-category mode RefreshTask runs without a progress dialog.
        if (viewMode == 0) {
            showCategoryRows();
        } else {
            new RefreshTask(null).execute();

        }


    }

    /**
     * Routes activity results back to the renderer by request code. Code 3 is the camera capture
     * started in onPermissionsGranted, 6 the gallery pick, 7 a file pick, and 5 the scanner.
     * Nothing happens unless resultCode is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {

        switch (requestCode) {
            case 3:
                String ll = String.valueOf(itemContainer.getChildCount());
                // The camera writes to this fixed file, so the result intent is not read for code
                // 3.
                File file = new File(formFilesDir, "image.jpg");
                if (resultCode == Activity.RESULT_OK) {
                    String imageUrl = Uri.fromFile(file).getPath();
                    if (imageUrl != null) {
                        // The last path segment, including its leading slash, must contain .jpg,
                        // .jpeg or .png somewhere for the image to be loaded; for image.jpg it
                        // does.
                        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/"));
                        if (!fileName.contains(".jpg") && !fileName.contains(".jpeg") && !fileName.contains(".png")) {
                            formRenderer.dataHelper.showMessageDialog("Invalid image file!");
                        } else {
                            formRenderer.imageFile = new File(imageUrl);
                            formRenderer.loadImage();
                        }
                    }
                }
                break;

            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    // For codes 6, 7 and 5 the returned intent must be non-null when the result is
                    // RESULT_OK, or the call on it throws.
                    Uri selectedImage = imageReturnedIntent.getData();
                    formRenderer.attachImage(selectedImage);
                }

                break;

            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedFile = imageReturnedIntent.getData();
                    formRenderer.attachFile(selectedFile);
                }

                break;

            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns its text under the SCAN_RESULT extra; a missing extra
                    // passes null on to the renderer.
                    String scannedData = imageReturnedIntent.getStringExtra("SCAN_RESULT");

                    formRenderer.onBarcodeScanned(scannedData);
                }

                break;
        }
    }


    /**
     * Previous and next save first only when there are unsaved edits and the transaction level is
     * below 2; SaveTask then moves in its onPostExecute. At level 2 or above, such as a locked
     * transaction at 3, the move happens at once and hasUnsavedChanges stays true.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();


        if (id == R.id.previous) {
            if (hasUnsavedChanges) {
                if (formRecord.level < 2) {
                    new SaveTask(1).execute();
                } else {
                    showPreviousCategory();
                }

            } else {

                showPreviousCategory();
            }

        } else if (id == R.id.next) {
            if (hasUnsavedChanges) {
                if (formRecord.level < 2) {
                    new SaveTask(2).execute();
                } else {
                    showNextCategory();
                }
            } else {

                showNextCategory();
            }

        }
    }

    /**
     * Set in onCreate; holds the camera output image.jpg.
     */
    public File formFilesDir;
    /**
     * The RequiredFieldsDialog last shown by ValidateAndShowTask.
     */
    public RequiredFieldsDialog itemValidationDialog;

    /**
     * Ordinal values follow the declaration order of ActionType, so reordering its constants
     * changes which branch each callback reaches.
     */
    @Override
    public void onConfirm(ActionType actionType, Object o) {
        // cases are ActionType ordinals
        switch (actionType.ordinal()) {
            // When edits are pending, the answers inside the given layout are saved at once on the
            // UI thread. SaveTask(6) then skips collecting and re-renders the current category.
            // The flag is cleared either way.
            case 22:
                if (hasUnsavedChanges) {
                    new FormAnswerCollector(formRecord, currentCategory, (LinearLayout) o, auditEntries, FormBuilderFragment.this, getActivity(), true).saveAnswers();

                    saveThenRun(6);
                    if (formRenderer != null) {
                        formRenderer.currentPage = 0;
                    }
                }

                hasUnsavedChanges = false;
                break;

            case 3:
                // The given Account becomes formRecord, so later saves and renders use it.
                formRecord = (Account) o;
                long id = formRecord.key;
                int key = formRecord.level;

                break;

            case 6:
                if (hasUnsavedChanges) {
                    // Pending edits are saved silently with 99. The flag is cleared here
                    // immediately, before that save finishes.
                    saveThenRun(99);

                }
                hasUnsavedChanges = false;
                break;
            case 47:
                // o must be a Bitmap, or the cast throws.
                Bitmap image = (Bitmap) o;
                messageHelper.showImageDialog(image);
                break;

            case 28:


                // o's text must parse as an int, or NumberFormatException is thrown. An unchanged
                // mode returns without re-rendering.
                boolean modeChanged = viewMode != Integer.parseInt(o.toString());
                viewMode = Integer.parseInt(o.toString());
                if (!modeChanged) {
                    return;
                }

                if (Integer.parseInt(o.toString()) == 0) {
                    showCategoryRows();

                } else {

                    progressDialog = ProgressDialog.show(getActivity(),
                            preferences.prefs.getString("loading", null) == null ? getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null),
                            preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
                    new RefreshTask(progressDialog).execute();

                }
                break;


            case 30:
                // o must be a LocationData; it is passed to the shared CurrentLocation instance.
                LocationData info = (LocationData) o;
                CurrentLocation currentLocation = CurrentLocation.getInstance();
                currentLocation.update(info);
                break;

            case 48:
                // Jumps straight to the chosen category and logs the visit with the same entry
                // format and counter as next and previous.
                currentCategory = (Link) o;
                categoryTextView.setText(currentCategory.url);
                itemContainer.removeAllViews();
                categoryChildContainer.removeAllViews();

                TextView messageTextView = new TextView(getActivity());

                messageTextView.setText("Loading...");
                messageTextView.setGravity(Gravity.CENTER);
                messageTextView.setTag(null);
                itemContainer.addView(messageTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar now = Calendar.getInstance();

                StringBuilder sb = new StringBuilder().append("2").append("~").append(String.valueOf(entryCounter))
                        .append("~").append(currentCategory.url).append("~").append(sdf.format(now.getTime()));

                auditEntries.add(auditEntries.size(), sb.toString());

                Attachment log = new Attachment();
                log.title = sdf.format(now.getTime());
                log.created = formId;
                log.modified = 0L;
                log.status = 2;
                log.kind = entryCounter;
                log.path = currentCategory.url;
                log.width = 0;
                entryCounter++;
                DatabaseInitializer.activityLogDao.insert(log);

                if (viewMode == 0) {
                    showCategoryRows();
                } else {
                    new RefreshTask(null).execute();

                }
                break;

            case 44:
                // Keys must be categories from the current list; a key that is not found gives
                // index -1, and get throws. With several keys, which one is left current depends
                // on HashMap iteration order. The Integer values are not read.
                HashMap<Link, Integer> result = (HashMap<Link, Integer>) o;

                for (Link currentCategory : result.keySet()) {
                    int index = categories.indexOf(currentCategory);
                    this.currentCategory = categories.get(index);
                    categoryTextView.setText(this.currentCategory.url);

                }

                // Row mode re-renders, then expands and animates the body of the block whose tag
                // has the current category's key.
                if (viewMode == 0) {
                    showCategoryRows();
                    for (int i = 0; i < itemContainer.getChildCount(); i++) {
                        LinearLayout rowWrapper = (LinearLayout) itemContainer.getChildAt(i);
                        Link category = (Link) rowWrapper.getTag();
                        if (currentCategory.key == category.key) {
                            for (int j = 0; j < rowWrapper.getChildCount(); j++) {
                                LinearLayout row = (LinearLayout) rowWrapper.getChildAt(j);

                                row.findViewById(R.id.view).setVisibility(View.VISIBLE);
                                View body = row.findViewById(R.id.view);
                                Animation slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                                if (slideDown != null) {
                                    slideDown.reset();
                                    if (body != null) {
                                        body.clearAnimation();
                                        body.startAnimation(slideDown);
                                    }
                                }

                            }

                        }
                    }
                } else {
                    progressDialog = ProgressDialog.show(getActivity(),
                            preferences.prefs.getString("loading", null) == null ? getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null),
                            preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
                    new RefreshTask(progressDialog).execute();

                }
                break;

        }

    }

    /**
     * The transaction being edited: found or inserted in onActivityCreated, replaced by onConfirm,
     * and written back by SaveTask.
     */
    public Account formRecord;

    /**
     * Posts a RefreshRunnable to the UI thread from its background step, then dismisses the
     * optional progress dialog. Callers pass null when no dialog is shown.
     */
    public class RefreshTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;

        public RefreshTask(Dialog dialog) {
            progressDialog = dialog;

        }

        /**
         * Gives the runnable created with this task a way to reach the enclosing fragment.
         */
        public FormBuilderFragment outer() {
            return FormBuilderFragment.this;
        }


        @Override
        protected Void doInBackground(Void... params) {
            getActivity().runOnUiThread(new RefreshRunnable(this));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    /**
     * Template id. It selects the template and its categories and keys every stored audit row.
     */
    public long formId;
    public Tag currentForm;
    public Link currentCategory;
    public TextView formTitleView;
    public TextView categoryTextView;
    public RelativeLayout categoryHeaderLayout;
    public LinearLayout itemContainer;

    /**
     * Template categories in the order categoryDao returns them; next and previous wrap around
     * this list.
     */
    public ArrayList<Link> categories;
    public boolean categoryHeaderVisible = true;
    /**
     * Set by onDismiss when an item changes and the transaction is not locked at level 3; every
     * SaveTask clears it after its background part.
     */
    public boolean hasUnsavedChanges;
    /**
     * Sequence number for category visits, stored as the kind of status-2 audit rows.
     */
    public int entryCounter;

    /**
     * Deletes the transaction with the given code together with its stored answers. For answers to
     * kind 21 items, it also deletes the image rows that match the transaction and the answer's
     * startTime. An unknown code does nothing.
     */
    public class DeleteFormTask extends AsyncTask<Void, Void, Void> {
        public Dialog deleteDialog;
        public String formCode;

        public DeleteFormTask(String formCode) {
            this.formCode = formCode;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            deleteDialog = ProgressDialog.show(getActivity(),

                    preferences.prefs.getString("deleting", null) == null ? getResources().getString(R.string.deleting) : preferences.prefs.getString("deleting", null),
                    preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
        }

        @Override
        protected Void doInBackground(Void... params) {

            Account f = DatabaseInitializer.transactionDao.findByCode(formCode);
            ArrayList<Thumbnail> images = new ArrayList<>();
            if (f != null) {
                // Answers are fetched by transaction key through photoDao.
                ArrayList<Settings2> answers = DatabaseInitializer.photoDao.findByTransaction(f.key);
                if (answers != null) {
                    for (Settings2 fa : answers) {
                        Document prop = (Document) DatabaseInitializer.itemDao.findById(fa.quota);
                        if (prop != null) {
                            if (prop.kind == 21) {

                                TransactionImageDao imageDao = DatabaseInitializer.transactionImageDao;
                                StringBuilder imageBuilder = new StringBuilder().append("SELECT * FROM ")
                                        .append(imageDao.name).append(" WHERE ")
                                        .append(ItemImageColumn.TRANSACTION_ID).append(" = ").append(String.valueOf(f.key))
                                        .append(" AND ").append(ItemImageColumn.FORM_ANSWER_ID).append(" = ")
                                        .append(String.valueOf(fa.startTime));
                                imageDao.open();
                                try {
                                    images = imageDao.readList(imageDao.database.rawQuery(imageBuilder.toString(), null));
                                } catch (Exception e) {
                                    // A failed image query deletes no images for that answer, but
                                    // the answer itself is still deleted below.
                                    e.printStackTrace();
                                    images = null;
                                }
                                if (images != null) {
                                    for (Thumbnail o : images) {
                                        DatabaseInitializer.transactionImageDao.deleteById(o.key);

                                    }
                                }
                            }
                        }
                        // Every answer is deleted, whether or not its item still exists.
                        DatabaseInitializer.photoDao.delete(fa);

                    }
                }
                // The transaction row is deleted last, after all its answers.
                DatabaseInitializer.transactionDao.deleteById(f.key);
            }


            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            deleteDialog.dismiss();

        }
    }

    /**
     * Copies the stored answers of another transaction into formRecord, first inserting formRecord
     * when its key is not in the database. Each answer gets endTime set to formRecord's key and
     * region set to today's date before it is passed to photoDao.insert. For kind 21 items, the
     * source images are inserted again and pointed at the new transaction and answer. The form
     * passed in must be non-null.
     */
    public class CopyFormTask extends AsyncTask<Void, Void, Void> {
        public Dialog copyDialog;
        public Account form;

        public CopyFormTask(Account form) {
            this.form = form;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            copyDialog = ProgressDialog.show(getActivity(),

                    preferences.prefs.getString("copying", null) == null ? getResources().getString(R.string.copying) : preferences.prefs.getString("copying", null),
                    preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
        }

        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<Settings2> answers = DatabaseInitializer.photoDao.findByTransaction(form.key);
            Account f = null;
            if (answers != null) {
                // formRecord is looked up by its key. On a miss it is inserted with a fresh
                // country timestamp, and id switches to the new key.
                long id = formRecord.key;
                TransactionDao settingDao = DatabaseInitializer.transactionDao;
                StringBuilder idBuilder = new StringBuilder();
                idBuilder.append("SELECT * FROM ");
                idBuilder.append(settingDao.name);
                idBuilder.append(" WHERE ");
                idBuilder.append(FormTransactionColumn.ID);
                idBuilder.append(" = ");
                idBuilder.append(String.valueOf(id));
                settingDao.open();
                try {
                    f = settingDao.readSingle(settingDao.database.rawQuery(idBuilder.toString(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (f == null) {
                    formRecord.country = DateFormatter.format("yyyy-MM-dd HH:mm:ss");
                    long newId = DatabaseInitializer.transactionDao.insertTransaction(formRecord);

                    formRecord.key = newId;
                    id = newId;
                }
                long oldId = form.key;
                for (Settings2 fa : answers) {
                    // The fetched answer objects themselves are retargeted to the new transaction
                    // before being inserted.
                    fa.endTime = id;
                    fa.region = DateFormatter.format("yyyy-MM-dd");
                    long answerId = DatabaseInitializer.photoDao.insert(fa);
                    Document prop = (Document) DatabaseInitializer.itemDao.findById(fa.quota);
                    if (prop != null) {
                        if (prop.kind == 21) {
                            TransactionImageDao imageDao = DatabaseInitializer.transactionImageDao;
                            StringBuilder imageBuilder = new StringBuilder().append("SELECT * FROM ")
                                    .append(imageDao.name).append(" WHERE ")
                                    .append(ItemImageColumn.TRANSACTION_ID).append(" = ").append(String.valueOf(form.key))
                                    .append(" AND ").append(ItemImageColumn.FORM_ANSWER_ID).append(" = ")
                                    .append(String.valueOf(fa.startTime));
                            imageDao.open();
                            ArrayList<Thumbnail> images;
                            try {
                                images = imageDao.readList(imageDao.database.rawQuery(imageBuilder.toString(), null));
                            } catch (Exception e) {
                                e.printStackTrace();
                                images = null;
                            }
                            if (images != null) {
                                for (Thumbnail o : images) {
                                    // Each image is retargeted, width to the new transaction key
                                    // and height to the inserted answer's id, and then inserted.
                                    o.width = id;
                                    o.height = answerId;
                                    DatabaseInitializer.transactionImageDao.insertImage(o);
                                }
                            }
                        }
                    }

                }
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            copyDialog.dismiss();
            // Clears the pending copy and sets reloadPending, then re-renders so the copied
            // answers appear in the current mode.
            pendingCopy = null;
            reloadPending = true;
            hasUnsavedChanges = false;
            if (viewMode == 0) {
                showCategoryRows();
            } else {

                progressDialog = ProgressDialog.show(getActivity(),
                        preferences.prefs.getString("loading", null) == null ? getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null),
                        preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
                new RefreshTask(progressDialog).execute();

            }

        }
    }

    /**
     * Transaction whose answers onDismiss case 4 copies into formRecord; case 5 discards it. It
     * must be set before case 4 runs.
     */
    public Account pendingCopy = null;
    /**
     * The single permission the camera capture needs; onPermissionsGranted compares the granted
     * list against its length.
     */
    public static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Forwards the platform result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Every denial shows the same rationale message, and no new request is started.
        messageHelper.showMessageDialog(getString(R.string.permission_rationale_splash));

    }

    /**
     * Starts the camera only when every permission in CAMERA_PERMISSIONS was granted, asking it to
     * write image.jpg in formFilesDir through a FileProvider content URI. The result comes back as
     * request code 3. getUriForFile throws IllegalArgumentException if no provider with that
     * authority covers the cache folder.
     */
    @Override
    @SuppressLint({"MissingPermission", "NewApi", "HardwareIds"})
    public void onPermissionsGranted(int i, List<String> list) {

        if (list.size() == CAMERA_PERMISSIONS.length) {
            Intent photoPaths = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = FileProvider.getUriForFile(getContext(), "com.example.formbuilder.provider", new File(formFilesDir, "image.jpg"));
            uri.toString();
            photoPaths.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            photoPaths.putExtra("imageUri", uri.toString());
            startActivityForResult(photoPaths, 3);
        }
    }

    public ItemViewBuilder formRenderer;

    /**
     * Reordering ActionType constants changes which branch each dismissal reaches.
     */
    @Override
    public void onDismiss(ActionType type) {
        // cases are ActionType ordinals
        switch (type.ordinal()) {
            // Clears the pending-edit flag without saving.
            case 2:
                hasUnsavedChanges = false;
                break;
            case 31:
                break;
            case 60:

                Intent newIntent = new Intent(getActivity(), ScannerActivity.class);
                // When this fragment is nested, the parent fragment starts the scanner, so the
                // result goes to the parent's onActivityResult instead of this one.
                if (getParentFragment() == null) {
                    startActivityForResult(newIntent, 5);
                } else {
                    getParentFragment().startActivityForResult(newIntent, 5);
                }

                break;

            case 63:
                // Opens a file chooser on external storage and hands the chosen file to the
                // renderer as a file URI.
                ChooserDialog chooser = new ChooserDialog(getContext());
                String path = Environment.getExternalStorageDirectory().getPath();
                // A start path that is not a directory starts at its parent; a missing one at the
                // storage root.
                chooser.withStartFile(path);
                chooser.withChosenListener(new ChooserDialog.Result() {
                    public void onChoosePath(String name, File file) {
                        Uri selectedFile = Uri.fromFile(file);

                        formRenderer.attachFile(selectedFile);
                    }

                });
                chooser.withOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.cancel();
                    }
                });
                chooser.build();
                // ask for storage access before the chooser is shown
                chooser.show();
                break;

            // Asks for the camera with request code 0; a grant continues in onPermissionsGranted.
            case 10:
                EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_splash), 0, CAMERA_PERMISSIONS);
                break;

            case 21:
                // An edit marks the form dirty only when the transaction is not locked at level 3.
                if (formRecord.level != 3) {
                    hasUnsavedChanges = true;
                    break;
                }
                break;

            case 4:
                // pendingCopy is passed as it is; a null value makes CopyFormTask fail on
                // form.key.
                new CopyFormTask(pendingCopy).execute();
                break;

            case 5:
                // Drops the pending copy and re-renders the current mode.
                pendingCopy = null;
                if (viewMode == 0) {
                    showCategoryRows();
                } else {

                    progressDialog = ProgressDialog.show(getActivity(),
                            preferences.prefs.getString("loading", null) == null ? getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null),
                            preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
                    new RefreshTask(progressDialog).execute();

                }
                break;

            case 19:
                hasUnsavedChanges = false;
                if (viewMode == 0) {
                    showCategoryRows();
                } else {

                    progressDialog = ProgressDialog.show(getActivity(),
                            preferences.prefs.getString("loading", null) == null ? getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null),
                            preferences.prefs.getString("wait", null) == null ? getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
                    new RefreshTask(progressDialog).execute();

                }
                // falls through to the image picker
            case 11:


                // The gallery pick starts only when some app can handle it, and otherwise nothing
                // happens; its result returns as request code 6.
                Intent intent2 = new Intent(Intent.ACTION_PICK);

                intent2.setType("image/*");
                if (intent2.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(intent2, 6);
                }
                break;

        }

    }

    /**
     * Shared by every loading dialog here. Each new dialog replaces the reference, and RefreshTask
     * dismisses the one it was given.
     */
    public Dialog progressDialog;

    @Override
    public void onItemSelected(ActionType actionType, String item) {

    }

    /**
     * Host callbacks. onActionDone receives the SaveTask actionType for every save except 99, and
     * setValidated reports the ValidateAndShowTask outcome.
     */
    public interface FormListener {
        void onActionDone(int action);

        void setValidated(boolean validated);
    }
}
