package com.peldato.pplus2.activities.select

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.attendance.data.AttendanceStateStore
import app.attendance.usecase.ActivityHasPropertiesUseCase
import app.attendance.usecase.AreActivitiesFinalizedUseCase
import app.attendance.usecase.AttendanceActivitiesToAddUseCase
import app.select.ValidateActivityPropertiesCoroutine
import app.timekeeping.model.ActivityGroup
import com.example.domain.usecase.GetStoreActivitiesToAddUseCase
import kotlinx.coroutines.launch

/**
 * State of the activity picker: which attendance or store the activities come from, how they are
 * filtered, and the grouped list, error message and result the screen observes. The loading itself
 * is in app.select (loadActivities, showReadOnlyErrorMessage, ValidateActivityPropertiesCoroutine).
 */
class SelectActivityViewModel(
    app: Application,
    val attendanceActivitiesUseCase: AttendanceActivitiesToAddUseCase,
    val storeActivitiesUseCase: GetStoreActivitiesToAddUseCase,
    val checkActivitiesFinalizedUseCase: AreActivitiesFinalizedUseCase,
    val activityHasPropertiesUseCase: ActivityHasPropertiesUseCase,
    val attendanceRepository: AttendanceStateStore
) : AndroidViewModel(app) {

    var attendanceInId: Long = -1L
    var storeId: Long = -1L
    var expandedGroup: String? = null
    var readOnly: Boolean = false
    var requiredOnly: Boolean = false

    /** The group to expand, as the activity set it from its intent. */
    val searchQuery: String?
        get() = expandedGroup

    /** Whether only required activities are listed, as the activity set it from its intent. */
    val filterRequired: Boolean
        get() = requiredOnly

    val context: Context
        get() = getApplication<Application>()

    val activitiesLiveData = MutableLiveData<List<ActivityGroup>?>()
    val activities: LiveData<List<ActivityGroup>?> = activitiesLiveData

    val errorMessage = MutableLiveData<String?>()

    val result = MutableLiveData<Boolean?>()

    val activityUnavailable = MutableLiveData<Boolean>()

    fun validateActivityProperties(activityId: Long) {
        viewModelScope.launch { ValidateActivityPropertiesCoroutine(this@SelectActivityViewModel, activityId).invokeSuspend() }
    }
}
