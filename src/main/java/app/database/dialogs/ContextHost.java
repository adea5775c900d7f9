/*
 * Memberless marker type; MenuActionListener casts its host of this type to
 * ManageDatabaseActivity.
 */
package app.database.dialogs;

public interface ContextHost {}
