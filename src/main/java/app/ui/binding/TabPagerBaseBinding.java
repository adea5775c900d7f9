/*
 * Abstract data binding base for a tabbed pager card. It holds the items container, tab layout,
 * two labels and pager as final fields, plus two text variables. TabPagerBinding implements the
 * abstract setters: each stores the text, marks it dirty and requests a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBaseBinding extends ViewDataBinding {

  /**
   * In TabPagerBinding, writing this field directly sets no dirty bit, so the label changes only
   * when some other bit triggers a rebind. Use setPrimaryText instead.
   */
  public String primaryText;
  public String secondaryText;
  public final LinearLayout itemsContainer;
  public final TabLayout tabLayout;
  public final TextView primaryLabel;
  public final TextView secondaryLabel;
  public final ViewPager2 pager;

  public TabPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , LinearLayout itemsContainer
      , TabLayout tabLayout
      , TextView primaryLabel
      , TextView secondaryLabel
      , ViewPager2 pager
      ) {
    super(_bindingComponent, _root, _localFieldCount);

    this.itemsContainer = itemsContainer;
    this.tabLayout = tabLayout;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.pager = pager;
  }
  //setters
  public abstract void setPrimaryText(String item);
  public abstract void setSecondaryText(String item);
}
