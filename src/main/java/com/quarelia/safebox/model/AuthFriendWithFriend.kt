/*
 * Bundles an AuthFriend with a Friend so both are handled together.
 */
package com.quarelia.safebox.model

data class AuthFriendWithFriend(
    val authFriend: AuthFriend,

    val friend: Friend
)
