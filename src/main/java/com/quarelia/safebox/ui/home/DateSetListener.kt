/*
 * Receives the picked date and stores it in the fragment's myCalendar. It then shows the date,
 * formatted by Utils.formatDateAsDefault, in the expiredDate field of the auth settings.
 */
package com.quarelia.safebox.ui.home

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.quarelia.safebox.misc.Utils
import java.util.Calendar

class DateSetListener constructor(
    val fragment: HomeFragment
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        fragment.myCalendar.set(Calendar.YEAR, year)
        // DatePicker months are zero-based, as Calendar.MONTH is, so the value is stored
        // unchanged; the other calendar fields keep their earlier values.
        fragment.myCalendar.set(Calendar.MONTH, month)
        fragment.myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        fragment.binding.authSettings.expiredDate.text = Utils.formatDateAsDefault(fragment.myCalendar.time)
    }
}
