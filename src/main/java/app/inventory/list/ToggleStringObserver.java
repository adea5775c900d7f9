package app.inventory.list;

public final  class ToggleStringObserver implements androidx.lifecycle.Observer {
	public final ShareOfShelfViewModel owner;
	public ToggleStringObserver(ShareOfShelfViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		ShareOfShelfViewModel this_ = this.owner;
		String it = (String) obj;

		// Ignores the emitted String and branches on getGroupingType(). It reloads categories when
		// the type is 0 and brands otherwise, selects the first entry, then reloads items. An
		// empty list leaves the selection unchanged.
		if (this_.getGroupingType().intValue() == 0) {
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
