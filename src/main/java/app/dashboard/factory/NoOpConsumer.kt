/*
 * An observer that ignores every value it is given, including null.
 */
package app.dashboard.factory

import androidx.lifecycle.Observer

object NoOpConsumer : Observer<Any> {
    override fun onChanged(t: Any?) = Unit
}
