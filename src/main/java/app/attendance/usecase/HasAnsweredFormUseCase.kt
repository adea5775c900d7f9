package app.attendance.usecase

import app.data.datasource.AttendanceFormCache
import app.repository.FormTransactionRepository

/**
 * Returns true if at least one form task at the given store has an answered occurrence
 * (transactionId != null).
 */
class HasAnsweredFormUseCase(
    private val formRepository: FormTransactionRepository,
) {
    /**
     * The cast throws ClassCastException unless the cache is an AttendanceFormCache. A store with
     * no forms returns false.
     */
    suspend fun execute(storeId: Long): Boolean =
        (formRepository.cache as AttendanceFormCache).loadForms(storeId, null)
            .any { it.transactionId != null }

    /** The validator calls the use case as a function: the same as execute. */
    suspend operator fun invoke(storeId: Long): Boolean = execute(storeId)
}
