package app.data.ui;

import app.inventory.model.AuditedEntity;

public class NoteCollection extends AuditedEntity {
    public long lastId = 0;
    public g0.g.i<TextNote> notes = new g0.g.i<>(10);

    public void addNote(long id, String text, int timeAgoMinutes){
        // The long id is cast to int, so large ids wrap. For example, 4294967297 becomes 1.
        notes.h((int) id, new TextNote(text, timeAgoMinutes));
    }
}
