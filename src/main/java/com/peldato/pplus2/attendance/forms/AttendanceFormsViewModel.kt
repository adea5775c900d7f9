package com.peldato.pplus2.attendance.forms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attendance.forms.validateFormsTask
import app.attendance.model.AttendanceForm
import app.attendance.usecase.AreFormsEditableUseCase
import app.attendance.usecase.FinalizeFormsAllowedUseCase
import app.attendance.usecase.FormRepositoryHolder
import app.attendance.usecase.FormTimeUseCase
import app.attendance.usecase.GetAttendanceFormsUseCase
import app.attendance.usecase.ValidateAttendanceFormsUseCase
import app.timekeeping.model.AttendanceGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * State of the forms page of an attendance: the forms grouped by frequency, whether they may still
 * be edited or finalized, and the outcome of the last validation. Built by
 * AttendanceFormsViewModelFactory; the delete, finalize and validate tasks of app.attendance.forms
 * work through the use cases it holds.
 */
class AttendanceFormsViewModel(
    val getAttendanceFormsUseCase: GetAttendanceFormsUseCase,
    val areFormsEditableUseCase: AreFormsEditableUseCase,
    val finalizeFormsAllowedUseCase: FinalizeFormsAllowedUseCase,
    val validateUseCase: ValidateAttendanceFormsUseCase,
    val deleteFormUseCase: FormRepositoryHolder,
    val formTimeUseCase: FormTimeUseCase,
) : ViewModel() {

    val scope: CoroutineScope
        get() = viewModelScope

    val groups = MutableLiveData<List<AttendanceGroup>>()
    val editable = MutableLiveData<Boolean>()
    val finalizeAllowed = MutableLiveData<Boolean>()

    val validated = MutableLiveData<Boolean>()
    val missingForms = MutableLiveData<List<AttendanceForm>>()
    val draftForms = MutableLiveData<List<AttendanceForm>>()
    val error = MutableLiveData<Boolean>()

    fun load(attendanceId: Long) {
        scope.launch { reload(attendanceId) }
    }

    /**
     * Reads the forms of the attendance again and posts them with the editable and finalize flags.
     */
    suspend fun reload(attendanceId: Long) {
        try {
            val forms = getAttendanceFormsUseCase.execute(attendanceId)
            groups.postValue(forms.map { AttendanceGroup(it.first.name, it.second) })
            editable.postValue(areFormsEditableUseCase.execute(attendanceId))
            finalizeAllowed.postValue(finalizeFormsAllowedUseCase.isFinalizeFormsAllowed(attendanceId))
        } catch (e: Exception) {
            error.postValue(true)
        }
    }

    fun validate(attendanceId: Long) {
        scope.launch { validateFormsTask(this@AttendanceFormsViewModel, attendanceId) }
    }
}
