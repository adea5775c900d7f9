/*
 * Callback that puts the store tagging form back to its starting state, then refreshes the
 * location and store name and starts a sync.
 */
package app.store.gps

import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment
import com.peldato.pplus2.sync.SyncServiceV2

class ResetStoreFormAction(
    private val fragment: WelraVikTaggingFragment
) : () -> Unit {
    override fun invoke() {
        // -1L is the value this reset uses to mean no store is selected.
        fragment.selectedStoreId = -1L
        fragment.mBinding.commentsInput.setText("")
        fragment.mBinding.locationSpinner.setSelection(0)
        fragment.clearPhoto()

        fragment.refreshLocation()

        fragment.loadStoreName()

        // Trigger sync after form reset
        val context = fragment.mBinding.root.context
        SyncServiceV2.startSync(context)
    }
}
