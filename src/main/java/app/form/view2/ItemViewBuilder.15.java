package app.form.view2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;
import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Settings2;
import app.model2.Thumbnail;
import app.dao.TransactionImageDao;
import app.database.DatabaseInitializer;
import app.survey.schema.ItemImageColumn;
import app.dialog.CustomGridDialogFragment;
import app.form.summary.FormSummaryBuilder;
import app.form.view.FormBuilderFragment;
import app.report.pdf.Prefs;
import app.util3.StringUtils;
import app.util4.DialogCallback;
import app.common.action.ActionType;
import app.common.ImageLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

// Builds the views for image, GPS image, image list, question, label and multiline form items,
// and holds the task that opens an item in a dialog.
public class ItemViewBuilder implements DialogCallback, View.OnClickListener, View.OnLongClickListener, f.f.a.b.b.c, f.k.a.a.e.h,View.OnFocusChangeListener {


    public LayoutInflater inflater;
    public Fragment fragment;
    public DialogCallback changeListener;
    public Account form;
    public Link formInfo;
    public int pageIndex;
    public HashMap<Integer, String> answerTexts;
    public boolean hasWarning = false;
    public boolean showWarnings = false;
    /**
     * Static, so every builder instance shares these maps, and they outlive any single form page.
     */
    public static HashMap<Long, View> viewsByItemId;
    public static HashMap<Long, View> checkViews;
    public int itemIndex;
    public Prefs preferences;
    public File imageFile = null;
    public Object pendingValue;
    public ScrollView scrollView;
    public boolean isLoaded;
    public boolean editable;
    public static HashMap<Long, Double> answerValues;


    public View createImageItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_image, null);
        String viewInfo = "VIEW :" + view;
        bindItemHeader(view, item);

        View check = view.findViewById(R.id.check);
        check.setVisibility(View.GONE);

        TextView textView = (TextView) view.findViewById(R.id.itemImageHint);
        // A hint saved in preferences overrides the string resource, and the resource is used only
        // when the preference is absent.
        final String str = preferences.prefs.getString("take_picture_hint", null) == null ? fragment.l().getResources().getString(R.string.take_picture_hint) : preferences.prefs.getString("take_picture_hint", null);
        textView.setText(str);

        final ImageView imageView = (ImageView) view.findViewById(R.id.itemImage);

