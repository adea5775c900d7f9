/*
 * Uses the emitted grouping type to reset the selection. With 0, it loads categories and selects
 * the first one. With any other value, it loads brands and selects the first one. Items are then
 * reloaded. Setting a selected id notifies that id's observers. An empty list leaves the earlier
 * selection in place.
 */
package app.inventory.list;

import java.util.Objects;

public final  class ToggleByTypeObserver implements androidx.lifecycle.Observer {
	public final ShareOfShelfViewModel owner;
	public ToggleByTypeObserver(ShareOfShelfViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ShareOfShelfViewModel this_ = this.owner;
		Integer it = (Integer) obj;

		Objects.requireNonNull(this_);
		// Unboxes the emitted value, so it must not be null.
		if (it.intValue() == 0) {
			this_.loadCategories();
			if (this_.categories.size() > 0) {
				this_.selectedCategoryId.setValue(this_.categories.get(0).getId());
				this_.categories.get(0).getId();
			}
		} else {
			this_.loadBrands();
			if (this_.brands.size() > 0) {
				this_.selectedBrandId.setValue(this_.brands.get(0).getId());
				this_.brands.get(0).getId();
			}
		}
		this_.loadItems();
	}
}
