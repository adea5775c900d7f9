package com.peldato.pplus2.sync.dto;

import com.squareup.moshi.Json;

/**
 * Answer to the last password-change date post; callers do not inspect it.
 */
public class ChangePasswordResponse {

    @Json(name = "user_id")
    public long userId;

    @Json(name = "last_change_password")
    public String lastChangePassword;
}
