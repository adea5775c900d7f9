/*
 * Compound view for entering a quantity beside its unit of measure, with an error line below the
 * field. Typing runs through onTextChanged, which validates the text against allowNegative,
 * allowDecimal and maxDecimalPlaces, parses it into quantity and notifies the value listener only
 * when the text passed. setQuantity goes the other way, writing the number into the field, which
 * sends it down the same path. The detail and unit ids are only stored and returned for the
 * caller; none of this view's own logic reads them.
 */
package com.zalvolia.inventorymoduleapi.ui.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;
import com.peldato.pplus2.view.ListItemEditText; // the view_transaction_quantity layout's field, the app's class of the two by that name

import app.ui.adapter.QuantityValueChangedListener;

import java.util.Locale;
import java.util.regex.Pattern;

@Deprecated public class TransactionQuantityView extends LinearLayout implements TextWatcher {

  /**
   * Last parsed value; null when the field is empty or its text does not parse as a double.
   */
  public Double quantity = null;
  public boolean allowNegative = true;
  public boolean allowDecimal = true;
  public long uomId = 0;
  public long detailId = 0;
  /**
   * Read by validate at call time, so changing it affects only later edits, not text already
   * shown.
   */
  public int maxDecimalPlaces = 2;
  public OnValueChangedListener onValueChangedListener = null;

  public TextView uomTextView, errorTextView;
  public ListItemEditText editText;

  public TransactionQuantityView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  public TransactionQuantityView(Context context, long id, long uomId, Double quantity, String uom,
      int maxDecPlaces) {
    super(context);

    initViews(context, null);
    // setMaxDecimalPlaces runs before setQuantity, so its text is validated against the given
    // limit. No listener is set yet, so nothing is notified.
    setDetailId(id);
    setUomId(uomId);
    setMaxDecimalPlaces(maxDecPlaces);
    setQuantity(quantity);
    setUom(uom);
  }

  /**
   * Inflates the layout into this view itself and registers this view as the field's watcher, so
   * every later edit, typed or set through setText, reaches onTextChanged.
   */
  public final void initViews(Context context, AttributeSet attrs) {
    View view = inflate(context, R.layout.view_transaction_quantity, this);
    editText = view.findViewById(R.id.etQuantity);
    uomTextView = view.findViewById(R.id.tvUom);
    errorTextView = view.findViewById(R.id.tvError);

    editText.addTextChangedListener(this);
  }

  @Override public void afterTextChanged(Editable s) {
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * The quantity is updated even when validation fails, so getQuantity can hold a value the error
   * line rejects: with allowNegative false, typing -5 stores -5.0 but the listener is not called.
   * A lone minus passes validation, does not parse and is reported as null.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    boolean invalid = validate(s);
    String text = s.toString();
    if (text.length() == 0) quantity = null;
    else {
      try {
        quantity = Double.parseDouble(text);
      } catch (Exception e) {
        quantity = null;
      }
    }
    if (onValueChangedListener != null && !invalid) {
      ((QuantityValueChangedListener) onValueChangedListener).onValueChanged(quantity);
    }
  }

  public long getDetailId() {
    return detailId;
  }

  public void setDetailId(long detailId) {
    this.detailId = detailId;
  }

  public String getError() {
    return errorTextView.getText().toString();
  }

  public Double getQuantity() {
    return quantity;
  }

  public void setQuantity(Double quantity) {
    this.quantity = quantity;
    if (quantity != null) {
      // Whole numbers are printed without a fraction, so 5.0 shows as 5 while 2.5 keeps Double's
      // own text; a null quantity leaves the field's text as it was.
      String s = quantity.doubleValue() % 1 == 0 ? String.format(Locale.ROOT, "%.0f", quantity)
          : quantity.toString();
      // setText runs onTextChanged synchronously, so a set listener may hear the value there and
      // then again just below.
      setText(s);
    }
    // Unlike the typing path, this notifies without validating and also passes null.
    if (onValueChangedListener != null) {
      ((QuantityValueChangedListener) onValueChangedListener).onValueChanged(quantity);
    }
  }

