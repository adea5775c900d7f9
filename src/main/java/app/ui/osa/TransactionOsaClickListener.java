/*
 * Forwards a click to the transaction status view's own listener, passing that view's current
 * status and entity as read at click time.
 */
package app.ui.osa;

import android.view.View;

import com.peldato.pplus2.view.TransactionOsaStatus;

public final class TransactionOsaClickListener implements View.OnClickListener {
  public final TransactionOsaStatus view;

  public TransactionOsaClickListener(final TransactionOsaStatus view) {
    this.view = view;
  }

  @Override public final void onClick(View view) {
    this.view.onClickListener.onOsaClick(this.view.getOsaStatus(), this.view.getOsaEntity());
  }
}
