/*
 * Holds one status button together with the StockTransaction and StockStatus it stands for, with
 * getters so both can be read back. Button clicks go to a TransactionOsaClickListener built around
 * this view. The OnOsaClickListener given to setOnClickListener is kept in a public field that
 * starts null.
 */
package com.peldato.pplus2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldato.pplus2.R;

import app.ui.osa.TransactionOsaClickListener;
import app.inventory.model.StockTransaction;
import app.inventory.model.StockStatus;

/**
 * A view showing an OSA status button.
 */
public class TransactionOsaStatus extends LinearLayout {

    /**
     * The OSA Status Icon Button.
     */
    public Button button;
    /**
     * Transaction associated with this status.
     */
    public StockTransaction osaEntity;
    /**
     * Status for this button.
     */
    public StockStatus osaStatus;
    /**
     * Click event listener.
     */
    public OnOsaClickListener onClickListener;

    public TransactionOsaStatus(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starts with no OSA listener until setOnClickListener is called.
        onClickListener = null;

        View view = inflate(context, R.layout.view_osa_status, this);
        button = view.findViewById(R.id.bOsaState);

        // The click handler receives this whole view rather than only the button.
        button.setOnClickListener(new TransactionOsaClickListener(this));
    }

    public StockTransaction getOsaEntity() {
        return osaEntity;
    }

    public StockStatus getOsaStatus() {
        return osaStatus;
    }

    public void setBackgroundColor(boolean isPressed) {
        if (isPressed) {
            throw null;
        }
        throw null;
    }

    /**
     * Only the button is enabled or disabled; the stored entity and status are unaffected.
     */
    public void setEnableButtons(boolean enable) {
        button.setEnabled(enable);
    }

    /**
     * This overload takes an OnOsaClickListener and only stores it. It does not replace the
     * listener attached to the button in the constructor.
     */
    public void setOnClickListener(OnOsaClickListener listener) {
        onClickListener = listener;
    }

    public void setOsaEntity(StockTransaction entity) {
        osaEntity = entity;
    }

    public void setOsaStatus(StockStatus status) {
        osaStatus = status;
    }

    public void setText(String text) {
        button.setText(text);
    }

    /**
     * Listener for clicks on the OSA status button.
     */
    public interface OnOsaClickListener {
        /**
         * Receives the status to apply and the transaction it belongs to.
         */
        void onOsaClick(StockStatus newStatus, StockTransaction entity);
    }
}
