/*
 * Finishes the screen with RESULT_OK once the observed flag becomes true; false or null leaves it
 * open.
 */
package app.select

import android.app.Activity

import androidx.lifecycle.Observer

import com.peldato.pplus2.activities.select.SelectActivityActivity

class ResultObserver(private val activity: SelectActivityActivity) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
