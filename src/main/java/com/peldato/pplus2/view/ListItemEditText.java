/*
 * Edit text for list rows that sends editor actions to an EditorDoneListener and drops focus when
 * Back is pressed.
 */
package com.peldato.pplus2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.ui.osa.EditorDoneListener;

import androidx.appcompat.widget.AppCompatEditText;

public class ListItemEditText extends AppCompatEditText {
    public ListItemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnEditorActionListener(new EditorDoneListener(this));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is seen here before the keyboard handles it. The event still goes to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
