/*
 * Adapts an untyped upstream flow into a flow of MessageThread lists. Each collection wraps the
 * downstream collector in a ThreadMapCollector, which reads the repository and the user id from
 * this object.
 */
package app.repository

import app.attendance.model.MessageThread
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThreadListFlow(
    val upstream: Flow<*>,
    val repository: MessageRepositoryImpl,
    val currentUserId: Long
): Flow<List<MessageThread>> {

    override suspend fun collect(collector: FlowCollector<List<MessageThread>>) {
        upstream.collect(ThreadMapCollector(collector, this))
    }
}
