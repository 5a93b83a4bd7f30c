/*
 * Holds one authorization rule for an app. The constructor fixes the package, app name and
 * provider list. Mutable properties carry the id, rule type, file-type, scheme and folder filters,
 * the follow-up action and the contacts. A fresh instance is a folder rule that matches any file
 * type, scheme and folder, with the common-share action. Filters use "*" for any value and
 * otherwise a list joined with SEP.
 */
package com.quarelia.safebox.model

data class AuthSetting(
    //包名
    val packageName: String,
    //应用名
    val appName: String,
    //provider列表, 全部为*
    val providers: String
){

    /**
     * Body properties are outside the data-class equals, hashCode and copy, so two settings that
     * differ only here compare equal.
     */
    var id: Long = 0
    //授权分类 fileType(文件类型), folder(文件夹), app(app)
    var authType: String = AUTH_TYPE_FOLDER
    //全部为* 格式 mp4,jpg
    var fileTypes: String = FILE_TYPE_ANY
    //全部为*
    var scheme: String = SCHEME_ANY
    //全部为*
    var folder: String = FOLDER_ANY
    //跟随操作 common_share(常规分享), wechat_share(微信分享), cloud_share(云网盘分享), export(导出)
    var followAction: String = FOLLOW_ACTION_COMMON_SHARE
    //联系人, 为空表示没有联系人
    var friends: String = ""
    //文件类型名称显示
    var fileTypeNames: String = ""
    //跟随操作名称显示
    var followActionName: String = ""

    /**
     * Only an empty string means no contacts; a string of spaces still counts as having friends.
     */
    fun hasFriends() = friends.isNotEmpty()

    /**
     * Leaves out fileTypeNames and followActionName.
     */
    override fun toString(): String {
        return "AuthSetting(packageName='$packageName', appName='$appName', providers='$providers', id=$id, authType='$authType', fileTypes='$fileTypes', scheme='$scheme', folder='$folder', followAction='$followAction', friends='$friends')"
    }

    companion object {
        const val SEP = ","
        const val FILE_TYPE_ANY = "*"
        const val FOLLOW_ACTION_COMMON_SHARE = "common_share"
        const val FOLLOW_ACTION_WECHAT_SHARE = "wechat_share"
        const val FOLLOW_ACTION_CLOUD_SHARE = "cloud_share"
        const val FOLLOW_ACTION_EXPORT = "export"
        const val AUTH_TYPE_FOLDER = "folder"
        const val AUTH_TYPE_FILE_TYPE = "fileType"
        const val AUTH_TYPE_APP = "app"
        const val FOLDER_ANY = "*"
        const val SCHEME_ANY = "*"
        const val PROVIDER_ANY = "*"
        const val APP_ANY = "*"
    }
}
