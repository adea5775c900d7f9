package com.peldato.pplus2.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldato.pplus2.R;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Class to populate the view of the Quantity row in an Inventory Transaction Item.
 **/
public class TransactionQuantityView extends LinearLayout implements TextWatcher {

    /**
     * The input the user types in value.
     */
    public ListItemEditText quantityEditText;
    /**
     * Error text view where the error message is displayed.
     */
    public TextView errorView;
    /**
     * Shows the unit of measurement.
     */
    public TextView uomView;

    /**
     * Keeps track of the quantity value.
     **/
    public Double quantity = null;

    /**
     * True if user wants to enable negative entry of number.
     * */
    public boolean allowNegative = true;

    /**
     * True if user wants to enable decimal entry of number.
     * */
    public boolean allowDecimal = true;

    /**
     * Max decimal places allowed.
     * */
    public int maxDecimalPlaces = 2;
    /**
     * These ids are only stored and returned. They are 0 until set.
     */
    public long uomId = 0;
    public long detailId = 0;
    public boolean editable = true;

    /**
     * Event listener for when the quantity text changes.
     **/
    public OnValueChangedListener valueChangedListener = null;

    public TransactionQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * A null listener during construction means setQuantity here notifies nobody. allowNegative
     * and maxDecimalPlaces are set first, so the validation triggered by setQuantity's setText
     * already uses them.
     */
    public TransactionQuantityView(Context context, long id, Double quantity, String uom, int maxDecimalPlaces, boolean allowNegative) {
        super(context);
        initViews(context, null);

        this.allowNegative = allowNegative;
        setMaxDecimalPlaces(maxDecimalPlaces);
        setDetailId(id);
        setQuantity(quantity);
        setUom(uom);
    }

    public TransactionQuantityView(Context context,
                                   long id,
                                   long uomId,
                                   Double quantity,
                                   String uom,
                                   int maxDecimalPlaces,
                                   boolean allowDecimal,
                                   boolean allowNegative
    ) {
        super(context);
        initViews(context, null);

        setDetailId(id);
        setUomId(uomId);
        setUom(uom);
        setMaxDecimalPlaces(maxDecimalPlaces);
        this.allowDecimal = allowDecimal;
        setAllowNegative(allowNegative);
        setQuantity(quantity);
    }

    /**
     * Creates a Quantity view using given values.
     */
    public TransactionQuantityView(Context context,
                                   long detailId,
                                   long uomId,
                                   Double quantity,
                                   String unitOfMeasure,
                                   int maxDecimalPlaces) {
        // setMaxDecimalPlaces runs before setQuantity here, so the initial text is validated with
        // the given number of places.
        super(context);
        initViews(context, null);

        setDetailId(detailId);
        setUomId(uomId);
        setMaxDecimalPlaces(maxDecimalPlaces);
        setQuantity(quantity);
        setUom(unitOfMeasure);
    }

    /**
     * Validator for the Input. It is used as an error filter for the incoming quantity.
     *
     * @param value the value entered into the box.
     * @return the error message, or null if the value is valid.
     **/
    public String validate(CharSequence value) {
        // These checks look anywhere in the string. For example, "1-2" is rejected when negatives
        // are off.
        if (!allowNegative && value.toString().contains("-")) {
            return getRootView().getResources().getString(R.string.negative_value_not_allowed);
        } else if (!allowDecimal && value.toString().contains(".")) {
            return getRootView().getResources().getString(R.string.decimal_value_not_allowed);
        }

        String temp = value.toString();
        int tempDot = temp.indexOf('.');
        // The part before the dot may be at most 9 characters, counting a minus sign. For example,
        // "-123456789" is 10 characters and is too large.
        boolean onesPlaceValid = temp.substring(0, tempDot == -1 ? temp.length() : tempDot).length() <= 9;

        if (!onesPlaceValid) {
            return getRootView().getResources().getString(R.string.value_too_large);
        }

        temp = value.toString();
        tempDot = temp.indexOf('.');
        // The dot plus its digits may be at most maxDecimalPlaces + 1 characters. With 2 places,
        // ".125" is 4 characters and fails.
        boolean decimalsPlaceValid = !(tempDot != -1 && temp.substring(tempDot).length() > maxDecimalPlaces + 1);

        // When decimals are off, any "." has already returned above, so this only fires with
        // decimals allowed.
        if (!decimalsPlaceValid && allowDecimal) {
            String errorVal = getRootView().getResources().getString(R.string.only_num_decimal_places_allowed);
            errorVal = String.format(errorVal, maxDecimalPlaces);
            return errorVal;
        }

        // The pattern allows one optional leading "." or "-", up to 9 digits, spaces, an optional
        // fraction of up to maxDecimalPlaces digits, and trailing spaces. For example, "-.5"
        // passes and "1,5" fails. Empty text is valid.
        if (value.length() > 0) {
            return Pattern.matches(
                    "^[\\.-]?[\\d]{0,9}? *(\\.?[\\d]{0," + maxDecimalPlaces + "})? *$",
                    value
            ) ? null : this.getRootView().getResources().getString(R.string.enter_a_valid_number);
        }

        return null;
    }

