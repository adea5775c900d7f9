package com.peldato.data.cache.room.model

import com.squareup.moshi.Json

/**
 * A row of txn_last_change_password: when the user last changed the password; new_entry 1 until
 * it has been sent.
 */
data class LastChangePassword(
    @Json(name = "id")
    var id: Int = 0,

    @Json(name = "change_date")
    var changeDate: String,

    @Json(name = "new_entry")
    var newEntry: Int = 1,
)
