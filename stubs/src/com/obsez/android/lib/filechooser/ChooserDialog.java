/*
 * Stand-in for com.obsez.android.lib.filechooser.ChooserDialog (the obsez file chooser, which no
 * Maven repository serves). FormBuilderFragment uses it to let the user pick a file to attach to a
 * form item. Only the members FormBuilderFragment calls are here: a dialog that lists the folders
 * and files of the start directory, opens a folder on tap, and hands a tapped file to the chosen
 * listener. Storage permission is not requested here; an unreadable folder lists as empty.
 */
package com.obsez.android.lib.filechooser;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooserDialog {

    /** Receives the chosen file and its absolute path. */
    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Context context;
    private File currentDir;
    private Result result;
    private DialogInterface.OnCancelListener onCancelListener;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /** A start path that is not a directory starts at its parent; null starts at the storage root. */
    public ChooserDialog withStartFile(String startFile) {
        File file = startFile != null ? new File(startFile) : Environment.getExternalStorageDirectory();
        if (!file.isDirectory()) {
            file = file.getParentFile();
        }
        if (file == null) {
            file = Environment.getExternalStorageDirectory();
        }
        this.currentDir = file;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public ChooserDialog build() {
        if (currentDir == null) {
            withStartFile(null);
        }
        List<File> entries = listEntries(currentDir);
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            File entry = entries.get(i);
            names[i] = entry.equals(currentDir.getParentFile()) ? ".."
                    : entry.isDirectory() ? entry.getName() + "/" : entry.getName();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(currentDir.getAbsolutePath())
                .setItems(names, (d, which) -> {
                    File chosen = entries.get(which);
                    if (chosen.isDirectory()) {
                        currentDir = chosen;
                        build();
                        show();
                    } else if (result != null) {
                        result.onChoosePath(chosen.getAbsolutePath(), chosen);
                    }
                })
                .setOnCancelListener(onCancelListener)
                .create();
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        return this;
    }

    /** The parent folder first (when there is one), then folders, then files, each by name. */
    private static List<File> listEntries(File dir) {
        List<File> entries = new ArrayList<>();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            entries.addAll(Arrays.asList(files));
        }
        return entries;
    }
}
