/*
 * Shows dialogs on one Context and drives a single progress dialog shared by all instances. The
 * instance methods build confirm, message and image dialogs, and a confirmed choice is reported
 * through DialogCallback. Progress is controlled by messages sent to the static progressHandler,
 * where arg1 picks the action; progressTicker, once posted, sends the refresh action every 100 ms.
 * Progress dialogs are built on progressContext, which each constructor call sets, so a
 * DialogHelper must exist before a show message is sent.
 */
package app.util4;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.peldato.pplus2.R;

import androidx.appcompat.app.AlertDialog;
import app.action.ActionType;

import java.text.NumberFormat;

public class DialogHelper {

    /**
     * Holds the most recent confirm or message dialog; each show replaces it.
     */
    public AlertDialog alertDialog;
    /**
     * Cases 0 and 1 of progressHandler replace this reference with a newly built dialog.
     */
    public static ProgressDialog progressDialog;
    public Context context;
    /**
     * Overwritten by every constructor, so progress dialogs open on the context of the latest
     * DialogHelper.
     */
    private static Context progressContext;

    public static DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the first press of the search key (repeat count 0), so the dialog
            // ignores it. Held repeats and other keys return false and are handled normally.
            if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) {
                return true;
            }
            return false;
        }
    };

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that initializes
     * this class, and messages are handled on that thread.
     */
    public static Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // arg1 codes: 0 shows a spinner, 1 a horizontal bar, 2 dismisses, and 3 resets the
            // message and progress. Other values do nothing.
            int action = message.arg1;
            switch (action) {
                case 0: {
                    progressDialog = new ProgressDialog(progressContext);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setOnKeyListener(keyListener);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(null);
                    progressDialog.show();
                }
                break;
                case 1: {
                    progressDialog = new ProgressDialog(progressContext);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setOnKeyListener(keyListener);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage(null);
                    try {
                        // Two fraction digits both ways, so a half-done task shows as "50.00%".
                        NumberFormat percentFormat = NumberFormat.getPercentInstance();
                        percentFormat.setMaximumFractionDigits(2);
                        percentFormat.setMinimumFractionDigits(2);
                        progressDialog.setProgressPercentFormat(percentFormat);
                    } catch (Exception | Error e) {}
                    progressDialog.show();
                }
                break;
                case 2:
                    // Dismisses only a dialog that is showing; an exception from dismiss is
                    // printed, not thrown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                break;
                case 3: {
                    if (progressDialog != null) {
                        progressDialog.setMessage(null);
                        // Only a determinate bar has max and progress reset to 0.
                        if (!progressDialog.isIndeterminate()) {
                            progressDialog.setMax(0);
                            progressDialog.setProgress(0);
                        }
                    }
                }
            }
            super.handleMessage(message);
        }
    };

    public static Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            Message message = progressHandler.obtainMessage();
            // Sends action 3, then schedules itself again after 100 ms, so it repeats until it is
            // removed from progressHandler.
            message.arg1 = 3;
            progressHandler.sendMessage(message);
            progressHandler.postDelayed(progressTicker, 100L);
        }
    };

    public DialogHelper(Context context) {
        this.context = context;
        progressContext = context;
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
    }

    public void showConfirmDialog(final DialogCallback callback, final ActionType actionType,
            String title, String message, final Object dataModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable: back or an outside touch cannot close it, only the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.yes).toUpperCase(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed first, then onConfirm receives the same
                        // actionType and dataModel that were passed to the show call.
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onConfirm(actionType, dataModel);
                        }
                    }
                });
        builder.setNegativeButton(context.getString(R.string.no).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative button only dismisses; nothing is reported to the callback.
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void showMessageDialog(String message) {
        // A null message becomes "", so the builder always gets a string.
        if (message == null) {
            message = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        // An AlertDialog button closes the dialog after its click, so an empty listener is enough
        // for OK.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        };
        builder.setPositiveButton("OK", listener);
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void showImageDialog(Bitmap bitmap) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_dialog);
        // The view is looked up only after setContentView, because before that the dialog has no
        // layout to search.
        final ImageView photo = (ImageView) dialog.findViewById(R.id.imgvwPhoto);
        photo.setImageBitmap(bitmap);
        dialog.show();
    }

    /** The name ItemViewBuilder calls showMessageDialog by. */
    public void showMessage(String message) {
        showMessageDialog(message);
    }

    /** The name DatePickerFragment calls showMessageDialog by, for an invalid entry. */
    public void showError(String message) {
        showMessageDialog(message);
    }
}
