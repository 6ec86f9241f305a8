/*
 * Shows a bottom sheet in which the signed-in user writes a greeting after a photo book
 * contribution. Sending builds a Greeting from the ScheduleStore user, posts it to the current
 * wedding through GreetingRepository without waiting, then dismisses and calls callback. Input is
 * capped at three lines, and a live character count is shown. Closing without sending needs an
 * extra confirmation. The caller must set contributionAmount before the view is created and
 * callback before the send button can be tapped.
 */
package com.eldetor.wedbox.ui.fragments.photostream_fragments.crowdfunding

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.eldetor.wedbox.R
import com.eldetor.wedbox.data.repository.greetings.GreetingRepository
import com.eldetor.wedbox.domain.model.Greeting
import com.eldetor.wedbox.services.ScheduleStore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GreetingBottomDialogFragment : BottomSheetDialogFragment() {

    var contributionAmount = ""
    /**
     * A tap on send before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var callback: GreetingSenderCallback

    interface GreetingSenderCallback {
        fun onGreetingSent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.greeting_bottom_fragment, container, false)
        // Back presses and outside taps are ignored, so the sheet closes only through send or the
        // confirmed close.
        isCancelable = false
        Glide.with(inflater.context)
            .load(R.drawable.photobook_icon)
            .into(rootView.findViewById<ImageView>(R.id.greetingImage))
        rootView.findViewById<Button>(R.id.sendGreetingBtn).setOnClickListener {
            val uid = ScheduleStore.currentUser.uid
            val name = ScheduleStore.currentUser.metadata.firstName ?: ""
            // The id is whole seconds since the epoch, so 12_345 ms becomes 12; two sends within
            // the same second get the same id.
            val giftId = System.currentTimeMillis() / 1000
            // Only trailing whitespace and newlines are stripped; leading ones are kept.
            val greetingMsg = rootView.findViewById<EditText>(R.id.greetingET).text.toString().trimEnd()
            val greeting = Greeting(
                name,
                uid,
                giftId,
                greetingMsg
            )

            // The subscription is not kept or awaited: errors are only logged, and the sheet
            // closes and notifies callback right away, whether or not the send succeeds.
            GreetingRepository()
                .sendNewGiftGreeting(greeting, ScheduleStore.currentWedding.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({}, Timber::e)
            dismiss()
            callback.onGreetingSent()
        }

        rootView.findViewById<EditText>(R.id.greetingET).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                with(rootView.findViewById<EditText>(R.id.greetingET)){
                    // Removing the last character edits the text, which fires this watcher again,
                    // so characters are dropped one at a time until the text fits in three lines.
                    if (lineCount>3) {
                        text.delete(text.length-1, text.length)
                    }
                }
                rootView.findViewById<TextView>(R.id.symbolsCountTV).text =
                    String.format(getString(R.string.symbolsCount), s?.length)
            }

        })

        // The watcher fires only on edits, so the counter is set to zero here for the empty field.
        rootView.findViewById<TextView>(R.id.symbolsCountTV).text =
            String.format(getString(R.string.symbolsCount), 0)

        rootView.findViewById<ImageButton>(R.id.closeFragmentBtn).setOnClickListener {
            // Yes closes the sheet without sending anything, while No closes only this alert and
            // leaves the sheet open.
            AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setMessage(getString(R.string.are_you_sure_you_do_not_want_to_leave_a_greeting))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    dismiss()
                }
                .setNegativeButton(
                    getString(R.string.NO),
                    DismissListener
                )
                .setTitle(
                    getString(R.string.confirmation)
                )
                .create()
                .show()
        }

        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            // Looks up the Material bottom sheet container after the dialog is shown and forces it
            // fully expanded, so the whole form is visible at once; a missing container throws.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe call skips formatting when the layout has no description view; an unset amount
        // is formatted as an empty string.
        view.findViewById<TextView>(R.id.greetingFragmentDescription)?.run{
            text = String.format(getString(R.string.you_have_donated_s_to_a_photo_book), contributionAmount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
