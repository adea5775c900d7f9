/*
 * Observes five events of the sellout transaction screen and acts on the
 * SelloutTransactionActivity target. Each event is emitted as a Boolean whose value is never read.
 * Kind 0 refreshes the screen. Kind 1 checks that a receipt exists when receiptMode is 1, then
 * asks for confirmation before SaveTransactionClickListener saves. Kind 2 rebuilds the detail rows
 * and the formatted grand total from the view model. Kind 3 opens the camera for a receipt photo,
 * and kind 4 opens store selection. Kinds 3 and 4 use request codes 200 and 100, which the
 * activity's result handling must tell apart.
 */
package unnamed;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.inventory.model.Product;
import app.inventory.model.SelloutDetail;
import app.port.TimeProvider;
import app.main.ui.databinding.ActivitySelloutTransactionBinding;
import app.sellout.activity.injection.SaveTransactionClickListener;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.camera.CameraActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity;
import com.peldato.pplus2.sellout.viewmodel.SelloutTransactionViewModel;
import app.util.helpers.AppUtils;

import androidx.lifecycle.Observer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class SelloutObserver<T> implements Observer<Object> {
    public final int kind;
    public final Object target;

    public SelloutObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                // Every kind casts the value to Boolean, so a non-Boolean value throws
                // ClassCastException before any action.
                Boolean bool2 = (Boolean) obj;
                SelloutTransactionActivity.refresh((SelloutTransactionActivity) this.target);
                return;
            }
            case 1: {
                Boolean bool3 = (Boolean) obj;
                SelloutTransactionActivity selloutTransactionActivity = (SelloutTransactionActivity) this.target;
                boolean z;
                // A receipt is required only when receiptMode is 1. In any other mode, or once a
                // receipt is set, the confirmation dialog opens.
                if (selloutTransactionActivity.receipt == null && selloutTransactionActivity.receiptMode == 1) {
                    String string = selloutTransactionActivity.getString(R.string.no_receipt_added);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.no_receipt_added)");
                    // When the check fails, the error is shown and no confirmation dialog opens.
                    selloutTransactionActivity.showError(string);
                    z = false;
                } else {
                    z = true;
                }
                if (z) {
                    SelloutTransactionActivity selloutTransactionActivity2 = (SelloutTransactionActivity) this.target;
                    Objects.requireNonNull(selloutTransactionActivity2);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(selloutTransactionActivity2);
                    builder.setTitle(R.string.confirmation);
                    builder.setMessage(R.string.sellout_confirm_add_transaction);
                    // Only OK saves, through SaveTransactionClickListener. Cancel has no listener
                    // and just closes the dialog.
                    builder.setPositiveButton(android.R.string.ok, new SaveTransactionClickListener(selloutTransactionActivity2));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(this\u2026                .create()");
                    AppUtils.showDialog(selloutTransactionActivity2, dialog);
                }
                return;
            }
            case 2: {
                Boolean bool4 = (Boolean) obj;
                SelloutTransactionActivity selloutTransactionActivity3 = (SelloutTransactionActivity) this.target;
                int i = SelloutTransactionActivity.STATIC_INIT;
                SelloutTransactionViewModel viewModel = selloutTransactionActivity3.getViewModel();
                Locale locale = ((SelloutTransactionActivity) this.target).locale;
                // The lateinit locale must already be set for this event. Without it nothing is
                // rebuilt and an UninitializedPropertyAccessException is thrown.
                if (locale != null) {
                    Objects.requireNonNull(viewModel);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(locale, "locale");
                    NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(locale);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currencyInstance, "formatter");
                    // Only the maximum is set here, so row amounts keep the currency's default
                    // minimum of decimals. The total below is instead forced to exactly two.
                    currencyInstance.setMaximumFractionDigits(2);
                    ArrayList arrayList = new ArrayList();
                    Iterable<SelloutDetail> iterable = viewModel.details;
                    // One row is made per detail, in the order of the details, so a row's position
                    // is its detail's index (a swipe deletes the detail at that index).
                    for (SelloutDetail selloutDetail : iterable) {
                        long longValue = selloutDetail.getItemId();
                        // One item lookup per detail, run synchronously inside the observer
                        // callback.
                        Product product = viewModel.database.itemDao().getItem(longValue);
                        // A row total is its own detail's price, so an item added twice shows two
                        // rows, each counted once in the grand total.
                        double totalPrice = selloutDetail.getTotalPrice();
                        // A detail whose item id finds no Product fails this check with a
                        // NullPointerException, and the rebuild stops.
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(product, "item");
                        String s = product.getLongName();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(s, "item.longName");
                        String format = currencyInstance.format(totalPrice);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "formatter.format(totalPrice)");
                        // Each row keeps both the formatted text and the raw price. The raw price
                        // feeds the total, so display rounding never changes the sum.
                        arrayList.add(new app.sellout.ui.SelloutDetail(longValue, s, format, totalPrice));
                    }
                    SelloutTransactionActivity selloutTransactionActivity4 = (SelloutTransactionActivity) this.target;
                    Objects.requireNonNull(selloutTransactionActivity4);
                    ArrayList arrayList5 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator it4 = arrayList.iterator();
                    while (it4.hasNext()) {
                        arrayList5.add(Double.valueOf(((app.sellout.ui.SelloutDetail) it4.next()).getTotalPriceRaw()));
                    }
                    // Example: rows of 12.5 and 7.25 sum to 19.75. The total is computed before
                    // any missing property is reported.
                    double totalAmount = kotlin.collections.CollectionsKt.sumOfDouble(arrayList5);
                    Locale locale2 = selloutTransactionActivity4.locale;
                    // Name of the property whose missing value is reported below
                    String str = "locale";
                    if (locale2 != null) {
                        NumberFormat instance = NumberFormat.getCurrencyInstance(locale2);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(instance, "formatter");
                        instance.setMaximumFractionDigits(2);
                        // Setting both limits forces exactly two decimals. For example, 20 is
                        // shown as 20.00 with the locale's currency symbol.
                        instance.setMinimumFractionDigits(2);
                        ActivitySelloutTransactionBinding binding = selloutTransactionActivity4.binding;
                        if (binding != null) {
                            TextView textView = binding.tvTransactionAmount;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "binding.tvTransactionAmount");
                            String format2 = instance.format(totalAmount);
                            textView.setText(format2);
                            androidx.recyclerview.widget.ListAdapter adapter = ((SelloutTransactionActivity) this.target).adapter;
                            if (adapter != null) {
                                // The rows are submitted with no commit callback.
                                // notifyDataSetChanged then rebinds every visible row right away,
                                // on top of the differ's updates.
                                adapter.submitList(arrayList, null);
                                RecyclerView.Adapter adapter2 = ((SelloutTransactionActivity) this.target).adapter;
                                if (adapter2 != null) {
                                    adapter2.notifyDataSetChanged();
                                    return;
                                }
                                str = "adapter";
                            } else {
                                str = "adapter";
                            }
                        } else {
                            // Each failing branch leaves str naming the property that was null, so
                            // the single throw below reports it.
                            str = "binding";
                        }
                    }
                    // Reached only when locale2, binding or adapter was missing, because the
                    // success path returns early.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(str);
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("locale");
                throw null;
            }
            case 3: {
                Boolean bool5 = (Boolean) obj;
                SelloutTransactionActivity selloutTransactionActivity5 = (SelloutTransactionActivity) this.target;
                TimeProvider timeProvider = selloutTransactionActivity5.timeProvider;
                if (timeProvider != null) {
                    // The pattern yyyyMMddHHmmssSSS gives 17 digits, from year down to
                    // milliseconds. Photo file names therefore sort by capture time.
                    String timestamp = AppUtils.formatDate(timeProvider.getCurrentTime().getDate(), "yyyyMMddHHmmssSSS");
                    // The photo goes to the sellout/receipt directory, and paramFrontCam false
                    // asks for the rear camera.
                    Intent putExtra = new Intent(selloutTransactionActivity5, CameraActivity.class).putExtra("paramFilePrefix", timestamp).putExtra("paramDirectory", "sellout/receipt").putExtra("paramFrontCam", false);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(this, CameraActiv\u2026RAM_USE_FRONT_CAM, false)");
                    // Request code 200 marks this result as the receipt photo.
                    selloutTransactionActivity5.startActivityForResult(putExtra, 200);
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("timeProvider");
                throw null;
            }
            case 4: {
                Boolean bool6 = (Boolean) obj;
                SelloutTransactionActivity selloutTransactionActivity6 = (SelloutTransactionActivity) this.target;
                int i2 = SelloutTransactionActivity.STATIC_INIT;
                Objects.requireNonNull(selloutTransactionActivity6);
                Intent intent = new Intent(selloutTransactionActivity6, SelectStoreActivity.class);
                // Both extras are false, so the store screen is asked to leave out the schedule
                // and reliever options.
                intent.putExtra("showSchedule", false).putExtra("showReliever", false);
                // Request code 100 marks this result as the chosen store.
                selloutTransactionActivity6.startActivityForResult(intent, 100);
                return;
            }
            default:
                // Kinds outside 0 to 4 throw a NullPointerException.
                throw null;
        }
    }
}
