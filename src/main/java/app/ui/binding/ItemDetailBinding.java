/*
 * Holds the views of an item detail screen as final fields set once by the constructor. These are
 * a toolbar and five DetailView rows: created by, created date, modified by, modified date and
 * posted date.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.view.DetailView;

public abstract class ItemDetailBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final DetailView viewCreatedBy;
    @NonNull
    public final DetailView viewCreatedDate;
    @NonNull
    public final DetailView viewModifiedBy;
    @NonNull
    public final DetailView viewModifiedDate;
    @NonNull
    public final DetailView viewPostedDate;
    /**
     * Subclasses must pass the views in this order. Swapping two DetailView arguments still
     * compiles but puts each view in the wrong field.
     */
    public ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Toolbar toolbar
        , DetailView createdBy
        , DetailView createdDate
        , DetailView modifiedBy
        , DetailView modifiedDate
        , DetailView postedDate
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.viewCreatedBy = createdBy;
        this.viewCreatedDate = createdDate;
        this.viewModifiedBy = modifiedBy;
        this.viewModifiedDate = modifiedDate;
        this.viewPostedDate = postedDate;
    }
}
