/*
 * Base class for one-field forms. Subclasses pass the string resources for the hint and the
 * button, and pressing the button calls onSubmit with the field's untrimmed text.
 */
package com.eldetor.wedbox.ui.creationFlowFragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eldetor.wedbox.R
import kotlinx.android.synthetic.main.fragment_field.*

abstract class FormFragment(private val hint: Int, private val buttonText: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_field, container, false)
    }

    // Subclasses that override this must call super, as CreateWeddingMetadataFragment does, or the
    // button is never wired.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        field.setHint(hint)
        button.setText(buttonText)
        button.setOnClickListener { onSubmit(field.text.toString()) }
    }

    abstract fun onSubmit(text: String)
}
