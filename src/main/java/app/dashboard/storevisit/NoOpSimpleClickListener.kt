/*
 * Another single shared click listener that ignores clicks, reachable only through instance.
 */
package app.dashboard.storevisit

import android.view.View

class NoOpSimpleClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {}
    companion object {
        val instance = NoOpSimpleClickListener()
    }
}
