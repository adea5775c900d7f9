package app.main.listeners

import android.view.View

/**
 * Click listener that runs the given action.
 * Usage: button.setOnClickListener(ActionClickListener { doSomething() })
 */
class ActionClickListener(
    private val action: () -> Unit
) : View.OnClickListener {
    /**
     * The clicked view is ignored, so every view this listener is attached to runs the same
     * action.
     */
    override fun onClick(v: View) {
        action()
    }
}
