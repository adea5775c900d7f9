/*
 * Opens the cancel-itinerary dialog when its view is clicked. It inflates the remarks layout and
 * finds its EditText. It then hands that EditText to CancelItineraryConfirmListener, which reads
 * the text only once OK is pressed.
 */
package app.itinerary.listeners;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.peldato.pplus2.R;
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;

import app.util.helpers.AppUtils;

public final class CancelRemarksDialogListener implements View.OnClickListener {
    public final ViewItineraryActivity activity;

    @Override
    public final void onClick(View view) {
        ViewItineraryActivity viewItineraryActivity = this.activity;
        LayoutInflater layoutInflater = viewItineraryActivity.getLayoutInflater();
        // The layout is inflated with no parent because the dialog takes it through setView.
        View inflate = layoutInflater.inflate(R.layout.fragment_itinerary_cancel_remarks, (ViewGroup) null);
        EditText editText = (EditText) inflate.findViewById(R.id.etCancelRemarks);
        // The dialog is not cancelable, so only its two buttons close it. The negative button has
        // a null listener, so it only dismisses the dialog.
        AppUtils.showDialogSafely(viewItineraryActivity, new AlertDialog.Builder(viewItineraryActivity).setTitle(R.string.cancel_itinerary).setView(inflate).setMessage(R.string.enter_itinerary_cancel_remarks).setCancelable(false).setPositiveButton(android.R.string.ok, new CancelItineraryConfirmListener(viewItineraryActivity, editText)).setNegativeButton("CANCEL", (DialogInterface.OnClickListener) null).create());
    }

    public CancelRemarksDialogListener(ViewItineraryActivity viewItineraryActivity) {
        this.activity = viewItineraryActivity;
    }
}
