package app.attendance.usecase

import app.port.TimeProvider
import app.repository.FormTransactionRepository

/**
 * Holds the form repository and time source but defines no operations.
 */
class FormTimeUseCase(
    private val formRepository: FormTransactionRepository,
    private val timeProvider: TimeProvider,
)
