package com.peldato.pplus2.sellout.validator

import android.content.Context
import com.peldato.pplus2.R

/**
 * Raised when a detail of an already saved sellout transaction is swiped for deletion; reason is
 * the text shown to the user.
 */
class CannotDeleteException(context: Context) : Exception() {
    val reason: String = context.getString(R.string.sellout_cannot_delete_saved_item)

    override val message: String
        get() = reason
}
