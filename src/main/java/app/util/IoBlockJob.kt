/*
 * Holds a suspend block and runs it on the IO dispatcher, suspending the caller until it finishes.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IoBlockJob(
    private val block: suspend CoroutineScope.() -> Unit
) {
    suspend fun run() {
        withContext(Dispatchers.IO, block)
    }
}
