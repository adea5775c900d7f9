/*
 * Shows one stock status as an inflated button that can be tinted or disabled. The view keeps the
 * status and its details item. A click on the button goes through OsaStatusClickListener, which
 * reads both values back and passes them to the OsaClickListener stored here.
 */
package app.ui.osa;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldato.pplus2.R;

import app.data.ui.OsaDetailsListItem;
import app.inventory.model.StockStatus;

public class OsaStatusView extends LinearLayout {
  public Context context;
  public StockStatus osaStatus;
  public OsaDetailsListItem osaDetailsListItem;
  public Button button;
  /**
   * This must be set through setOnClickListener before the button is clicked, because the click
   * handler calls it without checking for null.
   */
  public OsaClickListener clickListener = null;

  public OsaStatusView(Context context, StockStatus osaStatus, OsaDetailsListItem osaDetailsListItem) {
    super(context);
    View inflated = LayoutInflater.from(context).inflate(R.layout.view_osa_status, this);
    button = inflated.findViewById(R.id.bOsaState);
    button.setOnClickListener(new OsaStatusClickListener(this));
    this.context = context;
    // The label comes from the status passed to the constructor. A later setOsaStatus does not
    // change the text, so setText has to be called separately.
    setText(osaStatus.getDescription());
    setOsaStatus(osaStatus);
    setOsaDetailsListItem(osaDetailsListItem);
  }

  public OsaDetailsListItem getOsaDetailsListItem() {
    return osaDetailsListItem;
  }

  public void setOsaDetailsListItem(OsaDetailsListItem osaDetailsListItem) {
    this.osaDetailsListItem = osaDetailsListItem;
  }

  public StockStatus getOsaStatus() {
    return osaStatus;
  }

  public void setOsaStatus(StockStatus osaStatus) {
    this.osaStatus = osaStatus;
  }

  public void setText(String newState) {
    button.setText(newState);
  }

  /**
   * Only the inner button is tinted, not this layout: true gives the accent color and false gives
   * gray.
   */
  public void setBackgroundColor(boolean set) {
    if (set)
      this.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
    else
      this.button.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.gray)));
  }

  public void setEnableButtons(boolean enabled) {
    button.setEnabled(enabled);
  }

  public interface OsaClickListener {
    void onOsaStatusClick(StockStatus stockStatus,OsaDetailsListItem osaDetailsListItem);
  }

  /**
   * This overloads View's method with a different listener type, so a View.OnClickListener set on
   * this layout would be a separate handler.
   */
  public void setOnClickListener(OsaClickListener listener) {
    this.clickListener = listener;
  }
}
