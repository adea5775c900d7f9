/*
 * Keeps the adapter's selected set in step with checkbox toggles: checked text is added, unchecked
 * text removed.
 */
package app.attendance.list

class ItemCheckedCallback(
    private val adapter: MultiSelectAdapter,
) : (Boolean, String) -> Unit {
    override fun invoke(isChecked: Boolean, item: String) {
        if (isChecked) {
            adapter.selectedItems.add(item)
        } else {
            adapter.selectedItems.remove(item)
        }
    }
}
