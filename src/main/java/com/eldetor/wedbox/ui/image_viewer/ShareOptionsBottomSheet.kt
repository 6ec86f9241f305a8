/*
 * Bottom sheet that shares the image whose URL arrives in the "originalUrl" argument. Each of its
 * two buttons gets a ShareOptionsClickListener with index 0 or 1. The listener appends a size
 * suffix to the URL and calls shareImage. shareImage loads the bitmap with Glide, writes it to the
 * cache directory as a PNG and opens the system share chooser with a FileProvider URI. On API 27
 * and later the dialog window gets a custom layered background.
 */
package com.eldetor.wedbox.ui.image_viewer

import android.app.Dialog
import android.content.Intent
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
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.eldetor.wedbox.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_share_options_bottom_sheet.*
import java.io.File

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
            // O_MR1 is API 27; older devices keep the default dialog window background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                window?.apply {
                    val displayMetrics = DisplayMetrics()

                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    // This first layer has no color set, so only the white layer below adds
                    // visible paint.
                    val backgroundGradientDrawable = GradientDrawable()
                    val firstBackgroundDrawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(Color.WHITE)
                    }
                    setBackgroundDrawable(
                        LayerDrawable(
                            arrayOf<Drawable>(backgroundGradientDrawable, firstBackgroundDrawable)
                        ).apply {
                            // Insets the white layer's top by the full display height. On a 2000
                            // px display it begins at y = 2000, so it only fills window area past
                            // the screen's reported height.
                            setLayerInsetTop(1, displayMetrics.heightPixels)
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // May be null; the listener would then request the URL "null=s0" or "null=s1080".
        val imageUrl = arguments?.getString("originalUrl")
        originalSizeButton.setOnClickListener(ShareOptionsClickListener(0, this, imageUrl))
        hdSizeButton.setOnClickListener(ShareOptionsClickListener(1, this, imageUrl))
    }

    companion object {
        /**
         * Glide is bound to the sheet's lifecycle, so the load is tied to the fragment rather than
         * to an activity or the application.
         */
        fun shareImage(shareOptionsBottomSheet: ShareOptionsBottomSheet, imageUrl: String?) {
            Glide.with(shareOptionsBottomSheet)
                .asBitmap()
                .load(imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val context = shareOptionsBottomSheet.requireContext()
                        // The file name is fixed, so every share overwrites the previous cached
                        // image.
                        val file = File(context.cacheDir, "shared_image.png")
                        // PNG is lossless, so the quality argument of 100 has no effect; use()
                        // closes the stream even if compress throws.
                        file.outputStream().use { resource.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        // The authority string must match a FileProvider declared in the manifest
                        // whose paths include the cache directory, or this throws.
                        val uri = FileProvider.getUriForFile(context, "com.eldetor.wedbox.fileprovider", file)
                        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        context.startActivity(Intent.createChooser(intent, null))
                    }
                })
        }
    }


}
