/*
 * Hosts the wedding creation flow in the main container. It starts with StartupFragment and
 * records whichever fragment is attached to that container.
 */
package com.eldetor.wedbox.ui.creationFlowFragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.eldetor.wedbox.R
import com.eldetor.wedbox.replaceFragments
import com.eldetor.wedbox.ui.creationFlowFragments.start_up_screen.StartupFragment

class CreationActivity : AppCompatActivity() {
    @JvmField
    var currentFragment: Fragment? = null

    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creation)
        toolbar = findViewById(R.id.toolbar)
        // Registered before the first transaction, so that attach is seen; fragments attached to
        // other containers leave currentFragment unchanged.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment.id == R.id.main) currentFragment = fragment
        }
        // Skipped on restore because the fragment manager re-adds the saved fragment itself.
        if (savedInstanceState == null) supportFragmentManager.replaceFragments(R.id.main, StartupFragment())
    }
}
