package app.mapper2

import com.zalvolia.inventorymoduleapi.entity.NestedOsaTransaction
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaDetail
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

object NestedOsaMapper {
    /**
     * Copies header fields one to one, with no conversion or defaulting of any value. A field
     * added to both types must be mapped here by hand, or the header keeps its constructor value
     * for it. The nested shape carries no date, so the header's date is left null.
     */
    fun toHeader(nestedOsaTransaction: NestedOsaTransaction): TransactionOsaHeader {
        return TransactionOsaHeader(
            nestedOsaTransaction.id,
            nestedOsaTransaction.userId,
            nestedOsaTransaction.cycleId,
            null,
            nestedOsaTransaction.ownerId,
            nestedOsaTransaction.deviceModifiedBy,
            nestedOsaTransaction.deviceModifiedDatetime,
            nestedOsaTransaction.deviceCreatedTime,
            nestedOsaTransaction.version,
            nestedOsaTransaction.moduleId,
            nestedOsaTransaction.modifiedBy,
            nestedOsaTransaction.modifiedDatetime,
            nestedOsaTransaction.status,
            nestedOsaTransaction.startLocation,
            nestedOsaTransaction.startLatitude,
            nestedOsaTransaction.startLongitude,
            nestedOsaTransaction.endLocation,
            nestedOsaTransaction.endLatitude,
            nestedOsaTransaction.endLongitude,
            nestedOsaTransaction.updatedBy,
            nestedOsaTransaction.messageRead,
            nestedOsaTransaction.messageReadDatetime,
            nestedOsaTransaction.createdBy
        )
    }

    /**
     * The other direction: a header and its detail rows in the nested shape the OSA sync sends.
     * The nested shape has no date, so the header's date is not sent.
     */
    fun mapOsaToNested(header: TransactionOsaHeader, osaDetails: List<TransactionOsaDetail>): NestedOsaTransaction {
        return NestedOsaTransaction(
            header.id,
            header.userId,
            header.cycleId,
            header.ownerId,
            header.deviceModifiedBy,
            header.deviceModifiedDatetime,
            header.deviceCreatedDatetime,
            header.modifiedBy,
            header.modifiedDateTime,
            header.moduleId,
            header.status,
            header.version,
            header.startLocation,
            header.startLatitude,
            header.startLongitude,
            header.endLocation,
            header.endLatitude,
            header.endLongitude,
            header.updatedBy,
            header.messageRead,
            header.messageReadDatetime,
            header.createdBy,
            osaDetails
        )
    }
}