    @Override
    public void afterTextChanged(Editable value) {
    }

    @Override
    public void beforeTextChanged(CharSequence value, int start, int count, int after) {
    }

    /**
     * Initializes all of the views.  This method should only be called by the constructors.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.view_inventory_quantity, this);

        quantityEditText = view.findViewById(R.id.etQuantity);

        uomView = view.findViewById(R.id.tvUom);

        errorView = view.findViewById(R.id.tvError);

        quantityEditText.addTextChangedListener(this);
    }

    /**
     * Re-validates the current text, for use after changing allowNegative, allowDecimal or
     * maxDecimalPlaces.
     */
    public void refreshError() {
        String message = validate(quantityEditText.getText());

        if (message == null || message.isEmpty()) {
            setError(null);
        } else {
            setError(message);
        }
    }

    public long getDetailId() {
        return detailId;
    }

    public String getError() {
        return errorView.getText().toString();
    }

    public Double getQuantity() {
        return quantity;
    }

    public String getText() {
        return quantityEditText.getText().toString();
    }

    public String getUom() {
        return uomView.getText().toString();
    }

    public long getUomId() {
        return uomId;
    }

    /**
     * The quantity follows the text even when validation fails. For example, "1.234" with 2 places
     * shows an error but still yields 1.234. Empty or unparsable text, such as "-", yields null.
     * The listener fires on every change.
     */
    @Override
    public void onTextChanged(CharSequence value, int start, int before, int count) {
        String message = validate(value);

        if (message == null || message.isEmpty()) {
            setError(null);
        } else {
            setError(message);
        }

        String temp = value.toString();

        if (temp.length() == 0) {
            quantity = null;
        } else {
            try {
                quantity = Double.parseDouble(temp);
            } catch (Exception e) {
                quantity = null;
            }
        }

        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(quantity);
        }
    }

    /**
     * This affects only later validation. Call refreshError to update a message already shown.
     */
    public void setAllowDecimal(boolean allowDecimal){
        this.allowDecimal = allowDecimal;
    }

    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public void setEditable(boolean value) {
        editable = value;
        quantityEditText.setEnabled(value);
    }

    /**
     * Null hides the error line. An empty string keeps it visible but blank.
     */
    public void setError(String value) {
        errorView.setVisibility(value == null ? GONE : VISIBLE);
        errorView.setText(value);
    }

    public void setMaxDecimalPlaces(int maxDecimalPlaces) {
        this.maxDecimalPlaces = maxDecimalPlaces;
    }

    /**
     * The listener goes to the edit text, so this layout itself never gets a focus listener.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        quantityEditText.setOnFocusChangeListener(l);
    }

    /**
     * Configures the listener for changes in the quantity value.
     **/
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        valueChangedListener = listener;
    }

    /**
     * Whole numbers are shown without ".0", so 3.0 becomes "3". Other values use Double.toString,
     * so 2.5 becomes "2.5". Null leaves the text unchanged. Because setText triggers
     * onTextChanged, the listener can be called twice.
     */
    public void setQuantity(Double value) {
        quantity = value;

        if (quantity != null) {
            if (quantity % 1 == 0) {// there is no decimal on this value
                String temp = String.format(Locale.US, "%.0f", quantity);
                setText(temp);
            } else {
                setText(quantity.toString());
            }
        }

        if (valueChangedListener != null) {
            valueChangedListener.onValueChanged(quantity);
        }
    }

    /**
     * An index outside 0 to the text length is ignored instead of thrown.
     */
    public void setSelection(int index) {
        if(index >= 0 && index <= quantityEditText.length()) {
            quantityEditText.setSelection(index);
        }
    }

    public void setText(String text) {
        quantityEditText.setText(text);
    }

    public void setUom(String value) {
        uomView.setText(value);
    }

    public void setUomId(long uomId) {
        this.uomId = uomId;
    }

    /**
     * Interface to listen for if value is changed in the text field.
     **/
    public interface OnValueChangedListener {
        void onValueChanged(Double d);
    }
}
