/*
 * Forwards each check-state change to a callback, together with the trimmed text of the item the
 * listener was built for.
 */
package app.attendance.list

import android.widget.CompoundButton

class CheckedChangeListener(
    private val callback: (Boolean, String) -> Unit,
    private val item: String
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        callback(isChecked, item.trim())
    }
}
