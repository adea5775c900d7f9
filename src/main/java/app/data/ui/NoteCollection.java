/*
 * Stores TextNotes in a sparse array keyed by the id cast to int; adding under an existing key
 * replaces that note.
 */
package app.data.ui;

import app.inventory.model.AuditedEntity;

public class NoteCollection extends AuditedEntity {
    public long lastId = 0;
    public androidx.collection.SparseArrayCompat<TextNote> notes = new androidx.collection.SparseArrayCompat<>(10);

    public void addNote(long id, String text, int timeAgoMinutes){
        notes.put((int) id, new TextNote(text, timeAgoMinutes));
    }
}
