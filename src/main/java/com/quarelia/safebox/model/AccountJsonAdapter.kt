/*
 * Reads and writes Account as a JSON object through Moshi. fromJson collects values into nullable
 * locals as names arrive in any order, finds each name by its index in options, and only builds
 * the Account after the object closes. toJson writes the keys back in a fixed order. Both
 * directions share the two string adapters, which are built once in the constructor.
 */
package com.quarelia.safebox.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Account>() {
    /**
     * selectName returns a name's position in this list, so the when branches in fromJson must
     * follow the same order; for example "token" is index 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "wxunionId", "wxnickName", "dtunionId", "dtnickName", "token", "wxavatar",
            "friendId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    /**
     * Only wxavatar uses this adapter, since it is the one property allowed to be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "wxavatar")

    override fun toString(): String = "GeneratedJsonAdapter(Account)"

    /**
     * If a key appears twice, its last value wins, because each branch simply overwrites its
     * local.
     */
    override fun fromJson(reader: JsonReader): Account {
        var id: String? = null
        var wxunionId: String? = null
        var wxnickName: String? = null
        var dtunionId: String? = null
        var dtnickName: String? = null
        var token: String? = null
        var wxavatar: String? = null
        var friendId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1, and that branch drops the name and its value, so
            // extra fields do not stop parsing.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, as it is read, rather than at the
                    // missing-property check further down.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    wxunionId = stringAdapter.fromJson(reader)
                    if (wxunionId == null) {
                        throw Util.unexpectedNull("wxunionId", "wxunionId", reader)
                    }
                }
                2 -> {
                    wxnickName = stringAdapter.fromJson(reader)
                    if (wxnickName == null) {
                        throw Util.unexpectedNull("wxnickName", "wxnickName", reader)
                    }
                }
                3 -> {
                    dtunionId = stringAdapter.fromJson(reader)
                    if (dtunionId == null) {
                        throw Util.unexpectedNull("dtunionId", "dtunionId", reader)
                    }
                }
                4 -> {
                    dtnickName = stringAdapter.fromJson(reader)
                    if (dtnickName == null) {
                        throw Util.unexpectedNull("dtnickName", "dtnickName", reader)
                    }
                }
                5 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                // wxavatar accepts null, and if the key is absent it stays null without any error.
                6 -> wxavatar = nullableStringAdapter.fromJson(reader)
                7 -> {
                    friendId = stringAdapter.fromJson(reader)
                    if (friendId == null) {
                        throw Util.unexpectedNull("friendId", "friendId", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so the reader is left just past this object for
        // any enclosing parse.
        reader.endObject()
        // A required key that never appeared still holds null and throws a missing-property error;
        // for example, an object with every key but token fails on token.
        return Account(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            wxunionId = wxunionId ?: throw Util.missingProperty("wxunionId", "wxunionId", reader),
            wxnickName = wxnickName ?: throw Util.missingProperty("wxnickName", "wxnickName",
                    reader),
            dtunionId = dtunionId ?: throw Util.missingProperty("dtunionId", "dtunionId",
                    reader),
            dtnickName = dtnickName ?: throw Util.missingProperty("dtnickName", "dtnickName",
                    reader),
            token = token ?: throw Util.missingProperty("token", "token", reader),
            wxavatar = wxavatar,
            friendId = friendId ?: throw Util.missingProperty("friendId", "friendId", reader)
        )
    }

    /**
     * Keys are written in the same order as options, and the token is included, unlike in
     * Account.toString.
     */
    override fun toJson(writer: JsonWriter, value: Account?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("wxunionId")
        stringAdapter.toJson(writer, value.wxunionId)
        writer.name("wxnickName")
        stringAdapter.toJson(writer, value.wxnickName)
        writer.name("dtunionId")
        stringAdapter.toJson(writer, value.dtunionId)
        writer.name("dtnickName")
        stringAdapter.toJson(writer, value.dtnickName)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("wxavatar")
        nullableStringAdapter.toJson(writer, value.wxavatar)
        writer.name("friendId")
        stringAdapter.toJson(writer, value.friendId)
        writer.endObject()
    }
}
