package com.peldato.pplus2.utils.receiver

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.util.receiver.CheckAutoTimeoutJob
import app.util.receiver.DataAccessProvider
import app.util.receiver.StartSnoozeActivityJob
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.activity.AutoTimeOutActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the auto time-out alarm that AutoTimeOutScheduler sets (request code 201). The check
 * runs off the main thread in CheckAutoTimeoutJob; when an auto time-out applies it calls back
 * showAutoTimeOut, which notifies and opens AutoTimeOutActivity.
 */
class AutoTimeOutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                CheckAutoTimeoutJob(this@AutoTimeOutReceiver, context.applicationContext).run()
            } finally {
                pending.finish()
            }
        }
    }

    fun getDataAccess(context: Context): DataAccessProvider =
        EntryPointAccessors.fromApplication(context.applicationContext, DataAccessProvider::class.java)

    fun showAutoTimeOut(context: Context, message: String?) {
        val text = message ?: context.getString(R.string.you_have_been_automatically_timed_out)
        val openIntent = Intent(context, AutoTimeOutActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val contentIntent = PendingIntent.getActivity(
            context.applicationContext,
            201,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(context, "notificationChannelAlarm")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.time_out))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.notify(NOTIFICATION_ID, notification)
        StartSnoozeActivityJob(context).run()
    }

    companion object {
        const val NOTIFICATION_ID = 10
    }
}
