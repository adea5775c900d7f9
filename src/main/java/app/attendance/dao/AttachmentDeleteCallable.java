package app.attendance.dao;

import java.util.List;
import java.util.concurrent.Callable;

public class AttachmentDeleteCallable implements Callable<a0.p> {

    public final MessageDao database;
    public final List attachments;

    public AttachmentDeleteCallable(MessageDao database, List attachments) {
        this.database = database;
        this.attachments = attachments;
    }

    @Override
    public a0.p call() throws Exception {
        // The whole list goes through one f() call between c() and h(). m() is reached only if f()
        // returns normally, and h() runs even when it throws.
        this.database.database.c();
        try {
            this.database.updateAdapter.f(this.attachments);
            this.database.database.m();
            return a0.p.a;
        } finally {
            this.database.database.h();
        }
    }

}
