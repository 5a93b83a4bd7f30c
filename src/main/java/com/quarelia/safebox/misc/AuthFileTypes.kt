package com.quarelia.safebox.misc

import android.content.Context
import com.androidbuts.multispinnerfilter.KeyPairBoolData
import com.quarelia.safebox.R
import com.quarelia.safebox.model.AuthSetting

/**
 * The file types and follow actions a setting can name, read once from the string arrays. One
 * instance serves the whole application.
 */
class AuthFileTypes(context: Context) {
    private val res = context.resources

    /**
     * Type value (a MIME fragment) to label, in the arrays' order.
     */
    val fileTypeMap: Map<String, String> =
        res.getStringArray(R.array.auth_file_type_values)
            .zip(res.getStringArray(R.array.auth_file_type_labels)).toMap()

    val fileTypes: Collection<AuthFileType> = fileTypeMap.map { AuthFileType(it.key, it.value) }

    /**
     * Follow action value (common_share, wechat_share, cloud_share, export) to label.
     */
    val followActionMap: Map<String, String> =
        res.getStringArray(R.array.follow_action_values)
            .zip(res.getStringArray(R.array.follow_action_labels)).toMap()

    /**
     * New items on every read, because callers mark isSelected on them and this instance is shared.
     */
    val followActions: List<FollowAction>
        get() = followActionMap.map { FollowAction(it.key, it.value) }

    /**
     * Every file type for the multi-choice spinner: name is the label, object the type value, and
     * the types named in selected (comma separated, as AuthSetting.fileTypes) are marked selected.
     */
    fun getSupportedFileTypes(selected: String): List<KeyPairBoolData> {
        val selectedTypes = selected.split(AuthSetting.SEP)
        return fileTypes.mapIndexed { index, type ->
            KeyPairBoolData().apply {
                setId(index + 1L)
                setName(type.label)
                setObject(type.value)
                setSelected(selectedTypes.contains(type.value))
            }
        }
    }
}
