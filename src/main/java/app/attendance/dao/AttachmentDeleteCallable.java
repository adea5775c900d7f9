package app.attendance.dao;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Callable;

public class AttachmentDeleteCallable implements Callable<Unit> {

    public final MessageDao database;
    public final List attachments;

    public AttachmentDeleteCallable(MessageDao database, List attachments) {
        this.database = database;
        this.attachments = attachments;
    }

    @Override
    public Unit call() throws Exception {
        // The whole list goes through one handleMultiple() call inside the transaction.
        // setTransactionSuccessful() is reached only if it returns normally, and endTransaction()
        // runs even when it throws.
        this.database.database.beginTransaction();
        try {
            this.database.updateAdapter.handleMultiple(this.attachments);
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
        }
    }

}
