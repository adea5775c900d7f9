/*
 * Pairs a form transaction repository with a time provider and declares no methods.
 */
package app.attendance.usecase

import app.port.TimeProvider
import app.repository.FormTransactionRepository

class FormTimeUseCase(
    val formRepository: FormTransactionRepository,
    val timeProvider: TimeProvider,
)
