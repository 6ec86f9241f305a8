/*
 * Start screen of the wedding creation flow, acting as the view half of a presenter pair.
 * onViewCreated builds a StartupPresenter, attaches this fragment, hides the activity toolbar,
 * calls start and wires the three buttons to presenter callbacks. The presenter then calls back
 * into the open methods. These log an analytics event and swap the fragment in R.id.main, or show
 * the login dialog. The presenter must be attached before start and before any click reaches it.
 */
package com.eldetor.wedbox.ui.creationFlowFragments.start_up_screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldetor.wedbox.R
import com.eldetor.wedbox.domain.model.wedding.Wedding
import com.eldetor.wedbox.ui.creationFlowFragments.CreateWeddingFragment
import com.eldetor.wedbox.ui.creationFlowFragments.CreationActivity
import com.eldetor.wedbox.ui.creationFlowFragments.EnterWeddingFragment
import com.eldetor.wedbox.ui.dialogFragments.login_screen.LoginDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldetor.wedbox.replaceFragments
import com.eldetor.wedbox.data.firebase.FirebaseHelper
import com.eldetor.wedbox.common.AppContent
import androidx.fragment.app.Fragment

class StartupFragment : Fragment(), StartupContract.View {
    private lateinit var presenter: StartupContract.Presenter

    override fun openLoginDialog() {
        val loginDialog = LoginDialogFragment()
        // activity!! throws if the fragment is detached when the presenter asks for the dialog.
        loginDialog.show(activity!!.supportFragmentManager, loginDialog.TAG)
    }

    override fun openCreateWeddingScreen() {
        logEvent("Create wedding button", "button_create_wedding")
        // A fresh Wedding replaces whatever the shared AppContent held, so the creation screen
        // starts from an empty object.
        AppContent.getInstance().wedding = Wedding()
        (activity as? CreationActivity)?.supportFragmentManager?.replaceFragments(
                R.id.main,
                CreateWeddingFragment()
        )
    }

    override fun openJoinWeddingScreen() {
        logEvent("Attend wedding button", "button_attend_wedding")
        (activity as? CreationActivity)?.supportFragmentManager?.replaceFragments(
                R.id.main,
                EnterWeddingFragment()
        )
    }

    override fun setCancelButton() {
        // Only the label changes; a click still goes to presenter.onLoginClicked.
        requireView().findViewById<MaterialButton>(R.id.loginBtn).setText(R.string.cancel)
        requireView().findViewById<TextView>(R.id.alreadyHaveWeddingLabel).visibility = View.INVISIBLE
    }

    override fun onBackPressed() {
        activity?.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_start_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter = StartupPresenter()
        presenter.attachView(this)
        // Stores the application context, which outlives this fragment; if the fragment has no
        // context, null is stored.
        FirebaseHelper.getInstance().context = context?.applicationContext
        (activity as? CreationActivity)?.apply {
            toolbar.visibility = View.GONE
        }
        // start runs after inflation, so any view callback it triggers can use requireView.
        presenter.start()
        requireView().findViewById<MaterialButton>(R.id.createWeddingBtn).setOnClickListener { presenter.onCreateWeddingClicked() }
        requireView().findViewById<MaterialButton>(R.id.joinWeddingBtn).setOnClickListener { presenter.onJoinWeddingClicked() }
        requireView().findViewById<MaterialButton>(R.id.loginBtn).setOnClickListener { presenter.onLoginClicked() }
    }

    /**
     * Sends an analytics event named by key with one parameter, value, holding the readable label.
     */
    private fun logEvent(value: String, key: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        val bundle = Bundle()
        bundle.putString("value", value)
        firebaseAnalytics.logEvent(key, bundle)
    }
}
