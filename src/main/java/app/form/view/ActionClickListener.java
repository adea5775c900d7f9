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
        // otherwise it exits straight away.
        if (host.hasUnsavedChanges && !(host.formRecord.state == 3 || host.formRecord.state == 2)) {
            host.new SaveTask(3).execute();
        } else {
            host.new ExitTask(null).execute();
        }
    }
}
