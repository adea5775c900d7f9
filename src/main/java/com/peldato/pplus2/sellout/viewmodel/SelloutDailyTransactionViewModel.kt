package com.peldato.pplus2.sellout.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.inventory.list.SelloutHeaderViewModel
import com.peldato.data.cache.PplusDb
import com.zalvolia.inventorymoduleapi.entity.SelloutTransactionHeader

/**
 * View model of SelloutDailyTransactionSummaryActivity. The day's transactions come from
 * headerViewModel (the activity sets its date, transaction type and owner filters); header is the
 * transaction picked for deletion, which ConfirmDeleteListener deletes and then clears.
 */
class SelloutDailyTransactionViewModel(application: Application, val db: PplusDb) : AndroidViewModel(application) {
    val headerViewModel = SelloutHeaderViewModel(application)
    var header: SelloutTransactionHeader? = null
}
