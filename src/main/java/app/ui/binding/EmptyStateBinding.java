/*
 * Abstract binding for the empty-state include: an icon and a message inside a constraint layout.
 * Each view is stored under two field names. bind finds the concrete binding for a view through
 * the content_empty_state layout id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public abstract class EmptyStateBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;
  public final ImageView ivEmptyIcon;
  public final TextView tvEmptyMessage;
  /**
   * The same three views under the names generated from their content_empty_state ids, which the
   * inventory screens read.
   */
  public final ConstraintLayout constraintEmptyState;
  public final ImageView ivEmptyState;
  public final TextView tvEmptyState;
  public EmptyStateBinding(Object parent, View view, int localFieldCount,
      ConstraintLayout rootLayout, ImageView ivEmptyIcon, TextView tvEmptyMessage) {
    super(parent, view, localFieldCount);
    this.rootLayout = rootLayout;

    this.ivEmptyIcon = ivEmptyIcon;

    this.tvEmptyMessage = tvEmptyMessage;
    this.constraintEmptyState = rootLayout;
    this.ivEmptyState = ivEmptyIcon;
    this.tvEmptyState = tvEmptyMessage;
  }
  public static EmptyStateBinding bind(View view) {
      // The result is cast, so the view must come from content_empty_state; a null component means
      // no DataBindingComponent is used.
      return (EmptyStateBinding) ViewDataBinding.bind(null, view, R.layout.content_empty_state);
  }
}
