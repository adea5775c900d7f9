/*
 * Shows share of shelf facings: each OwnerGroup row gets a label looked up from the inventory
 * database and one TransactionQuantityView per record. Edits go through QuantityValueListener,
 * which writes the new value into the record's ratio and reports the record to
 * onItemChangedListener.
 */
package app.inventory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.data.ui.OwnerGroup
import app.data.ui.OwnerRecord
import com.peldato.pplus2.R
import com.peldato.pplus2.view.TransactionQuantityView
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase

/**
 * Adapter for share of shelf facings; each group shows one quantity view per record.
 */
class SosAdapter(
    private val context: Context,
    private val onItemChangedListener: OnSosChangedListener,
    private val allowDecimal: Boolean,
    private val maxValue: Int,
    private val minValue: Int,
    private val enabled: Boolean
) : ListAdapter<OwnerGroup, SosItemHolder>(OwnerGroup.diffCallback) {


    /**
     * Called with a record after its ratio has been set to the entered value.
     */
    interface OnSosChangedListener {
        fun onItemChanged(item: OwnerRecord)

    }

    override fun onBindViewHolder(holder: SosItemHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            // A recycled holder still carries the previous group's views; without clearing them,
            // quantity views would pile up.
            holder.facingsLayout.removeAllViews()
            holder.labelView.text = InventoryModuleDatabase.getInstance(context).inventoryTypeDao.getNameById(it.version)
            it.records.forEach { record ->

                // A zero count takes the front facings label, any other the side label.
                val label = if (record.count.toInt() == 0) {
                    /**
                     * Labels are read from settings for every record, with Front and Side as the
                     * defaults when unset.
                     */
                    InventoryModuleDatabase.getInstance(context).settingsDao.getStringSetting("SOS_FACINGS_FRONT_LABEL", "Front")
                } else {
                    InventoryModuleDatabase.getInstance(context).settingsDao.getStringSetting("SOS_FACINGS_SIDE_LABEL", "Side")
                }
                val quantityView = TransactionQuantityView(
                    holder.itemView.context,
                    record.ownerId,
                    record.ratio,
                    label, maxValue, false
                )
                quantityView.allowDecimal = allowDecimal
                quantityView.onFocusChangeListener = QuantityCursorEndListener(quantityView)
                quantityView.valueChangedListener = QuantityValueListener(record,onItemChangedListener)
                // Editable is only ever switched off; when enabled, the view keeps whatever
                // editable state it was built with.
                if (!enabled) quantityView.editable = false

                holder.facingsLayout.addView(quantityView)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SosItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_sos, parent, false)

        return SosItemHolder(view)
    }
}
