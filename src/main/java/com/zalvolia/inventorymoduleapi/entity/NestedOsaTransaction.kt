package com.zalvolia.inventorymoduleapi.entity

/**
 * An OSA transaction header together with its detail rows, the shape the OSA sync sends and
 * receives.
 */
data class NestedOsaTransaction(
    val id: Long,
    val userId: Long?,
    val cycleId: Long?,
    val ownerId: Long,
    val deviceModifiedBy: String?,
    val deviceModifiedDatetime: String?,
    val deviceCreatedTime: String?,
    val modifiedBy: String?,
    val modifiedDatetime: String?,
    val moduleId: Long,
    val status: Int,
    val version: Long,
    val startLocation: String?,
    val startLatitude: Double?,
    val startLongitude: Double?,
    val endLocation: String?,
    val endLatitude: Double?,
    val endLongitude: Double?,
    val updatedBy: String?,
    val messageRead: Int?,
    val messageReadDatetime: String?,
    val createdBy: String?,
    val osaDetails: List<TransactionOsaDetail>
)
