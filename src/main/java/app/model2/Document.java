/*
 * Holds one displayable document record: kind, timestamp, title, URL, preview bitmap, size, text
 * fields, flags and level, plus maps of views and extras and a list of child comments.
 */
package app.model2;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("unused")
public class Document {

    public int kind;
    public long timestamp;
    public String title;
    public String url;
    public Bitmap preview;
    public long size;
    public String label;
    public String summary;
    public HashMap<String, View> views;
    public boolean flagged;
    public boolean enabled;
    public int level;
    /**
     * Extras and children start as empty collections, so callers can add to them at once, while
     * views starts null.
     */
    public HashMap<Object, Object> extras = new HashMap<>();
    public ArrayList<Comment> children = new ArrayList<>();
}
