package com.peldato.pplus2.sync.dto;

import com.squareup.moshi.Json;

/**
 * Body of the last password-change date post: the date the user last changed the password.
 */
public class ChangePasswordBody {

    @Json(name = "last_change_password")
    public final String lastChangePassword;

    public ChangePasswordBody(String lastChangePassword) {
        this.lastChangePassword = lastChangePassword;
    }
}
