/*
 * A single shared click listener that ignores every click; the private constructor leaves instance
 * as its only copy.
 */
package app.dashboard.storevisit

import android.view.View

class NoOpClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {}

    companion object {
        val instance: NoOpClickListener = NoOpClickListener()
    }
}
