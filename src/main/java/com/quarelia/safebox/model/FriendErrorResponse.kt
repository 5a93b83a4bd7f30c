/*
 * Holds an error code and a message that may be null.
 */
package com.quarelia.safebox.model

data class FriendErrorResponse(
    val code: Int,
    val message: String?
)
