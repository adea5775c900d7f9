package app.sync.download.base

import app.result.Outcome

/**
 * A download that runs when asked for its outcome.
 */
interface HasSource<T> {
    fun source(): Outcome
}
