/*
 * Presenter for the startup screen that forwards create and join clicks to the view. It uses the
 * Firebase sign-in state to choose between closing the screen and showing the login dialog.
 */
package com.eldetor.wedbox.ui.creationFlowFragments.start_up_screen

import com.google.firebase.auth.FirebaseAuth

class StartupPresenter : StartupContract.Presenter {
    private var view: StartupContract.View? = null

    /**
     * Read again on every call, so a sign-in made after start is still seen by onLoginClicked.
     */
    private val isSignedIn get() = FirebaseAuth.getInstance().currentUser != null

    override fun attachView(view: StartupContract.View) {
        this.view = view
    }

    override fun start() {
        if (isSignedIn) view?.setCancelButton()
    }

    override fun onCreateWeddingClicked() {
        view?.openCreateWeddingScreen()
    }

    override fun onJoinWeddingClicked() {
        view?.openJoinWeddingScreen()
    }

    override fun onLoginClicked() {
        if (isSignedIn) view?.onBackPressed() else view?.openLoginDialog()
    }
}
