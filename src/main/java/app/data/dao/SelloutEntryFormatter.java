package app.data.dao;

import app.inventory.model.ItemEntity;

import kotlin.jvm.functions.Function1;

/**
 * Turns one sell-out entry into its text for the joined sellout column: the entry's text value.
 */
public final class SelloutEntryFormatter implements Function1<ItemEntity, CharSequence> {
    public static final SelloutEntryFormatter INSTANCE = new SelloutEntryFormatter();

    @Override
    public CharSequence invoke(ItemEntity entry) {
        return entry.getValue();
    }
}
