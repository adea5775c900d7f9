package app.attendance.dao;

import app.attendance.entry.Message2;

import java.util.concurrent.Callable;

/**
 * Inserts one message through the ABORT adapter and returns insertAndReturnId()'s result. setTransactionSuccessful() runs only if the
 * insert did not throw.
 */
public class MessageInsertCall implements Callable {

  public final MessageDao dao;

  public final Message2 message;

  public MessageInsertCall(MessageDao dao, Message2 message) {
    this.dao = dao;
    this.message = message;
  }

  @Override
  public Object call() throws Exception {
    dao.database.beginTransaction();
    try {
      long _entry = dao.insertionAdapter.insertAndReturnId(message);
      dao.database.setTransactionSuccessful();
      return _entry;
    } finally {
      dao.database.endTransaction();
    }
  }
}
