/*
 * Compat text field that installs an ImeDoneListener for editor actions as soon as it is created
 * and clears its focus when back arrives before the input method sees it.
 */
package com.zalvolia.inventorymoduleapi.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.ui.swipe.ImeDoneListener;

import androidx.appcompat.widget.AppCompatEditText;

public class ListItemEditText extends AppCompatEditText {

  public ListItemEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnEditorActionListener(new ImeDoneListener(this));
  }

  @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      clearFocus();
    }
    return super.onKeyPreIme(keyCode, event);
  }
}
