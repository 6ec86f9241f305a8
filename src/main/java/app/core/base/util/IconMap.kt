/*
 * Maps drawable resource ids to short icon names, keeping insertion order, and reads the first
 * configured locale of a context.
 */
package app.core.base.util

import android.content.Context
import com.eldetor.wedbox.R
import java.util.Locale

object IconMap {
    val iconName = linkedMapOf(
        R.drawable.ic_camera_round to "camera",
        R.drawable.ic_rings to "rings",
        R.drawable.ic_dinner to "dinner",
        R.drawable.ic_party to "party"
    )
}

fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]
