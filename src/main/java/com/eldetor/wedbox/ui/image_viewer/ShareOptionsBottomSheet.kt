package com.eldetor.wedbox.ui.image_viewer

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.eldetor.wedbox.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_share_options_bottom_sheet.*

class ShareOptionsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_share_options_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                window?.apply {
                    val displayMetrics = DisplayMetrics()

                    windowManager.let {
                        it.defaultDisplay.getMetrics(displayMetrics)
                    }
                    val backgroundGradientDrawable = GradientDrawable()
                    val firstBackgroundDrawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(Color.WHITE)
                    }
                    setBackgroundDrawable(
                        LayerDrawable(
                            arrayOf<Drawable>(backgroundGradientDrawable, firstBackgroundDrawable)
                        ).apply {
                            setLayerInsetTop(1, displayMetrics.heightPixels)
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imageUrl = arguments?.getString("originalUrl")
        originalSizeButton.setOnClickListener(ShareOptionsClickListener(0, this, imageUrl))
        hdSizeButton.setOnClickListener(ShareOptionsClickListener(1, this, imageUrl))
    }

    companion object {
        fun shareImage(shareOptionsBottomSheet: ShareOptionsBottomSheet, imageUrl: String?) {
            Glide.with(shareOptionsBottomSheet.requireContext())
                .asBitmap()
                .load(imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                    }
                })
        }
    }


}