final ImageView btnRotate=(ImageView)view.findViewById(R.id.btnRotate);

        btnRotate.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               // Rotation only runs once a stored photo has been loaded, because the loader below
               // is the only place here that sets item.preview.
               if (item.preview != null) {

                   // Assumes the shown drawable is a BitmapDrawable, which holds after
                   // setImageBitmap.
                   Bitmap bitmapOrg = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                   int width = bitmapOrg.getWidth();
                   int height = bitmapOrg.getHeight();


                // Each press adds a further 90 degrees, so four presses return to the first
                // orientation. Width and height swap each time, so a 400x300 bitmap becomes
                // 300x400.
                Matrix matrix=new Matrix();
                matrix.postRotate(90f);

Bitmap resizedbBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
                imageView.setImageBitmap(resizedbBitmap);

// The full-size preview is rotated with the same matrix so that it keeps matching the 200x200
// thumbnail on screen.
Bitmap resizePreview=Bitmap.createBitmap(item.preview, 0, 0,item.preview.getWidth(), item.preview.getHeight(), matrix, true);
item.preview = resizePreview;


               }
           }
       });


        Settings2 settings = new Settings2();
        settings.transactionId = form.id;
        settings.formId = formInfo.id;

        settings.rowId = id;
        settings.itemId = item.id;

        // The answer is looked up by transaction, form, row and item, so the same item in another
        // row has its own answer.
        Settings2 config1 = DatabaseInitializer.photoDao.findAnswer(settings);

        hasWarning = hasComments(item);
        if (config1 != null) {

            // A found answer with an empty value counts as unanswered, and only then can the
            // warning icon appear.
            if (config1.value != null) {
                if (config1.value.length() > 0) {
btnRotate.setVisibility(View.VISIBLE);
                    Bitmap bm = ImageLoader.loadBitmap(config1.value);
                    int bWidth = bm.getWidth();
                    int bHeight = bm.getHeight();
                    if (bWidth > bHeight) {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    } else {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    }
                    // The unscaled bitmap is kept as the preview, and the rotate button works on
                    // it.
                    item.preview = bm;
                    StringUtils.setVisibilityPair(view, R.id.check, View.VISIBLE, R.id.warning, View.GONE);
                } else if (showWarnings) {
                    if (item.flagged) {
                 StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    } else if (hasWarning) {
                        StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    }
                }
            }
        }
        View warning = view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageView.setTag(item);
        view.setTag(item);
        // Image views are set up with different input flags from the text views, which all pass
        // false for the first two.
        setInputEnabled(view, imageView, true, true, false, false);
        // These maps are static and keyed by item id only. A later view for the same item id
        // replaces the earlier entry, so the last row built wins.
        viewsByItemId.put(item.id, view);
        checkViews.put(item.id, view.findViewById(R.id.check));
        // This runs after setInputEnabled so the lock after saving disables the image whatever
        // setInputEnabled decided.
        if(FormBuilderFragment.lockedAfterSave) {
            imageView.setEnabled(false);
        }
        return view;



    }

    public View createGpsImageItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_image_gps, null);
        bindItemHeader(view, item);

        View check = view.findViewById(R.id.check);
        View warning = view.findViewById(R.id.warning);
        check.setVisibility(View.GONE);

        final ImageView  imageView = (ImageView) view.findViewById(R.id.itemImageGPS);
        final ImageView btnRotate = (ImageView) view.findViewById(R.id.btnRotate);

        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.preview != null) {

                    Bitmap bitmapOrg = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                    int width = bitmapOrg.getWidth();
                    int height = bitmapOrg.getHeight();


                    Matrix matrix = new Matrix();
                    matrix.postRotate(90f);

                    Bitmap resizedbBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
                    imageView.setImageBitmap(resizedbBitmap);

                    Bitmap resizePreview = Bitmap.createBitmap(item.preview, 0, 0, item.preview.getWidth(), item.preview.getHeight(), matrix, true);
                    item.preview = resizePreview;


                }
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.itemImageGPSText);
        final String str = preferences.prefs.getString("take_picture_hint", null) == null ? fragment.l().getResources().getString(R.string.take_picture_hint) : preferences.prefs.getString("take_picture_hint", null);
        textView.setText(str);


        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.itemImageGPSFooter);
        linearLayout.setVisibility(View.GONE);


        Settings2 settings = new Settings2();
        settings.transactionId = form.id;
        settings.formId = formInfo.id;

        settings.rowId = id;
        settings.itemId = item.id;

        Settings2 config1 = DatabaseInitializer.photoDao.findAnswer(settings);

        hasWarning = hasComments(item);

        if (config1 != null) {

            if (config1.value != null) {
                if (config1.value.length() > 0) {
btnRotate.setVisibility(View.VISIBLE);
                    Bitmap bm = ImageLoader.loadBitmap(config1.value);
                    int bWidth = bm.getWidth();
                    int bHeight = bm.getHeight();
                    if (bWidth > bHeight) {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    } else {
                        imageView.setImageBitmap(ImageLoader.scaleBitmap(bm, 200, 200));
                    }
                    item.preview = bm;
                    // Only the GPS variant shows a location footer. The footer stays hidden until
                    // a stored photo is found.
                    showGpsFooter(view, config1.location);
                    View viewCheck = view.findViewById(R.id.check);
                    viewCheck.setVisibility(View.VISIBLE);

                    View viewWarning = view.findViewById(R.id.warning);
                    viewWarning.setVisibility(View.GONE);
                } else if (showWarnings) {
                    if (item.flagged == true) {
                        StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    } else if (hasWarning) {
                        StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
                    }
                }
            }
        }
        warning.setOnClickListener(this);
        warning.setTag(item);

        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        imageView.setTag(item);
        view.setTag(item);
        setInputEnabled(view, imageView, true, true, false, false);
        viewsByItemId.put(item.id, view);
        checkViews.put(item.id, view.findViewById(R.id.check));

        if(FormBuilderFragment.lockedAfterSave) {
            imageView.setEnabled(false);
        }
        return view;
    }


    public View createImageListItemView(Document item, long id) {
        View view = inflater.inflate(R.layout.item_image_list, null);
        bindItemHeader(view, item);

        View check = view.findViewById(R.id.check);
        check.setVisibility(View.GONE);
        ImageView imageView = (ImageView) view.findViewById(R.id.itemImageList);
        imageView.setOnClickListener(this);
        imageView.setTag(item);

        TextView textView = (TextView) view.findViewById(R.id.itemImageListText);
        String str = preferences.prefs.getString("take_picture_hint_press", null) == null ? fragment.l().getResources().getString(R.string.take_picture_hint_press) : preferences.prefs.getString("take_picture_hint_press", null);
        textView.setText(str);

        Settings2 settings = new Settings2();
        settings.transactionId = form.id;
        settings.formId = formInfo.id;
        settings.rowId = id;
        settings.itemId = item.id;

        Settings2 config1 = DatabaseInitializer.photoDao.findAnswer(settings);

        hasWarning = hasComments(item);
        if (config1 != null) {

            ArrayList<Thumbnail> entryThumbnails = null;
            TransactionImageDao imageDao = DatabaseInitializer.expenseDao;
            // Images are tied to the answer row through its transaction id and answer id. Both are
            // numbers, so they are written straight into the SQL text.
            StringBuilder query = StringUtils.newBuilder("SELECT * FROM ").append(imageDao.tableName).append(" WHERE ")
                    .append(ItemImageColumn.TRANSACTION_ID).append(" = ").append(String.valueOf(config1.transactionId))
                    .append(" AND ").append(ItemImageColumn.FORM_ANSWER_ID).append(" = ")
                    .append(String.valueOf(config1.id));
            imageDao.open();
            // A failed read leaves the list null, which shows no thumbnails and keeps the check
            // hidden.
            try {
                entryThumbnails = imageDao.readAll(imageDao.database.rawQuery(query.toString(), null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entryThumbnails != null && entryThumbnails.size() > 0) {
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.itemImageListContainer);
                // Each thumbnail is 200x200 with a 5 px margin on every side, so it takes up 210
                // px along the row.
                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(200, 200);
                gridParams.setMargins(5, 5, 5, 5);
                for (Thumbnail entryThumbnail : entryThumbnails) {
                    linearLayout.addView(createImageRow(ImageLoader.loadBitmap(entryThumbnail.path), entryThumbnail), gridParams);
                }
                StringUtils.setVisibilityPair(view, R.id.check, View.VISIBLE, R.id.warning, View.GONE);
            }

        } else if (showWarnings) {
            if (item.flagged == true) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            } else if (hasWarning) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            }
        }
        View warning = view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);

        // A form status above 1 stops new images being added from the list.
        if(form.status>1){
            imageView.setEnabled(false);
        }
        imageView.setTag(item);

        view.setTag(item);
        viewsByItemId.put(item.id, view);
        checkViews.put(item.id, view.findViewById(R.id.check));
        return view;
    }

    public View createQuestionItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_image_question, null);

        bindItemHeader(view, item);
        final ImageView check = (ImageView) view.findViewById(R.id.check);
        final ImageView warning = (ImageView) view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        check.setVisibility(View.GONE);

        ImageView cameraIcon = (ImageView) view.findViewById(R.id.image);
        TextView caption = (TextView) view.findViewById(R.id.caption);

        caption.setText(item.caption);

        if (item.imagePath != null && item.imagePath.length() > 0) {
            Bitmap bitmap = ImageLoader.loadBitmap(item.imagePath);
            Bitmap scaledBitmap;
            // The 1024x768 copy is kept on the tag for the full view opened on click. Only a
            // 200x200 copy is drawn inline.
            scaledBitmap = ImageLoader.scaleBitmap(bitmap, 1024, 768);
            cameraIcon.setTag(scaledBitmap);

            cameraIcon.setImageBitmap(ImageLoader.scaleBitmap(scaledBitmap, 200, 200));
        }


        final EditText input = (EditText) view.findViewById(R.id.imageAnswer);
        applyInputStyle(input, item);

        ImageView btnClear = (ImageView) view.findViewById(R.id.clearButton);
        btnClear.setTag(input);
        btnClear.setOnClickListener(this);


        Settings2 settings = new Settings2();
        settings.transactionId = form.id;
        settings.formId = formInfo.id;

        settings.rowId = id;
        settings.itemId = item.id;

        Settings2 config1 = DatabaseInitializer.photoDao.findAnswer(settings);


        hasWarning = hasComments(item);
        if (config1 != null && config1.value.length() > 0) {
            input.setText(config1.value);
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);

        } else if (showWarnings) {

            if (item.flagged == true) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else if (hasWarning) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            }
        }

        // The watcher is added after the stored answer is set, so loading an answer does not
        // report a CHANGE.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                changeListener.onDismiss(ActionType.CHANGE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasWarning = hasComments(item);
                if (input.getText().length() > 0) {
                    check.setVisibility(View.VISIBLE);
                    warning.setVisibility(View.GONE);
                } else {
                    if (showWarnings) {

                        if (item.flagged == true) {
                            warning.setVisibility(View.VISIBLE);
                            check.setVisibility(View.GONE);
                        } else if (hasWarning) {
                            warning.setVisibility(View.VISIBLE);
                            check.setVisibility(View.GONE);
                        }
                    }

                }
            }


        });
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored image the tag stays null, and a click does nothing.
                if (view.getTag() != null) {
                    changeListener.onConfirm(ActionType.VIEW, view.getTag());
                }
            }
        });

        view.setTag(item);
        setInputEnabled(view, input, false, false, false, true);
        viewsByItemId.put(item.id, view);
        // For text items the input itself is registered in place of the check icon.
        checkViews.put(item.id, input);
        return view;
    }


    /**
     * Labels take no answer, so their check never shows. They are also kept out of the item maps.
     */
    public View createLabelItemView(Document item) {
        View view = inflater.inflate(R.layout.item_label, null);
        bindItemHeader(view, item);
        View check = view.findViewById(R.id.check);
        check.setVisibility(View.GONE);
        hasWarning = hasComments(item);
        if (showWarnings) {
            if (item.flagged == true) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            } else if (hasWarning) {
                StringUtils.setVisibilityPair(view, R.id.warning, View.VISIBLE, R.id.check, View.GONE);
            }
        }


        View warning = view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);
        view.setTag(item);
        return view;
    }

    public View createMultilineItemView(final Document item, long id) {
        View view = inflater.inflate(R.layout.item_multiline, null);
        bindItemHeader(view, item);
        final ImageView check = (ImageView) view.findViewById(R.id.check);
        final ImageView warning = (ImageView) view.findViewById(R.id.warning);
        warning.setOnClickListener(this);
        warning.setTag(item);

        final EditText input = (EditText) view.findViewById(R.id.itemMultiLine);
        input.setVerticalScrollBarEnabled(true);
        input.setMovementMethod(new ScrollingMovementMethod());
        input.setTextSize(16f);
        applyInputStyle(input, item);

        // A HEIGHT of digits only is used as the height in pixels, so "120" gives 120. Any other
        // non-null value, such as "12dp", gives 50. With no HEIGHT, the layout height stays as
        // inflated.
        Object config2 = item.attributes.get("HEIGHT");

        if (config2 != null) {

            if (config2.toString().length() > 0 && config2.toString().matches("^[0-9]*$")) {
                ViewGroup.LayoutParams params = input.getLayoutParams();
                // Digit strings beyond int range, such as "99999999999", make parseInt throw.
                params.height = Integer.parseInt(config2.toString());
                input.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = input.getLayoutParams();
                params.height = 50;
                input.setLayoutParams(params);
            }
        }
        ImageView btnClear = (ImageView) view.findViewById(R.id.clearButton);
        btnClear.setTag(input);
        btnClear.setOnClickListener(this);

        Settings2 settings = new Settings2();
        settings.transactionId = form.id;
        settings.formId = formInfo.id;
        settings.rowId = id;
        settings.itemId = item.id;
        hasWarning = hasComments(item);

        Settings2 answer = loadAnswer(settings, item, input);
        if (answer != null && answer.value.length() > 0) {
            // Only the text before the first "~" is shown, so "note~extra" shows "note". A value
            // without "~" is shown whole.
            input.setText(answer.value.split("~")[0]);
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);

        } else if (showWarnings) {
            if (item.flagged == true) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else if (hasWarning) {
                check.setVisibility(View.GONE);
                warning.setVisibility(View.VISIBLE);
            }
        }


        // Added after the stored text is set, so the initial setText neither validates nor sends
        // CHANGE.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                hasWarning = hasComments(item);
                // The trimmed length is checked, so text of only spaces counts as empty and never
                // shows the check.
                if (StringUtils.trimmedLength(input) > 0) {
                    // The check appears only for a value that passes the item's validation. An
                    // invalid value hides the check, and can show the warning only when warnings
                    // are on.
                    if (new FormSummaryBuilder(form, fragment.l()).isValueValid(item, input.getText().toString())) {

                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        if (showWarnings) {
                            if (item.flagged == true) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            } else if (hasWarning) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    check.setVisibility(View.GONE);
                    if (showWarnings) {
                        if (item.flagged == true) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else if (hasWarning) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Every edit, valid or not, is reported as a CHANGE. onTextChanged below updates
                // the icons the same way but reports nothing.
                changeListener.onDismiss(ActionType.CHANGE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasWarning = hasComments(item);
                if (StringUtils.trimmedLength(input) > 0) {
                    if (new FormSummaryBuilder(form, fragment.l()).isValueValid(item, input.getText().toString())) {
                        check.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        check.setVisibility(View.GONE);
                        if (showWarnings) {
                            if (item.flagged == true) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            } else if (hasWarning) {
                                check.setVisibility(View.GONE);
                                warning.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    check.setVisibility(View.GONE);
                    if (showWarnings) {
                        if (item.flagged == true) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else if (hasWarning) {
                            check.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });


        input.setOnTouchListener(new View.OnTouchListener() {

            // Keeps the surrounding scroll view from taking over touches while the text is scrolled
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down, the outer scroll view is kept from taking the gesture,
                // so the text area itself scrolls. Lifting the finger hands scrolling back.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                }
                // Handle EditText touches in the standard way.
                return false;
            }

        });

        view.setTag(item);
        setInputEnabled(view, input, false, false, false, false);

        // Focus changes are passed to this builder, which finds the item through the input's tag.
        input.setOnFocusChangeListener(this);
        input.setTag(item);

        viewsByItemId.put(item.id, view);
        checkViews.put(item.id, input);

        
        // After saving, the input stays enabled so its text can still scroll, but it cannot take
        // focus by touch and shows no cursor, so it cannot be edited. Hiding the clear button
        // takes away the other way to change it.
        if(FormBuilderFragment.lockedAfterSave) {
            btnClear.setVisibility(View.GONE);
            input.setEnabled(true);
            input.setFocusableInTouchMode(false);
            input.clearFocus();
            input.setCursorVisible(false);
            // This replaces the earlier touch listener. It blocks interception on the direct
            // parent, not on scrollView, so it also works when scrollView is null.
            input.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.itemMultiLine) {
                        // The id check limits this to the multiline input.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
        }

        return view;
    }

    /**
     * Shows a progress dialog, opens the item's grid dialog, then closes the progress dialog once
     * the work is done.
     */
    public class ShowDialogTask extends AsyncTask<Void, Void, Void> {

        public Dialog dialog;
        public Document item;
        public long id;

        public ShowDialogTask(Document item, long id) {
            this.item = item;
            this.id = id;
        }

        @Override
        public Void doInBackground(Void... unused) {

            // isLoaded is set before the grid dialog is created.
            isLoaded = true;
            new CustomGridDialogFragment(changeListener, item, id, fragment, ItemViewBuilder.this).W0(fragment.l().getSupportFragmentManager(), null);

            return (null);
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The progress dialog is closed only if onPreExecute managed to create it.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Like the hints, a "loading" or "wait" text in preferences overrides the matching
            // resource string.
            dialog = ProgressDialog.show(fragment.l(), preferences.prefs.getString("loading", null) == null ? fragment.l().getResources().getString(R.string.loading) : preferences.prefs.getString("loading", null), preferences.prefs.getString("wait", null) == null ? fragment.l().getResources().getString(R.string.wait) : preferences.prefs.getString("wait", null));
        }
    }

}
