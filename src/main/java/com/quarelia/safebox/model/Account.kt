/*
 * Holds one account as read from JSON: ids and nicknames under the wx and dt prefixes, a token, an
 * optional avatar and a friend id, each stored under a JSON key equal to its property name.
 */
package com.quarelia.safebox.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter, Moshi uses AccountJsonAdapter, which requires every field except wxavatar
 * when parsing.
 */
@JsonClass(generateAdapter = true)
data class Account(
    @Json(name = "id")
    val id: String,
    @Json(name = "wxunionId")
    val wxunionId: String,
    @Json(name = "wxnickName")
    val wxnickName: String,
    @Json(name = "dtunionId")
    val dtunionId: String,
    @Json(name = "dtnickName")
    val dtnickName: String,
    @Json(name = "token")
    val token: String,
    @Json(name = "wxavatar")
    val wxavatar: String?,
    @Json(name = "friendId")
    val friendId: String
) {
    // The token is left out so it does not end up in logs.
    override fun toString(): String {
        // wxavatar and friendId are printed without quotes, so a null avatar shows as the bare
        // word null.
        return "Account(id='$id', wxunionId='$wxunionId', wxnickName='$wxnickName', dtunionId='$dtunionId', dtnickName='$dtnickName', wxavatar=$wxavatar, friendId=$friendId)"
    }
}
