/*
 * Shows one form item full screen in landscape. The supplied ItemViewBuilder creates the item's
 * view, which is placed in a row inside the layout's item container under the document's title.
 * Save clears the builder's loaded flag, dismisses the dialog, and tells the callback CHANGE and
 * then SUBMIT, passing the container that holds the edited view. Close only dismisses. Orientation
 * is locked to landscape on create and start and returned to sensor on stop.
 */
package app.dialog;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.action.ActionType;
import app.form.view2.ItemViewBuilder;
import app.model2.Document;
import app.util4.DialogCallback;

import com.peldato.pplus2.R;

public class CustomGridDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
	public View rootView;
	public DialogCallback listener;
	public Document item;
    public long itemId;
    public Fragment parentFragment;
    public ItemViewBuilder fieldItem;
    public Button saveButton;
    public LinearLayout itemContainer;
    
	public CustomGridDialogFragment(DialogCallback listener, Document item, long itemId, Fragment parentFragment, ItemViewBuilder fieldItem) {
		this.listener = listener;
		this.item = item;
        this.itemId = itemId;
        this.parentFragment = parentFragment;
        this.fieldItem = fieldItem;
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This plain layout is only a placeholder content view; onCreateView supplies the real
        // content.
        RelativeLayout mask = new RelativeLayout(getActivity());
        mask.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mask);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return dialog;
    } 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {                	
		// The inflated view is kept and reused, while a new item row is added on every call.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.custom_grid_dialog, container);
		}

        saveButton = Button.class.cast(rootView.findViewById(R.id.save));
        itemContainer = LinearLayout.class.cast(rootView.findViewById(R.id.itemContainer));
        LinearLayout tableRow = new LinearLayout(parentFragment.getActivity());
        tableRow.addView(fieldItem.createItemView(item, itemId));
        itemContainer.addView(tableRow);

        TextView titleLabel = (TextView)rootView.findViewById(R.id.title);
        titleLabel.setText(item.title);
        Button closeButton = (Button)rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.close){
			dismiss();
		}
		else if(v.getId() == R.id.save){
            // Cleared before the callbacks run, so any code they trigger sees the builder as not
            // loaded.
            fieldItem.isLoaded = false;
			dismiss();
			listener.onDismiss(ActionType.CHANGE);
			// The container is passed so the listener can read the edited view from it after
			// dismissal.
			listener.onConfirm(ActionType.SUBMIT, itemContainer);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		parentFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	@Override
	public void onStop() {
		super.onStop();
        // Returns the parent activity to sensor rotation, pairing with the landscape lock in
        // onCreate and onStart.
        parentFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
}
