/*
 * Base binding for the scanner layout. It keeps the toolbar (passed as tbScanner), the camera
 * PreviewView and a plain view named validSpace as final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

public abstract class ScannerBaseBinding extends ViewDataBinding{

    public ScannerBaseBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
            , final Toolbar tbScanner
            , final View validSpace
            , final PreviewView viewFinder
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = tbScanner;
        this.validSpace = validSpace;
        this.viewFinder = viewFinder;
    }

    public final Toolbar toolbar;

    public final View validSpace;

    public final PreviewView viewFinder;

}
