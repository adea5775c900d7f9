package app.database.dialogs;

/**
 * One entry of the manage-database menu: the action it runs (MenuActionListener switches on
 * actionId) and the title and subtitle the list shows.
 */
public class DatabaseMenuItem {
    public final int actionId;
    public final String title;
    public final String subtitle;

    public DatabaseMenuItem(int actionId, String title, String subtitle) {
        this.actionId = actionId;
        this.title = title;
        this.subtitle = subtitle;
    }
}
