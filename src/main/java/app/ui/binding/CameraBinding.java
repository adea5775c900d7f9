/*
 * Binds the camera preview layout: a PreviewView, a seek bar and two image views under a
 * ConstraintLayout, handed to CameraPreviewBinding. No variables are bound, so the dirty flag only
 * records whether a rebind pass is still owed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.peldato.pplus2.R;

public class CameraBinding extends CameraPreviewBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.viewFinder, 1);
        viewIds.put(R.id.seekbarCamera, 2);
        viewIds.put(R.id.ivTakePhoto, 3);
        viewIds.put(R.id.ivChangeCamera, 4);
    }
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    public CameraBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots are requested: the root comes from its binding tag in slot 0, and the four
        // views come from viewIds in slots 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    private CameraBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in slot order 4, 3, 2, 1, each cast to the type its slot holds.
        super(bindingComponent, root, 0, (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (SeekBar) bindings[2]
                , (PreviewView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets bit 0 and schedules the first pass. executeBindings later clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so nothing but invalidateAll makes this binding dirty again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // no layout variables: nothing to set
        return true;
    }
}
