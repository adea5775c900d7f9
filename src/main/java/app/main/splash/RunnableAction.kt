package app.main.splash

/**
 * Function-based runnable for use with View.postDelayed() and similar.
 */
class RunnableAction(private val action: () -> Unit) : Runnable {
    /**
     * The action runs on whichever thread calls run, such as the UI thread for View.postDelayed.
     */
    override fun run() {
        action()
    }
}
