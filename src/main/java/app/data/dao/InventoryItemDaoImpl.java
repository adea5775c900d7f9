/*
 * Implements item storage and queries on the inventory_items table with Room-style SQLite access,
 * mapping rows to Product and, for one search, to ExpiryLine. Two insertion adapters are built
 * once in the constructor. They share one 15-column INSERT that differs only in its conflict
 * clause, and the bulk and single-row write methods each pick one of them inside a transaction.
 * Each read acquires a pooled RoomSQLiteQuery, binds its arguments, opens a cursor through DBUtil
 * and copies rows into new objects. Every read closes the cursor and releases the statement in
 * finally, and all methods run against the database passed to the constructor.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.ui.ExpiryLine;
import app.inventory.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InventoryItemDaoImpl extends SkuDisplayDao {
	/**
	 * Shared by both adapters and by every query; all transactions and cursors in this class run
	 * against it.
	 */
	public final RoomDatabase database;
	
	/**
	 * Writes with INSERT OR IGNORE: when a row with the same key already exists, it is left as it
	 * is and the new values are dropped.
	 */
	public final EntityInsertionAdapter<Product> insertIgnoreAdapter;
	/**
	 * Writes with INSERT OR REPLACE: SQLite deletes any row the new one conflicts with and inserts
	 * the new one in its place, so every column takes the new value.
	 */
	public final EntityInsertionAdapter<Product> insertReplaceAdapter;
	
	public InventoryItemDaoImpl(RoomDatabase database) {
		this.database = database;
		// Reused by insertAllIgnore and insertAndReturnId; the adapter binds each Product through
		// bind() before executing the statement from createQuery.
		insertIgnoreAdapter = new EntityInsertionAdapter<Product>(database) {
			@Override
			public String createQuery() {
				// nullif(?, 0) binds an id of 0 as NULL. A new Product whose id is still 0
				// therefore lets SQLite choose the key when id is the integer primary key, while a
				// nonzero id is written as given. For example, id 0 inserts a fresh row, and id 42
				// is skipped here if row 42 already exists.
				return "INSERT OR IGNORE INTO `inventory_items` (`id`,`code`,`brand_id`,`category_id`,`is_owned`,`short_name`,`long_name`,`sequence`,`current_price`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
			
			@Override
			
			public void bind(SupportSQLiteStatement stmt,
			              Product value) {
				// Positions 1 to 15 follow the column list in createQuery, so adding or reordering
				// a column means changing both together; the REPLACE adapter below repeats the
				// same mapping.
				stmt.bindLong(1, value.getId());
				// Nullable object fields bind SQL NULL explicitly, because passing a null String
				// to bindString throws and unboxing a null Long for bindLong throws.
				if (value.getCode() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getCode());
				}
				if (value.getBrandId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindLong(3, value.getBrandId());
				}
				if (value.getCategoryId() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindLong(4, value.getCategoryId());
				}
				if (value.getIsOwned() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, value.getIsOwned());
				}
				if (value.getShortName() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.getShortName());
				}
				if (value.getLongName() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getLongName());
				}
				// sequence, price, is_active, version and module_id are bound straight from their
				// getters with no null branch, so this adapter never stores NULL in them.
				stmt.bindLong(8, value.getSequence());
				stmt.bindDouble(9, value.getPrice());
				stmt.bindLong(10, value.getIsActive());
				stmt.bindLong(11, value.getVersion());
				stmt.bindLong(12, value.getModuleId());
				if (value.getModifiedBy() == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindString(13, value.getModifiedBy());
				}
				if (value.getModifiedDateTime() == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindString(14, value.getModifiedDateTime());
				}
				stmt.bindLong(15, value.getStatus());
			}
		};
		// Same column list and binding as the IGNORE adapter; only the conflict clause differs, so
		// id 42 here overwrites an existing row 42 instead of keeping it. Reused by upsertAll and
		// upsertAndReturnId.
		insertReplaceAdapter = new EntityInsertionAdapter<Product>(database) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `inventory_items` (`id`,`code`,`brand_id`,`category_id`,`is_owned`,`short_name`,`long_name`,`sequence`,`current_price`,`is_active`,`version`,`module_id`,`modified_by`,`modified_datetime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
			
			@Override
			
			public void bind(SupportSQLiteStatement stmt,
			              Product value) {
				stmt.bindLong(1, value.getId());
				if (value.getCode() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getCode());
				}
				if (value.getBrandId() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindLong(3, value.getBrandId());
				}
				if (value.getCategoryId() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindLong(4, value.getCategoryId());
				}
				if (value.getIsOwned() == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindLong(5, value.getIsOwned());
				}
				if (value.getShortName() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.getShortName());
				}
				if (value.getLongName() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getLongName());
				}
				stmt.bindLong(8, value.getSequence());
				stmt.bindDouble(9, value.getPrice());
				stmt.bindLong(10, value.getIsActive());
				stmt.bindLong(11, value.getVersion());
				stmt.bindLong(12, value.getModuleId());
				if (value.getModifiedBy() == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindString(13, value.getModifiedBy());
				}
				if (value.getModifiedDateTime() == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindString(14, value.getModifiedDateTime());
				}
				stmt.bindLong(15, value.getStatus());
			}
		};
		new AtomicBoolean(false);
		new AtomicBoolean(false);
	}
	
	@Override
	public void insertAllIgnore(List<Product> products) {
		// Room check that throws when the caller is inside a suspending transaction, where this
		// blocking call is not allowed.
		database.assertNotSuspendingTransaction();
		// One transaction covers the whole list, so either every row is written or, if any insert
		// throws, none is.
		database.beginTransaction();
		try {
			insertIgnoreAdapter.insert(products);
			// Marks the work to commit; if insert throws first, this line is skipped and
			// endTransaction in finally rolls the whole batch back.
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	@Override
	public void upsertAll(List<Product> products) {
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try {
			// Two products with the same nonzero id in one list leave the later one's values,
			// while several with id 0 each get a new row, since their ids bind as NULL.
			insertReplaceAdapter.insert(products);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Reads every row with no filter or order, so the list follows SQLite's scan order and is
	 * empty, not null, when the table has no rows.
	 */
	@Override
	public List<Product> getAll() {
		final String _sql = "SELECT * FROM inventory_items";
		// acquire takes a statement from Room's shared pool sized for 0 arguments; it must be
		// handed back with release(), which the finally block does after the cursor closes.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		database.assertNotSuspendingTransaction();
		// false means the cursor is not copied into memory first, and null means no cancellation
		// signal; the query runs on the calling thread.
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			// Column positions are found once by name before the loop. getColumnIndexOrThrow
			// throws IllegalArgumentException if a name is missing, so renaming a column in the
			// table breaks these lookups at run time.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
			final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
			final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
			final int _cursorIndexOfIsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owned");
			final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
			final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "long_name");
			final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
			final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_price");
			final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
			final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
			final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
			final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
			final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			// getCount sizes the list to the number of rows up front, so it does not regrow while
			// copying.
			final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final Product _item;
				_item = new Product();
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_item.setId(_tmpId);
				final String _tmpCode;
				_tmpCode = _cursor.getString(_cursorIndexOfCode);
				_item.setCode(_tmpCode);
				final Long _tmpBrandId;
				// brand_id, category_id and is_owned may be NULL, so isNull is checked and the
				// boxed Long stays null rather than reading as 0.
				if (_cursor.isNull(_cursorIndexOfBrandId)) {
					_tmpBrandId = null;
				} else {
					_tmpBrandId = _cursor.getLong(_cursorIndexOfBrandId);
				}
				_item.setBrandId(_tmpBrandId);
				final Long _tmpCategoryId;
				if (_cursor.isNull(_cursorIndexOfCategoryId)) {
					_tmpCategoryId = null;
				} else {
					_tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
				}
				_item.setCategoryId(_tmpCategoryId);
				final Long _tmpIsOwned;
				if (_cursor.isNull(_cursorIndexOfIsOwned)) {
					_tmpIsOwned = null;
				} else {
					_tmpIsOwned = _cursor.getLong(_cursorIndexOfIsOwned);
				}
				_item.setIsOwned(_tmpIsOwned);
				final String _tmpShortName;
				_tmpShortName = _cursor.getString(_cursorIndexOfShortName);
				_item.setShortName(_tmpShortName);
				final String _tmpLongName;
				_tmpLongName = _cursor.getString(_cursorIndexOfLongName);
				_item.setLongName(_tmpLongName);
				final int _tmpSequence;
				_tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
				_item.setSequence(_tmpSequence);
				final double _tmpPrice;
				_tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
				_item.setPrice(_tmpPrice);
				final int _tmpIsActive;
				_tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
				_item.setIsActive(_tmpIsActive);
				final long _tmpVersion;
				_tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
				_item.setVersion(_tmpVersion);
				final int _tmpModuleId;
				_tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
				_item.setModuleId(_tmpModuleId);
				final String _tmpModifiedBy;
				_tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
				_item.setModifiedBy(_tmpModifiedBy);
				final String _tmpModifiedDateTime;
				_tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
				_item.setModifiedDateTime(_tmpModifiedDateTime);
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				_item.setStatus(_tmpStatus);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Returns the active items mapped to the given owner that also have an active default unit
	 * mapping, ordered by sequence and then long_name.
	 */
	@Override
	public List<Product> getByCycle(long ownerId) {
		// All three joins are inner, so an item with no active owner mapping or no active default
		// unit row is dropped. An item with two such owner or unit rows appears once per matching
		// pair, since nothing groups the rows. Only item.* is selected, so the column names match
		// those read below.
		final String _sql = "SELECT item.* FROM inventory_items item JOIN item_owner_mapping mapping ON item.id = mapping.item_id JOIN item_uom_mapping uom ON item.id = uom.item_id WHERE mapping.is_active = 1 AND item.is_active = 1 AND mapping.owner_id = ? AND uom.is_active = 1 AND uom.is_default = 1 ORDER BY item.sequence, item.long_name ";
		// One argument slot; ownerId binds to the single ? at index 1, as SQLite argument indexes
		// start at 1.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, ownerId);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			// Uses the same column mapping as getAll; keep the two in step when Product gains a
			// field.
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
			final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
			final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
			final int _cursorIndexOfIsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owned");
			final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
			final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "long_name");
			final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
			final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_price");
			final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
			final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
			final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
			final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
			final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final Product _item;
				_item = new Product();
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_item.setId(_tmpId);
				final String _tmpCode;
				_tmpCode = _cursor.getString(_cursorIndexOfCode);
				_item.setCode(_tmpCode);
				final Long _tmpBrandId;
				if (_cursor.isNull(_cursorIndexOfBrandId)) {
					_tmpBrandId = null;
				} else {
					_tmpBrandId = _cursor.getLong(_cursorIndexOfBrandId);
				}
				_item.setBrandId(_tmpBrandId);
				final Long _tmpCategoryId;
				if (_cursor.isNull(_cursorIndexOfCategoryId)) {
					_tmpCategoryId = null;
				} else {
					_tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
				}
				_item.setCategoryId(_tmpCategoryId);
				final Long _tmpIsOwned;
				if (_cursor.isNull(_cursorIndexOfIsOwned)) {
					_tmpIsOwned = null;
				} else {
					_tmpIsOwned = _cursor.getLong(_cursorIndexOfIsOwned);
				}
				_item.setIsOwned(_tmpIsOwned);
				final String _tmpShortName;
				_tmpShortName = _cursor.getString(_cursorIndexOfShortName);
				_item.setShortName(_tmpShortName);
				final String _tmpLongName;
				_tmpLongName = _cursor.getString(_cursorIndexOfLongName);
				_item.setLongName(_tmpLongName);
				final int _tmpSequence;
				_tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
				_item.setSequence(_tmpSequence);
				final double _tmpPrice;
				_tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
				_item.setPrice(_tmpPrice);
				final int _tmpIsActive;
				_tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
				_item.setIsActive(_tmpIsActive);
				final long _tmpVersion;
				_tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
				_item.setVersion(_tmpVersion);
				final int _tmpModuleId;
				_tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
				_item.setModuleId(_tmpModuleId);
				final String _tmpModifiedBy;
				_tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
				_item.setModifiedBy(_tmpModifiedBy);
				final String _tmpModifiedDateTime;
				_tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
				_item.setModifiedDateTime(_tmpModifiedDateTime);
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				_item.setStatus(_tmpStatus);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Looks up one item by primary key and maps it like getAll, returning null when no row has
	 * that id.
	 */
	@Override
	public Product findById(long itemId) {
		final String _sql = "SELECT * FROM inventory_items WHERE id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, itemId);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
			final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
			final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
			final int _cursorIndexOfIsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "is_owned");
			final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
			final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "long_name");
			final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
			final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_price");
			final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
			final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
			final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "module_id");
			final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_by");
			final int _cursorIndexOfModifiedDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_datetime");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
			final Product _result;
			// moveToFirst is false for an empty result, which selects the null branch; any further
			// rows are never read.
			if(_cursor.moveToFirst()) {
				_result = new Product();
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_result.setId(_tmpId);
				final String _tmpCode;
				_tmpCode = _cursor.getString(_cursorIndexOfCode);
				_result.setCode(_tmpCode);
				final Long _tmpBrandId;
				if (_cursor.isNull(_cursorIndexOfBrandId)) {
					_tmpBrandId = null;
				} else {
					_tmpBrandId = _cursor.getLong(_cursorIndexOfBrandId);
				}
				_result.setBrandId(_tmpBrandId);
				final Long _tmpCategoryId;
				if (_cursor.isNull(_cursorIndexOfCategoryId)) {
					_tmpCategoryId = null;
				} else {
					_tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
				}
				_result.setCategoryId(_tmpCategoryId);
				final Long _tmpIsOwned;
				if (_cursor.isNull(_cursorIndexOfIsOwned)) {
					_tmpIsOwned = null;
				} else {
					_tmpIsOwned = _cursor.getLong(_cursorIndexOfIsOwned);
				}
				_result.setIsOwned(_tmpIsOwned);
				final String _tmpShortName;
				_tmpShortName = _cursor.getString(_cursorIndexOfShortName);
				_result.setShortName(_tmpShortName);
				final String _tmpLongName;
				_tmpLongName = _cursor.getString(_cursorIndexOfLongName);
				_result.setLongName(_tmpLongName);
				final int _tmpSequence;
				_tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
				_result.setSequence(_tmpSequence);
				final double _tmpPrice;
				_tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
				_result.setPrice(_tmpPrice);
				final int _tmpIsActive;
				_tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive);
				_result.setIsActive(_tmpIsActive);
				final long _tmpVersion;
				_tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
				_result.setVersion(_tmpVersion);
				final int _tmpModuleId;
				_tmpModuleId = _cursor.getInt(_cursorIndexOfModuleId);
				_result.setModuleId(_tmpModuleId);
				final String _tmpModifiedBy;
				_tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
				_result.setModifiedBy(_tmpModifiedBy);
				final String _tmpModifiedDateTime;
				_tmpModifiedDateTime = _cursor.getString(_cursorIndexOfModifiedDateTime);
				_result.setModifiedDateTime(_tmpModifiedDateTime);
				final int _tmpStatus;
				_tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
				_result.setStatus(_tmpStatus);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Returns only short_name for the id, or null both when no row matches and when the stored
	 * name is NULL, so callers cannot tell the two apart.
	 */
	@Override
	public String getNameById(long skuId) {
		final String _sql = "SELECT short_name FROM inventory_items WHERE id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, skuId);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			final String _result;
			if (_cursor.moveToFirst()) {
				// The SELECT has one column, so index 0 is short_name and no lookup by name is
				// needed.
				if (_cursor.isNull(0)) {
					_result = null;
				} else {
					_result = _cursor.getString(0);
				}
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
	
	/**
	 * Builds search rows pairing each item's id and short name with its default unit's id and
	 * short name. They cover items active and mapped to the owner, plus any item that has
	 * transaction detail rows.
	 */
	@Override
	public List<ExpiryLine> getSearchRows(long ownerId) {
		// Every join is LEFT, so the owner test sits in the ON clause and b.is_active = 1 in WHERE
		// then keeps only items with an active mapping to this owner. The exception is e.id IS NOT
		// NULL, which lets in any item with a transaction_details row, whatever its owner or
		// active flag. For example, an inactive item 7 with two detail rows joins twice, and GROUP
		// BY a.id folds it into one row; its uom columns come from whichever joined row SQLite
		// picks.
		final String _sql = "SELECT a.id AS sku_id, a.short_name AS sku_name, d.id AS uom_id, d.short_name AS uom_name FROM inventory_items a LEFT JOIN item_owner_mapping b ON a.id = b.item_id AND b.owner_id = ? AND b.is_active = 1 LEFT JOIN item_uom_mapping c ON a.id = c.item_id AND c.is_active = 1 AND c.is_default = 1 LEFT JOIN UOM d ON c.uom_id = d.id LEFT JOIN transaction_details e ON a.id = e.item_id WHERE (a.is_active = 1 AND b.is_active = 1)OR e.id IS NOT NULL GROUP BY a.id ORDER BY a.sequence ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, ownerId);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, _statement, false, null);
		try {
			// These names are the AS aliases in the SELECT, not table columns, so the aliases and
			// these strings must change together.
			final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
			final int _cursorIndexOfSkuName = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_name");
			final int _cursorIndexOfUomId = CursorUtil.getColumnIndexOrThrow(_cursor, "uom_id");
			final int _cursorIndexOfUomName = CursorUtil.getColumnIndexOrThrow(_cursor, "uom_name");
			final List<ExpiryLine> _result = new ArrayList<ExpiryLine>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final ExpiryLine _item;
				_item = new ExpiryLine();
				final long _tmpSkuId;
				_tmpSkuId = _cursor.getLong(_cursorIndexOfSkuId);
				_item.id = _tmpSkuId;
				final String _tmpSkuName;
				_tmpSkuName = _cursor.getString(_cursorIndexOfSkuName);
				_item.name = _tmpSkuName;
				final long _tmpUomId;
				_tmpUomId = _cursor.getLong(_cursorIndexOfUomId);
				_item.uomId = _tmpUomId;
				final String _tmpUomName;
				_tmpUomName = _cursor.getString(_cursorIndexOfUomName);
				// The unit's short name goes into the code field and sku_name into name, so
				// ExpiryLine.code here holds a unit name, not an item code.
				_item.code = _tmpUomName;
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

    /**
     * Deletes the row whose id equals the entity's id inside its own transaction. The Product's
     * other fields are not compared, and an id with no row deletes nothing.
     */
    @Override
    public void delete(final Product entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A fresh adapter is created on each call; handle binds the id and runs the DELETE
            // once.
            new EntityDeletionOrUpdateAdapter<Product>(database) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `inventory_items` WHERE `id` = ?";
                }

                @Override
                public void bind(SupportSQLiteStatement stmt, Product value) {
                    stmt.bindLong(1, value.getId());
                }
            }.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one product with OR IGNORE and returns the new row id. When the insert is skipped
     * because the key already exists, the result is -1 instead of the existing id.
     */
    @Override
    public long insertAndReturnId(final Product entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertIgnoreAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            // Returning inside try still runs finally, so the commit marked on the previous line
            // happens before the id reaches the caller.
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts or replaces one product and returns its row id. When id is the integer primary key,
     * an id of 0 yields the key SQLite assigned, and a nonzero id yields that same id after the
     * replacement.
     */
    @Override
    public long upsertAndReturnId(final Product entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertReplaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
