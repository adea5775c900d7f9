/*
 * Shows a full-window signature pad and hands the drawn bitmap back through a DialogCallback. The
 * dialog passes itself to SignaturePad as a DialogCallback. An onDismiss call with the action
 * whose ordinal is 20 sets hasSignature, and Save requires that flag before it copies the pad
 * bitmap into request.preview and sends SIGNATURE. Clear swaps the pad's bitmap and canvas for
 * blank ones and resets the flag, so the user must draw again. onCreateDialog supplies the bare
 * Dialog, and onCreateView supplies the layout that DialogFragment puts into it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;

import app.model2.Document;
import app.report.pdf.Prefs;
import app.report.pdf.SignaturePad;
import app.action.ActionType;
import app.util4.DialogCallback;
import app.util4.DialogHelper;

import java.util.Objects;

/*****************************************************************
 *****     				SIGNATURE DIALOG 		            *****
 *****************************************************************/
public class SignatureDialog extends androidx.fragment.app.DialogFragment implements  View.OnClickListener, DialogCallback {

    public View rootView;
    public TextView titleView;
    public Prefs prefs;
    public Document request;
    public DialogCallback callback;
    public LinearLayout canvasContainer;

    public SignaturePad  signatureView;
    /**
     * Set by onDismiss and cleared by Clear and by each view creation; Save only goes ahead while
     * it is true.
     */
    public boolean hasSignature;
    public DialogHelper  toaster;

    public int clearCount = 0;

    /**
     * Constructor for framework re-creation. It leaves request null, so onCreate closes the
     * dialog.
     */
    public SignatureDialog() {}

    public SignatureDialog(Document request, DialogCallback callback) {

        this.request   = request;
        this.callback  = callback;
    }

    @Override
    public void onDismiss(ActionType action) {

        // Only the action with ordinal 20 counts; any other action leaves the flag unchanged.
        if (action.ordinal() == 20) { this.hasSignature = true; }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The RelativeLayout is only placeholder content. DialogFragment replaces the dialog's
        // content with the view returned from onCreateView.
        RelativeLayout innerView = new RelativeLayout(getActivity());
                       innerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(innerView);
        d.getWindow().setBackgroundDrawableResource (R.drawable.whitesmoke_with_border);
        // The window fills the screen in both directions, unlike the list dialogs, which use 90%
        // of the width.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.getWindow().setFlags(1024, 1024);
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -- Restored by the framework without the field and callback it was shown for: close it
        if (request == null) { dismiss(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null) { rootView = inflater.inflate(R.layout.item_signature_dialog, container ); }

        prefs = Prefs.getInstance(getActivity().getBaseContext());

        titleView = (TextView) rootView.findViewById(R.id.title); titleView.setText(request.title);
        rootView.findViewById(R.id.close).setOnClickListener(this);

        canvasContainer = (LinearLayout) rootView.findViewById(R.id.signatureCanvass);

        rootView.findViewById(R.id.save).setOnClickListener(this);
        rootView.findViewById(R.id.clear).setOnClickListener(this);

        ((Button)rootView.findViewById(R.id.save )).setText(prefs.prefs.getString("save", null ) == null ? this.getString(R.string.save ) : prefs.prefs.getString("save", null ) );
        ((Button)rootView.findViewById(R.id.clear)).setText(prefs.prefs.getString("clear",null) == null ? this.getString(R.string.clear) : prefs.prefs.getString("clear",null) );

        // Each new view starts with no signature recorded.
        this.hasSignature = false;

        toaster = new DialogHelper( requireContext() );

        // The pad gets this dialog as its callback, together with the request, and is then placed
        // inside the canvas container.
        signatureView = new SignaturePad(getActivity(), this, request);

        canvasContainer.addView( signatureView  );

        return rootView;
    }

    @Override
    public void onItemSelected(ActionType action, String message) {

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if(id==R.id.save) {

            if (hasSignature) {

                // The pad's current bitmap is stored on the request itself, and the callback then
                // receives that request.
                this.request.preview = signatureView.getBitmap();

                callback.onConfirm(ActionType.SIGNATURE, this.request);

                dismiss();

            } else {

                // If nothing has been drawn since the view was built or last cleared, only a
                // message appears and the dialog stays open.
                toaster.showMessageDialog("Sign first the blank canvass before saving.");
            }

        } else if (id==R.id.clear) {

               SignaturePad pad = this.signatureView;

               // Replace the drawing with a blank white bitmap of the same size
               if (pad.bitmap != null) {
                   Paint paint = new Paint();
                   paint.setColor(-1);
                   // The pad's canvas is rebuilt on the new bitmap, so later strokes land on it
                   // and not on the discarded one.
                   pad.bitmap = Bitmap.createBitmap(pad.bitmap.getWidth(), pad.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                   (pad.canvas = new Canvas(pad.bitmap)).drawRect(0.0F, 0.0F, pad.bitmap.getWidth(), pad.bitmap.getHeight(), paint);
                   // invalidate makes the pad redraw with the blank bitmap.
                   pad.invalidate();
                   System.gc();
               }

               Objects.requireNonNull(this.signatureView);

               // Save is refused until the pad reports a new signature.
               this.hasSignature = false;

               clearCount++;

        } else if (id==R.id.close) { dismiss(); }
    }

    @Override
    public void onConfirm(ActionType action, Object argsObject) {

    }
}
