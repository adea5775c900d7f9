/*
 * Supplies no-op before and after callbacks, so subclasses need only implement onTextChanged from
 * TextWatcher.
 */
package app.util

import android.text.Editable
import android.text.TextWatcher

abstract class EmptyTextWatcher: TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
