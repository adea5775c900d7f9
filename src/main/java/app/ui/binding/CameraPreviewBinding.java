/*
 * Abstract data binding base for the camera preview layout. It stores the rotate and flash image
 * views, the zoom seek bar and the PreviewView that a concrete binding passes in. Nothing here
 * observes or binds data.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

public abstract class CameraPreviewBinding extends ViewDataBinding {
    public final ImageView rotateButton;
    public final ImageView flashButton;
    public final SeekBar zoomSeekBar;
    public final PreviewView previewView;

    public CameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView rotateBtn,
            ImageView flashBtn,
            SeekBar zoomSb, PreviewView previewView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rotateButton = rotateBtn;
        this.flashButton = flashBtn;
        this.zoomSeekBar = zoomSb;
        this.previewView = previewView;
    }
}
