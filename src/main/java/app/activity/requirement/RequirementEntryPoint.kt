package app.activity.requirement

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Lets the attendance screen fetch the activity repository and the requirement checker without
 * constructor injection; the singleton component must provide both.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface RequirementEntryPoint {
    fun getActivityRepository(): ActivityRepository

    fun getRequirementChecker(): RequirementChecker
}
