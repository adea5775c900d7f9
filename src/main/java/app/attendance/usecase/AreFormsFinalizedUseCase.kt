package app.attendance.usecase

import app.data.datasource.AttendanceFormCache
import app.repository.FormTransactionRepository

class AreFormsFinalizedUseCase(
    private val formRepository: FormTransactionRepository,
) {
    suspend fun execute(storeId: Long): Boolean {
        val forms = (formRepository.cache as AttendanceFormCache).loadForms(storeId, null)
        // Forms with no transaction don't count against the result, and a store with no forms
        // returns true.
        return forms.all { it.transactionId == null || it.isFinalized }
    }

    /** The validator calls the use case as a function: the same as execute. */
    suspend operator fun invoke(storeId: Long): Boolean = execute(storeId)
}
