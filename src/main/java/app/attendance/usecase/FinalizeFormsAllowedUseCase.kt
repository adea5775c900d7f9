/*
 * Allows finalizing only when three things hold: the forms are not already finalized, at least one
 * form has a transaction, and every form with a transaction has its required answers.
 */
package app.attendance.usecase

import app.data.datasource.AttendanceFormCache
import app.repository.FormTransactionRepository

class FinalizeFormsAllowedUseCase(
    private val formRepository: FormTransactionRepository,
    private val areFormsFinalizedUseCase: AreFormsFinalizedUseCase,
) {

    suspend fun isFinalizeFormsAllowed(customerId: Long): Boolean {
        val forms = (formRepository.cache as AttendanceFormCache).loadForms(customerId, null)
        if (areFormsFinalizedUseCase.execute(customerId)) return false
        // An empty list also returns false here, because all is true on an empty list.
        if (forms.all { it.transactionId == null }) return false
        if (forms.any { it.transactionId != null && !it.isRequiredAnswered }) return false
        return true
    }

}
