/*
 * Reads button-drawable and tint settings from a compound button's XML attributes and applies them
 * to that button. It can also re-apply a stored tint list and tint mode to whatever drawable the
 * button currently has. loadFromAttributes runs once with the view's attribute set.
 * applyButtonTint changes nothing unless one of the public has-flags is true.
 */
package app.ui.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.peldato.pplus2.R;

public class CompoundButtonHelper {
    /**
     * The button whose drawable is read and replaced; fixed at construction.
     */
    public final CompoundButton compoundButton;
    /**
     * The tint values used by applyButtonTint take effect only when their matching has-flag is
     * true, so setting a value without its flag changes nothing.
     */
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public boolean skipNextApply;

    public CompoundButtonHelper(CompoundButton compoundButton) {
        this.compoundButton = compoundButton;
    }

    /**
     * Resolves attributes against R.styleable.CompoundButton, with defStyleAttr as the default
     * style and no default style resource, and records them for view inspection. It applies at
     * most one button drawable, then any tint list and tint mode found. The typed array is
     * recycled in finally, even if a setter throws.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        int[] styleable = R.styleable.CompoundButton;
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.compoundButton.getContext(), attrs, styleable, defStyleAttr, 0);
        CompoundButton button = this.compoundButton;
        ViewCompat.saveAttributeDataForStyleable(button, button.getContext(), styleable, attrs, attributes.getWrappedTypeArray(), defStyleAttr, 0);
        // Records whether index 1 produced a drawable; every branch below assigns it, so the
        // fallback check can read it.
        boolean buttonDrawableSet;
        try {
            if (attributes.hasValue(1)) {
                int resourceId = attributes.getResourceId(1, 0);
                if (resourceId != 0) {
                    try {
                        CompoundButton target = this.compoundButton;
                        target.setButtonDrawable(AppCompatResources.getDrawable(target.getContext(), resourceId));
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException e) {
                        buttonDrawableSet = false;
                    }
                } else {
                    buttonDrawableSet = false;
                }
            } else {
                buttonDrawableSet = false;
            }

            // Fall back to the legacy button attribute when the first one could not be applied
            if (!buttonDrawableSet && attributes.hasValue(0)) {
                // Zero means no resource reference, in which case the button keeps the drawable it
                // already had.
                int fallbackResourceId = attributes.getResourceId(0, 0);
                if (fallbackResourceId != 0) {
                    CompoundButton target = this.compoundButton;
                    target.setButtonDrawable(AppCompatResources.getDrawable(target.getContext(), fallbackResourceId));
                }
            }

            if (attributes.hasValue(2)) {
                this.compoundButton.setButtonTintList(attributes.getColorStateList(2));
            }

            if (attributes.hasValue(3)) {
                // parseTintMode maps the stored int to a PorterDuff mode; -1 is used when the
                // value is absent, and unrecognised values fall back to the given null.
                this.compoundButton.setButtonTintMode(DrawableUtils.parseTintMode(attributes.getInt(3, -1), null));
            }
        } finally {
            attributes.recycle();
        }

    }

    public void applyButtonTint() {
        Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.compoundButton);
        if (drawable != null && (this.hasButtonTint || this.hasButtonTintMode)) {
            // Wrapping and mutating gives this button its own drawable state, so tinting does not
            // alter other drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (this.hasButtonTint) {
                drawable.setTintList(this.buttonTintList);
            }

            if (this.hasButtonTintMode) {
                drawable.setTintMode(this.buttonTintMode);
            }

            // The new drawable must show the button's current state (checked, pressed and so on)
            // at once, not after the next state change.
            if (drawable.isStateful()) {
                drawable.setState(this.compoundButton.getDrawableState());
            }

            this.compoundButton.setButtonDrawable(drawable);
        }

    }
}
