package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.view.DetailView;

/**
 * Abstract base holding the toolbar and the five DetailView rows of the item detail screen.
 */
public abstract class ItemDetailBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final DetailView createdBy;
    @NonNull
    public final DetailView createdDate;
    @NonNull
    public final DetailView modifiedBy;
    @NonNull
    public final DetailView modifiedDate;
    @NonNull
    public final DetailView postedDate;
    /**
     * All five DetailView parameters share a type, so their order must match the subclass's
     * arguments exactly.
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
        this.createdBy = createdBy;
        this.createdDate = createdDate;
        this.modifiedBy = modifiedBy;
        this.modifiedDate = modifiedDate;
        this.postedDate = postedDate;
    }
}
