package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.inventory.model.SelloutDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Maps SelloutDetail to transaction_sellout_detail. The insert adapter and the delete statement
 * are built once per instance and reused by every call.
 */
@SuppressWarnings("unchecked")
public final class SelloutDetailDaoImpl extends SelloutDetailDao {
  public final g0.c0.l database;

  public final g0.c0.f_2<SelloutDetail> insertionAdapter;

  public final g0.c0.q deleteStatement;

  public SelloutDetailDaoImpl(g0.c0.l database) {
    this.database = database;
    this.insertionAdapter = new g0.c0.f_2<SelloutDetail>(database) {
      @Override
      public String b() {
        // INSERT OR IGNORE skips any row that hits a constraint conflict and goes on inserting the
        // rest, so a duplicate raises no error. nullif writes an id of 0 as NULL; any other id is
        // written as given.
        return "INSERT OR IGNORE INTO `transaction_sellout_detail` (`id`,`header_id`,`item_id`,`item_srp`,`quantity`,`total_price`,`sellout`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void d(g0.f0.a.f_2 stmt, SelloutDetail value) {
        // Bind indexes 1 to 7 follow the column list in b() one for one. Reordering only one side
        // puts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHeaderId());
        stmt.bindLong(3, value.getItemId());
        stmt.bindDouble(4, value.getItemSrp());
        stmt.bindLong(5, value.getQuantity());
        stmt.bindDouble(6, value.getTotalPrice());
        // A null sellout is bound as NULL rather than passed to bindString.
        if (value.getSellout() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSellout());
        }
      }
    };
    // allocated but never stored
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.deleteStatement = new g0.c0.q(database) {
      @Override
      public String b() {
        // Deletes every detail row of the header. A headerId with no rows deletes nothing.
        final String _query = "\n"
                + "            DELETE\n"
                + "            FROM transaction_sellout_detail\n"
                + "            WHERE header_id = ?\n"
                + "            ";
        return _query;
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public void insertAllIgnore(final List<SelloutDetail> records) {
    this.database.b();
    this.database.c();
    // The whole list goes through inside one try block. If e() throws, m() is never reached, while
    // h() still runs from finally.
    try {
      this.insertionAdapter.e(records);
      this.database.m();
    } finally {
      this.database.h();
    }
  }

  @Override
  public List<String> getCodesByHeaderId(final long headerId) {
    final String _sql = "\n"
            + "            SELECT sellout\n"
            + "            FROM transaction_sellout_detail\n"
            + "            WHERE header_id <> ?\n"
            + "            ";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
    try {
      // A NULL sellout comes back as a null entry. No matching rows gives an empty list, never
      // null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are released in finally, so an exception while reading does not leave
      // them open.
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public List<SelloutDetail> getAll() {
    final String _sql = "SELECT * FROM transaction_sellout_detail";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 0);
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop, so the table's column order
      // does not matter to this mapping.
      final int _cursorIndexOfId = g0.a0.b.f(_cursor, "id");
      final int _cursorIndexOfHeaderId = g0.a0.b.f(_cursor, "header_id");
      final int _cursorIndexOfItemId = g0.a0.b.f(_cursor, "item_id");
      final int _cursorIndexOfItemSrp = g0.a0.b.f(_cursor, "item_srp");
      final int _cursorIndexOfQuantity = g0.a0.b.f(_cursor, "quantity");
      final int _cursorIndexOfTotalPrice = g0.a0.b.f(_cursor, "total_price");
      final int _cursorIndexOfSellout = g0.a0.b.f(_cursor, "sellout");
      final List<SelloutDetail> _result = new ArrayList<SelloutDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelloutDetail _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHeaderId;
        _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId);
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        final double _tmpItemSrp;
        _tmpItemSrp = _cursor.getDouble(_cursorIndexOfItemSrp);
        final long _tmpQuantity;
        _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
        final double _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
        final String _tmpSellout;
        _tmpSellout = _cursor.getString(_cursorIndexOfSellout);
        _item = new SelloutDetail(_tmpId,_tmpHeaderId,_tmpItemId,_tmpItemSrp,_tmpQuantity,_tmpTotalPrice,_tmpSellout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  @Override
  public List<SelloutDetail> getByHeaderId(final long headerId) {
    final String _sql = "\n"
            + "            SELECT *\n"
            + "            FROM transaction_sellout_detail\n"
            + "            WHERE header_id = ?\n"
            + "            ";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, headerId);
    this.database.b();
    final Cursor _cursor = g0.c0.v.b.b(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = g0.a0.b.f(_cursor, "id");
      final int _cursorIndexOfHeaderId = g0.a0.b.f(_cursor, "header_id");
      final int _cursorIndexOfItemId = g0.a0.b.f(_cursor, "item_id");
      final int _cursorIndexOfItemSrp = g0.a0.b.f(_cursor, "item_srp");
      final int _cursorIndexOfQuantity = g0.a0.b.f(_cursor, "quantity");
      final int _cursorIndexOfTotalPrice = g0.a0.b.f(_cursor, "total_price");
      final int _cursorIndexOfSellout = g0.a0.b.f(_cursor, "sellout");
      final List<SelloutDetail> _result = new ArrayList<SelloutDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelloutDetail _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpHeaderId;
        _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId);
        final long _tmpItemId;
        _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
        final double _tmpItemSrp;
        _tmpItemSrp = _cursor.getDouble(_cursorIndexOfItemSrp);
        final long _tmpQuantity;
        _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
        final double _tmpTotalPrice;
        _tmpTotalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
        final String _tmpSellout;
        _tmpSellout = _cursor.getString(_cursorIndexOfSellout);
        _item = new SelloutDetail(_tmpId,_tmpHeaderId,_tmpItemId,_tmpItemSrp,_tmpQuantity,_tmpTotalPrice,_tmpSellout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }

  /**
   * Matches details whose header has status 2 or 6, was created in the current calendar year and
   * month, and has the given txn type and owner.
   */
  @Override
  public LiveData<List<SelloutDetail>> observeByHeaderId(final long ownerId, final int txnTypeId) {
    // SQLite takes date('now') in UTC, so near a month boundary the current month here can differ
    // from local time. A device_created_datetime that strftime cannot parse yields NULL and drops
    // the row.
    final String _sql = "\n"
            + "            SELECT detail.*  \n"
            + "            FROM transaction_sellout_header header\n"
            + "            JOIN transaction_sellout_detail detail\n"
            + "            ON header.id = detail.header_id\n"
            + "            WHERE header.status IN (2, 6)\n"
            + "            AND strftime('%Y', header.device_created_datetime) = strftime('%Y',date('now')) \n"
            + "            AND strftime('%m', header.device_created_datetime) = strftime('%m',date('now'))\n"
            + "            AND header.txn_type_id == ?\n"
            + "            AND header.owner_id = ?\n"
            + "            ";
    final g0.c0.n _statement = g0.c0.n.d(_sql, 2);
    int _argIndex = 1;
    // Bind order follows the placeholders: txn_type_id first, owner_id second. This is the reverse
    // of the parameter order.
    _statement.bindLong(_argIndex, txnTypeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    // Both tables read by the join are listed in this array.
    return this.database.e.b(new String[] {"transaction_sellout_header","transaction_sellout_detail"}, false, new Callable<List<SelloutDetail>>() {
      @Override
      public List<SelloutDetail> call() throws Exception {
        // call() can run many times against the one captured _statement. Only the cursor is closed
        // per run; f() on the statement is left to finalize().
        final Cursor _cursor = g0.c0.v.b.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = g0.a0.b.f(_cursor, "id");
          final int _cursorIndexOfHeaderId = g0.a0.b.f(_cursor, "header_id");
          final int _cursorIndexOfItemId = g0.a0.b.f(_cursor, "item_id");
          final int _cursorIndexOfItemSrp = g0.a0.b.f(_cursor, "item_srp");
          final int _cursorIndexOfQuantity = g0.a0.b.f(_cursor, "quantity");
          final int _cursorIndexOfTotalPrice = g0.a0.b.f(_cursor, "total_price");
          final int _cursorIndexOfSellout = g0.a0.b.f(_cursor, "sellout");
          final List<SelloutDetail> _result = new ArrayList<SelloutDetail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SelloutDetail _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpHeaderId;
            _tmpHeaderId = _cursor.getLong(_cursorIndexOfHeaderId);
            final long _tmpItemId;
            _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
            final double _tmpItemSrp;
            _tmpItemSrp = _cursor.getDouble(_cursorIndexOfItemSrp);
            final long _tmpQuantity;
            _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
            final double _tmpTotalPrice;
            _tmpTotalPrice = _cursor.getDouble(_cursorIndexOfTotalPrice);
            final String _tmpSellout;
            _tmpSellout = _cursor.getString(_cursorIndexOfSellout);
            _item = new SelloutDetail(_tmpId,_tmpHeaderId,_tmpItemId,_tmpItemSrp,_tmpQuantity,_tmpTotalPrice,_tmpSellout);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public void deleteByHeaderId(final long headerId) {
    this.database.b();
    final g0.f0.a.f_2 _stmt = this.deleteStatement.a();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, headerId);
    // The statement is taken and bound before c(). The delete and m() sit inside try, so h() runs
    // even when the delete throws.
    this.database.c();
    try {
      _stmt.executeUpdateDelete();
      this.database.m();
    } finally {
      this.database.h();
      // hand the shared statement back for reuse
      final g0.c0.q _shared = this.deleteStatement;
      if (_stmt == _shared.c) {
        _shared.a.set(false);
      }
    }
  }
}
