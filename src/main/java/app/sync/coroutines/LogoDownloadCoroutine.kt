/*
 * Downloads the custom logo named in the CUSTOM_LOGO preference into the logo folder of the files
 * directory, using the auth token as key. It returns early when there is no token, no name, a
 * blank name, or the file already exists locally.
 */
package app.sync.coroutines

import app.result.Outcome
import app.util.DownloadCoroutine
import com.peldato.pplus2.sync.SyncServiceV2
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun SyncServiceV2.downloadLogo()
{
    val token = authToken ?: return
    //Get logo
    val logoName = prefs.getStringOrNull("CUSTOM_LOGO")
            ?.trim() ?: return
    // A name made only of whitespace trims to empty, so it also skips the download.
    if (logoName.isEmpty())
    {
        return
    }

    // Skip the download when the logo is already stored locally
    if(File(filesDir, "logo/$logoName").exists())
    {
        return
    }

    // The continuation is handed to DownloadCoroutine, so this call stays suspended until that
    // continuation is resumed.
    suspendCancellableCoroutine<Outcome> {

        GlobalScope.launch {

            DownloadCoroutine(
                it,
                context = this@downloadLogo,
                directory = "logo/",
                fileName = logoName,
                keyPrefix = "Logo/",
                key = token,
                bucket = "example-prod-error-reports").download()



        }
    }
}
