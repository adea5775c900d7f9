/*
 * Text field that drops its own focus when the back key arrives before the input method handles
 * it, and forwards each such pre-IME key to an optional listener.
 */
package com.zalvolia.inventorymoduleapi.ui.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import app.ui.swipe.OnKeyEventListener;

@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {

  public OnKeyEventListener keyPreImeListener = null;

  public CustomEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      clearFocus();
    }
    // The listener hears every key, back included, after focus is cleared; the superclass call
    // below still decides whether the key is consumed.
    if (keyPreImeListener != null) {
      keyPreImeListener.onKey(keyCode, event);
    }
    return super.onKeyPreIme(keyCode, event);
  }

  public void setOnKeyPreImeListener(OnKeyEventListener preImeListener) {
    this.keyPreImeListener = preImeListener;
  }
}
