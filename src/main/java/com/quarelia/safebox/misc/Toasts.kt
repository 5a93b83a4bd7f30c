package com.quarelia.safebox.misc

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows a message as a long toast; used for errors and for confirmations alike. Named apart for
 * Java because both forms compile to showToastError(Context, int).
 */
@JvmName("showToast")
fun Context.showToastError(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
}

fun showToastError(context: Context, @StringRes resId: Int) = context.showToastError(resId)
