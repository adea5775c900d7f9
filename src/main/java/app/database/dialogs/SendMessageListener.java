/*
 * Button handler for a dialog with a message field and a checkbox. It passes the typed message and
 * the checkbox state to the view model's sendErrorReport.
 */
package app.database.dialogs;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel;

public final class SendMessageListener implements DialogInterface.OnClickListener {
    public final ManageDatabaseActivity activity;
    public final EditText messageInput;
    public final CheckBox checkBox;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageDatabaseViewModel viewModel = activity.viewModel;
        // The field and checkbox are read at click time, so they reflect the user's last input.
        String message = messageInput.getText().toString();
        boolean checked = checkBox.isChecked();
        // The view model starts the report job and hands it to uploadProgress.
        viewModel.sendErrorReport(message, checked);
    }

    public SendMessageListener(ManageDatabaseActivity activity, EditText messageInput, CheckBox checkBox) {
        this.activity = activity;
        this.messageInput = messageInput;
        this.checkBox = checkBox;
    }
}
