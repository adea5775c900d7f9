package inventory.sync.manager

/**
 * SyncCallback: Interface for monitoring Inventory sync progress and errors.
 *
 * This interface provides methods to report progress during sync operations,
 * handle errors, and notify when sync is completed successfully.
 */
interface SyncCallback {
    /**
     * Reports progress as the count of steps done so far out of a total.
     */
    fun onProgress(current: Int, total: Int)
    fun onError(message: String)
    fun onSuccess()
}
