/*
 * Open base class for the app's bottom sheet dialogs, with no behaviour of its own.
 */
package com.eldetor.wedbox.ui

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class WedboxBottomSheetDialog : BottomSheetDialogFragment()
