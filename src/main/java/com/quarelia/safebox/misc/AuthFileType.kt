package com.quarelia.safebox.misc

/**
 * A file type a setting can name: value is a MIME fragment ("application/pdf", "image/"), label
 * its display name. Spinners show toString(), and equality lets ArrayAdapter.getPosition find it.
 */
data class AuthFileType(val value: String, val label: String) {
    override fun toString() = label
}
