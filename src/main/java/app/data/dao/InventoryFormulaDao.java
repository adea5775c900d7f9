/*
 * Evaluates inventory formulas stored in inventory_type_formulae, where a type is defined as
 * signed terms over other types, against the transaction headers and details recorded for a cycle
 * and owner. Both formula queries first expand nested formulas with a recursive CTE. They then sum
 * each leaf term's detail quantities, converted to the item's default unit of measure and signed
 * by the term's behavior. getItemValues returns per-item totals for one type,
 * getNegativeComputedTypeIds returns types with a negative total for some item, and
 * getNegativeAllowedTypeIds reads a type setting. Each method acquires its own statement and
 * releases it before returning.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.data.ui.TransactionTotal;

import java.util.ArrayList;
import java.util.List;

public final class InventoryFormulaDao
{
    /**
     * Every query runs on this database, and no other state is kept between calls.
     */
    public final RoomDatabase db;

    public InventoryFormulaDao(RoomDatabase db)
    {
        this.db = db;
    }

    /**
     * Only leaf terms are summed, meaning terms that no expanded formula row defines
     * (computed_child.id IS NULL), and terms with no matching details are dropped. Each quantity
     * is scaled by the active conversion from its unit to the item's active default unit, else by
     * the inverse of the reverse conversion, else by 1; e.g. 2 of a unit converting at 12 to the
     * default adds 24. Grouping uses each expanded row's own type_id, so an item reached through
     * two nested types comes back once per type. The item id goes into transactionId and the sum
     * into totalPrice.
     */
    public List<TransactionTotal> getItemValues(long typeId, Long cycleId, long ownerId)
    {
        // The CTE starts from typeId's formula rows with behavior 0 or 1 and repeatedly adds the
        // rows of any term that is itself a formula type. A nested row's behavior flips when its
        // parent's is 0: parent 0 with child 1 gives ABS(1 - 1) = 0, and child 0 gives ABS(0 - 1)
        // = 1, so subtracting a subtracted term adds it. path collects visited type ids, e.g.
        // ',5,9,', and the instr test stops a type from being expanded twice on one path, which
        // ends cycles.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "\n        WITH formula AS (" +
                "\n            SELECT formula_start.*, ',' || formula_start.type_id || ',' AS path FROM inventory_type_formulae formula_start" +
                "\n            WHERE formula_start.behavior IN (0,1)" +
                "\n            AND formula_start.type_id = ?" +

                "\n            " +
                "\n            UNION ALL" +
                "\n            " +

                "\n            SELECT child.id," +
                "\n                child.type_id," +
                "\n                child.term_type_id," +
                "\n                CASE formula.behavior " +
                "\n                    WHEN 1 THEN child.behavior" +
                "\n                    WHEN 0 THEN ABS(child.behavior - 1)" +
                "\n                END," +
                "\n                formula.path || child.type_id || ','" +
                "\n            FROM inventory_type_formulae child" +
                "\n            JOIN formula ON child.type_id = formula.term_type_id" +
                "\n            WHERE child.behavior IN (0,1)" +
                "\n            AND instr(formula.path, ',' || child.type_id || ',') = 0" +
                "\n        )" +

                "\n        SELECT item_id, value FROM (" +
                "\n            SELECT details.item_id AS item_id, " +
                "\n                SUM(" +
                "\n                    COALESCE(" +
                "\n                        CASE form.behavior " +
                "\n                            WHEN 1 THEN details.quantity * COALESCE(conv_1.value, 1 / conv_2.value, 1)" +
                "\n                            ELSE 0 - details.quantity * COALESCE(conv_1.value, 1 / conv_2.value, 1)" +
                "\n                        END, " +
                "\n                        0.0" +
                "\n                    )" +
                "\n                ) AS value" +
                "\n            FROM formula form" +
                "\n            LEFT JOIN transaction_headers headers " +
                "\n                ON headers.type_id = form.term_type_id" +
                "\n                AND headers.cycle_id = ?" +
                "\n                AND headers.owner_id = ?" +
                "\n            LEFT JOIN transaction_details details" +
                "\n                ON details.header_id = headers.id" +
                "\n            LEFT JOIN item_uom_mapping default_uom " +
                "\n                ON details.item_id = default_uom.item_id " +
                "\n                AND default_uom.is_active = 1 " +
                "\n                AND default_uom.is_default = 1 " +
                "\n            LEFT JOIN conversion conv_1 " +
                "\n                ON conv_1.item_id = details.item_id " +
                "\n                AND conv_1.from_uom_id = details.uom_id " +
                "\n                AND conv_1.is_active = 1 " +
                "\n                AND conv_1.to_uom_id = default_uom.uom_id " +
                "\n            LEFT JOIN conversion conv_2 " +
                "\n                ON conv_2.item_id = details.item_id " +
                "\n                AND conv_2.to_uom_id = details.uom_id " +
                "\n                AND conv_2.is_active = 1 " +
                "\n                AND conv_2.from_uom_id = default_uom.uom_id " +
                "\n            LEFT JOIN formula computed_child" +
                "\n                ON form.term_type_id = computed_child.type_id" +
                "\n            WHERE computed_child.id IS NULL" +
                "\n            AND details.item_id IS NOT NULL" +
                "\n            GROUP BY form.type_id, details.item_id" +
            "\n        )" +
            "\n    ", 3);
        // Placeholders bind in text order: 1 is the start type in the CTE, 2 the cycle and 3 the
        // owner in the header join.
        statement.bindLong(1, typeId);
        // A null cycleId binds SQL NULL, and headers.cycle_id = NULL is never true, so no headers
        // join and the result is empty.
        if (cycleId == null)
        {
            statement.bindNull(2);
        } else
        {
            statement.bindLong(2, cycleId);
        }
        statement.bindLong(3, ownerId);
        // Room's check that this blocking call is not made from within a suspending transaction;
        // it throws otherwise.
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, statement, false, null);
        try
        {
            final int itemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
            final int value = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            final List<TransactionTotal> result = new ArrayList<TransactionTotal>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final TransactionTotal item = new TransactionTotal();
                // A NULL item_id would stay null here, though the WHERE clause already excludes
                // such rows.
                item.setTransactionId(cursor.isNull(itemId) ? null : cursor.getLong(itemId));
                item.setTotalPrice(cursor.getDouble(value));
                result.add(item);
            }
            return result;
        } finally
        {
            cursor.close();
            // The statement goes back to Room's shared pool here, so it must not be used after
            // this method returns.
            statement.release();
        }
    }

    /**
     * Unlike getItemValues, the CTE starts from all formula rows with behavior 0 or 1, so every
     * formula type is checked in one query. Terms with no details group under a NULL item with a
     * sum of 0.0, which the HAVING filter drops.
     */
    public long[] getNegativeComputedTypeIds(Long cycleId, long ownerId, Long item_id)
    {
        // Expansion, unit conversion and the leaf filter are as in getItemValues, except that
        // nested rows carry the starting formula's type id so each sum belongs to it. HAVING
        // keeps each (type, item) sum below zero, e.g. 5 received minus 8 issued gives -3, and the
        // outer GROUP BY lists each type once.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
            "\n        WITH formula AS (" +
                "\n            SELECT formula_start.*, ',' || formula_start.type_id || ',' AS path FROM inventory_type_formulae formula_start" +
                "\n            WHERE formula_start.behavior IN (0,1)" +
                "\n            " +
                "\n            UNION ALL" +
                "\n            " +

                "\n            SELECT child.id," +
                "\n                formula.type_id," +
                "\n                child.term_type_id," +
                "\n                CASE formula.behavior " +
                "\n                    WHEN 1 THEN child.behavior" +
                "\n                    WHEN 0 THEN ABS(child.behavior - 1)" +
                "\n                END," +
                "\n                formula.path || child.type_id || ','" +
                "\n            FROM inventory_type_formulae child" +
                "\n            JOIN formula ON child.type_id = formula.term_type_id" +
                "\n            WHERE child.behavior IN (0,1)" +
                "\n            AND instr(formula.path, ',' || child.type_id || ',') = 0" +
                "\n        )" +

                "\n        SELECT type_id FROM (" +
                "\n            SELECT form.type_id AS type_id, " +
                "\n                SUM(" +
                "\n                    COALESCE(" +
                "\n                        CASE form.behavior " +
                "\n                            WHEN 1 THEN details.quantity * COALESCE(conv_1.value, 1 / conv_2.value, 1)" +
                "\n                            ELSE 0 - details.quantity * COALESCE(conv_1.value, 1 / conv_2.value, 1)" +
                "\n                        END, " +
                "\n                        0.0" +
                "\n                    )" +
                "\n                ) AS computed_value" +
                "\n            FROM formula form" +
                "\n            LEFT JOIN transaction_headers headers " +
                "\n                ON headers.type_id = form.term_type_id" +
                "\n                AND headers.cycle_id = ?" +
                "\n                AND headers.owner_id = ?" +
                "\n            LEFT JOIN transaction_details details" +
                "\n                ON details.header_id = headers.id" +
                "\n                AND CASE" +
                "\n                    WHEN ? IS NULL THEN 1 = 1 " +
                "\n                    ELSE details.item_id = ? " +
                "\n                    END" +
                "\n            LEFT JOIN item_uom_mapping default_uom " +
                "\n                ON details.item_id = default_uom.item_id " +
                "\n                AND default_uom.is_active = 1 " +
                "\n                AND default_uom.is_default = 1 " +

                "\n            LEFT JOIN conversion conv_1 " +
                "\n                ON conv_1.item_id = details.item_id " +
                "\n                AND conv_1.from_uom_id = details.uom_id " +
                "\n                AND conv_1.is_active = 1 " +
                "\n                AND conv_1.to_uom_id = default_uom.uom_id " +

                "\n            LEFT JOIN conversion conv_2 " +
                "\n                ON conv_2.item_id = details.item_id " +
                "\n                AND conv_2.to_uom_id = details.uom_id " +
                "\n                AND conv_2.is_active = 1 " +
                "\n                AND conv_2.from_uom_id = default_uom.uom_id " +

                "\n            LEFT JOIN formula computed_child" +
                "\n                ON form.term_type_id = computed_child.type_id" +
                "\n            WHERE computed_child.id IS NULL" +
                "\n            GROUP BY form.type_id, details.item_id" +
                "\n            HAVING computed_value < 0" +
            "\n        )" +
            "\n        GROUP BY type_id" +
            "\n    ", 4);
        // Bind order follows the text: 1 is the cycle and 2 the owner, then item_id fills slots 3
        // and 4 because the CASE in the details join uses a placeholder twice.
        if (cycleId == null)
        {
            // As in getItemValues, a null cycle matches no header, so every sum is 0.0 and the
            // array comes back empty.
            statement.bindNull(1);
        } else
        {
            statement.bindLong(1, cycleId);
        }
        statement.bindLong(2, ownerId);
        // A null item_id makes the CASE evaluate 1 = 1, so details of every item are summed;
        // otherwise only that item's details are summed.
        if (item_id == null)
        {
            statement.bindNull(3);
        } else
        {
            statement.bindLong(3, item_id);
        }
        if (item_id == null)
        {
            statement.bindNull(4);
        } else
        {
            statement.bindLong(4, item_id);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, statement, false, null);
        try
        {
            // The query returns one column, read by index 0; the array length equals the row
            // count, so index never runs past it.
            final long[] result = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext())
            {
                result[index] = cursor.getLong(0);
                index++;
            }
            return result;
        } finally
        {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Reads the type ids whose ALLOW_NEGATIVE_COMPUTED entry in type_configuration_mapping has
     * value 0, returning an empty array when none match; the query takes no parameters.
     */
    public long[] getNegativeAllowedTypeIds()
    {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT type_id FROM type_configuration_mapping " +
            "\n        WHERE code = 'ALLOW_NEGATIVE_COMPUTED' " +
            "\n        AND value = 0" +
        "\n    ", 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.db, statement, false, null);
        try
        {
            // Filled in cursor order; the query has no ORDER BY, so callers should not rely on the
            // order.
            final long[] result = new long[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext())
            {
                result[index] = cursor.getLong(0);
                index++;
            }
            return result;
        } finally
        {
            cursor.close();
            statement.release();
        }
    }

}
