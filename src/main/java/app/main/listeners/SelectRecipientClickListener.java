/*
 * Click handler that opens SelectMessageRecipientActivity from MainActivity with an explicit
 * intent that carries no extras and asks for no result.
 */
package app.main.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.message.recipient.SelectMessageRecipientActivity;

public final class SelectRecipientClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Starting from an Activity context needs no new-task flag.
        activity.startActivity(new Intent(activity, SelectMessageRecipientActivity.class));
    }

    public SelectRecipientClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
