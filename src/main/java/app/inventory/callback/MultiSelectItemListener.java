package app.inventory.callback;

/**
 * Single-method callback through which a SelectedEntry is delivered to its implementer.
 */
public  interface MultiSelectItemListener {
    void onItemSelected(SelectedEntry item);
}
