/*
 * Converts Friend to and from JSON for Moshi. fromJson reads one object key by key into nullable
 * locals, then builds a Friend once the object closes. toJson writes all five keys in a fixed
 * order. The index of each name in options must match its branch in fromJson.
 */
package com.quarelia.safebox.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * [JsonAdapter] for [Friend].
 */
public class FriendJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Friend>() {
  /**
   * selectName returns a key's position here, so "id" gives 0 and "wxavatar" gives 4, or -1 if the
   * key is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "wxnickName", "dtnickName",
      "wxgroup", "wxavatar")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "group")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "avatar")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Friend").append(')') }

  /**
   * Locals start null so that an absent key can be told apart; if a key repeats, its last value
   * wins.
   */
  public override fun fromJson(reader: JsonReader): Friend? {
    var id: String? = null
    var wxnickName: String? = null
    var dtnickName: String? = null
    var group: Boolean? = null
    var avatar: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while a missing key fails later
        // with missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> wxnickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxnickName",
            "wxnickName", reader)
        2 -> dtnickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dtnickName",
            "dtnickName", reader)
        // The error gives both the Kotlin name "group" and the JSON key "wxgroup".
        3 -> group = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group",
            "wxgroup", reader)
        // Accepts null or an absent key; either way avatar stays null.
        4 -> avatar = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any missing required key throws, e.g. an object without "wxgroup" fails even if the other
    // four keys are present.
    return Friend(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        wxnickName = wxnickName ?: throw Util.missingProperty("wxnickName", "wxnickName", reader),
        dtnickName = dtnickName ?: throw Util.missingProperty("dtnickName", "dtnickName", reader),
        group = group ?: throw Util.missingProperty("group", "wxgroup", reader),
        avatar = avatar
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, value: Friend?) {
    // Writing null needs the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("wxnickName")
    stringAdapter.toJson(writer, value.wxnickName)
    writer.name("dtnickName")
    stringAdapter.toJson(writer, value.dtnickName)
    writer.name("wxgroup")
    booleanAdapter.toJson(writer, value.group)
    // A null avatar goes through the nullable adapter, so whether the key appears depends on the
    // writer's serialize-nulls setting.
    writer.name("wxavatar")
    nullableStringAdapter.toJson(writer, value.avatar)
    writer.endObject()
  }
}
