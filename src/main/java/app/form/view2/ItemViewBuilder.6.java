package app.form.view2;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.peldato.pplus2.R;
import app.model2.Account;
import app.model2.Document;
import app.model2.Link;
import app.model2.Settings2;
import app.model2.Thumbnail;
import app.database.DatabaseInitializer;
import app.util4.DialogCallback;
import app.util4.DialogHelper;
import app.report.pdf.Prefs;
import app.report.pdf.SyncUtils;
import app.report.pdf.ToolTip;
import lib.common.ImageLoader;
import lib.common.event.ActionType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Builds the views for form items and serves as their click, long-click, focus and dialog
 * listener. attachFile and loadImage need pendingValue to hold the ImageView in use.
 */
public class ItemViewBuilder implements DialogCallback,
        View.OnClickListener, View.OnLongClickListener,
        f.f.a.b.b.c, f.k.a.a.e.h,
        View.OnFocusChangeListener {

    public Fragment fragment;
    public Account form;
    public Link formInfo;
    public int pageIndex;
    public int itemIndex;
    public LayoutInflater inflater;

    public Prefs preferences;

    public Object pendingValue;
    public boolean editable;
    public DialogCallback changeListener;
    public DialogHelper dataHelper;
    public HashMap<Integer, String> valuesByIndex;


    /**
     * pendingValue must be the ImageView tagged with the item's Document, two levels below the
     * layout holding fileName. A null path does nothing.
     */
    public void attachFile(Uri uri) {
        String path = uri.getPath();
        if (path != null) {
            ImageView imgView = (ImageView) pendingValue;
            LinearLayout attachLayout = (LinearLayout) imgView.getParent().getParent();
            Document item = (Document) imgView.getTag();
            TextView fileName = attachLayout.findViewById(R.id.fileName);
            String fileNextCheck = "";
            String ALLOWED_FILE_EXTENSION = ".pdf";

            if (item.extras.get("ALLOWED_FILE_EXTENSION") != null) {
                ALLOWED_FILE_EXTENSION = item.extras.get("ALLOWED_FILE_EXTENSION").toString();
            }
            // Extensions are separated by "^", e.g. ".pdf^.docx", which the message below shows as
            // ".pdf, .docx".
            String[] extensions_allowed = ALLOWED_FILE_EXTENSION.split("\\^");

            String selectedName = path.substring(path.lastIndexOf("/") + 1);
            boolean extension_not_allowed = true;

            for (String data_extension : extensions_allowed) {
                // Matching uses contains, so the extension may appear anywhere in the name; the
                // first listed extension found wins.
                if (selectedName.contains(data_extension)) {
                    extension_not_allowed = false;
                    fileNextCheck = data_extension;
                    break;
                }
            }
            if (extension_not_allowed) {
                dataHelper.showMessageDialog("File selected not supported. \nSupported file: " + (ALLOWED_FILE_EXTENSION.replace("^", ", ")));
                return;
            }

            imageFile = new File(path);
            File file =  imageFile == null ?
                    new File(Environment.getExternalStorageDirectory() + File.separator + "file." + fileNextCheck)
                    : imageFile;
            // Clearing imageFile makes it one-shot, so a later call cannot reuse this file.
            imageFile =  null;

            fileName.setText(selectedName);
            fileName.setVisibility(View.VISIBLE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file.getAbsolutePath());
                byte[] buffer = new byte[8192];
                int bytesRead;
                // DEFAULT adds a line break every 76 output characters; closing flushes the last
                // partial group, so it must happen before baos is read.
                Base64OutputStream output64 = new Base64OutputStream(baos, android.util.Base64.DEFAULT);

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output64.write(buffer, 0, bytesRead);
                }
                output64.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final String trans = baos.toString();

            // Base64 text never contains "^", so the last "^" in label separates the file name
            // from the encoded data even when the name has one.
            Objects.requireNonNull(item).label = selectedName + "^" + trans;

            ((View) attachLayout.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
            ((View) attachLayout.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
            changeListener.onDismiss(ActionType.CHANGE);
        }
    }

    /**
     * signatureGpsData needs at least four "~" fields: place, fields 1 and 2 joined by a comma,
     * then the time stamp. The footer is shown first and stays visible if parsing fails; a null or
     * short string is silently ignored.
     */
    public final void showGpsLocation(View view, String signatureGpsData) {
        view.findViewById(R.id.itemSignatureGPSFooter).setVisibility(View.VISIBLE);
        try {
            String[] gpsFooterArray = signatureGpsData.split("~");
            int gpsFooterLength = gpsFooterArray.length;
            ((TextView) view.findViewById(R.id.timeStamp)).setTextSize(16);
            ((TextView) view.findViewById(R.id.location)).setTextSize(16);
            ((TextView) view.findViewById(R.id.timeStamp)).setText(gpsFooterArray[3]);
            ((TextView) view.findViewById(R.id.location)).setText(gpsFooterArray[0] + "\n" + gpsFooterArray[1] + "," + gpsFooterArray[2]);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * These are static, so every builder shares them and they outlive one page; createBarcodeView
     * keys entries by item.timestamp.
     */
    public static HashMap<Long, View> viewsByItemId;
    public static HashMap<Long, View> checkViews;
    public static HashMap<Long, Double> calculatedScores;


    /**
     * The POINT_SYSTEM_PARENT_CALCULATOR extra holds the id of a parent item whose summary is a
     * formula of braced item ids, e.g. "{12} + {34}". The parent's score is built from the cached
     * child scores.
     */
    public final void updateCalculatedScore(Document item) {
        Object objChild = item.extras.get("POINT_SYSTEM_PARENT_CALCULATOR");


        if (objChild != null) {
            String logId = "categoryTotal: " + objChild;
            Document objParent = (Document) DatabaseInitializer.ItemRepository.findById(Long.valueOf(objChild.toString()));
            final String calculator = objParent.summary;
            // Splits on a space before "{" or after "}", so "{12} + {34}" gives "{12}", "+",
            // "{34}", and the loop below keeps only the pieces holding "{".
            final ArrayList<String> elements = new ArrayList<String>(Arrays.asList(calculator.split("\\s(?=\\{)|(?<=\\})\\s")));


            for (int i = 0; i < elements.size(); i++) {
                if (!elements.get(i).contains("{")) {
                    elements.remove(i);
                    // After a removal the scan restarts at index 0, so consecutive pieces without
                    // a token are all removed.
                    i = -1;
                }
            }

            String strCalculation = objParent.summary;
            double dScore = 0d;
            int fuelCount = elements.size();
            for (int i = 0; i < fuelCount; i++) {
                // Long.valueOf throws NumberFormatException for any token that is not just digits
                // in braces, so operators and parentheses must be set apart from tokens by spaces;
                // "({12}" fails.
                String logId2 = "" + Long.valueOf(elements.get(i).replace("{", "").replace("}", ""));


                if (strCalculation.contains(elements.get(i))) {


                    // it must calculate the values of the points on this page
                    Double score = calculatedScores.get(Long.valueOf(elements.get(i).replace("{", "").replace("}", "")));
                    if (calculatedScores.get(Long.valueOf(elements.get(i).replace("{", "").replace("}", ""))) != null) {
                        // replace swaps every occurrence of the token, and the score goes in as
                        // Double text, e.g. {12} with 2.5 becomes "2.5".
                        strCalculation = strCalculation.replace(elements.get(i),
                                "" + calculatedScores.get(Long.valueOf(elements.get(i).replace("{", "").replace("}", ""))));

                    } else {

                        // scores that are not available count as zero
                        strCalculation = strCalculation.replace(elements.get(i), "0");

                    }
                }
            }


            o0.b.a.a.c.b eval = new o0.b.a.a.c.b();
            dScore = eval.a(strCalculation.toString());
            objChild.toString();

            // check min and max score restrictions
            Document itemObj = (Document) DatabaseInitializer.ItemRepository.findById(Long.valueOf(objChild.toString()));

            Object minScore = null;
            Object maxScore = null;


            // A score below MIN_SCORE drops to zero rather than to the minimum, while one above
            // MAX_SCORE is capped; with min 5 and max 20, 3 becomes 0, 25 becomes 20 and 12 stays
            // 12.
            minScore = itemObj.extras.get("MIN_SCORE");
            if (minScore != null) {
                if (dScore < Double.parseDouble(minScore.toString())) {
                    dScore = 0;
                }
            }

            maxScore = itemObj.extras.get("MAX_SCORE");

            if (maxScore != null) {
                if (dScore > Double.parseDouble(maxScore.toString())) {
                    dScore = Double.parseDouble(maxScore.toString());
                }
            }


            // The result is always cached under the parent id; a registered input view also shows
            // it as text, e.g. "12.0".
            if (checkViews.get(Long.valueOf(objChild.toString())) != null) {
                ((EditText) checkViews.get(Long.valueOf(objChild.toString()))).setText("" + dScore);
                calculatedScores.put(Long.valueOf(objChild.toString()), dScore);
            } else {
                calculatedScores.put(Long.valueOf(objChild.toString()), dScore);

            }

        }


    }

    /**
     * showWarnings gates every warning icon; hasWarning is refreshed from hasComments(item) on
     * each build and edit.
     */
    public boolean showWarnings = false;
    public boolean hasWarning = false;


    /**
     * The view's tag must be a Document, or nothing shows; its title and url fill the tip.
     */
    public final void showToolTip2(View view) {
        Document item = (Document) view.getTag();
        if (item != null) {

            View toolTipView = inflater.inflate(R.layout.tool_tip, null);
            TextView title = (TextView) toolTipView.findViewById(R.id.title);
            TextView description = (TextView) toolTipView.findViewById(R.id.description);
            title.setText(item.title);
            description.setText(item.url);

            int location[] = new int[2];
            // Get the x, y location and store it in the location[] array
            // location[0] = x, location[1] = y.
            toolTipView.getLocationInWindow(location);
            int viewWidth = location[0];
            int viewHeight = location[1];
            int[] location2 = new int[2];

            ToolTip toolTip = new ToolTip(fragment.l());

            toolTip.contentView = toolTipView;

            toolTip.setBubbleColor(fragment.l().getResources().getColor(R.color.tool_tip_background_color));


            toolTip.setAnchorView(view);

            toolTip.setAnimation(true, 1, 1000, -800f, 100f, -50f, 50f, 0f);
            toolTip.setAnimation(false, 1, 500, 0f, -800f);

            toolTip.setPosition(0);
            Resources res = fragment.l().getResources();
            int colorId = R.color.outside_color_gray;


            toolTip.dismissible = true;
            toolTip.setOutsideTouchable(false);

            toolTip.setMargins(24, 24);
            final int outsideColor = res.getColor(colorId);
            toolTip.overlayView.setBackgroundColor(outsideColor);
            toolTip.show();
        }
    }

    /**
     * Does nothing unless form.level is above 1. actualView's parent must be a RelativeLayout
     * inside a LinearLayout, or the casts fail.
     */
    public void setInputEnabled(View parentView,
                                View actualView,
                                boolean enableCheckBoxes,
                                boolean enableEditBoxes,
                                boolean enableButtons,
                                boolean enableInterface) {
        if (form.level > 1) {
            actualView.setEnabled(false);

            if (enableInterface) {
                RelativeLayout relGroup = (RelativeLayout) actualView.getParent();

                for (int i = 0; i < relGroup.getChildCount(); i++) {
                    relGroup.getChildAt(i).setEnabled(false);
                }


                if (relGroup.getChildCount() > 0) {
                    LinearLayout totalGroup = (LinearLayout) relGroup.getParent();
                    for (int i = 0; i < totalGroup.getChildCount(); i++) {
                        totalGroup.getChildAt(i).setEnabled(false);

                    }
                }


                if (actualView.getId() == R.id.itemBarcode) {
                    parentView.findViewById(R.id.barcodeScanner).setEnabled(false);
                    parentView.findViewById(R.id.barcodeScanner).setFocusable(false);
                    LinearLayout barcodes = (LinearLayout) parentView.findViewById(R.id.itemBarcodeGroup);
                    for (int i = 0; i < barcodes.getChildCount(); i++) {
                        barcodes.getChildAt(i).setEnabled(false);
                        barcodes.getChildAt(i).setFocusable(false);
                        LinearLayout linearLayout = (LinearLayout) barcodes.getChildAt(i);

                        for (int k = 0; k < linearLayout.getChildCount(); k++) {
                            linearLayout.getChildAt(k).setEnabled(false);
                            linearLayout.getChildAt(k).setFocusable(false);
                        }
                    }
                }
            }
            // Runs after the disabling, so it can re-enable only actualView while its siblings
            // stay disabled. Without edit boxes the click listener is removed; without buttons the
            // long-click one is.
            if (enableCheckBoxes) {
                if (enableEditBoxes || enableButtons) {
                    actualView.setEnabled(true);

                }
                if (!enableEditBoxes) {
                    actualView.setOnClickListener(null);
                }
                if (!enableButtons) {
                    actualView.setOnLongClickListener(null);
                }
            }
        }
    }


    /**
     * pendingValue must be the ImageView whose tag is the item's Document. imageFile is read once,
     * falling back to forms/files/image.jpg in the cache dir.
     */
    public void loadImage() {

        ImageView imgView = (ImageView) pendingValue;
        LinearLayout imgGroup = (LinearLayout) imgView.getParent().getParent();
        ((ImageView) imgGroup.findViewById(R.id.btnRotate)).setVisibility(View.VISIBLE);
        Document item = (Document) imgView.getTag();
        Object tag = imgView.getTag();

        int itemKind = item.kind;

        File file = imageFile == null ?
                new File(fragment.l().getCacheDir(), "forms/files" + File.separator + "image.jpg")
                : imageFile;
        imageFile = null;

        String filePath = file.getAbsolutePath();

        Bitmap original;
        // First, read only the header
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Read file
        BitmapFactory.decodeFile(filePath, options);

        // Calculate the sample size so the decoded image stays near 1000 pixels
        final int photoHeight = options.outHeight;
        final int photoWidth = options.outWidth;
        // RGB_565 halves memory per pixel compared with ARGB_8888 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int sampleSize = 1;

        int MAX_HEIGHT = 1000;

        if (photoHeight > MAX_HEIGHT) {
            sampleSize = Math.round((float) photoHeight / (float) MAX_HEIGHT);
        }

        if ((photoWidth / sampleSize) > MAX_HEIGHT) {
            sampleSize = Math.round((float) photoWidth / (float) MAX_HEIGHT);
        }
        options.inSampleSize = sampleSize;

        // Read file with options
        options.inJustDecodeBounds = false;
        original = BitmapFactory.decodeFile(filePath, options);

        // If decoding fails nothing changes: no preview, no check, no CHANGE notice.
        if (original != null) {
            // Small bitmap for the view
            Bitmap thumbnail;
            if (original.getWidth() > original.getHeight()) {
                thumbnail = ImageLoader.resize(original, 200, 200);
            } else {
                thumbnail = ImageLoader.resize(original, 200, 200);
            }
            Bitmap scaled;
            // Wider images get a 1024x768 target; all others, square included, get 768x1024.
            if (original.getWidth() > original.getHeight()) {
                scaled = ImageLoader.resize(original, 1024, 768);

            } else {
                scaled = ImageLoader.resize(original, 768, 1024);

            }

            final Bitmap full = scaled;
            // The check and warning icons are looked up from imgGroup, the image's grandparent.
            View attachLayout = (View) imgView.getParent();
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(200, 200);


            // Kinds 8 and 14 show one image; kind 21 appends a 200x200 row with 5 px margins for
            // each image loaded. Other kinds change no view but still get the check and the CHANGE
            // notice.
            switch (itemKind) {
                case 8:
                case 14:

                    Bitmap bm = scaleBitmap(full, item);

                    imgView.setImageBitmap(thumbnail);
                    item.preview = bm;
                    (imgView).setTag(item);


                    if (item.kind == 1024) {


                        showGpsFooter((View) imgView.getParent(), buildDeviceInfo());

                    }


                    imgView.setImageBitmap(thumbnail);


                    break;


                case 21:
                    Bitmap bm2 = scaleBitmap(full, item);
                    item.preview = bm2;
                    (imgView).setTag(item);
                    layoutParams2.setMargins(5, 5, 5, 5);
                    Thumbnail thumb = new Thumbnail();
                    View imageRow = createImageRow(bm2, thumb);
                    LinearLayout listContainer = (LinearLayout)
                            attachLayout.findViewById(R.id.itemImageListContainer);
                    listContainer.addView(imageRow, layoutParams2);
                    break;
                default:
                    break;
            }


            ((View) attachLayout.getParent()).findViewById(R.id.check).setVisibility(View.VISIBLE);
            ((View) attachLayout.getParent()).findViewById(R.id.warning).setVisibility(View.GONE);
            changeListener.onDismiss(ActionType.CHANGE);

        }

    }


    public View createBarcodeView(final Document item, final long value) {

        final View root = inflater.inflate(R.layout.item_barcode, null);
        bindItemHeader(root, item);
        boolean multibarcode = false;
        hasWarning = hasComments(item);
        final int textSize = 16;
        final ImageView check = ((ImageView) root.findViewById(R.id.check));
        final ImageView warning = ((ImageView) root.findViewById(R.id.warning));
        final EditText barcodeInput = (EditText) root.findViewById(R.id.itemBarcode);
        final Button addBarcodeButton = (Button) root.findViewById(R.id.btnSaveBarcode);
        final TextView codeCountText = (TextView) ((RelativeLayout) root.findViewById(R.id.itemHeader)).findViewById(R.id.choicePreview);
        final LinearLayout barcodeGroup = (LinearLayout) root.findViewById(R.id.itemBarcodeGroup);

        addBarcodeButton.setText("Add");
        addBarcodeButton.setVisibility(View.GONE);

        warning.setOnClickListener(this);
        warning.setTag(item);
        check.setVisibility(View.GONE);
        barcodeInput.setTag(item);

        Object MULTIBARCODE_ENABLED = item.extras.get("MULTIBARCODE_ENABLE");
        final Object MIN_BARCODE = item.extras.get("MIN_VALUE");
        final Object MAX_BARCODE = item.extras.get("MAX_VALUE");

        if (MULTIBARCODE_ENABLED != null) {
            // Only "true", in any case, enables multi mode; any other value, such as "1", leaves
            // single mode.
            if (Boolean.parseBoolean(MULTIBARCODE_ENABLED.toString())) {
                Object DISPLAY_COUNTER = item.extras.get("DISPLAY_COUNTER");
                if (DISPLAY_COUNTER != null) {
                    String id = "BarcodeProperties: ";
                    id += MULTIBARCODE_ENABLED.toString();
                    id += ",";
                    id += DISPLAY_COUNTER;
                    // DISPLAY_COUNTER must parse as an int, or NumberFormatException escapes this
                    // method.
                    if (SyncUtils.toBoolean(Integer.valueOf(DISPLAY_COUNTER.toString()))) {
                        codeCountText.setVisibility(View.VISIBLE);
                    } else {
                        codeCountText.setVisibility(View.GONE);
                    }
                } else {
                    codeCountText.setVisibility(View.GONE);

                }
                addBarcodeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is added before counting, so the counts below include the new
                        // code.
                        View barcodeFooter = createBarcodeRow(item, root, barcodeInput.getText().toString());
                        barcodeGroup.addView(barcodeFooter);

                        if (MIN_BARCODE != null) {
                            // MIN_VALUE applies only when it is all digits; with 3, the check
                            // appears from the third code on. Without MIN_VALUE one code is
                            // enough.
                            if (MIN_BARCODE.toString().matches("^[0-9]*$")) {

                                if (barcodeGroup.getChildCount() >= Integer.parseInt(MIN_BARCODE.toString())) {
                                    check.setVisibility(View.VISIBLE);
                                    warning.setVisibility(View.GONE);
                                } else {
                                    check.setVisibility(View.GONE);
                                    if (showWarnings && item.flagged) {
                                        check.setVisibility(View.GONE);
                                        warning.setVisibility(View.VISIBLE);
                                    } else {
                                        if (showWarnings && hasWarning) {
                                            warning.setVisibility(View.VISIBLE);
                                            check.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (barcodeGroup.getChildCount() > 0) {
                                check.setVisibility(View.VISIBLE);
                                warning.setVisibility(View.GONE);
                            } else {
                                check.setVisibility(View.GONE);
                                if (showWarnings && item.flagged) {
                                    check.setVisibility(View.GONE);
                                    warning.setVisibility(View.VISIBLE);
                                } else {
                                    if (showWarnings && hasWarning) {
                                        warning.setVisibility(View.VISIBLE);
                                        check.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // Clearing the input fires the text watcher, which hides Add and sends the
                        // CHANGE notice for this add.
                        barcodeInput.setText("");

                        codeCountText.setText("" + barcodeGroup.getChildCount() + " item(s)");


                        // once the maximum count is reached no more codes can be entered
                        if (MAX_BARCODE != null && MAX_BARCODE.toString().matches("^[0-9]*$")) {
                            if (barcodeGroup.getChildCount() == Integer.parseInt(MAX_BARCODE.toString())) {

                                barcodeInput.setEnabled(false);
                                ((TextView) root.findViewById(R.id.barcodeScanner)).setEnabled(false);

                            }
                        }


                    }
                });
                multibarcode = true;

            } else {
                codeCountText.setVisibility(View.GONE);
            }
        }

        barcodeInput.setTextSize(textSize);
        // A "take_barcode_hint" preference overrides the string resource.
        String barcodeText = preferences.prefs.getString("take_barcode_hint", null) == null ?
                fragment.l().getResources().getString(R.string.take_barcode_hint) :
                preferences.prefs.getString("take_barcode_hint", null);
        ((TextView) root.findViewById(R.id.barcodeScanner)).setText(barcodeText);
        ImageView clearBarcode = (ImageView) root.findViewById(R.id.clearButton);
        clearBarcode.setTag(barcodeInput);
        clearBarcode.setOnClickListener(this);

        final Object ENABLED_BARCODE = item.extras.get("ENABLE_INPUT");
        final Object USE_CAMERA = item.extras.get("USE_CAMERA");
        ((TextView) root.findViewById(R.id.barcodeScanner)).setOnClickListener(this);


        if (ENABLED_BARCODE != null) {
            // Any ENABLE_INPUT value other than 1 blocks typing and hides the clear button; a
            // non-integer value throws. When absent the input stays enabled.
            if (Integer.parseInt(ENABLED_BARCODE.toString()) != 1) {
                barcodeInput.setEnabled(false);
                clearBarcode.setVisibility(View.GONE);

            }
        }

        if (USE_CAMERA != null) {
            // USE_CAMERA 1 enables the scanner and other values disable it. The listener is set
            // again near the end, so the disabled state is what stops clicks.
            if (Integer.parseInt(USE_CAMERA.toString()) == 1) {
                ((TextView) root.findViewById(R.id.barcodeScanner)).setEnabled(true);
                ((TextView) root.findViewById(R.id.barcodeScanner)).setOnClickListener(this);

            } else {
                ((TextView) root.findViewById(R.id.barcodeScanner)).setEnabled(false);
                ((TextView) root.findViewById(R.id.barcodeScanner)).setOnClickListener(null);

            }
        }


        // The saved answer is looked up by form key, formInfo key, the value argument and
        // item.timestamp, in the fields named here.
        Settings2 updated = new Settings2();
        updated.endTime = this.form.key;
        updated.lastSync = this.formInfo.key;
        updated.interval = value;
        updated.quota = item.timestamp;
        Settings2 item2 = DatabaseInitializer.settingsDao.find(updated);

        // In multi mode a stored answer is "~"-separated, e.g. "A1~B2" gives two rows and "2
        // item(s)"; in single mode the whole string goes into the input. Either way the check
        // shows regardless of showWarnings.
        if (item2 != null && item2.server.length() > 0) {
            if (multibarcode) {
                String[] barcodeArray = item2.server.split("~");

                for (int codeCounter = 0; codeCounter < barcodeArray.length; codeCounter++) {
                    final View barcodeFooter = createBarcodeRow(item, root, barcodeArray[codeCounter]);
                    barcodeGroup.addView(barcodeFooter);
                }
                codeCountText.setText("" + barcodeGroup.getChildCount() + " item(s)");

            } else {
                barcodeInput.setText(item2.server);
            }
            check.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);

        } else {

            if (showWarnings && item.flagged) {
                warning.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                if (showWarnings && hasWarning) {
                    warning.setVisibility(View.VISIBLE);
                    check.setVisibility(View.GONE);
                }
            }
        }

        final EditText finalEditText = barcodeInput;
        final boolean finalMultibarcode = multibarcode;
        final Button finalBtnSaveBarcode = addBarcodeButton;
        final LinearLayout finalLinearLayout = barcodeGroup;
        final ImageView finalCheck = check;
        // onTextChanged repeats the same icon logic; only afterTextChanged sends the CHANGE
        // notice, so each edit sends it once.
        barcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                hasWarning = hasComments(item);

                if (finalEditText.getText().toString().length() > 0) {

                    // In single mode any text counts as answered. In multi mode text only reveals
                    // Add, which stays hidden once the row count equals MAX_VALUE.
                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        finalBtnSaveBarcode.setVisibility(View.VISIBLE);
                    }

                } else {
                    finalBtnSaveBarcode.setVisibility(View.GONE);

                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.GONE);

                        if (showWarnings && item.flagged) {
                            finalCheck.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else {
                            if (showWarnings && hasWarning) {
                                warning.setVisibility(View.VISIBLE);
                                finalCheck.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (finalMultibarcode) {
                    if (MAX_BARCODE != null) {
                        if (MAX_BARCODE.toString().matches("^[0-9]*$")) {
                            if (finalLinearLayout.getChildCount() == Integer.parseInt(MAX_BARCODE.toString())) {

                                finalBtnSaveBarcode.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                changeListener.onDismiss(ActionType.CHANGE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                hasWarning = hasComments(item);

                if (finalEditText.getText().toString().length() > 0) {

                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.VISIBLE);
                        warning.setVisibility(View.GONE);
                    } else {
                        finalBtnSaveBarcode.setVisibility(View.VISIBLE);
                    }

                } else {
                    finalBtnSaveBarcode.setVisibility(View.GONE);

                    if (!finalMultibarcode) {
                        finalCheck.setVisibility(View.GONE);

                        if (showWarnings && item.flagged) {
                            finalCheck.setVisibility(View.GONE);
                            warning.setVisibility(View.VISIBLE);
                        } else {
                            if (showWarnings && hasWarning) {
                                warning.setVisibility(View.VISIBLE);
                                finalCheck.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                if (finalMultibarcode) {
                    if (MAX_BARCODE != null) {
                        if (MAX_BARCODE.toString().matches("^[0-9]*$")) {
                            if (finalLinearLayout.getChildCount() == Integer.parseInt(MAX_BARCODE.toString())) {

                                finalBtnSaveBarcode.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });

        codeCountText.setText("" + barcodeGroup.getChildCount() + " item(s)");
        root.findViewById(R.id.barcodeScanner).setOnClickListener(this);
        root.setTag(item);
        // With only enableInterface set, on forms with level above 1 this disables the input, its
        // siblings, the scanner and every code row, and keeps their listeners.
        setInputEnabled(root, barcodeInput, false, false, false, true);
        // Entries are keyed by item.timestamp in the static maps; updateCalculatedScore casts the
        // checkViews entry to EditText and writes a score into it.
        checkViews.put(item.timestamp, barcodeInput);
        viewsByItemId.put(item.timestamp, root);
        return root;
    }

    /**
     * attachFile and loadImage consume this and reset it to null.
     */
    public File imageFile = null;

}
