/*
 * Room queries over form definitions (forms, form_questions, formTypes) and form transactions.
 * They cover updates by entity, lookups by id or name, and status flags on events. They also cover
 * the finalize, send-queue and delete steps of txn_form_transaction and its details.
 */
package app.attendance.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import app.attendance.entry.FormAnswer
import app.attendance.entry.FormSubmission
import app.timekeeping.model.FormEntity
import com.peldato.data.cache.room.model.Forms

@Dao
interface FormDao {
    // ---------------------------------------------
    // MAIN FORM BUILDER
    // ---------------------------------------------
    @Query("SELECT * FROM forms WHERE formId = :formId")
    fun findForm(formId: Long): Forms?

    @Query("SELECT * FROM form_questions LEFT JOIN formItem WHERE parentId = :parentId AND pos > :offset ORDER BY pos ASC LIMIT :limit")
    fun listFormItems(parentId: Long, offset: Long?, limit: Int): List<FormEntity>

    /**
     * Removes only the transaction row; deleteTransactionDetails removes its answer rows
     * separately.
     */
    @Query("DELETE FROM txn_form_transaction WHERE id = :id")
    fun deleteForm(id: Long)

    /**
     * Inserts a forms row with this formId; OR IGNORE makes SQLite skip it silently on a
     * constraint conflict.
     */
    @Query("INSERT OR IGNORE INTO forms(formId) VALUES(:entity)")
    fun findIdByHostId(entity: Long?): Long

    /**
     * Matches rows by primary key; a form with no stored row changes nothing.
     */
    @Update
    fun updateForm(form: FormSubmission)

    @Update
    fun updateForms(forms: List<FormSubmission>)

    /**
     * The id is wrapped in double quotes, so 12 matches text containing "12" but not "123"; only
     * non-removed types are searched, and the first hit is returned.
     */
    @Query("""
        SELECT formTypeName FROM formTypes WHERE 
        formTypeName LIKE '%"' || :answerId || '"%' 
        AND formTypeRemoved = 0
        LIMIT 1
    """)
    fun findFormField(answerId: Long): FormAnswer?

    @Update
    fun updateFormField(form: FormAnswer)

    @Query("""
        SELECT name FROM forms WHERE formId = :id AND deleted = 0
    """)
    /**
     * Null when the form is missing or flagged deleted.
     */
    fun getFormTitle(id: Long): String?

    // ---------------------------------------------
    // HELPERS
    // ---------------------------------------------
    @Query("""
        SELECT COUNT(id) FROM keypad_info_item_container WHERE keypad_info_item_container_id = :containerId
    """)
    fun countSections(containerId: Long): Int

    @Query("UPDATE events SET eventFormStatus = :status WHERE eventId = :id")
    fun setFormStatus(id: Long, status: Int)

    /**
     * Trimming and lowercasing apply to the argument only, and NOCASE then ignores case. So '
     * Visit ' matches a stored 'VISIT' but not a stored ' visit'.
     */
    @Query("""
        SELECT COUNT(id) FROM forms WHERE name COLLATE NOCASE = TRIM(LOWER(:name)) AND deleted = 0
    """)
    fun countByName(name: String): Int

    /** Finalizes the transaction and queues it for sending (its answers: markAsSending). */
    @Query("UPDATE txn_form_transaction SET is_finalized = 1, for_sending = 1 WHERE id = :id")
    fun markAsFinalized(id: Long)

    /** Queues the answers of the transaction for sending. */
    @Query("UPDATE txn_form_transaction_details SET for_sending = 1 WHERE form_txn_id = :id")
    fun markAsSending(id: Long)

    /** Deletes the answers of the transaction (the transaction itself: deleteForm). */
    @Query("DELETE FROM txn_form_transaction_details WHERE form_txn_id = :id")
    fun deleteTransactionDetails(id: Long)
}
