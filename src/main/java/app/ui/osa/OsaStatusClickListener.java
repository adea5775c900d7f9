/*
 * Forwards a button click to the owning status view's listener, passing the view's status and
 * details item as they are at click time.
 */
package app.ui.osa;

import android.view.View;

public final class OsaStatusClickListener implements View.OnClickListener {
  public final OsaStatusView osaView;

  public OsaStatusClickListener(final OsaStatusView osaView) {
    this.osaView = osaView;
  }

  @Override public final void onClick(View view) {
    osaView.clickListener.onOsaStatusClick(osaView.getOsaStatus(), osaView.getOsaDetailsListItem());
  }
}
