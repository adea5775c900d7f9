/*
 * Runs a caller-built, already bound Room query on the SelloutTransactionDaoImpl's database and
 * turns each row's date and current_price columns into a TransactionSelloutDaily. The query object
 * is kept across calls and released back to Room's pool only on finalization, so call() may be
 * repeated.
 */
package app.data.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import app.data.ui.TransactionSelloutDaily;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PriceHistoryCallable implements Callable<List<TransactionSelloutDaily>>
{
    public final RoomSQLiteQuery statement;
    public final SelloutTransactionDaoImpl dao;

    public PriceHistoryCallable(SelloutTransactionDaoImpl dao, RoomSQLiteQuery statement)
    {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<TransactionSelloutDaily> call() throws Exception
    {
        // Reads through the DAO's database field; the cursor is closed in finally, but the
        // statement stays open because it is reused.
        final Cursor cursor = DBUtil.query(this.dao.database, this.statement, false, null);
        try
        {
            final int date = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int currentPrice = CursorUtil.getColumnIndexOrThrow(cursor, "current_price");
            final List<TransactionSelloutDaily> result = new ArrayList<TransactionSelloutDaily>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final String dateValue = cursor.getString(date);
                // The price is read as a primitive double, so the entity never receives a null
                // price.
                final double priceValue = cursor.getDouble(currentPrice);
                result.add(new TransactionSelloutDaily(dateValue, priceValue));
            }
            return result;
        } finally
        {
            cursor.close();
        }
    }

    @Override
    public void finalize()
    {
        this.statement.release();
    }
}
