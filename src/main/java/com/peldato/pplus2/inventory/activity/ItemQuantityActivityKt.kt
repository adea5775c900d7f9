package com.peldato.pplus2.inventory.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.inventory.adapter.TransactionLineAdapter
import app.inventory.listeners.Hilt_ItemQuantityActivity
import app.inventory.listeners.ItemChangeCallback
import app.inventory.listeners.ItemChangedFunction
import app.inventory.listeners.ItemNameObserver
import app.inventory.listeners.StockListObserver
import app.ui.binding.ItemInfoBaseBinding
import com.peldato.pplus2.R
import com.peldato.pplus2.inventory.viewmodel.PsmViewModel
import unnamed.ItemQuantityClickListener

/**
 * The quantities of one item of an inventory transaction (opened from its detail list with
 * PARAM_ITEM_ID, PARAM_CYCLE_ID, PARAM_DATE and PARAM_OWNER_ID). It shows the item's lines on the
 * PSM layout; an edited line is saved at once, and the with-stock label marks the item out of
 * stock with a reason (all its lines set to 0). The caller gets RESULT_OK when anything changed.
 */
class ItemQuantityActivityKt : Hilt_ItemQuantityActivity() {

    lateinit var binding: ItemInfoBaseBinding
    lateinit var viewModel: PsmViewModel
    lateinit var adapter: TransactionLineAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_psm)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewModel = ViewModelProvider(this).get(PsmViewModel::class.java)

        // The view model saves lines for this cycle and owner, as the PSM screen's loader sets them.
        val cycleId = intent.getLongExtra("PARAM_CYCLE_ID", -1L)
        val ownerId = intent.getLongExtra("PARAM_OWNER_ID", -1L)
        viewModel.cycleId = cycleId
        viewModel.sessionId = ownerId
        viewModel.userId = viewModel.dataStore.getString("USERNAME", "")
        viewModel.state.itemOwnerId.value = cycleId
        viewModel.state.sessionId.value = ownerId

        adapter = TransactionLineAdapter(ItemChangeCallback(ItemChangedFunction(viewModel)), true)
        binding.recyclerPsm.layoutManager = LinearLayoutManager(this)
        binding.recyclerPsm.adapter = adapter
        // Previous/next belong to the PSM screen's paging; this screen shows a single item.
        binding.nextButton.visibility = View.GONE
        binding.previousButton.visibility = View.GONE

        binding.tvWithStock.setOnClickListener(ItemQuantityClickListener(1, this))
        binding.tvOutOfStock.setOnClickListener(ItemQuantityClickListener(0, this))

        viewModel.pagingHelper.mediator.observe(this, StockListObserver(this))
        viewModel.pagingHelper.itemCode.observe(this, ItemNameObserver(this))

        binding.llLoadingScrim.visibility = View.VISIBLE
        viewModel.loadItem(intent.getLongExtra("PARAM_ITEM_ID", -1L))
    }

    fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        if (viewModel.dataChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }


    companion object {
        @JvmStatic
        fun getViewModel(activity: ItemQuantityActivityKt): PsmViewModel = activity.viewModel
    }
}
