/*
 * Supplies a source whose result is always an empty outcome.
 */
package app.sync.cache

import app.sync.download.base.HasSource
import app.result.Outcome

class DefaultSyncTaskFactory : HasSource<Any> {
    override fun source(): Outcome = Outcome.EmptyOutcome()
}
