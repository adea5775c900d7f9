/*
 * Shows one group of survey items as a full-screen dialog, lets the user fill them in, and hands
 * the collected answers back through a DialogCallback. onActivityCreated loads the group's child
 * items from the database, builds a view for each one through ItemViewBuilder, restores any
 * earlier answers from answersById, and packs the views into weighted rows. On Save,
 * collectAnswers walks those rows again, turns each filled item into a Comment, stores the list in
 * surveyItem.children and calls onConfirm. Camera, gallery and barcode requests raised by item
 * views arrive through onDismiss and come back through onActivityResult to the builder.
 */
package app.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zalvolia.pplusformbuilder.activity.ScannerActivity;

import app.action.ActionType;
import app.database.DatabaseHolder;
import app.database.DatabaseInitializer;
import app.dao.FormAnswerDao;
import app.form.view2.ItemViewBuilder;
import app.util.ImageLoader;
import app.model2.Account;
import app.model2.Comment;
import app.model2.Document;
import app.model2.Link;
import app.model2.Settings2;
import app.model2.Template;
import app.report.pdf.Prefs;
import app.report.pdf.SyncUtils;
import app.survey.schema.ItemAnswerColumn;
import app.util3.StringUtils;
import app.util4.DialogCallback;
import app.util4.DialogHelper;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own DialogCallback for the item views and as the EasyPermissions callback for the
 * camera request. The request codes 0, 3, 5 and 6 used below tie these callbacks to
 * onActivityResult and onPermissionsGranted.
 */
