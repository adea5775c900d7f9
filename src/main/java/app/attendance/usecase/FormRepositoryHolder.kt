/*
 * Wraps a form transaction repository in a public field and adds no logic.
 */
package app.attendance.usecase

import app.repository.FormTransactionRepository

class FormRepositoryHolder(
    val formRepository: FormTransactionRepository,
)
