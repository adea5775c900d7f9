/*
 * Switches the database editor into edit mode when clicked. It sets the shared State.editMode
 * flag, hides the editor layout, the spinner, the title and the edit button itself, shows the text
 * input and the save button, and moves the activity's table spinner back to its first entry.
 */
package app.database.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public final class EnableEditListener implements View.OnClickListener {
    public final DatabaseEditorActivity activity;
    public final LinearLayout editorLayout;
    public final Spinner spinner;
    public final TextView titleText;
    public final EditText editText;
    public final Button saveButton;
    public final Button editButton;

    @Override
    public final void onClick(View view) {
        // editMode lives in the static State, so every listener reading it sees edit mode from
        // here on.
        DatabaseEditorActivity.State.editMode = true;
        editorLayout.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        this.activity.tableSpinner.setSelection(0);
        editButton.setVisibility(View.GONE);
    }

    public EnableEditListener(DatabaseEditorActivity activity, LinearLayout editorLayout, Spinner spinner, TextView titleText, EditText editText, Button saveButton, Button editButton) {
        this.activity = activity;
        this.editorLayout = editorLayout;
        this.spinner = spinner;
        this.titleText = titleText;
        this.editText = editText;
        this.saveButton = saveButton;
        this.editButton = editButton;
    }
}