public class SurveyItemGroupDialog extends DialogFragment
        implements View.OnClickListener, DialogCallback, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Inflated once in onCreateView and then reused; every lookup by id in onActivityCreated and
     * onClick goes through this view.
     */
    public View rootView;
    /**
     * Must be set by the code that shows this dialog: onClick reaches its parent to hide a warning
     * view and show a check view after a successful save.
     */
    public View groupView;
    public TextView titleView;
    public LinearLayout itemsContainer;
    /**
     * Receives onConfirm with the collected answers on Save, and onDismiss(ActionType.LOAD) on
     * Close or Cancel.
     */
    public DialogCallback listener;
    /**
     * The group being edited. Its timestamp serves as the group id: children are looked up by it,
     * and every collected answer carries it. On Save, its children field is replaced with the
     * answer list.
     */
    public Document surveyItem;
    /**
     * Passed back unchanged as the first argument of listener.onConfirm, so the caller can tell
     * which action the confirmed data belongs to.
     */
    public ActionType surveyAction;
    public DialogHelper messenger;
    /**
     * Builds each item view and handles camera, gallery and scan results; a new builder is created
     * in each onActivityCreated.
     */
    public ItemViewBuilder viewBuilder;
    /**
     * Read by collectAnswers for the date and time placeholder texts; it is assigned only at the
     * end of onActivityCreated.
     */
    public Prefs prefs;
    /**
     * Cache subfolder forms/files that holds the camera output file; onCreate creates it if it is
     * absent.
     */
    public File filesDir;
    /**
     * Camera is the only permission requested; onPermissionsGranted compares the size of the
     * granted list with this array's length.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Earlier answers keyed by item timestamp, each value a Comment. It is null when the shorter
     * constructor is used, so every item then starts empty.
     */
    public HashMap<Long, Object> answersById;
    /**
     * Its level decides whether Save is shown. Its key scopes the group-answer queries and the
     * delete done in collectAnswers.
     */
    public Account form;
    /**
     * Its key is the second scope, next to form.key, for stored group answers and for the delete
     * in collectAnswers.
     */
    public Link category;
    /**
     * Handed to ItemViewBuilder unchanged in onActivityCreated.
     */
    public HashMap<Object, HashMap<String, String>> choiceProperties;
    /**
     * Copied into the query's priority when saved repeating-group rows are loaded; it stays 0 with
     * the shorter constructor.
     */
    public int sectionId;
    /**
     * Reset to false only in onActivityCreated. collectAnswers sets it true when a computational
     * item has a typed operand, and from then on it decides whether computational operands are
     * kept.
     */
    public boolean hasAnswers;

    /**
     * Needed so the system can recreate the fragment. It leaves surveyItem, form, category and the
     * other fields null, and onActivityCreated dereferences them, so a usable dialog comes only
     * from the two constructors below.
     */
    public SurveyItemGroupDialog() {

    }

    /**
     * Opens the group with no earlier answers: answersById stays null and sectionId stays 0.
     */
    public SurveyItemGroupDialog(Document surveyItem,
                                 DialogCallback listener, ActionType surveyAction, Account form, Link category,
                                 HashMap<Object, HashMap<String, String>> choiceProperties) {
        this.surveyItem = surveyItem;
        this.listener = listener;
        this.surveyAction = surveyAction;
        this.form = form;
        this.category = category;
        this.choiceProperties = choiceProperties;
    }

    /**
     * Opens the group with earlier answers to restore. sid becomes sectionId, which selects the
     * stored repeating-group rows.
     */
    public SurveyItemGroupDialog(Document surveyItem, HashMap<Long, Object> answersById,
                                 DialogCallback listener, ActionType surveyAction, Account form, Link category,
                                 int sid, HashMap<Object, HashMap<String, String>> choiceProperties) {
        this.surveyItem = surveyItem;
        this.listener = listener;
        this.surveyAction = surveyAction;
        this.answersById = answersById;
        this.form = form;
        this.category = category;
        this.sectionId = sid;
        this.choiceProperties = choiceProperties;
    }

    /**
     * Builds a dialog with no title and a yellow window background. It fills the whole screen in
     * full-screen mode and starts with the soft keyboard hidden. The empty RelativeLayout is only
     * a first content view; DialogFragment later sets the view returned by onCreateView as the
     * dialog's content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout dialogLayout = new RelativeLayout(getActivity());
        dialogLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.YELLOW));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The keyboard stays hidden when the dialog opens, even if the first item is a text field,
        // until the user taps a field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so filesDir is ready by the time onPermissionsGranted
        // writes the camera output there. mkdirs creates both forms and files in one call. Its
        // result is not checked, so a failure shows up only when the camera tries to write the
        // file.
        filesDir = new File(requireContext().getCacheDir(), "forms/files");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The view tree is inflated only once, and later calls return the same rootView with the
        // state its widgets already hold. The container is passed as the inflation root.
        if (rootView == null)
                rootView = inflater.inflate(
                        com.peldato.pplus2.R.layout.item_group_dialog,
                        container);
        return rootView;
    }

    /**
     * Builds the whole item list. It sets up the title and buttons and configures the builder. It
     * then fetches the group's children in the order findChildren returns them. For each child it
     * builds a view by kind, restores the child's answer, and places it in a row according to its
     * width.
     */
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        titleView = (TextView) rootView.findViewById(
                com.peldato.pplus2.R.id.title);
        titleView.setText(surveyItem.title);

        rootView.findViewById(com.peldato.pplus2.R.id.close).setOnClickListener(this);
        rootView.findViewById(com.peldato.pplus2.R.id.cancel).setOnClickListener(this);
        rootView.findViewById(com.peldato.pplus2.R.id.save).setOnClickListener(this);

        itemsContainer = (LinearLayout) rootView.findViewById(com.peldato.pplus2.R.id.surveyContainer);

        // Save visibility depends on the form level: below 2 it is forced visible, at 3 it is
        // hidden, and at 2 or above 3 the layout's own setting is left as it is.
        if(form.level < 2)
            rootView.findViewById(com.peldato.pplus2.R.id.save).setVisibility(View.VISIBLE);

        if(form.level == 3)
            rootView.findViewById(com.peldato.pplus2.R.id.save).setVisibility(View.GONE);

        messenger = new DialogHelper(requireContext());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Cleared here so each new build starts with no computational operand marked as answered.
        hasAnswers = false;

        // The dialog is both the owning fragment and the callback of the builder, so item actions
        // come back to onDismiss here. Editing is off at first; the repeating-group branch below
        // turns it on.
        viewBuilder = new ItemViewBuilder(SurveyItemGroupDialog.this, inflater, this);
        viewBuilder.form = form;
        viewBuilder.formInfo = category;
        viewBuilder.editable = false;
        viewBuilder.choiceProperties = choiceProperties;

        // The builder's static maps are replaced with fresh empty maps before any item view is
        // built, so entries left from an earlier build, by this dialog or another, are dropped.
        ItemViewBuilder.viewsByItemId = new HashMap<>();
        ItemViewBuilder.checkViews = new HashMap<>();
        itemsContainer.setTag(surveyItem);
        // Children are looked up by the group's timestamp. A null result leaves the container as
        // inflated; an empty list clears it and adds nothing.
        ArrayList<Document> children = DatabaseInitializer.itemDao.
                findChildren(surveyItem.timestamp);
        float prevTotalWeight = 0;
        if (children != null) {
            itemsContainer.removeAllViews();
            // This first row object is only a placeholder. The first item always starts a new row,
            // because prevTotalWeight is 0 before it.
            LinearLayout llRow = new LinearLayout(getActivity());

            for (int i = 0; i < children.size(); i++) {

                // Kinds without a case fall through to default and keep this empty placeholder
                // View, which still takes its width slot in the row.
                View view = new View(getActivity());

                Document item = children.get(i);
                // WIDTH is a percentage of the row, read from the item's properties; a missing
                // value means 100, a full row. A value that is not a number makes Float.parseFloat
                // throw, which stops the build.
                Object propertyValue = DatabaseInitializer.reminderDao.getValue(item.timestamp, "WIDTH");
                float itemWidth = propertyValue != null ?
                        Float.parseFloat(propertyValue.toString()) : 100;

                // The next item's width is read ahead so the current row can be closed before an
                // item that would not fit. For the last item, nextItemWidth stays 0 and isEnd is
                // set.
                float nextItemWidth = 0;
                boolean isEnd = false;
                if (i < children.size() - 1) {
                    Document nextItem = children.get(i + 1);
                    propertyValue = DatabaseInitializer.reminderDao.getValue(
                            nextItem.timestamp, "WIDTH");
                    nextItemWidth = propertyValue != null ?
                            Float.parseFloat(propertyValue.toString()) : 100;
                } else {
                    isEnd = true;
                }
                // Widths become weights out of a row weight sum of 1, so 50 becomes 0.5 and the
                // default 100 becomes 1.0.
                float nextItemWeight = nextItemWidth / 100f;
                float currentItemWeight = itemWidth / 100f;

                // Answers are matched by the item's timestamp. The stored value must be a Comment,
                // or the cast fails.
                Comment answer = null;
                if (answersById != null && answersById.containsKey(item.timestamp))
                    answer = (Comment) answersById.get(item.timestamp);
                // Each case builds the view for one kind through the builder and, when an answer
                // exists, writes its body back into the matching widget. The ids looked up here
                // must exist in the view the builder returns for that kind.
                switch (item.kind) {
                    case 1: // text
                        view = (LinearLayout) viewBuilder.buildTextItem(item, surveyItem.timestamp);
                        if (answer != null)
                            ((EditText) view.findViewById(com.peldato.pplus2.R.id.itemText)).
                                    setText(answer.body);

                        break;
                    // The stored body is an encoded image string. It is decoded, shown scaled to
                    // 200 by 200, and kept as the full bitmap in the image's tag Document, where
                    // collectAnswers reads it back and encodes it again.
                    case 8: // image
                        view = (LinearLayout) viewBuilder.buildImageItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            ImageView itemImage = (ImageView) view.findViewById(
                                    com.peldato.pplus2.R.id.itemImage);
                            Document imageInfo = (Document) itemImage.getTag();

                            String content = answer.body;
                            if (content != null) {
                                Bitmap image = ImageLoader.decodeImage(content);

                                if (image.getWidth() > image.getHeight()) {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                } else {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                }
                                imageInfo.preview = image;
                                itemImage.setTag(imageInfo);
                            }
                        }

                        break;
                    case 2: // multi-line text
                        view = (LinearLayout) viewBuilder.buildMultiLineItem(item, surveyItem.timestamp);
                        if (answer != null)
                            ((EditText) view.findViewById(com.peldato.pplus2.R.id.itemMultiLine)).
                                    setText(answer.body);
                        break;
                    // The stored body is the label of the chosen button. The first button whose
                    // text equals it, ignoring case, is checked; with no match the group stays
                    // unchecked.
                    case 6: // radio group
                        view = (LinearLayout) viewBuilder.buildRadioItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            RadioGroup itemRadio = (RadioGroup) view.findViewById(
                                    com.peldato.pplus2.R.id.itemRadio);
                            int total = itemRadio.getChildCount();
                            for (int x = 0; x < total; x++) {
                                RadioButton button = (RadioButton) itemRadio.getChildAt(x);
                                if (button.getText().toString().equalsIgnoreCase(answer.body)) {
                                    button.setChecked(true);
                                    break;
                                }
                            }
                        }
                        break;
                    // The body holds the checked labels joined with '~', as collectAnswers writes
                    // them. For example, 'Red~Blue' checks the boxes labelled Red and Blue,
                    // ignoring case.
                    case 7: // checkboxes
                        view = (LinearLayout) viewBuilder.buildCheckboxItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            LinearLayout itemCheck = (LinearLayout) view.findViewById(
                                    com.peldato.pplus2.R.id.itemCheckbox);
                            int total = itemCheck.getChildCount();
                            String[] options = answer.body.split("~");
                            for (int x = 0; x < total; x++) {
                                CheckBox button = (CheckBox) itemCheck.getChildAt(x);
                                for (String option :
                                        options) {
                                    if (button.getText().toString().equalsIgnoreCase(option)) {
                                        button.setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    // The body replaces the picker placeholder text. collectAnswers treats any
                    // text other than the placeholder as an answer.
                    case 11: // date
                        view = (LinearLayout) viewBuilder.buildDateItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            TextView itemDate = (TextView) view.findViewById(
                                    com.peldato.pplus2.R.id.itemDate);
                            itemDate.setText(answer.body);
                        }
                        break;
                    case 12: // time
                        view = (LinearLayout) viewBuilder.buildTimeItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            TextView itemTime = (TextView) view.findViewById(
                                    com.peldato.pplus2.R.id.itemTime);
                            itemTime.setText(answer.body);
                        }
                        break;
                    case 3: // integer
                        view = (LinearLayout) viewBuilder.buildNumberItem(item, surveyItem.timestamp);
                        if (answer != null)
                        ((EditText) view.findViewById(com.peldato.pplus2.R.id.itemNumber)).
                                setText(answer.body);

                        break;
                    case 4: // decimal
                        view = (LinearLayout) viewBuilder.buildDecimalItem(item, surveyItem.timestamp);
                        if (answer != null)
                        ((EditText) view.findViewById(com.peldato.pplus2.R.id.itemDouble)).
                                setText(answer.body);
                        break;
                    // Signatures are restored the same way as images, into the itemSignature view
                    // and its tag Document.
                    case 9: // signature
                        view = (LinearLayout) viewBuilder.buildSignatureItem(item, surveyItem.timestamp);

                        if (answer != null) {
                            ImageView itemImage = (ImageView) view.findViewById(
                                    com.peldato.pplus2.R.id.itemSignature);
                            Document imageInfo = (Document) itemImage.getTag();

                            String content = answer.body;
                            if (content != null) {
                                Bitmap image = ImageLoader.decodeImage(content);

                                if (image.getWidth() > image.getHeight()) {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                } else {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                }
                                imageInfo.preview = image;
                                itemImage.setTag(imageInfo);
                            }
                        }

                        break;
                    // With an answer, author must hold a map from row index to that row's answers,
                    // indexed 0 to size-1 as collectAnswers builds it. A missing index passes a
                    // null list to addGroupRow.
                    case 13: // repeating group
                        view = (LinearLayout) viewBuilder.buildGroupItem(item);
                        if (answer != null) {
                            HashMap<Integer, ArrayList<Comment>> group =
                                    (HashMap<Integer, ArrayList<Comment>>) answer.author;
                            for (int x = 0; x < group.size(); x++) {
                                ArrayList<Comment> groupItems = group.get(x);
                                viewBuilder.addGroupRow(groupItems, item,
                                        view.findViewById(com.peldato.pplus2.R.id.itemGroup));
                            }
                        } else {
                            // Without an answer in the map, the rows are read back from stored
                            // group answers. A Settings2 object serves as the query: endTime holds
                            // form.key, lastSync holds category.key, interval holds the group item
                            // id and priority holds sectionId. count gives the number of saved
                            // rows, and mode picks one row, numbered from 1.
                            LinearLayout itemGroup = (LinearLayout) view.findViewById(
                                    com.peldato.pplus2.R.id.itemGroup);
                            TextView choice_preview = (TextView) view.findViewById(
                                    com.peldato.pplus2.R.id.choicePreview);
                            Document groupItem = (Document) itemGroup.getTag();
                            // Editing is turned on here for the builder, and it stays on for every
                            // item built after this one.
                            viewBuilder.hasWarning = viewBuilder.hasComments(groupItem);
                            viewBuilder.editable = true;
                            Settings2 sc = new Settings2();
                            sc.endTime = form.key;
                            sc.lastSync = category.key;
                            sc.interval = groupItem.timestamp;
                            sc.priority = sectionId;
                            long groupCount = DatabaseInitializer.photoDao.count(sc);
                            // For example, three saved rows show '3 item(s)'.
                            choice_preview.setText("" + groupCount + " item(s)");
                            // Rows are numbered 1 to groupCount. With a count of 3, the loop
                            // queries mode 1, 2 and 3 and adds one row for each, unless the
                            // builder's skipGroupRows is set.
                            for (int n = 1; n <= groupCount; n++) {
                                ArrayList<Comment> groups = new ArrayList<Comment>();
                                sc.mode = n;
                                //query items according to mode
                                ArrayList<Settings2> contents =
                                        DatabaseInitializer.photoDao.query(sc);
                                if (contents != null && contents.size() > 0) {
                                    // Each stored row entry names its item by quota, its text by
                                    // server and its extra value by token. These become the key,
                                    // body and replyTo of an answer, and rating is set to the
                                    // item's kind.
                                    for (Settings2 innerItem : contents) {
                                        Comment innerItemAnswer = new Comment();
                                        int innerItemKind;
                                        Document document = (Document) DatabaseInitializer.itemDao.findById(innerItem.quota);
                                        innerItemAnswer.timestamp = groupItem.timestamp;
                                        innerItemKind = document.kind;
                                        // Three kinds need more than the flat value. Conditional
                                        // items load their nested answers and nested groups load
                                        // their sub-group answers. Computational items query their
                                        // operand entries, which are added to the row before the
                                        // computational answer itself.
                                        switch (innerItemKind) {
                                            case 16:
                                                innerItemAnswer.author = viewBuilder.loadConditionalAnswers(document, innerItem);
                                                break;
                                            case 24:
                                                // interval is switched from the group id to this
                                                // item's id, so the sub-group query looks under the
                                                // nested item.
                                                innerItem.interval = document.timestamp;
                                                innerItemAnswer.timestamp = groupItem.timestamp;
                                                innerItemAnswer.author = viewBuilder.loadSubGroupAnswers(innerItem);
                                                break;
                                            case 17:
                                                // The entry object is reused as the query for its
                                                // operands, scoped by this item's id through
                                                // interval.
                                                innerItem.interval = document.timestamp;
                                                ArrayList<Settings2> innerContents =
                                                        DatabaseInitializer.photoDao.query(innerItem);
                                                if (innerContents != null) {
                                                    for (Settings2 sc1 : innerContents) {
                                                        Comment grpAnswer = new Comment();
                                                        Document doc = (Document) DatabaseInitializer.itemDao.findById(sc1.quota);
                                                        String content = sc1.server;
                                                        grpAnswer.key = doc.timestamp;
                                                        grpAnswer.rating = doc.kind;
                                                        grpAnswer.body = content;
                                                        grpAnswer.replyTo = sc1.token;
                                                        groups.add(grpAnswer);
                                                    }
                                                }
                                                break;
                                        }
                                        // The common fields are set after the switch for every
                                        // kind, so the special kinds still carry key, rating, body
                                        // and replyTo.
                                        innerItemAnswer.key = document.timestamp;
                                        innerItemAnswer.rating = document.kind;
                                        innerItemAnswer.body = innerItem.server;
                                        innerItemAnswer.replyTo = innerItem.token;
                                        groups.add(innerItemAnswer);
                                    }
                                }
                                if (!viewBuilder.skipGroupRows) {
                                    viewBuilder.addGroupRow(groups, groupItem, itemGroup);
                                }
                            }
                        }
                        break;
                    case 14: // image with GPS
                        view = (LinearLayout) viewBuilder.buildImageGpsItem(item, surveyItem.timestamp);

                        if (answer != null) {
                            ImageView itemImage = (ImageView) view.findViewById(
                                    com.peldato.pplus2.R.id.itemImageGPS);
                            Document imageInfo = (Document) itemImage.getTag();

                            String content = answer.body;
                            if (content != null) {
                                Bitmap image = ImageLoader.decodeImage(content);

                                if (image.getWidth() > image.getHeight()) {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                } else {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                }
                                imageInfo.preview = image;
                                itemImage.setTag(imageInfo);
                            }

                            // replyTo holds the capture time and the location joined by '~'; for
                            // example, 'T~L' shows T in timeStamp and L in location. A value
                            // without '~' gives a one-element array, and reading the second
                            // element throws.
                            if (answer.replyTo != null) {
                                view.findViewById(com.peldato.pplus2.R.id.itemImageGPSFooter).
                                        setVisibility(View.VISIBLE);
                                String[] time = answer.replyTo.split("~");
                                ((TextView) view.findViewById(com.peldato.pplus2.R.id.timeStamp)).
                                        setText(time[0]);
                                ((TextView) view.findViewById(com.peldato.pplus2.R.id.location)).
                                        setText(time[1]);
                            }
                        }

                        break;
                    case 15: // signature with GPS
                        view = (LinearLayout) viewBuilder.buildSignatureGpsItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            ImageView itemImage = (ImageView) view.findViewById(
                                    com.peldato.pplus2.R.id.itemSignatureGPS);
                            Document imageInfo = (Document) itemImage.getTag();

                            String content = answer.body;
                            if (content != null) {
                                Bitmap image = ImageLoader.decodeImage(content);

                                if (image.getWidth() > image.getHeight()) {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                } else {
                                    itemImage.setImageBitmap(ImageLoader.
                                            scaleImage(image, 200, 200));
                                }
                                imageInfo.preview = image;
                                itemImage.setTag(imageInfo);
                            }

                            // Same time and location footer as in the image-with-GPS case, shown
                            // under the signature footer view.
                            if (answer.replyTo != null) {
                                view.findViewById(com.peldato.pplus2.R.id.itemSignatureGPSFooter).
                                        setVisibility(View.VISIBLE);
                                String[] time = answer.replyTo.split("~");
                                ((TextView) view.findViewById(com.peldato.pplus2.R.id.timeStamp)).
                                        setText(time[0]);
                                ((TextView) view.findViewById(com.peldato.pplus2.R.id.location)).
                                        setText(time[1]);
                            }
                        }

                        break;
                    case 5: // barcode
                        view = (LinearLayout) viewBuilder.buildBarcodeItem(item, surveyItem.timestamp);

                        if (answer != null)
                            ((EditText) view.findViewById(com.peldato.pplus2.R.id.itemBarcode)).
                                    setText(answer.body);

                        break;
                    case 10: view = (LinearLayout) viewBuilder.buildGapItem(item);

                        break;
                    // The body is the chosen option text. When that option has a view of its own
                    // in the tag Document's views map, the view is shown in the conditional
                    // container and the check mark appears. The nested answers in author, which
                    // must be a list of Comment, are then written into that view. An option with
                    // no mapped view only sets the text.
                    case 16: // conditional
                        view = (LinearLayout) viewBuilder.buildConditionalItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            EditText answerConditional = (EditText) view.findViewById(
                                    com.peldato.pplus2.R.id.itemConditional);
                            answerConditional.setText(answer.body);

                            Document document = (Document) answerConditional.getTag();

                            HashMap<String, View> views = document.views;
                            if (views.containsKey(answer.body)) {
                            }
                            if (views.containsKey(answer.body)) {
                                LinearLayout conditional = (LinearLayout) views.get(
                                        answer.body);
                                //show conditional views
                                LinearLayout container = (LinearLayout)
                                        view.findViewById(com.peldato.pplus2.R.id.itemConditionalContainer);
                                if (item.kind == 16) {
                                    // showConditionalItems looks up itemConditionalContainer again
                                    // inside the view it receives. findViewById also matches the
                                    // view itself, so passing the container here works.
                                    showConditionalItems(answer.body, container, item.views);
                                }
                                view.findViewById(com.peldato.pplus2.R.id.check).
                                        setVisibility(View.VISIBLE);
                                //restore contents of conditional;
                                this.restoreConditionalAnswers(conditional,
                                        (ArrayList<Comment>) answer.author);
                            }
                        }
                        break;
                    // The computed result is restored as text. fillComputationAnswers then fills
                    // the operand fields from the same answersById map, where collectAnswers
                    // stored each operand as its own answer keyed by the operand's id.
                    case 17: // computational
                        view = (LinearLayout) viewBuilder.buildComputationalItem(item, surveyItem.timestamp);
                        //restore all values to evaluate computed value
                        if (answer != null) {
                            EditText computationAnswer = (EditText) view.findViewById(
                                    com.peldato.pplus2.R.id.computationAnswer);
                            computationAnswer.setText(answer.body);

                            this.fillComputationAnswers(view, answersById);
                        }
                        break;
                    case 19:
                        view = (LinearLayout) viewBuilder.buildStaticItem(item);
                        break;
                    // Child 0 of the nested group is skipped and rows start at index 1, the same
                    // layout that collectAnswers reads. Every cell of every row is offered the
                    // whole author list, and restoreGroupAnswers picks out the answers that match
                    // each cell.
                    case 24: { // nested group
                        LinearLayout subGroup = (LinearLayout) viewBuilder.buildSubGroupItem(item);
                        view = subGroup;
                        if (answer != null) {
                            for (int row = 1; row < subGroup.getChildCount(); row++) {
                                LinearLayout childRow = (LinearLayout) subGroup.getChildAt(row);
                                if (childRow != null) {
                                    for (int z = 0; z < childRow.getChildCount(); z++) {
                                        restoreGroupAnswers((LinearLayout) childRow.getChildAt(z),
                                                (ArrayList<Comment>) answer.author);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 25:
                        view = (LinearLayout) viewBuilder.buildCopyToClipboardItem(item);

                        break;
                    case 22: // image with answer
                        view = (LinearLayout) viewBuilder.buildImageAnswerItem(item, surveyItem.timestamp);

                        if (answer != null)
                            ((EditText) view.findViewById(com.peldato.pplus2.R.id.imageAnswer)).
                                    setText(answer.body);

                        break;
                    case 18: // report radio group
                        view = (LinearLayout) viewBuilder.buildReportItem(item, surveyItem.timestamp);
                        if (answer != null) {
                            RadioGroup itemRadio = (RadioGroup) view.findViewById(
                                    com.peldato.pplus2.R.id.itemReport);
                            int total = itemRadio.getChildCount();
                            for (int x = 0; x < total; x++) {
                                RadioButton button = (RadioButton) itemRadio.getChildAt(x);
                                if (button.getText().toString().equalsIgnoreCase(answer.body)) {
                                    button.setChecked(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 23: // single select
                        view = (LinearLayout) viewBuilder.buildSingleSelectItem(item, surveyItem.timestamp);
                        if (answer != null)
                            ((EditText) view.findViewById(com.peldato.pplus2.R.id.itemSingleSelect)).
                                    setText(answer.body);
                        break;

                    // The body is the choices joined with '~'. They are stored back in the tag as
                    // Template objects, which collectAnswers reads, and shown as a comma-separated
                    // summary that buildSummary builds with the hint text.
                    case 30: // multi select
                        view = (LinearLayout) viewBuilder.buildMultiSelectItem(item, surveyItem.timestamp);
                        TextView answer_select = (TextView) view.findViewById(
                                com.peldato.pplus2.R.id.itemMultiSelect);
                        if (answer != null) {
                            String[] choices = answer.body.split("~");
                            List<String> choiceList = Arrays.asList(choices);
                            ArrayList<Template> selection = new ArrayList<Template>();
                            for(String choice:choiceList) {
                                Template selected = new Template();
                                selected.name = choice;
                                selection.add(selected);
                            }
                            answer_select.setTag(selection);
                            answer_select.setText(SyncUtils.buildSummary(choiceList, ",",
                                    answer_select.getHint().toString()));
                        } else {
                            // An empty list rather than null means collectAnswers always finds a
                            // tag here and emits an answer for this item, with an empty body when
                            // nothing is picked.
                            answer_select.setTag(new ArrayList<Template>());
                        }
                        break;

                    // The body holds the file name first, followed by other details separated by
                    // '^', and only the name is shown. split takes a regular expression, hence the
                    // escaped caret.
                    case 29: // file attachment
                        view = (LinearLayout) viewBuilder.buildFileAttachmentItem(item, surveyItem.timestamp);

                        if(answer != null) {
                            TextView fileName = (TextView) view.findViewById(com.peldato.pplus2.R.id.fileName);
                            fileName.setVisibility(View.VISIBLE);
                            String [] details = answer.body.split("\\^");
                            fileName.setText(details[0]);
                        }
                        break;
                    default:
                        break;
                }

                // An item opens a new row when it is the first since the last reset, that is, when
                // the running total equals its own weight. For widths 50, 30 and 40 the totals are
                // 0.5, then 0.8. The look-ahead 0.8 + 0.4 = 1.2 exceeds 1, so the row holding 50
                // and 30 is closed, and 40 starts a second row that isEnd closes.
                prevTotalWeight += currentItemWeight;
                float nextTotalWeight = nextItemWeight + prevTotalWeight;

                if(currentItemWeight == prevTotalWeight) {
                    llRow = new LinearLayout(getActivity());
                    llRow.setOrientation(LinearLayout.HORIZONTAL);
                    llRow.setWeightSum(1);
                }

                // Width 0 with a weight lets the row share its sum of 1 among its items by their
                // weights. The 1-pixel side margins separate neighbouring items.
                LinearLayout.LayoutParams layoutParams = new
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, currentItemWeight);
                layoutParams.setMargins(1,0,1,0);

                llRow.addView(view, layoutParams);
                // A row is added to the container when the next item would push it past 1, when it
                // is already full, or after the last item, and only then is the running total
                // reset. A row that ends at exactly 1.0 closes through prevTotalWeight >= 1.
                if(nextTotalWeight > 1 || prevTotalWeight >= 1 || isEnd) {
                    //add new row
                    LinearLayout.LayoutParams newRow = new
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    newRow.setMargins(0, 0, 0, 5);
                    itemsContainer.addView(llRow, newRow);
                    prevTotalWeight = 0f;
                }
            }
        }
        // prefs is set only after all item views are built. collectAnswers reads it, so Save
        // depends on this assignment having run.
        prefs = Prefs.getInstance(getActivity());
    }


    /**
     * Save collects answers from the rows built in onActivityCreated and confirms only when at
     * least one answer exists; Close and Cancel share one branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.peldato.pplus2.R.id.save:
                ArrayList<Comment> answers;

                // Collecting can also write to the database: a nested-group item deletes stored
                // answers while it is collected. That delete therefore runs on every Save, even
                // when the empty check below then rejects the save.
                answers = collectAnswers(itemsContainer,
                        surveyItem);

                int total = answers.size();
                // The parent of groupView must contain both the warning and the check views. The
                // warning is hidden and the check shown before the caller is told.
                if (total > 0) {
                    ((View)groupView.getParent()).findViewById(com.peldato.pplus2.R.id.warning).
                                    setVisibility(View.GONE);
                     ((View)groupView.getParent()).findViewById(com.peldato.pplus2.R.id.check).
                                    setVisibility(View.VISIBLE);
                    // The group Document carries the answers back. The caller receives it as the
                    // data argument of onConfirm, together with surveyAction.
                    surveyItem.children = answers;


                    listener.onConfirm(surveyAction, surveyItem);
                    this.dismiss();
                } else {
                    // Nothing is sent to the listener when the list is empty, and the dialog stays
                    // open.
                    messenger.showMessageDialog("Cannot save an empty survey.");
                }
                break;
            // Close has no statements of its own and falls through to Cancel, so both report
            // ActionType.LOAD to the listener and dismiss the dialog.
            case com.peldato.pplus2.R.id.close:

            case com.peldato.pplus2.R.id.cancel:
                listener.onDismiss(ActionType.LOAD);
                this.dismiss();
                break;

        }
    }

    /**
     * Routes the results of activities started here back to the builder by request code: 3 for the
     * camera from onPermissionsGranted, and 5 for the scanner and 6 for the gallery from
     * onDismiss. Any other code, or any result other than RESULT_OK, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        String debug = "Request Code: " + requestCode
                + " ResultCode: " + resultCode + " IntentData: " + data;

        switch (requestCode){
            case 3:
                //  from camera button
                if (resultCode == getActivity().RESULT_OK) {
                    viewBuilder.onPictureTaken();
                }
                break;
            case 5:
                if (resultCode == getActivity().RESULT_OK) {
                    // The scanner puts its text in the SCAN_RESULT extra; if that extra is absent,
                    // getStringExtra returns null and null goes to the builder.
                    String contents = data.getStringExtra("SCAN_RESULT");
                    viewBuilder.onBarcodeScanned(contents);
                }
                break;
            case 6:
                if (resultCode == getActivity().RESULT_OK) {
                    // The gallery returns the chosen content URI as the intent's data.
                    Uri uri = data.getData();
                    viewBuilder.onImagePicked(uri);
                }
                break;
        }
    }

    /**
     * Selections reported by item views are not handled in this dialog.
     */
    @Override
    public void onItemSelected(ActionType actionType, String value) {

    }

    /**
     * Confirmations from item views are ignored; among the callbacks, only onDismiss acts on item
     * requests here.
     */
    @Override
    public void onConfirm(ActionType actionType, Object data) {

    }

    /**
     * Item views ask for activities through this callback. The switch compares ordinal values, so
     * it depends on the declaration order of ActionType: inserting or reordering constants changes
     * which branch runs.
     */
    @Override
    public void onDismiss(ActionType actionType) {
        switch (actionType.ordinal()) {
            case 60:
                // barcode scanner
                Intent intent = new Intent(getActivity(), ScannerActivity.class);
                // When the dialog sits inside another fragment, that parent fragment starts the
                // scanner, so the result with code 5 goes to the parent's onActivityResult instead
                // of this one.
                if (getParentFragment() == null) {
                    startActivityForResult(intent, 5);
                } else {
                    getParentFragment().startActivityForResult(intent, 5);
                }
                break;
            case 11:
                // pick an image from the gallery
                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");
                // The picker starts only if some installed app handles ACTION_PICK for images. If
                // none does, nothing happens and no message is shown.
                if (galleryIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(galleryIntent,  6);
                }
                break;
            // Request code 0 identifies this request to EasyPermissions. On grant,
            // onPermissionsGranted launches the camera; on denial, onPermissionsDenied shows the
            // same rationale text.
            case 10:
                // ask for the camera permission
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(com.peldato.pplus2.R.string.permission_rationale_splash),
                        0, PERMISSIONS);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the answers nested under a conditional item. The typed option selects a view from
     * the views map in the EditText's tag Document, and that view's rows are collected with the
     * conditional item as the group, so each nested answer's timestamp is the conditional item's
     * id. An option with no view gives an empty list.
     */
    public final ArrayList<Comment> getConditionalAnswers(View view,
                                                     Document groupItem) {
        ArrayList<Comment> answers = new ArrayList<Comment>();

        EditText answerConditional = (EditText) view.findViewById(
                com.peldato.pplus2.R.id.itemConditional);
        HashMap<String, View> views = ((Document) answerConditional.getTag()).views;
        String choice = answerConditional.getText().toString();
        if (views.containsKey(choice)) {
            LinearLayout conditional = (LinearLayout) views.get(
                    choice);
            answers = collectAnswers(conditional, groupItem);
            for (Comment answer : answers) {
                long key = answer.key;
            }
        }
        return answers;
    }

    /**
     * Walks the container as rows of item cells, the shape onActivityCreated builds, and turns
     * each answered cell into a Comment. In each Comment, timestamp is the group id, key is the
     * item id, rating is the item kind and body is the value as text. Some kinds also put nested
     * answers in author, and computational and nested-group items add their inner answers flat to
     * the same list.
     */
    public final ArrayList<Comment> collectAnswers(LinearLayout itemsContainer, Document groupItem) {
        ArrayList<Comment> answers = new ArrayList<Comment>();

        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            // Every row and every cell must be a LinearLayout whose tag is the item's Document;
            // any other child fails the casts.
            LinearLayout ll = (LinearLayout) itemsContainer.getChildAt(i);
            for (int x = 0; x < ll.getChildCount(); x++) {
                LinearLayout child = (LinearLayout) ll.getChildAt(x);
                Document itemInfo = (Document) child.getTag();

                // A fresh Comment is made for each cell, and only the branch for that cell's kind
                // adds it. An unanswered cell, or a kind with no case, leaves nothing behind.
                Comment answer = new Comment();

                answer.timestamp = groupItem.timestamp;
                switch (itemInfo.kind) {
                    case 1:
                        EditText itemText = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.itemText);
                        // Answers that are empty after trimming are skipped, so a field holding
                        // only spaces counts as unanswered.
                        if (StringUtils.trimmedEditTextLength(itemText) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemText.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    case 8:
                        String content = null;
                        ImageView itemImage = (ImageView) child.findViewById(
                                com.peldato.pplus2.R.id.itemImage);
                        // An image is skipped with continue, which moves to the next cell, when it
                        // has no drawable, no tag, or still shows the camera placeholder, compared
                        // by drawable constant state. Otherwise it is added even when no preview
                        // bitmap exists, in which case its body is null.
                        if (itemImage.getDrawable() == null ||
                                itemImage.getTag() == null ||
                                itemImage.getDrawable().getConstantState().
                                        equals(getResources().getDrawable(com.peldato.pplus2.R.drawable.camera).
                                                getConstantState())) {
                            continue;
                        }

                        Document document = (Document) itemImage.getTag();
                        Bitmap image = null;
                        if (document != null && document.preview != null)
                            image = document.preview;
                        if (image != null) {
                            content = ImageLoader.encodeImage(image);
                        }

                        answer.key = itemInfo.timestamp;
                        answer.rating = itemInfo.kind;
                        answer.body = content;
                        answers.add(answer);

                        break;
                    case 2:
                        EditText itemMultiLine = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.itemMultiLine);
                        if (StringUtils.trimmedEditTextLength(itemMultiLine) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemMultiLine.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    case 6:
                        RadioGroup radioGroup = (RadioGroup) child.findViewById(
                                com.peldato.pplus2.R.id.itemRadio);
                        // getCheckedRadioButtonId returns -1 when nothing is checked, so only a
                        // checked button passes. The button is found by its id, and its label
                        // becomes the body.
                        int total = radioGroup.getCheckedRadioButtonId();
                        if (total > 0) {
                            RadioButton button = (RadioButton) radioGroup.
                                    getChildAt(radioGroup.indexOfChild(
                                            radioGroup.findViewById(radioGroup.getCheckedRadioButtonId())));
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = button.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    // Checked labels are joined with '~' in display order. With Red and Blue
                    // checked the body is 'Red~Blue', which the restore code splits again. No
                    // checked box means no answer.
                    case 7:
                        LinearLayout checkGroup = (LinearLayout) child.findViewById(
                                com.peldato.pplus2.R.id.itemCheckbox);
                        total = checkGroup.getChildCount();
                        getClass().getSimpleName();

                        ArrayList<String> options = new ArrayList<String>();

                        for (int y = 0; y < total; y++) {
                            CheckBox checkbox = (CheckBox) checkGroup.getChildAt(y);
                            if (checkbox.isChecked())
                                options.add(checkbox.getText().toString());
                        }
                        if (options.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (int i2 = 0; i2 < options.size(); i2++) {
                                String choice = options.get(i2);
                                sb.append(choice);
                                if (i2 < options.size() - 1) {
                                    sb.append("~");
                                }
                            }
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = sb.toString();
                            answers.add(answer);
                        }

                        break;
                    // A date counts as answered when its text differs, ignoring case, from the
                    // placeholder. The placeholder is the open_date_picker value from prefs if one
                    // is stored, otherwise the string resource of the same name.
                    case 11:
                        TextView itemDate = (TextView) child.findViewById(
                                com.peldato.pplus2.R.id.itemDate);
                        if (!itemDate.getText().toString().equalsIgnoreCase(prefs.prefs.
                                getString("open_date_picker", null) == null ?
                                getString(com.peldato.pplus2.R.string.open_date_picker) :
                                prefs.prefs.getString("open_date_picker", null))) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemDate.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    // Same rule as the date, using the open_time_picker placeholder.
                    case 12:
                        TextView itemTime = (TextView) child.findViewById(
                                com.peldato.pplus2.R.id.itemTime);
                        if (!itemTime.getText().toString().equalsIgnoreCase(prefs.prefs.getString("open_time_picker", null) == null ?
                                getString(com.peldato.pplus2.R.string.open_time_picker) :
                                prefs.prefs.getString("open_time_picker", null))) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemTime.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    case 3:
                        EditText itemNumber = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.itemNumber);
                        if (StringUtils.trimmedEditTextLength(itemNumber) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemNumber.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    case 4:
                        EditText itemDouble = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.itemDouble);
                        if (StringUtils.trimmedEditTextLength(itemDouble) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemDouble.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    // Same rule as for images, with the sign drawable as the placeholder that
                    // marks an unsigned item.
                    case 9:
                        String signature = null;
                        ImageView itemSign = (ImageView) child.findViewById(
                                com.peldato.pplus2.R.id.itemSignature);
                        if (itemSign.getDrawable() == null ||
                                itemSign.getTag() == null ||
                                itemSign.getDrawable().getConstantState().
                                        equals(getResources().getDrawable(com.peldato.pplus2.R.drawable.sign).
                                                getConstantState())) {
                            continue;
                        }

                        Document imageInfo = (Document) itemSign.getTag();
                        Bitmap sign = null;
                        if (imageInfo != null && imageInfo.preview != null)
                            sign = imageInfo.preview;
                        if (sign != null) {
                            signature = ImageLoader.encodeImage(sign);
                        }

                        answer.key = itemInfo.timestamp;
                        answer.rating = itemInfo.kind;
                        answer.body = signature;
                        answers.add(answer);

                        break;
                    case 5:
                        EditText itemBarcode = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.itemBarcode);
                        if (StringUtils.trimmedEditTextLength(itemBarcode) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemBarcode.getText().toString();
                            answers.add(answer);
                        }

                        break;
                    // Always added, even with no rows. author gets a map from row index, starting
                    // at 0, to the answer list held in that row's tag, and a row without a tag
                    // maps to null. onActivityCreated reads the map back by the same indices.
                    case 13:

                        LinearLayout cursor = (LinearLayout) child.findViewById(
                                com.peldato.pplus2.R.id.itemGroup);
                        total = cursor.getChildCount();

                        answer.key = itemInfo.timestamp;
                        answer.rating = itemInfo.kind;

                        HashMap<Integer, ArrayList<Comment>> grpAnswers = new HashMap<Integer, ArrayList<Comment>>();

                        for (int y = 0; y < total; y++) {
                            ArrayList<Comment> tag = (ArrayList<Comment>) cursor.getChildAt(y).getTag();
                            if (tag != null) {
                                for (int z = 0; z < tag.size(); z++) {
                                    String body = tag.get(z).body;
                                }
                            }
                            grpAnswers.put(y, tag);
                        }
                        answer.author = grpAnswers;

                        answers.add(answer);

                        break;
                    // Same rule as the plain image, checked against the camera_gps placeholder.
                    case 14:
                        content = null;
                        itemImage = (ImageView) child.findViewById(
                                com.peldato.pplus2.R.id.itemImageGPS);
                        if (itemImage.getDrawable() == null ||
                                itemImage.getTag() == null ||
                                itemImage.getDrawable().getConstantState().
                                        equals(getResources().getDrawable(com.peldato.pplus2.R.drawable.camera_gps).
                                                getConstantState())) {
                            continue;
                        }

                        document = (Document) itemImage.getTag();
                        image = null;
                        if (document != null && document.preview != null)
                            image = document.preview;
                        if (image != null) {
                            content = ImageLoader.encodeImage(image);
                        }

                        answer.key = itemInfo.timestamp;
                        answer.rating = itemInfo.kind;
                        answer.body = content;
                        answers.add(answer);

                        break;
                    // Same rule as the plain signature, checked against the sign_gps placeholder.
                    case 15:
                        signature = null;
                        itemSign = (ImageView) child.findViewById(
                                com.peldato.pplus2.R.id.itemSignatureGPS);
                        if (itemSign.getDrawable() == null ||
                                itemSign.getTag() == null ||
                                itemSign.getDrawable().getConstantState().
                                        equals(getResources().getDrawable(com.peldato.pplus2.R.drawable.sign_gps).
                                                getConstantState())) {
                            continue;
                        }

                        imageInfo = (Document) itemSign.getTag();
                        sign = null;
                        if (imageInfo != null && imageInfo.preview != null)
                            sign = imageInfo.preview;
                        if (sign != null) {
                            signature = ImageLoader.encodeImage(sign);
                        }

                        answer.key = itemInfo.timestamp;
                        answer.rating = itemInfo.kind;
                        answer.body = signature;
                        answers.add(answer);

                        break;
                    // Uses the untrimmed length, so an option made only of spaces still counts.
                    // The chosen option's nested answers go into author through
                    // getConditionalAnswers.
                    case 16:
                        EditText answerConditional = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.itemConditional);
                        if (StringUtils.editTextLength(answerConditional) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = answerConditional.getText().toString();

                            //fetch nested items
                            answer.author = this.getConditionalAnswers(child, itemInfo);
                            answers.add(answer);
                        }
                        break;

                    // A computational cell adds no answer of its own; it adds its operands
                    // instead. Child 0 of the cell is skipped, and each following child holds an
                    // expression whose rows of operand cells are read.
                    case 17:
                        ArrayList<Comment> conditionalAnswers = null;

                        for (int entry = 0; entry < child.getChildCount() - 1; entry++) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            View tag = child.getChildAt(entry + 1);
                            conditionalAnswers = new ArrayList<Comment>();
                            LinearLayout expression = (LinearLayout)
                                    tag.findViewById(com.peldato.pplus2.R.id.itemComputational);

                            total = expression.getChildCount();
                            for (int row = 0; row < expression.getChildCount(); row++) {
                                LinearLayout childRow = (LinearLayout)expression.getChildAt(row);
                                for (int z = 0; z < childRow.getChildCount(); z++) {
                                    Comment comment = new Comment();
                                    LinearLayout view = (LinearLayout) childRow.getChildAt(z);
                                    Document entryDoc = (Document) view.getTag();

                                    String debug = entryDoc.title;

                                    comment.timestamp = itemInfo.timestamp;
                                    switch (entryDoc.kind) {
                                        // An empty integer operand is stored as '0' and an empty
                                        // decimal operand as '0.0'. A typed value is stored as
                                        // typed and sets hasAnswers.
                                        case 3:
                                            EditText itemValue = (EditText) view.findViewById(
                                                    com.peldato.pplus2.R.id.itemNumber);
                                            comment.key = entryDoc.timestamp;
                                            comment.rating = entryDoc.kind;
                                            if (StringUtils.editTextLength(itemValue) <= 0)
                                                comment.body = "0";
                                            else {
                                                comment.body = itemValue.getText().toString();
                                                hasAnswers = true;
                                            }
                                            conditionalAnswers.add(comment);
                                            break;
                                        case 4:
                                            itemValue = (EditText) view.findViewById(
                                                    com.peldato.pplus2.R.id.itemDouble);
                                            comment.key = entryDoc.timestamp;
                                            comment.rating = entryDoc.kind;
                                            if (StringUtils.editTextLength(itemValue) <= 0)
                                                comment.body = "0.0";
                                            else {
                                                comment.body = itemValue.getText().toString();
                                                hasAnswers = true;
                                            }
                                            conditionalAnswers.add(comment);
                                            break;
                                        // A nested computational operand is copied from its own
                                        // answer field.
                                        case 17:
                                            itemValue = (EditText) view.findViewById(
                                                    com.peldato.pplus2.R.id.itemAnswer);
                                            comment.key = entryDoc.timestamp;
                                            comment.rating = entryDoc.kind;
                                            if (StringUtils.editTextLength(itemValue) < 0)
                                                comment.body = "0.0";
                                            else {
                                                comment.body = itemValue.getText().toString();
                                            }
                                            conditionalAnswers.add(comment);
                                            break;
                                    }
                                }
                            }
                            // If no operand has a value yet, the whole block is dropped.
                            // hasAnswers is a field that stays true once set, so after one typed
                            // operand every later block in this or later calls is kept, defaults
                            // included.
                            if(!hasAnswers) conditionalAnswers = null;
                            if (conditionalAnswers != null) {
                                for (Comment reply : conditionalAnswers) {
                                    answers.add(reply);
                                }
                            }
                        }
                        break;
                    // Uses the untrimmed length, as for conditional items.
                    case 22:
                        EditText itemImageCameraAnswer = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.imageAnswer);
                        if (StringUtils.editTextLength(itemImageCameraAnswer) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemImageCameraAnswer.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    // Same rule as the radio group, applied to the report group.
                    case 18:
                        RadioGroup itemRadio = (RadioGroup) child.findViewById(
                                com.peldato.pplus2.R.id.itemReport);
                        total = itemRadio.getCheckedRadioButtonId();
                        if (total > 0) {
                            RadioButton button = (RadioButton) itemRadio.
                                    getChildAt(itemRadio.indexOfChild(
                                            itemRadio.findViewById(itemRadio.getCheckedRadioButtonId())));
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = button.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    case 23:
                        EditText itemSingleSelect = (EditText) child.findViewById(
                                com.peldato.pplus2.R.id.itemSingleSelect);
                        if (StringUtils.trimmedEditTextLength(itemSingleSelect) > 0) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.body = itemSingleSelect.getText().toString();
                            answers.add(answer);
                        }
                        break;
                    // Any non-null tag yields an answer. The Template names are joined with '~',
                    // so an empty selection gives an empty body.
                    case 30:
                        TextView multiSelect = (TextView) child.findViewById(
                                com.peldato.pplus2.R.id.itemMultiSelect);
                        Object selected = multiSelect.getTag();
                        ArrayList<Template> field_items;
                        ArrayList<String> answer_items;
                        if(selected != null) {
                            answer_items = new ArrayList<String>();
                            field_items = (ArrayList<Template>) selected;
                            if(field_items != null) {
                                for(Template obj: field_items)
                                    answer_items.add(obj.name);
                                answer.body =
                                        TextUtils.join("~", answer_items);
                            }
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answers.add(answer);
                        }
                        break;

                    // Before collecting, stored answers of this form and category whose parent
                    // item id is 0 are deleted from the answer table. Any exception from the
                    // delete is printed, and collection goes on.
                    case 24:
                        // clear the stored answers of this form and category that have no parent item
                        long formKey = form.key;
                        long categoryKey = category.key;
                        FormAnswerDao dao = DatabaseInitializer.photoDao;
                        StringBuilder where = new StringBuilder()
                                .append(ItemAnswerColumn.FORM_TRANSACTION_ID.toString()).append(" = ?").append(" AND ")
                                .append(ItemAnswerColumn.CATEGORY_ID.toString()).append(" = ?").append(" AND ")
                                .append(ItemAnswerColumn.PARENT_ITEM_ID.toString()).append(" = ?");
                        // The dao is opened before its database is used; it is not closed here.
                        dao.open();
                        try {
                            dao.database.delete(dao.name, where.toString(),
                                    new String[]{String.valueOf(formKey), String.valueOf(categoryKey), String.valueOf(0L)});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ArrayList<Comment> group = new ArrayList<Comment>();

                        child.getChildCount();
                        // Rows start at index 1, skipping child 0. Each cell is handed back to
                        // collectAnswers as a container with rows of its own, with this
                        // nested-group item as the group, so the nested answers carry its id as
                        // their timestamp.
                        for (int row = 1; row < child.getChildCount(); row++) {
                            LinearLayout childRow = (LinearLayout)child.getChildAt(row);
                            if(childRow != null) {
                                for (int z = 0; z < childRow.getChildCount(); z++) {
                                    //get each item's value
                                    group.addAll(this.collectAnswers((LinearLayout)childRow.getChildAt(z),
                                            itemInfo));

                                }
                            }
                        }

                        // group is never null, so the answer is always added, even when it is
                        // empty. Its nested answers appear twice in the result: inside author, and
                        // again as separate entries after it.
                        if (group != null) {
                            answer.key = itemInfo.timestamp;
                            answer.rating = itemInfo.kind;
                            answer.author = group;
                            answers.add(answer);
                            for (Comment comment : group) {
                                answers.add(comment);
                            }
                        }
                        break;

                    // The file item's tag Document must be set. Its label, which
                    // restoreGroupAnswers fills from a stored body, is sent as the body, and the
                    // answer is added even when the label is null.
                    case 29:
                        ImageView itemFile = (ImageView) child.findViewById(
                        com.peldato.pplus2.R.id.itemFile);

                        Document fileLink = (Document)itemFile.getTag();
                        answer.key = itemInfo.timestamp;
                        answer.rating = itemInfo.kind;
                        answer.body = fileLink.label;

                        answers.add(answer);

                        break;
                    default:
                        break;
                }
            }
        }
        return answers;
    }

    /**
     * Shows the view mapped to the chosen option inside the conditional container of view,
     * replacing whatever was shown before. An option with no mapped view leaves the container
     * empty.
     */
    public final void showConditionalItems(String answer, View view,
                                      HashMap<String, View> views) {
        LinearLayout container = (LinearLayout)
                view.findViewById(com.peldato.pplus2.R.id.itemConditionalContainer);
        // Clearing first also detaches the previous option view. That view can then be added again
        // later without already having a parent, which addView does not allow.
        container.removeAllViews();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 5);
        if (views.get(answer) != null)
            container.addView((LinearLayout) views.
                    get(answer), lp);
    }

    /**
     * Fills the operand fields of a computational item from answersById, which must be non-null.
     * Each operand cell is matched by its Document's timestamp. The stored Comment must carry the
     * same key and kind, and only integer and decimal operands are written.
     */
    public final void fillComputationAnswers(View view, HashMap<Long, Object> answersById) {
        LinearLayout expression = (LinearLayout)
                view.findViewById(com.peldato.pplus2.R.id.itemComputational);

        for (int row = 0; row < expression.getChildCount(); row++) {
            LinearLayout childRow = (LinearLayout)expression.getChildAt(row);
            for (int z = 0; z < childRow.getChildCount(); z++) {
                LinearLayout view1 = (LinearLayout) childRow.getChildAt(z);
                Document document = (Document) view1.getTag();

                // An operand without a saved answer gets null here and is left as the builder made
                // it.
                Comment comment = (Comment) answersById.get(document.timestamp);
                if(comment != null && document.timestamp == comment.key) {
                    if(document.kind == comment.rating) {
                        switch (comment.rating) {
                            case 4:
                                ((EditText) view1.findViewById(
                                        com.peldato.pplus2.R.id.itemDouble)).setText(comment.body);
                                break;
                            case 3:
                                ((EditText) view1.findViewById(
                                        com.peldato.pplus2.R.id.itemNumber)).setText(comment.body);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes answers into the cells of a conditional option view. For each non-null Comment it
     * scans the rows, skips cells whose id differs from the comment's key, and fills the matching
     * cell by kind. answers itself must not be null.
     */
    public final void restoreConditionalAnswers(LinearLayout group, ArrayList<Comment> answers) {
        for (Comment comment : answers) {
            if(comment == null) continue;
            for (int i = 0; i < group.getChildCount(); i++) {
                LinearLayout sibling = (LinearLayout) group.getChildAt(i);
                for (int y = 0; y < sibling.getChildCount(); y++) {
                    LinearLayout view = (LinearLayout) sibling.getChildAt(y);
                    int total = view.getChildCount();

                    // Every cell's tag must be a Document; its timestamp is the id compared with
                    // the comment's key.
                    Document doc = (Document) view.getTag();
                    String title = doc.title;

                    if (comment.key != doc.timestamp) continue;
                            switch (doc.kind) {
                                case 11:
                                    TextView itemDate = (TextView) view.findViewById(
                                            com.peldato.pplus2.R.id.itemDate);
                                    itemDate.setText(comment.body);
                                    break;
                                case 1:
                                    ((EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.itemText)).setText(comment.body);
                                    break;
                                case 2:
                                    ((EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.itemMultiLine)).setText(comment.body);
                                    break;
                                case 3:
                                    ((EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.itemNumber)).setText(comment.body);
                                    break;
                                case 4:
                                    ((EditText) view.findViewById(
                                           com.peldato.pplus2.R.id.itemDouble)).setText(comment.body);
                                    break;
                                case 5:
                                    ((EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.itemBarcode)).setText(comment.body);
                                    break;
                                // Only the shown text is set from the body; the view's tag is left
                                // unchanged.
                                case 30:
                                    TextView multiSelect = (TextView) view.findViewById(
                                            com.peldato.pplus2.R.id.itemMultiSelect);
                                    multiSelect.setText(comment.body);
                                    break;

                                case 23:
                                    EditText itemSingleSelect = (EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.itemSingleSelect);
                                    itemSingleSelect.setText(comment.body);
                                    break;

                                // Restores a nested conditional: its option text, check mark and
                                // option view are restored, then this method recurses into that
                                // option view with the answers in author. The body must name a
                                // mapped option and author must hold a list, or the recursive call
                                // receives null.
                                case 16:
                                    EditText answerConditional = (EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.itemConditional);

                                    answerConditional.setText(comment.body);

                                    view.findViewById(com.peldato.pplus2.R.id.check).
                                            setVisibility(View.VISIBLE);
                                    view.findViewById(com.peldato.pplus2.R.id.warning).
                                            setVisibility(View.GONE);

                                    HashMap<String, View> views = doc.views;
                                    String choice = comment.body;

                                    this.showConditionalItems(choice, view,  views);

                                    LinearLayout conditional = (LinearLayout) views.get(
                                            comment.body);

                                    //restore contents of conditional;
                                    this.restoreConditionalAnswers(conditional,
                                            (ArrayList<Comment>) comment.author);

                                    break;
                                // Bodies like 'Others~blue car' select an option and carry extra
                                // text: options[0] is matched, and options[1] goes into
                                // fieldOthers, which is shown. With a RADIOGROUP_TYPE of IMAGE,
                                // the match uses each button's tag string instead of its label. A
                                // body ending in '~', such as 'Others~', splits into one option
                                // but still takes this path and shows the empty field.
                                case 6:
                                    // image choices are matched by tag, text choices by label
                                    boolean textAnswer = true;
                                    Object typeObj = DatabaseInitializer.reminderDao.
                                            getValue(doc.timestamp, "RADIOGROUP_TYPE");
                                    if(typeObj != null)
                                        textAnswer = !typeObj.toString().equalsIgnoreCase("IMAGE");

                                    RadioGroup itemRadio = (RadioGroup) view.findViewById(
                                            com.peldato.pplus2.R.id.itemRadio);
                                    EditText fieldOthers = (EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.fieldOthers);
                                    total = itemRadio.getChildCount();
                                    String[] options = comment.body.split("~");
                                    for (int x = 0; x < total; x++) {
                                        RadioButton button = (RadioButton) itemRadio.getChildAt(x);
                                        int answerLength = options.length;
                                       boolean hasOthers = comment.body.contains("~");
                                        if(options.length > 1 || comment.body.contains("~")) {
                                            if (textAnswer) {
                                                if (button.getText().toString().
                                                        equalsIgnoreCase(options[0])) {
                                                    button.setChecked(true);
                                                    if(options.length > 1)
                                                        fieldOthers.setText(options[1]);
                                                    fieldOthers.setVisibility(View.VISIBLE);
                                                    break;
                                                }
                                            }else {
                                                String answer = (String)button.getTag();
                                                if(answer.equalsIgnoreCase(options[0])) {
                                                    button.setChecked(true);
                                                    if(options.length > 1)
                                                        fieldOthers.setText(options[1]);
                                                    fieldOthers.setVisibility(View.VISIBLE);
                                                    break;
                                                }
                                            }


                                        } else {
                                            if (textAnswer) {
                                                if (button.getText().toString().
                                                        equalsIgnoreCase(comment.body)) {
                                                    button.setChecked(true);
                                                    break;
                                                }
                                            }
                                            else {
                                                String answer = (String)button.getTag();
                                                if(answer.equalsIgnoreCase(comment.body)) {
                                                    button.setChecked(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    break;
                                // Each box is checked when any '~'-separated option matches it.
                                // When the matching option is exactly 'Others', compared
                                // case-sensitively, the last option fills fieldOthers:
                                // 'Red~Others~my note' checks Red and Others and puts 'my note' in
                                // the field. A CHECKBOX_TYPE of IMAGE switches the match to button
                                // tags.
                                case 7:
                                    textAnswer = true;
                                    typeObj = DatabaseInitializer.reminderDao.
                                            getValue(doc.timestamp, "CHECKBOX_TYPE");
                                    if(typeObj != null)
                                        textAnswer = !typeObj.toString().equalsIgnoreCase("IMAGE");
                                    LinearLayout checkItem = (LinearLayout) view.findViewById(
                                            com.peldato.pplus2.R.id.itemCheckbox);
                                    fieldOthers = (EditText) view.findViewById(
                                            com.peldato.pplus2.R.id.fieldOthers);
                                    total = checkItem.getChildCount();


                                    options = comment.body.split("~");
                                    for (int x = 0; x < total; x++) {
                                        CheckBox button = (CheckBox) checkItem.getChildAt(x);

                                        int answerLength = options.length;
                                       boolean hasOthers = comment.body.contains("~");

                                        for (String item : options) {
                                            if (textAnswer) {

                                                if (button.getText().toString().equalsIgnoreCase(item)) {
                                                    if (item.equals("Others")) {
                                                        fieldOthers.setVisibility(View.VISIBLE);
                                                        String answer = options[options.length - 1];
                                                            fieldOthers.setText(answer);
                                                    }
                                                    button.setChecked(true);
                                                    break;
                                                }
                                            } else {
                                                String answer = (String)button.getTag();
                                                if(answer.equalsIgnoreCase(item)) {
                                                    if (item.equals("Others")) {
                                                        fieldOthers.setVisibility(View.VISIBLE);
                                                        String answerOthers = options[options.length - 1];
                                                            fieldOthers.setText(answerOthers);
                                                    }
                                                    button.setChecked(true);
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    break;

                            }
                    // only the first matching item of a row is restored
                    break;
                }
            }
        }
    }

    /**
     * Writes a list of answers into one cell container of a nested group. Unlike
     * restoreConditionalAnswers, it does not stop at the first match, so a comment is applied to
     * every cell it matches.
     */
    public final void restoreGroupAnswers(LinearLayout group, ArrayList<Comment> answers) {

        for (Comment comment : answers) {
            if(comment == null) continue;
            for (int i = 0; i < group.getChildCount(); i++) {
                LinearLayout sibling = (LinearLayout) group.getChildAt(i);
                for (int y = 0; y < sibling.getChildCount(); y++) {
                    LinearLayout view = (LinearLayout) sibling.getChildAt(y);

                    Document doc = (Document) view.getTag();

                   // A cell matches when both its kind and its id agree with the comment's rating
                   // and key. It also matches on its own when the cell's id equals the comment's
                   // timestamp, the id of the group the comment was collected under, because &&
                   // binds before ||. For example, a comment with key 7, rating 1 and timestamp 5
                   // fills a text cell with id 7, and also any cell with id 5.
                   boolean tt = doc.timestamp == comment.timestamp;
                    if (doc.kind == comment.rating &&
                            doc.timestamp == comment.key || tt) {
                        switch (doc.kind) {
                            case 11:
                                TextView itemDate = (TextView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemDate);
                                itemDate.setText(comment.body);
                                break;
                            case 1:
                                ((EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.itemText)).setText(comment.body);
                                break;
                            case 2:
                                ((EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.itemMultiLine)).setText(comment.body);
                                break;
                            case 12:
                                TextView itemTime = (TextView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemTime);
                                itemTime.setText(comment.body);
                                break;
                            case 3:
                                ((EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.itemNumber)).setText(comment.body);
                                break;
                            case 4:
                                ((EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.itemDouble)).setText(comment.body);
                                break;
                            // As in onActivityCreated, the decoded bitmap is kept in the tag
                            // Document as the preview that collectAnswers encodes again.
                            case 8:
                                ImageView itemImage = (ImageView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemImage);
                                Document imageInfo = (Document) itemImage.getTag();

                                String content = comment.body;
                                if (content != null) {
                                    Bitmap image = ImageLoader.decodeImage(content);

                                    if (image.getWidth() > image.getHeight()) {
                                        itemImage.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    } else {
                                        itemImage.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    }
                                    imageInfo.preview = image;
                                    itemImage.setTag(imageInfo);
                                }
                                break;

                            case 22:
                                ((EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.imageAnswer)).setText(comment.body);
                                break;

                            case 9:
                                ImageView itemSignature = (ImageView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemSignature);
                                Document signInfo = (Document) itemSignature.getTag();

                                content = comment.body;
                                if (content != null) {
                                    Bitmap image = ImageLoader.decodeImage(content);

                                    if (image.getWidth() > image.getHeight()) {
                                        itemSignature.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    } else {
                                        itemSignature.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    }
                                    signInfo.preview = image;
                                    itemSignature.setTag(signInfo);
                                }
                                break;
                            case 5:
                                ((EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.itemBarcode)).setText(comment.body);
                                break;
                            case 6: {
                                RadioGroup itemRadio = (RadioGroup) view.findViewById(
                                        com.peldato.pplus2.R.id.itemRadio);
                                int total = itemRadio.getChildCount();
                                for (int x = 0; x < total; x++) {
                                    RadioButton button = (RadioButton) itemRadio.getChildAt(x);
                                    if (button.getText().toString().equalsIgnoreCase(comment.body)) {
                                        button.setChecked(true);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 7: {
                                LinearLayout checkItem = (LinearLayout) view.findViewById(
                                        com.peldato.pplus2.R.id.itemCheckbox);
                                int total = checkItem.getChildCount();
                                String[] options = comment.body.split("~");
                                for (int x = 0; x < total; x++) {
                                    CheckBox button = (CheckBox) checkItem.getChildAt(x);
                                    for (String option : options) {
                                        if (button.getText().toString().equalsIgnoreCase(option)) {
                                            button.setChecked(true);
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 18: {
                                RadioGroup itemReport = (RadioGroup) view.findViewById(
                                        com.peldato.pplus2.R.id.itemReport);
                                int total = itemReport.getChildCount();
                                for (int x = 0; x < total; x++) {
                                    RadioButton button = (RadioButton) itemReport.getChildAt(x);
                                    if (button.getText().toString().equalsIgnoreCase(comment.body)) {
                                        button.setChecked(true);
                                        break;
                                    }
                                }
                                break;
                            }
                            case 23:
                                ((EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.itemSingleSelect)).setText(comment.body);
                                break;

                            case 30:
                                TextView multiSelect = (TextView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemMultiSelect);
                                multiSelect.setText(comment.body);

                                break;
                            // The text is always set. If the body is not a mapped option, the
                            // switch ends there and nothing else is shown. Otherwise the check
                            // mark is looked up two parents above rootView, so the dialog's view
                            // must be attached that deep when this runs.
                            case 16:
                                    EditText answerConditional = (EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.itemConditional);
                                    answerConditional.setText(comment.body);

                                    Document document = (Document) answerConditional.getTag();
                                    HashMap<String, View> views = document.views;
                                    if (!views.containsKey(comment.body))
                                        break;
                                    LinearLayout conditional = (LinearLayout) views.get(
                                            comment.body);

                                    //show conditional views

                                    LinearLayout container = (LinearLayout)
                                            view.findViewById(com.peldato.pplus2.R.id.itemConditionalContainer);

                                    if (doc.kind == 16) {
                                        this.showConditionalItems(comment.body, container, doc.views);
                                    }
                                    ((View)rootView.getParent().getParent()).findViewById(com.peldato.pplus2.R.id.check).
                                            setVisibility(View.VISIBLE);

                                    //restore contents of conditional;
                                    this.restoreConditionalAnswers(conditional,
                                            (ArrayList<Comment>) comment.author);

                                break;
                            case 14:
                                ImageView itemImageGps= (ImageView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemImageGPS);
                                Document imageInfoGPS = (Document) itemImageGps.getTag();

                                String contentGPS = comment.body;
                                if (contentGPS != null) {
                                    Bitmap image = ImageLoader.decodeImage(contentGPS);

                                    if (image.getWidth() > image.getHeight()) {
                                        itemImageGps.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    } else {
                                        itemImageGps.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    }
                                    imageInfoGPS.preview = image;
                                    itemImageGps.setTag(imageInfoGPS);
                                }

                                // Same time and location footer as in onActivityCreated; replyTo
                                // needs a '~' for the location to be read.
                                if (comment.replyTo != null) {
                                    view.findViewById(com.peldato.pplus2.R.id.itemImageGPSFooter).
                                            setVisibility(View.VISIBLE);
                                    String[] time = comment.replyTo.split("~");
                                    ((TextView) view.findViewById(com.peldato.pplus2.R.id.timeStamp)).
                                            setText(time[0]);
                                    ((TextView) view.findViewById(com.peldato.pplus2.R.id.location)).
                                            setText(time[1]);
                                }
                                break;

                            case 15:
                                ImageView itemSignatureGps = (ImageView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemSignatureGPS);
                                Document signInfoGPS = (Document) itemSignatureGps.getTag();

                                contentGPS = comment.body;
                                if (contentGPS != null) {
                                    Bitmap image = ImageLoader.decodeImage(contentGPS);

                                    if (image.getWidth() > image.getHeight()) {
                                        itemSignatureGps.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    } else {
                                        itemSignatureGps.setImageBitmap(ImageLoader.
                                                scaleImage(image, 200, 200));
                                    }
                                    signInfoGPS.preview = image;
                                    itemSignatureGps.setTag(signInfoGPS);
                                }
                                if (comment.replyTo != null) {
                                    view.findViewById(com.peldato.pplus2.R.id.itemSignatureGPSFooter).
                                            setVisibility(View.VISIBLE);
                                    String[] time = comment.replyTo.split("~");
                                    ((TextView) view.findViewById(com.peldato.pplus2.R.id.timeStamp)).
                                            setText(time[0]);
                                    ((TextView) view.findViewById(com.peldato.pplus2.R.id.location)).
                                            setText(time[1]);
                                }
                                break;
                            // Operand fields come from the answersById field, which must be set,
                            // as it is by the longer constructor.
                            case 17:
                                EditText computationAnswer = (EditText) view.findViewById(
                                        com.peldato.pplus2.R.id.computationAnswer);
                                computationAnswer.setText(comment.body);

                                this.fillComputationAnswers(view, answersById);
                                break;

                            // Recurses into each cell of rows 1 onward with the nested answers in
                            // author, as onActivityCreated does for a top-level nested group.
                            case 24:
                                for (int row = 1; row < view.getChildCount(); row++) {
                                    LinearLayout childRow = (LinearLayout)view.getChildAt(row);
                                    if(childRow != null) {
                                        for (int z = 0; z < childRow.getChildCount(); z++) {
                                            //get each item's value
                                            restoreGroupAnswers((LinearLayout)childRow.getChildAt(z),
                                                    (ArrayList<Comment>) comment.author);

                                        }
                                    }
                                }

                                break;

                            // The body is kept in the tag Document's label, which collectAnswers
                            // sends back as this item's body on the next save. Only the part
                            // before the first '^' is shown.
                            case 29:
                                ImageView itemFile = (ImageView) view.findViewById(
                                        com.peldato.pplus2.R.id.itemFile);
                                Document store = (Document) itemFile.getTag();
                                if(comment.body != null) {
                                    store.label = comment.body;
                                    TextView fileName = (TextView) view.findViewById(
                                            com.peldato.pplus2.R.id.fileName);
                                    String[] details = comment.body.split("\\^");
                                    fileName.setText(details[0]);

                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Launches the camera once every requested permission is granted; the list size must equal
     * PERMISSIONS.length, which is one here. The photo goes to image.jpg in filesDir through a
     * FileProvider URI, so the authority must match a provider declared in the manifest whose
     * paths cover that folder. Each capture reuses the same file name and replaces the previous
     * photo. Request code 3 brings the result to onActivityResult, which calls
     * viewBuilder.onPictureTaken.
     */
    @SuppressLint({"MissingPermission", "NewApi", "HardwareIds"})
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if(list.size() == PERMISSIONS.length) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(filesDir, "image.jpg");
                Uri uri = FileProvider.getUriForFile(requireContext(),
                        "com.peldato.pplus2.provider",
                        file);
                uri.toString();
                // With EXTRA_OUTPUT, the camera app writes the full image to the given URI rather
                // than returning a thumbnail in the result.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                cameraIntent.putExtra("imageUri", uri.toString());
                startActivityForResult(cameraIntent, 3);
        }
    }

    /**
     * Shows the rationale and ends the camera flow. The permission is asked for again only when an
     * item triggers the request anew.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The body shows the same rationale used by the request made in onDismiss for ordinal 10.
        messenger.showMessageDialog(getString(com.peldato.pplus2.R.string.permission_rationale_splash));
    }
}
