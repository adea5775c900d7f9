/*
 * Callback that, when invoked, only clears the photo on the tagging fragment.
 */
package app.store.gps

import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment

class RefreshStoreAction(
    private val fragment: WelraVikTaggingFragment
) : () -> Unit {
    override fun invoke() {
        fragment.clearPhoto()
    }
}
