package app.sync.coroutines

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.peldato.pplus2.R

class SyncNotifier(private val context: Context) {
    /**
     * Null when the service is unavailable; cancelNotification and showNotification then do
     * nothing and return null.
     */
    private val notificationManager:NotificationManager? = ContextCompat.getSystemService(context, NotificationManager::class.java)

    fun buildConnectionErrorNotification(): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, "notificationChannelSyncComplete")
        val icon = R.mipmap.ic_launcher
        builder.setSmallIcon(icon)
        builder.setContentTitle(context.getString(R.string.unable_to_connect))
        builder.setContentText(context.getString(R.string.please_try_again_later))
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.setContentIntent(PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        // Must match the channel given to the constructor, since the later setChannelId call wins.
        builder.setChannelId("notificationChannelSyncComplete")

        return builder
    }

    fun buildSyncOngoingNotification(message:String?): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, "notificationChannelSyncOngoing")
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle(context.getString(R.string.syncing_data))
        builder.setOngoing(true)
        // Indeterminate bar: max and current are ignored while the last argument is true.
        builder.setProgress(1, 0, true)
        builder.setChannelId("notificationChannelSyncOngoing")

        // This title overrides the one set above; a null message keeps the default syncing title.
        if (message == null) {
            builder.setContentTitle(context.getString(R.string.syncing_data))
        } else {
            builder.setContentTitle(message)
        }

        return builder
    }

    fun buildSyncErrorNotification(errorMessage:String): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, "notificationChannelSyncComplete")
        // Max 0 with a determinate bar removes any progress bar left from an ongoing sync
        // notification.
        builder.setProgress(0, 0, false)
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.setContentIntent(PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        // Collapsed text gets the suffix, while the expanded big text shows the bare message:
        // "Timeout" shows "Timeout, please try again later".
        builder.setContentText(errorMessage + ", please try again later")
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(errorMessage)
        builder.setStyle(bigText)
        builder.setSubText("")
        builder.setChannelId("notificationChannelSyncComplete")
        builder.setPriority(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else NotificationCompat.PRIORITY_HIGH)

        return builder
    }

    fun buildUnreadMessagesNotification(unreadMessageCount:Int):NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, "notificationChannelSyncComplete")
        builder.setProgress(0, 0, false)
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setOngoing(false)
        builder.setAutoCancel(true)
        builder.setContentIntent(PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        builder.setChannelId("notificationChannelSyncComplete")

        var contentText = context.getString(R.string.finished_syncing)
        // Zero or a negative count keeps the finished-syncing text; 3 gives "You have 3 new
        // messages."
        if (unreadMessageCount > 0) {
            contentText = "You have $unreadMessageCount new messages."
        }
        builder.setContentText(contentText)
        builder.setPriority(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) NotificationManager.IMPORTANCE_HIGH else NotificationCompat.PRIORITY_HIGH)

        return builder
    }
    
    fun buildProgressNotification(currentProgress:Int, maxProgress:Int, message:String?):NotificationCompat.Builder {
            val builder = NotificationCompat.Builder(context, "notificationChannelSyncOngoing")
            builder.setSmallIcon(R.mipmap.ic_launcher)
            if (message == null) {
                builder.setContentTitle(context.getString(R.string.syncing_data))
            } else {
                builder.setContentTitle(message)
            }
            builder.setOngoing(true)
            // Determinate bar, e.g. current 3 with max 10 fills 30%.
            builder.setProgress(maxProgress, currentProgress, false)
            builder.setChannelId("notificationChannelSyncOngoing")
            
            return builder
    }
    
    fun buildFreeDataNotification():NotificationCompat.Builder {
        // Posted on the ongoing channel but not set ongoing, so the user can dismiss it.
        val freeDataBuilder = NotificationCompat.Builder(context, "notificationChannelSyncOngoing")
        freeDataBuilder.setContentTitle(context.getString(R.string.free_data))
        freeDataBuilder.setContentText(context.getString(R.string.free_data_daily_limit_rationale))
        freeDataBuilder.setAutoCancel(true)
        freeDataBuilder.setSmallIcon(R.mipmap.ic_launcher)
        freeDataBuilder.setContentIntent(PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        freeDataBuilder.setChannelId("notificationChannelSyncOngoing")
        
        return freeDataBuilder
    }
    
    fun cancelNotification(id:Int): Unit? {
        return notificationManager?.cancel(id)
    }

    fun showNotification(id:Int, notification:Notification): Unit? {
        return notificationManager?.notify(id, notification)
    }
}
