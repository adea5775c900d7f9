/*
 * Plain holder for the views of a screen with a root ConstraintLayout, an included empty-state
 * binding, a floating action button, two recyclers, a toolbar and a title. Unlike the
 * ViewDataBinding classes here, it has no dirty tracking or binding logic.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ScreenViews {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerSecondary;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  /**
   * All seven references are stored as given; nothing is looked up here, so the caller must find
   * the views first, and the two RecyclerView arguments are positional, so swapping them still
   * compiles.
   */
  public ScreenViews(@NonNull ConstraintLayout rootLayout, @NonNull EmptyStateBinding emptyState,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView recycler,
      @NonNull RecyclerView recyclerSecondary, @NonNull Toolbar toolbar,
      @NonNull TextView titleView) {
    this.rootLayout = rootLayout;
    this.emptyState = emptyState;
    this.fab = fab;
    this.recycler = recycler;
    this.recyclerSecondary = recyclerSecondary;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

}
