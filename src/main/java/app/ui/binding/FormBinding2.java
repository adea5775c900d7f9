/*
 * Abstract base for a photo form: store name and current location texts, a location progress bar
 * and spinner, a photo placeholder and result image, a retake button, a comments field and a save
 * button. It exposes these as final fields and leaves dirty tracking and rebinding to
 * PhotoFormBinding, which casts each view out of its mapped slots.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FormBinding2 extends ViewDataBinding {
    /**
     * The parameter order is the order in which PhotoFormBinding passes its casts; because most
     * arguments are Buttons or TextViews, reordering one side alone would still compile and
     * silently store views in the wrong fields.
     */
    public FormBinding2(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button retakePhotoButton
        , android.widget.Button saveButton
        , com.google.android.material.textfield.TextInputEditText commentsInput
        , android.widget.ImageView photoResult
        , android.widget.LinearLayout addPhotoPlaceholder
        , android.widget.ProgressBar locationProgress
        , android.widget.Spinner locationSpinner
        , com.google.android.material.textfield.TextInputLayout commentsLayout
        , android.widget.TextView currentLocationText
        , android.widget.TextView storeNameText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.retakePhotoButton = retakePhotoButton;
        this.saveButton = saveButton;
        // commentsInput is the TextInputEditText itself, so the typed comment is read from this
        // field.
        this.commentsInput = commentsInput;
        this.photoResult = photoResult;
        this.addPhotoPlaceholder = addPhotoPlaceholder;
        this.locationProgress = locationProgress;
        this.locationSpinner = locationSpinner;
        this.currentLocationText = currentLocationText;
        this.storeNameText = storeNameText;
    }

    // views
    @androidx.annotation.NonNull
    public final android.widget.Button retakePhotoButton;
    @androidx.annotation.NonNull
    public final android.widget.Button saveButton;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText commentsInput;
    @androidx.annotation.NonNull
    public final android.widget.ImageView photoResult;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout addPhotoPlaceholder;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar locationProgress;
    @androidx.annotation.NonNull
    public final android.widget.Spinner locationSpinner;
    @androidx.annotation.NonNull
    public final android.widget.TextView currentLocationText;
    @androidx.annotation.NonNull
    public final android.widget.TextView storeNameText;
}
