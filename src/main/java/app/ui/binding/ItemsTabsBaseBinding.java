/*
 * Base for the tabbed items card. It holds the tab layout, pager, header texts and items layout,
 * plus the store name that subclasses bind; ItemsTabsBinding implements setStoreName by storing
 * the name and scheduling a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class ItemsTabsBaseBinding extends ViewDataBinding {

    public ItemsTabsBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final LinearLayout llItems
            , final TabLayout tabLayout
            , final TextView tvEmpty
            , final TextView tvStoreName
            , final TextView tvSubtitle
            , final ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.storeNameText = tvStoreName;
        // Views are stored under names that differ from their layout ids: llItems becomes
        // loadingScrimLayout, and the tvEmpty text view becomes emptyStateLayout.
        this.loadingScrimLayout = llItems;
        this.tabLayout = tabLayout;
        this.subtitleText = tvSubtitle;
        this.emptyStateLayout = tvEmpty;
        this.viewPager = viewPager;
    }

    abstract public void setStoreName(final String storeName);

    /**
     * Holds the last value passed to setStoreName. ItemsTabsBinding treats null as no store
     * selected.
     */
    public String storeName;

    public final LinearLayout loadingScrimLayout;

    public final TextView emptyStateLayout;

    public final ViewPager2 viewPager;

    public final TabLayout tabLayout;

    public final TextView storeNameText;

    public final TextView subtitleText;

}
