/*
 * Holds an authorisation's expiry date string and access count.
 */
package com.quarelia.safebox.model

data class AuthRights(
    val expiredDate: String,
    val accessCount: Int
) {

    var authId = 0L

    var id = 0L

    /**
     * An empty date gives false, and hasAccessCount is false for counts of zero or below.
     */
    fun hasExpiredDate() = expiredDate.isNotEmpty()
    fun hasAccessCount() = accessCount > 0

    fun accessCountLabel() = accessCount.toString()

}
