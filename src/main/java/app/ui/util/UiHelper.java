/*
 * Static view helpers: hiding the soft keyboard, setting up a vertical RecyclerView with an
 * optional divider and a button-hiding scroll listener, showing a dialog only while its activity
 * is not finishing, and showing a long snackbar.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

public class UiHelper {
    public static void hideKeyboard(View view) {
        if (view == null) return;
        Context c = view.getContext();
        InputMethodManager imm = (InputMethodManager)c.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setupRecyclerView(RecyclerView rv, boolean showDivider, FloatingActionButton fab) {
        // A null list is ignored without any setup.
        if (rv == null) return;

        LinearLayoutManager layout = new LinearLayoutManager(rv.getContext());
        rv.setLayoutManager(layout);
        // Fixed size tells the RecyclerView that changes to its items do not change its own size.
        rv.setHasFixedSize(true);
        rv.setItemAnimator(new DefaultItemAnimator());
        if (showDivider) {
            // The divider and the scroll listener are added, not replaced, so calling this twice
            // on the same list stacks two dividers and two listeners.
            rv.addItemDecoration(new DividerItemDecoration(rv.getContext(), LinearLayoutManager.VERTICAL));
        }
        if (fab != null) {
            rv.addOnScrollListener(new FabScrollListener(fab));
        }
    }

    public static void showDialogSafely(Activity activity, AlertDialog dialogBuilder) {
        try {
            // The dialog is shown only while the activity is not finishing. Any exception from
            // show is caught, and the method returns without rethrowing it.
            if (activity.isFinishing() == false) {
                dialogBuilder.show();
            }
        } catch (Exception e) {
            activity.getLocalClassName();
        }
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
