/*
 * Deletes one form's stored data, then reloads the view model. Rows keyed by transactionId are
 * removed: details, the form, and the log entry under the id looked up by name. The transaction
 * keyed by transactionCode is removed separately. Each deletion runs only when its key is
 * non-null.
 */
package app.attendance.forms

import app.attendance.model.AttendanceForm
import app.data.datasource.AttendanceFormCache
import app.database.DatabaseInitializer
import com.peldato.pplus2.attendance.forms.AttendanceFormsViewModel

internal suspend fun deleteFormTask(
    model: AttendanceFormsViewModel,
    form: AttendanceForm,
    formId: Long,
) {
    // The cast throws ClassCastException if the repository's cache is of another type.
    val cache = model.deleteFormUseCase.formRepository.cache as AttendanceFormCache
    val transactionDate = cache.transactionLogDao.findIdByName("txn_form_transaction")
    for (item in listOf(form)) {
        val transactionId = item.transactionId
        if (transactionId != null) {
            cache.formDao.deleteTransactionDetails(transactionId)
            cache.formDao.deleteForm(transactionId)
            cache.transactionLogDao.deleteByEntry(transactionDate, transactionId)
        }
        val transactionCode = item.transactionCode
        if (transactionCode != null) {
            DatabaseInitializer.transactionDao.deleteByCode(transactionCode)
        }
    }
    model.reload(formId)
}
