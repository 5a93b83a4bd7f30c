/*
 * Pairs an AuthSetting with its AuthRights so that both travel as one value.
 */
package com.quarelia.safebox.model

data class AuthSettingWithRights(
    val authSetting: AuthSetting,
    val authRights: AuthRights
)
