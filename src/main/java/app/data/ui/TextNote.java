/*
 * Holds the text of one note kept by NoteCollection.
 */
package app.data.ui;

public class TextNote {
    public String text;

    public TextNote(String text, int timeAgoMinutes) {
        this.text = text;
    }
}
