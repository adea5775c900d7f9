/*
 * Paging factory that builds a new ItemSummaryQuery on each create call, so the paging library can
 * replace an invalidated data source with a fresh one. Each new source receives this factory, the
 * DAO's database, the shared Room query and the inventory_items and item_owner_mapping table
 * names.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;

import app.data.ui.ItemPrice;

public class InventoryItemDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, ItemPrice>
    {
    public final InventoryItemDaoImpl database;

    public final RoomSQLiteQuery query;

    public InventoryItemDataSourceFactory (InventoryItemDaoImpl database, RoomSQLiteQuery roomSQLiteQuery)
        {
        this.database = database;
        this.query = roomSQLiteQuery;
        }

    @Override
    public androidx.paging.DataSource<Integer, ItemPrice> create()
        {
        final String _tmpTableName = "inventory_items";
        final String _tmpTableName2 = "item_owner_mapping";

        return new ItemSummaryQuery (InventoryItemDataSourceFactory.this, database.database, query, false, _tmpTableName, _tmpTableName2);
        }
    }//end
