/*
 * Two focus listeners open a date or time picker when their field gains focus, preset to the
 * current moment, and pass the confirmed values to the schedule dialog's setDate or setTime.
 */
package app.core.base.ui.schedule

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.view.View
import com.eldetor.wedbox.ui.time_schedule_screen.TimeScheduleDialogFragment
import java.util.Calendar

class EventFocusListener(private val dialog: TimeScheduleDialogFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Only a focus gain opens a picker, and each new gain opens a fresh dialog.
        if (!hasFocus) return
        val today = Calendar.getInstance()
        DatePickerDialog(
            v.context,
            { _, year, month, dayOfMonth -> dialog.setDate(year, month, dayOfMonth) },
            today[Calendar.YEAR], today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH]
        ).show()
    }
}

class TimeFocusListener(private val dialog: TimeScheduleDialogFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) return
        val now = Calendar.getInstance()
        TimePickerDialog(
            v.context,
            { _, hourOfDay, minute -> dialog.setTime(hourOfDay, minute) },
            now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], DateFormat.is24HourFormat(v.context)
        ).show()
    }
}
