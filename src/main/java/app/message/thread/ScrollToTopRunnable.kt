/*
 * Scrolls the thread screen's firstList to its first position when run.
 */
package app.message.thread

import com.peldato.pplus2.message.thread.MessageThreadActivity

class ScrollToTopRunnable(private val activity: MessageThreadActivity) : Runnable {
    override fun run() {
        activity.binding.firstList.scrollToPosition(0)
    }
}
