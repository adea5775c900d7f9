/*
 * Holds the filter state for a transaction's detail list as LiveData fields and rebuilds a grouped
 * list whenever any of them changes. The constructor registers each filter as a source of the
 * items MediatorLiveData, and every one of those observers just calls reloadItems. reloadItems
 * reads the current selectedHeaderId, selectedSearch, filterType, brandId and categoryId values,
 * runs one SQL query and publishes a list of PeriodGroup objects. Each PeriodGroup stands for one
 * item and holds its per-UOM detail rows. headerId, searchText and selectedTypeId also trigger a
 * reload, but the query does not read them.
 */
package app.inventory.list;

import android.content.Context;
import android.database.Cursor;

import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;

import app.data.dao.InventoryCountRepository;
import app.data.ui.HeaderSource;
import app.data.ui.PeriodGroup;
import app.util3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InventoryViewModel2 {

	/**
	 * Output of reloadItems. It is written with setValue, so reloads must run on the main thread.
	 */
	public androidx.lifecycle.MediatorLiveData<List<PeriodGroup>> items = new androidx.lifecycle.MediatorLiveData<>();

	public androidx.lifecycle.MutableLiveData<Long> headerId = new androidx.lifecycle.MutableLiveData<>();

	public androidx.lifecycle.MutableLiveData<String> searchText = new androidx.lifecycle.MutableLiveData<>();
	public androidx.lifecycle.MutableLiveData<Long> selectedTypeId = new androidx.lifecycle.MutableLiveData<>();
	public androidx.lifecycle.MutableLiveData<Long> categoryId = new androidx.lifecycle.MutableLiveData<>();
	public androidx.lifecycle.MutableLiveData<Long> brandId = new androidx.lifecycle.MutableLiveData<>();
	public androidx.lifecycle.MutableLiveData<Integer> filterType = new androidx.lifecycle.MutableLiveData<>();
	public androidx.lifecycle.MutableLiveData<Long> selectedHeaderId = new androidx.lifecycle.MutableLiveData<>();
	public androidx.lifecycle.MutableLiveData<String> selectedSearch = new androidx.lifecycle.MutableLiveData<>();
	public InventoryModuleDatabase database;
	public Context context;

	/**
	 * MediatorLiveData observes its sources only while items itself has an active observer. A
	 * source that was never set does not emit, so nothing loads until some filter receives a
	 * value.
	 */
	public InventoryViewModel2(Context context) {
		this.database = InventoryModuleDatabase.getInstance(context);
		this.context = context;
		items.addSource(selectedHeaderId, new HeaderReloadObserver(this));
		items.addSource(selectedSearch, new DescriptionReloadStringObserver(this));
		items.addSource(headerId, new BrandReloadObserver(this));
		items.addSource(searchText, new SearchReloadStringObserver(this));
		items.addSource(selectedTypeId, new QuantityReloadLongObserver(this));
		items.addSource(categoryId, new CategoryReloadLongObserver(this));
		items.addSource(brandId, new ItemReloadLongObserver(this));
		items.addSource(filterType, new ReloadIntegerObserver(this));
	}



	/**
	 * All filter values are read fresh on every call. Null values fall back to 0, meaning header
	 * 0, no status filter, and no brand or category filter.
	 */
	public void reloadItems() {
		ArrayList periodGroups = new ArrayList();
		androidx.lifecycle.MutableLiveData itemsData = this.items;
		InventoryCountRepository dao = this.database.getTransactionTypeFormulaeDao();
		Context appContext = this.context;
		Long selectedHeader = this.selectedHeaderId.getValue();
		long headerId = selectedHeader == null ? 0L : selectedHeader.longValue();
		String searchText = this.selectedSearch.getValue();
		// A null search becomes "%%", which matches every non-null short_name. Otherwise the term
		// is passed with "%" on each side to StringUtils.concatThreeStrings to form the LIKE
		// pattern.
		String searchPattern = searchText == null ? "%%" : StringUtils.concatThreeStrings("%", searchText, "%");
		Integer filter = this.filterType.getValue();
		// Status filter codes in the query are: 1 rows with a quantity, 2 rows without one, 3
		// items with no counted row on this header, 5 owned items, 6 items not owned. Code 4
		// selects rows that match any of four checks. The first is a negative quantity while
		// ALLOW_NEGATIVE_INPUT is 0. The second is more decimals than ALLOW_DECIMAL and
		// DECIMAL_PLACE_NUM permit. The third is uncounted items under the AREA_IS_REQUIRED value.
		// The fourth is negative_computed = 1. Any other code, including the default 0, applies no
		// status filter.
		int filterValue = filter == null ? 0 : filter.intValue();
		Long brand = this.brandId.getValue();
		// Brand and category use the same rule: 0 means no filter, -1 keeps items whose id is 0 or
		// NULL, and any other value must match exactly.
		long brandId = brand == null ? 0L : brand.longValue();
		Long category = this.categoryId.getValue();
		long categoryId = category == null ? 0L : category.longValue();
		Objects.requireNonNull(dao);
		new StringBuilder().append("%").append(searchPattern).append("%");
		InventoryModuleDatabase database = InventoryModuleDatabase.getInstance(appContext);
		// The fourteen bind values must follow the order of the ? markers. That order is the
		// header id twice, the search pattern, the filter code, six header ids for the subqueries
		// of codes 3 and 4, then brand and category each twice. The inner join on AREA_IS_REQUIRED
		// returns no rows for a header whose type lacks that configuration row. GROUP BY b.id,
		// g.id leaves one row per item and UOM pair.
		Cursor cursor = database.query(
				new androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM (SELECT a.id ID, a.quantity QUANTITY, a.header_id HEADER_ID, a.item_id ITEM_ID, a.reason_id REASON_ID, a.version VERSION, a.module_id MODULE_ID, a.modified_by MODIFIED_BY, a.modified_datetime MODIFIED_DATE_TIME, a.status STATUS, a.uom_id UOM_ID, b.short_name ITEM_NAME, g.short_name UOM_NAME, h.description REASON_DESCRIPTION, f.sequence CATEGORY_SEQUENCE, b.sequence ITEM_SEQUENCE, c.is_default IS_DEFAULT FROM transaction_details a  LEFT JOIN inventory_items b ON a.item_id = b.id  LEFT JOIN item_uom_mapping c ON a.item_id = c.item_id AND a.uom_id = c.uom_id  JOIN transaction_headers d ON d.id = ?  JOIN type_configuration_mapping e ON e.type_id = d.type_id AND e.code = 'AREA_IS_REQUIRED'  LEFT JOIN category f ON f.id = b.category_id  LEFT JOIN uom g ON g.id = a.uom_id  LEFT JOIN reasons h ON h.id = a.reason_id  WHERE a.header_id = ?  AND b.short_name LIKE ?  AND CASE ?    WHEN 1 THEN a.quantity IS NOT NULL    WHEN 2 THEN a.quantity IS NULL    WHEN 3 THEN a.item_id NOT IN (       SELECT item_id FROM transaction_details        WHERE header_id = ? AND quantity IS NOT NULL )    WHEN 4 THEN a.id IN (               SELECT a.id FROM transaction_details a                JOIN transaction_headers c ON c.id = a.header_id                JOIN type_configuration_mapping b ON b.code = 'ALLOW_NEGATIVE_INPUT' AND b.type_id = c.type_id                WHERE a.header_id = ? AND a.quantity < 0 AND b.value = 0)            OR a.id IN (               SELECT a.id FROM transaction_details a                JOIN transaction_headers d ON d.id = a.header_id                JOIN type_configuration_mapping b ON b.code = 'ALLOW_DECIMAL' AND b.type_id = d.type_id AND b.is_active = 1                JOIN type_configuration_mapping c ON c.code = 'DECIMAL_PLACE_NUM' AND c.type_id = d.type_id AND c.is_active = 1                WHERE a.header_id = ?                AND CASE b.VALUE                    WHEN 0 THEN quantity != ROUND(quantity, 0)                    ELSE quantity != ROUND(quantity, c.value)                END)            OR CASE e.value                WHEN 2 THEN a.item_id NOT IN (                     SELECT item_id FROM transaction_details                      WHERE header_id = ? AND quantity IS NOT NULL)                WHEN 1 THEN CASE WHEN (                       SELECT COUNT(*) FROM transaction_details                        WHERE header_id = ? AND quantity IS NOT NULL) = 0                    THEN a.item_id NOT IN (                         SELECT item_id FROM transaction_details                          WHERE header_id = ? AND quantity IS NOT NULL)                    END               END           OR a.negative_computed = 1    WHEN 5 THEN b.is_owned = 1    WHEN 6 THEN b.is_owned = 0    ELSE 1 = 1 END  AND CASE ?    WHEN 0 THEN 1 = 1    WHEN -1 THEN (b.brand_id = 0 OR b.brand_id IS NULL)    ELSE b.brand_id = ? END  AND CASE ?    WHEN 0 THEN 1 = 1    WHEN -1 THEN (b.category_id = 0 OR b.category_id IS NULL)    ELSE b.category_id = ? END  GROUP BY b.id, g.id ORDER BY f.sequence ASC, b.sequence ASC, c.is_default DESC)  ORDER BY CATEGORY_SEQUENCE ASC , ITEM_SEQUENCE ASC , ITEM_NAME, UOM_NAME",
						new Object[]{
								headerId,
								headerId,
								searchPattern,
								filterValue,
								headerId,
								headerId,
								headerId,
								headerId,
								headerId,
								headerId,
								brandId,
								brandId,
								categoryId,
								categoryId,
						}
				), null);

		// Read errors are printed and swallowed. Groups built before the failure are still
		// published, and the cursor is closed in finally.
		try {
			if (cursor.moveToNext()) {
				periodGroups = new ArrayList();

				// temp holds the ITEM_ID of the group being filled and starts at -1 so the first
				// row opens a group.
				long temp = -1;
				PeriodGroup periodGroup = null;
				// rows are grouped by item; each item collects its UOM quantities
				do {
					long headerItemId = cursor.getLong(cursor.getColumnIndex("ITEM_ID"));
					// A new group starts whenever ITEM_ID differs from the previous row. Rows of
					// one item are merged only when they arrive consecutively.
					if (temp != headerItemId) {
						temp = headerItemId;
						// Header-level fields and names are taken from the first row of each item.
						// Later rows of the same item contribute only their quantity and UOM.
						periodGroup = new PeriodGroup(cursor.getLong(cursor.getColumnIndex("HEADER_ID")),
								cursor.getLong(cursor.getColumnIndex("ITEM_ID")),
								cursor.getLong(cursor.getColumnIndex("REASON_ID")),
								cursor.getLong(cursor.getColumnIndex("VERSION")),
								cursor.getInt(cursor.getColumnIndex("MODULE_ID")),
								cursor.getString(cursor.getColumnIndex("MODIFIED_BY")),
								cursor.getString(cursor.getColumnIndex("MODIFIED_DATE_TIME")),
								cursor.getInt(cursor.getColumnIndex("STATUS")));
						periodGroup.itemName = (cursor.getString(cursor.getColumnIndex("ITEM_NAME")));
						periodGroup.reasonDescription = (cursor.getString(cursor.getColumnIndex("REASON_DESCRIPTION")));

						periodGroups.add(periodGroup);
					}
					// QUANTITY is read as a string so that an uncounted row keeps a null quantity;
					// "12.5", for example, parses to 12.5.
					Double quantity1 = cursor.getString(cursor.getColumnIndex("QUANTITY")) != null ? Double.parseDouble(cursor.getString(cursor.getColumnIndex("QUANTITY"))) : null;
					// One HeaderSource per item and UOM row, appended to the current item's group.
					HeaderSource detailsBody = new HeaderSource(cursor.getLong(cursor.getColumnIndex("ID")),
							quantity1,
							cursor.getLong(cursor.getColumnIndex("UOM_ID")),
							cursor.getString(cursor.getColumnIndex("UOM_NAME")));

					periodGroup.items.add(detailsBody);

				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {
			cursor.close();
		}

		// A query that returns no rows publishes an empty list, not null.
		itemsData.setValue(periodGroups);
	}

}
