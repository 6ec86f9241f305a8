/*
 * MVP contract for the startup screen: the presenter handles clicks and the sign-in state by
 * calling the view's navigation methods, and it must get attachView before start.
 */
package com.eldetor.wedbox.ui.creationFlowFragments.start_up_screen

interface StartupContract {
    interface View {
        fun openLoginDialog()
        fun openCreateWeddingScreen()
        fun openJoinWeddingScreen()
        fun setCancelButton()
        fun onBackPressed()
    }

    interface Presenter {
        fun attachView(view: View)
        fun start()
        fun onCreateWeddingClicked()
        fun onJoinWeddingClicked()
        fun onLoginClicked()
    }
}
