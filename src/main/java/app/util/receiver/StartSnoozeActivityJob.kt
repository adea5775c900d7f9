/*
 * Opens AutoTimeOutActivity from the given context, adding FLAG_ACTIVITY_NEW_TASK because Android
 * requires it when starting an activity from a non-activity context.
 */
package app.util.receiver

import android.content.Context
import android.content.Intent
import com.peldato.pplus2.attendance.activity.AutoTimeOutActivity

class StartSnoozeActivityJob(
    private val context: Context
) {
    fun run() {
        val intent = Intent(context,
            AutoTimeOutActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
