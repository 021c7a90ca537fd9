package app.ui.base

import androidx.activity.OnBackPressedCallback

/** Hands the system back key to the screen that registered it. */
class BackPressCallback(private val fragment: BaseFragment<*, *, *>) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.handleBackNavigation()
    }
}
