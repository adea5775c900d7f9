package app.mapper2

import com.zalvolia.inventorymoduleapi.entity.NestedOsaTransaction
import com.zalvolia.inventorymoduleapi.entity.TransactionOsaHeader

object NestedOsaMapper {
    /**
     * Copies header fields one to one, with no conversion or defaulting of any value. A field
     * added to both types must be mapped here by hand, or the header keeps its constructor value
     * for it.
     */
    fun toHeader(nestedOsaTransaction: NestedOsaTransaction): TransactionOsaHeader {
        return TransactionOsaHeader(
            transactionId = nestedOsaTransaction.transactionId,
            cycleId = nestedOsaTransaction.cycleId,
            outletId = nestedOsaTransaction.outletId,
            cycleCode = nestedOsaTransaction.cycleCode,
            cycleDescription = nestedOsaTransaction.cycleDescription,
            outletCode = nestedOsaTransaction.outletCode,
            modifiedBy = nestedOsaTransaction.modifiedBy,
            modifiedDate = nestedOsaTransaction.modifiedDate,
            modifiedAtMillis = nestedOsaTransaction.modifiedAtMillis,
            status = nestedOsaTransaction.status,
            createdAtMillis = nestedOsaTransaction.createdAtMillis,
            timeIn = nestedOsaTransaction.timeIn,
            timeInLatitude = nestedOsaTransaction.timeInLatitude,
            timeInLongitude = nestedOsaTransaction.timeInLongitude,
            timeOut = nestedOsaTransaction.timeOut,
            timeOutLatitude = nestedOsaTransaction.timeOutLatitude,
            timeOutLongitude = nestedOsaTransaction.timeOutLongitude,
            remarks = nestedOsaTransaction.remarks,
            isModified = nestedOsaTransaction.isModified,
            createdDate = nestedOsaTransaction.createdDate,
            createdBy = nestedOsaTransaction.createdBy
        )
    }
}
