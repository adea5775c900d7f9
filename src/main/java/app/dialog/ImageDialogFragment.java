/*
 * Asks whether to capture a new image or use an existing one, and reports the choice through the
 * callback's onDismiss as CAMERA or GALLERY. The title and button labels come from stored
 * preferences, falling back to string resources. The FormListener methods are implemented with
 * empty bodies.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.action.ActionType;
import app.form.view.FormBuilderFragment.FormListener;
import app.report.pdf.Prefs;
import app.util4.DialogCallback;

import com.peldato.pplus2.R;

public class ImageDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, FormListener {
	
	public View view;
	public Prefs settings;
	public DialogCallback listener;
	
	public ImageDialogFragment(DialogCallback listener){
		this.listener = listener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {     
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		if(view == null){
			view = inflater.inflate(R.layout.item_image_dialog, container);
		}
		
		settings = Prefs.getInstance(getActivity());
		// With the close button hidden, the two choice buttons are the only way out inside the
		// dialog's own layout.
		view.findViewById(R.id.close).setVisibility(View.GONE);
		TextView textView = (TextView)view.findViewById(R.id.title);
		// Each label uses the stored text when present, otherwise the bundled string.
		textView.setText(settings.prefs.getString("add_image_title", null) == null ? getActivity().getString(R.string.add_image_title) : settings.prefs.getString("add_image_title", null));
		Button cameraButton = (Button)view.findViewById(R.id.openCamera);
		Button fileButton = (Button)view.findViewById(R.id.openFile);
		//File button
		fileButton.setText(settings.prefs.getString("use_existing", null) == null ? getActivity().getString(R.string.use_existing) : settings.prefs.getString("use_existing", null));
		cameraButton.setText(settings.prefs.getString("capture_image", null) == null ? getActivity().getString(R.string.capture_image) : settings.prefs.getString("capture_image", null));
		fileButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Both branches dismiss first, then pass on the chosen image source.
		if(v.getId() == R.id.openCamera){
			dismiss();
			listener.onDismiss(ActionType.CAMERA);
		}
		else if(v.getId() == R.id.openFile){
			dismiss();
			listener.onDismiss(ActionType.GALLERY);
		}
	}

	@Override
	public void onActionDone(int action) {
		
	}

	@Override
	public void setValidated(boolean validated) {
		
	}
}
