package app.inventory.list;

public final  class ToggleIntegerObserver implements androidx.lifecycle.Observer {
	public final ShareOfShelfViewModel owner;
	public ToggleIntegerObserver(ShareOfShelfViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ShareOfShelfViewModel this_ = this.owner;
		Integer it = (Integer) obj;

		// Branches on getGroupingType() rather than on the emitted Integer. It reloads categories
		// or brands, selects the first entry and resets the matching index to 0. The items reload
		// afterwards.
		if (this_.getGroupingType().intValue() == 0) {
			this_.loadCategories();
			if (this_.categories.size() > 0) {
				this_.categoryIndex = 0;
				this_.selectedCategoryId.setValue(this_.categories.get(0).getId());
				this_.categories.get(0).getId();
			}
		} else {
			this_.loadBrands();
			if (this_.brands.size() > 0) {
				// When the list is empty, brandIndex and selectedBrandId keep their old values.
				this_.brandIndex = 0;
				this_.selectedBrandId.setValue(this_.brands.get(0).getId());
				this_.brands.get(0).getId();
			}
		}
		this_.loadItems();
	}
}
