/*
 * Opens a DatePickerDialog preset to the year, month and day in the fragment's myCalendar. The
 * picked date is delivered only through the supplied OnDateSetListener.
 */
package com.quarelia.safebox.ui.home

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import java.util.Calendar

class DatePickerClickListener constructor(
    val fragment: HomeFragment,
    val context: Context,
    val date: DatePickerDialog.OnDateSetListener
) : View.OnClickListener {
    
    override fun onClick(v: View?) {
        DatePickerDialog(context, date, fragment.myCalendar.get(Calendar.YEAR),
            fragment.myCalendar.get(Calendar.MONTH),
            fragment.myCalendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
