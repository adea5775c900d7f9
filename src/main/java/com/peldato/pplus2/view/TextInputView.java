/*
 * Wraps a Material TextInputLayout around an AutoCompleteTextView, with an optional leading icon,
 * all inflated from view_text_input. The view registers itself as the edit text's TextWatcher, and
 * onTextChanged is its only callback that acts: it clears the layout's error. An error set through
 * setError therefore lasts until the text next changes. XML attributes from
 * AttrIds.attrIdsExtended are applied once through the public setters. Other setters forward the
 * adapter, listeners, threshold, IME options and input type to the inner edit text.
 */
package com.peldato.pplus2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;
import com.google.android.material.textfield.TextInputLayout;

import app.attr.AttrIds;

import app.util.helpers.AppUtils;

public class TextInputView extends LinearLayout implements TextWatcher {

    public AutoCompleteTextView editText;
    public TextInputLayout inputLayout;
    public ImageView iconView;

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only have this since we have to implement TextWatcher.  Do nothing here.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only have this since we have to implement TextWatcher.  Do nothing here.
    }

    /**
     * Returns the inner edit text, because the LinearLayout wrapper is not the view that takes
     * input.
     */
    public View getFocusableView() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_text_input, this);

        iconView = view.findViewById(R.id.ivTextInputView);
        editText = view.findViewById(R.id.etTextInputView);
        inputLayout = view.findViewById(R.id.tilTextInputView);

        editText.addTextChangedListener(this);
        AppUtils.setUpView(view);

        if (attrs != null) {
            // Indices follow AttrIds.attrIdsExtended: 0 input type, 1 IME options, 2 error
            // enabled, 3 icon, 4 max lines, 5 text, 6 title. The TypedArray is recycled in finally
            // even if a setter throws.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, AttrIds.attrIdsExtended, 0, 0);

            try {
                setTitle(ta.getString(6));
                setText(ta.getString(5));
                setIcon(ta.getResourceId(3, R.id.no_resource));

                // Defaults when an attribute is absent: error enabled, 3 lines, IME options 0, and
                // plain text input.
                setErrorEnabled(ta.getBoolean(2, true));
                setMaxLines(ta.getInt(4, 3));
                setImeOptions(ta.getInt(1, 0));
                setInputType(ta.getInt(0, InputType.TYPE_CLASS_TEXT));
            } finally {
                ta.recycle();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to the text, including one made through setText, removes the current error
        // message.
        inputLayout.setError(null);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        editText.setAdapter(adapter);
    }

    public void setError(String value) {
        inputLayout.setError(value);
    }

    public void setError(int value) {
        inputLayout.setError(getContext().getString(value));
    }

    public void setErrorEnabled(boolean enabled) {
        inputLayout.setErrorEnabled(enabled);
    }

    public void setIcon(Integer icon) {
        // GONE removes the icon from layout, so the input field takes the freed width.
        if (icon == null || icon == R.id.no_resource) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(icon);
        }

        invalidate();
        requestLayout();
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setMaxLines(int maxLines) {
        // Zero and negative values both become 999 lines, so 0 never reaches the edit text.
        if (maxLines < 1) {
            maxLines = 999;
        }

        editText.setMaxLines(maxLines);
    }

    /**
     * Goes to the inner edit text and replaces whatever editor-action listener it had.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        editText.setOnItemClickListener(l);
    }

    public void setText(String value) {
        // Null becomes an empty string, so the field is cleared rather than left unchanged.
        value = value == null ? "" : value;

        editText.setText(value);
        invalidate();
        requestLayout();
    }

    public void setText(int value) {
        editText.setText(value);
        invalidate();
        requestLayout();
    }

    /**
     * Number of typed characters before the autocomplete dropdown shows suggestions.
     */
    public void setThreshold(int threshold) {
        editText.setThreshold(threshold);
    }

    public void setTitle(String value) {
        // A null title becomes an empty hint.
        value = value == null ? "" : value;

        inputLayout.setHint(value);
        invalidate();
        requestLayout();
    }

    /**
     * value is a string resource id resolved through the view's context.
     */
    public void setTitle(int value) {
        inputLayout.setHint(getContext().getString(value));
        invalidate();
        requestLayout();
    }
}
