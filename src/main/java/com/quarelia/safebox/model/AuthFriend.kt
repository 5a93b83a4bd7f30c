/*
 * Pairs an authorisation id with a friend id; id is declared in the body, so equals, hashCode and
 * copy ignore it.
 */
package com.quarelia.safebox.model

data class AuthFriend(
    val authId: Long,
    val friendId: String
) {
    var id = 0L
}
