/*
 * Models a contact read from JSON, with @Json mapping keys such as wxgroup and wxavatar onto
 * properties. It adds a display name and a selection flag that equality ignores. Equality and the
 * hash use only the five constructor values.
 */
package com.quarelia.safebox.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
* 联系人
*/
@JsonClass(generateAdapter = true)
data class Friend(
    @Json(name = "id")
    val id: String,
    @Json(name = "wxnickName")
    val wxnickName: String,
    @Json(name = "dtnickName")
    val dtnickName: String,
    @Json(name = "wxgroup")
    val group: Boolean,
    @Json(name = "wxavatar")
    val avatar: String?
){
    /**
     * The flag is not a constructor parameter, so the JSON adapter never reads or writes it.
     */
    @Transient
    var isSelected: Boolean = false

    /**
     * Prefers wxnickName and falls back to dtnickName when it is empty, e.g. wx "" with dt "abc"
     * gives "abc".
     */
    val name: String
        get() = if (wxnickName.isNotEmpty()) wxnickName else dtnickName

    /**
     * Compares only the five constructor values, so the selected and unselected forms of one
     * contact are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any object of another class before the cast below.
        if (javaClass != other?.javaClass) return false
        other as Friend
        if (id != other.id) return false
        if (wxnickName != other.wxnickName) return false
        if (dtnickName != other.dtnickName) return false
        if (group != other.group) return false
        if (avatar != other.avatar) return false
        return true
    }

    /**
     * Uses the same fields as equals, so changing isSelected never moves a Friend within a hash
     * set; a null avatar adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + wxnickName.hashCode()
        result = 31 * result + dtnickName.hashCode()
        result = 31 * result + group.hashCode()
        result = 31 * result + (avatar?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Friend(id='$id', wxnickName='$wxnickName', dtnickName='$dtnickName', group=$group, avatar=$avatar, isSelected=$isSelected)"
    }
}
