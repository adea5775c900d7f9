package app.form.view;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final FormBuilderFragment host;

    public ActionClickListener(FormBuilderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Saves first only when changes are pending and the record state is neither 2 nor 3;
        // otherwise it validates straight away, as the save would afterwards.
        if (host.hasUnsavedChanges && !(host.formRecord.level == 3 || host.formRecord.level == 2)) {
            host.new SaveTask(3).execute();
        } else {
            host.new ValidateTask().execute();
        }
    }
}