  public String getText() {
    return editText.getText().toString();
  }

  public void setText(String text) {
    editText.setText(text);
  }

  public String getUom() {
    return uomTextView.getText().toString();
  }

  public void setUom(String uom) {
    uomTextView.setText(uom);
  }

  public long getUomId() {
    return uomId;
  }

  public void setUomId(long uomId) {
    this.uomId = uomId;
  }

  /** Shows an error for the given input and returns true when it is not acceptable. */
  public boolean validate(CharSequence s) {
    boolean invalid = false;
    // Rules are tried in order and only the first failing one sets its message; every path ends by
    // either showing an error or clearing it with null.
    if (!allowNegative && s.toString().contains("-")) {
      setError("Negative value not allowed");
      invalid = true;
    } else if (!allowDecimal && s.toString().contains(".")) {
      setError("Decimal value not allowed");
      invalid = true;
    } else {
      String text = s.toString();
      // The integer part is everything before the first point, sign included, so -123456789 is ten
      // characters and counts as too large while 123456789 passes.
      int i = text.indexOf('.');
      if (i == -1) i = text.length();
      text = text.substring(0, i);
      if (text.length() > 9) {
        setError("Value is too large");
        invalid = true;
      } else {
        text = s.toString();
        i = text.indexOf('.');
        // The fractional part keeps its point, hence the plus one: with two places .34 is three
        // characters and passes, while .345 is four and is rejected.
        if (i != -1) text = text.substring(i);
        if (i != -1 && text.length() > maxDecimalPlaces + 1) {
          setError(
              new StringBuilder().append("Only ").append(maxDecimalPlaces).append(" decimal place/s is allowed")
                  .toString());
          invalid = true;
        } else if (s.length() > 0) {
          // The pattern accepts an optional leading point or minus, up to nine digits, optional
          // spaces and an optional point with at most maxDecimalPlaces digits; with two places it
          // matches 12.5 and -.5 but not 1-2.
          String pattern =
              new StringBuilder().append("^[\\.-]?[\\d]{0,9}? *(\\.?[\\d]{0,").append(maxDecimalPlaces).append("})? *$")
                  .toString();
          if (!Pattern.matches(pattern, s)) {
            setError("Please enter a valid number");
            invalid = true;
          } else setError(null);
        } else setError(null);
      }
    }
    return invalid;
  }

  public void setAllowNegative(boolean allowNegative) {
    this.allowNegative = allowNegative;
  }

  public void setAllowDecimal(boolean allowDecimal) {
    this.allowDecimal = allowDecimal;
  }

  public void setMaxDecimalPlaces(int maxDecimalPlaces) {
    this.maxDecimalPlaces = maxDecimalPlaces;
  }

  /**
   * Null hides the error line and clears its text, so getError then returns an empty string.
   */
  public void setError(String error) {
    errorTextView.setVisibility(error == null ? GONE : VISIBLE);
    errorTextView.setText(error);
  }

  public void setEditable(boolean editable) {
    editText.setEnabled(editable);
  }

  @Override
  public void setOnFocusChangeListener(OnFocusChangeListener listener) {
    // Focus listeners go to the inner field rather than to this layout.
    editText.setOnFocusChangeListener(listener);
  }

  public void setOnValueChangedListener(OnValueChangedListener listener) {
    onValueChangedListener = listener;
  }

  public void setSelection(int index) {
    // Out-of-range positions are ignored here instead of reaching EditText.setSelection, which
    // would throw.
    if (index >= 0 && index <= editText.length()) {
      editText.setSelection(index);
    }
  }

  /**
   * Has no methods; the notifying code casts the listener to QuantityValueChangedListener to call
   * onValueChanged.
   */
  public interface OnValueChangedListener {
  }
}
