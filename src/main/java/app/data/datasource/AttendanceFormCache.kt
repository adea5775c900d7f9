/*
 * Loads and finalizes a customer's attendance forms. loadForms returns flag-1 rows whose code is
 * known, followed by flag-0 rows with pendingFlag 1 that are not already present, mapped to
 * AttendanceForm. finalizeForms reuses that list. For each form with a transaction id, it marks
 * the form finalized, then marks it sending, then calls deleteRange with the timestamp stored
 * under txn_form_transaction.
 */
package app.data.datasource

import app.attendance.dao.EntryDao
import app.attendance.dao.FormDao
import app.attendance.dao.PreferenceDao
import app.attendance.model.AttendanceForm
import app.attendance.model.Timestamp
import app.cache.CacheSession
import app.database.DatabaseInitializer
import app.mapper.ItemMapper
import com.peldato.data.cache.PplusDb

internal class AttendanceFormCache(db: PplusDb, private val adapter: ItemMapper) : CacheSession {
    val formDao: FormDao = db.formDao()
    val userDao: PreferenceDao = db.preferenceDao()
    val transactionLogDao: EntryDao = db.entryDao()

    override suspend fun finalizeForms(customerId: Long, currentTime: Timestamp) {
        val forms = loadForms(customerId, null)
        // The timestamp is read once, so all forms in one call share it.
        val submitTime = userDao.readTimestamp("txn_form_transaction")
        for (form in forms) {
            val txnId = form.transactionId
            // Forms without a transaction id are skipped entirely.
            if (txnId != null) {
                formDao.markAsFinalized(txnId.toLong())
                formDao.markAsSending(txnId.toLong())
                transactionLogDao.deleteRange(txnId.toLong(), submitTime)
            }
        }
    }

    suspend fun loadForms(customerId: Long, cutoff: Long?): List<AttendanceForm> {
        // Finalized forms are kept only when the forms database knows their code; pending forms skip
        // that filter.
        val items = formDao.listFormItems(customerId, cutoff, 1).filter { DatabaseInitializer.codeNameDao.findByCode(it.formCode()) != null }.toMutableList()
        val unfinalized = formDao.listFormItems(customerId, cutoff, 0).filter { it.pendingFlag() == 1 }.toMutableList()
        // Matching is by formId. When a form appears in both lists, its flag-1 row wins and the
        // pending copy is dropped.
        unfinalized.removeAll { pending ->
            items.any { it.formId() == pending.formId() }
        }
        // Order is kept: the filtered flag-1 rows come first, then the remaining pending rows.
        val all = (items + unfinalized)
        // Flags equal to 1 become true; pendingFlag passes through as the transaction status.
        return all.map { AttendanceForm(it.formId(), it.formName(), it.formCode(), it.requiredFlag() == 1, it.transactionId(), it.transactionCode(), it.answeredFlag() == 1, it.finalizedFlag() == 1, it.pendingFlag(), it.frequencyId(), it.formSequence()) }
    }

}
