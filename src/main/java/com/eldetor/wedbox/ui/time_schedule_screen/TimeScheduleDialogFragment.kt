/*
 * Edits one entry of the shared ScheduleStore.timeSchedule map in a bottom sheet. With a "key"
 * argument it loads that entry for editing; without one it starts a new entry at the current date
 * and time. The chosen date and time build up in a single Calendar through setDate and setTime,
 * which also write the formatted text into the date and time fields. An icon comes back from
 * IconPickerActivity and is held as a name. Saving turns that name back into a drawable, stores
 * the entry with its time in seconds and dismisses the dialog.
 */
package com.eldetor.wedbox.ui.time_schedule_screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.eldetor.wedbox.R
import com.eldetor.wedbox.services.Schedule
import com.eldetor.wedbox.services.ScheduleStore
import com.eldetor.wedbox.ui.WedboxBottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import app.core.base.util.IconMap
import app.core.base.util.getLocale
import app.core.base.ui.schedule.EventFocusListener
import app.core.base.ui.schedule.TimeFocusListener
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

class TimeScheduleDialogFragment: WedboxBottomSheetDialog() {
    companion object {
        const val TAG: String = "EVENT_FRAGMENT_TAG"
    }

    /**
     * Null for a new event; otherwise the map key of the entry being edited, so saving overwrites
     * that entry and deleting removes it.
     */
    private var key: String? = null
    /**
     * Icon held as its name from IconMap.iconName rather than as a drawable id; null until an
     * entry is loaded or an icon is picked.
     */
    private var icon: String? = null

    /**
     * Holds the event moment being edited; it starts at the time the fragment was created, so a
     * new event saved without picking anything gets that date and time.
     */
    private val calendar = Calendar.getInstance()
    private var dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    private var month = calendar.get(Calendar.MONTH)
    private var year = calendar.get(Calendar.YEAR)
    private var hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
    private var minute = calendar.get(Calendar.MINUTE)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.timeschedule_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.apply {
            findViewById<TextInputEditText>(R.id.eventDateET).onFocusChangeListener = EventFocusListener(this@TimeScheduleDialogFragment)
            findViewById<TextInputEditText>(R.id.eventTimeET).onFocusChangeListener = TimeFocusListener(this@TimeScheduleDialogFragment)
            findViewById<MaterialButton>(R.id.saveEventButton).setOnClickListener {
                // checkField returns true when the name is blank, so saving goes ahead only with a
                // non-blank name.
                if (!checkField(findViewById(R.id.eventNameET))) {
                    // Reverse lookup: finds the drawable whose name equals the held icon name,
                    // falling back to the camera drawable when no entry matches.
                    val drawable = IconMap.iconName.entries.firstOrNull { it.value == icon }?.key ?: R.drawable.ic_camera_round
                    // A null key gets a fresh random UUID, so a new entry is added; timeInMillis /
                    // 1000 keeps whole seconds, e.g. 90,500 ms is stored as 90.
                    ScheduleStore.timeSchedule[key ?: UUID.randomUUID().toString()] =
                        Schedule(drawable, calendar.timeInMillis / 1000, findViewById<TextInputEditText>(R.id.eventNameET).text.toString())
                    dismiss()
                }
            }
            findViewById<MaterialButton>(R.id.deleteEventButton).setOnClickListener {
                // For a new event nothing is stored yet, so this only closes the dialog.
                key?.let { ScheduleStore.timeSchedule.remove(it) }
                dismiss()
            }
            findViewById<ImageView>(R.id.pickImageButton).setOnClickListener {
                // Request code 65 must match the check in onActivityResult.
                this@TimeScheduleDialogFragment.startActivityForResult(Intent(requireContext(), IconPickerActivity::class.java), 65)
            }
        }

        key = arguments?.getString("key")

        // An existing key means an already saved event is being edited
        key?.let { scheduleKey ->
            view.findViewById<MaterialButton>(R.id.deleteEventButton).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.title).text = getString(R.string.edit_timeline_event)
            val schedule = ScheduleStore.timeSchedule[scheduleKey]
            icon = IconMap.iconName[schedule?.icon]
            view.findViewById<ImageView>(R.id.eventIcon).setImageResource(schedule?.icon ?: R.drawable.ic_camera_round)
            val scheduleDataCalendar = Calendar.getInstance()
            // Timestamps are kept in seconds, so they are multiplied by 1000 back to milliseconds;
            // passing the parts through setDate and setTime fills both the fields and calendar, so
            // saving without changes keeps the same date and minute.
            scheduleDataCalendar.time = Date(schedule!!.timestamp * 1000)
            view.findViewById<TextInputEditText>(R.id.eventNameET).setText(schedule.title)
            setDate(scheduleDataCalendar[Calendar.YEAR], scheduleDataCalendar[Calendar.MONTH], scheduleDataCalendar[Calendar.DAY_OF_MONTH])
            setTime( scheduleDataCalendar[Calendar.HOUR_OF_DAY], scheduleDataCalendar[Calendar.MINUTE])
        }
    }

    // Result of the icon picker started from the pick image button
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 65 && resultCode == Activity.RESULT_OK) {
            // The picker returns a Triple whose first element is the drawable resource id used
            // below.
            @Suppress("UNCHECKED_CAST") val icon = data?.getSerializableExtra("icon") as Triple<Int, Int, Int>
            requireView().findViewById<ImageView>(R.id.eventIcon).setImageResource(icon.first)
            this.icon = IconMap.iconName[icon.first]
        }
    }

    private fun checkField(textInputEditText: TextInputEditText): Boolean {
        // The trim treats every character up to and including a space as whitespace, so a name
        // made only of spaces or control characters counts as empty and shows an error on the
        // field.
        return if (textInputEditText.text.toString().trim { it <= ' ' }.isEmpty()) {
            textInputEditText.error = getString(R.string.this_field_is_empty)
            true
        } else {
            false
        }
    }

    /**
     * Month is zero-based as in Calendar; the view must already exist, since requireView throws
     * otherwise.
     */
    fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        this.year = year
        this.month = month
        this.dayOfMonth = dayOfMonth
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, getLocale(requireContext()))
        requireView().findViewById<TextInputEditText>(R.id.eventDateET).setText(dateFormat.format(calendar.time))
    }

    fun setTime(hourOfDay: Int, minute: Int) {
        this.hourOfDay = hourOfDay
        this.minute = minute
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)

        val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, getLocale(requireContext()))
        requireView().findViewById<TextInputEditText>(R.id.eventTimeET).setText(timeFormat.format(calendar.time))
    }
}
