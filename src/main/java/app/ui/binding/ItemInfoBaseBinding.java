/*
 * Exposes the item info views under several names at once, so code written against layout ids,
 * generic layout names or control names all reach the same objects. Most views passed in are
 * stored in two to four final fields; the toolbar is stored in one, and appBarLayout and
 * llItemInfo in none. The two progress views are not passed in but looked up on the root, so a
 * change made through any alias shows under all of them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ItemInfoBaseBinding extends ViewDataBinding {

    public ItemInfoBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final AppBarLayout appBarLayout
            , final ImageButton bNext
            , final ImageButton bPrevious
            , final LinearLayout llEmptyState
            , final LinearLayout llItemInfo
            , final LinearLayout llLoadingScrim
            , final LinearLayout llStockState
            , final RecyclerView recycler
            , final Toolbar toolbar
            , final TextView tvItemName
            , final TextView tvOutOfStock
            , final TextView tvTitle
            , final TextView tvWithStock
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = bNext;
        this.previousButton = bPrevious;
        this.loadingScrimLayout = llLoadingScrim;
        this.emptyStateLayout = llEmptyState;
        this.stockStateLayout = llStockState;
        this.recycler = recycler;
        this.toolbar = toolbar;
        this.itemNameText = tvItemName;
        this.outOfStockText = tvOutOfStock;
        this.withStockText = tvWithStock;
        this.titleText = tvTitle;
        this.llLoadingScrim = llLoadingScrim;
        this.loadingView = llLoadingScrim;
        this.llEmptyState = llEmptyState;
        this.llStockState = llStockState;
        this.recyclerPsm = recycler;
        this.tvItemName = tvItemName;
        this.tvOutOfStock = tvOutOfStock;
        this.oosButton = tvOutOfStock;
        this.tvWithStock = tvWithStock;
        this.recyclerView = recycler;
        // tvOutOfStock is also oosButton and reasonButton, and tvWithStock is also refreshButton
        // and incompleteButton. A click listener set through one alias replaces any listener set
        // through another alias of the same view.
        this.refreshButton = tvWithStock;
        this.reasonButton = tvOutOfStock;
        this.actionButton = tvTitle;
        this.scanButton = bPrevious;
        this.doneButton = bNext;
        this.incompleteButton = tvWithStock;
        // findViewById searches the root's tree once, here, and returns null when no view has the
        // id, so both progress fields are null for a layout without them.
        this.progressBar = _root.findViewById(com.peldato.pplus2.R.id.pbProgress);
        this.progressLayout = _root.findViewById(com.peldato.pplus2.R.id.llProgress);
    }

    /*
     * The PSM screen's controls under the names its listeners use: with stock (refresh, clears the
     * reason; incomplete, styled while no reason is set), out of stock (reason), the item code
     * (action, opens the item list), previous (scan) and next (done); and its progress views.
     */
    public final TextView refreshButton;

    public final TextView reasonButton;

    public final TextView actionButton;

    public final ImageButton scanButton;

    public final ImageButton doneButton;

    public final TextView incompleteButton;

    public final android.widget.ProgressBar progressBar;

    public final LinearLayout progressLayout;

    public final RecyclerView recyclerView;

    /*
     * The same views under their layout ids (activity_psm), as the item quantity screen reads
     * them, and the scrim and out-of-stock text under the names the PSM screen's listeners use.
     */
    public final LinearLayout llLoadingScrim;

    public final LinearLayout loadingView;

    public final LinearLayout llEmptyState;

    public final LinearLayout llStockState;

    public final RecyclerView recyclerPsm;

    public final TextView tvItemName;

    public final TextView tvOutOfStock;

    public final TextView oosButton;

    public final TextView tvWithStock;

    public final ImageButton nextButton;

    public final ImageButton previousButton;

    public final LinearLayout loadingScrimLayout;

    public final LinearLayout emptyStateLayout;

    public final LinearLayout stockStateLayout;

    public final RecyclerView recycler;

    public final Toolbar toolbar;

    public final TextView itemNameText;

    public final TextView outOfStockText;

    public final TextView withStockText;

    public final TextView titleText;

}
