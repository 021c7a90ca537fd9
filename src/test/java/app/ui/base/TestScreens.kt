/*
 * Defines RecordingScreen, a BaseFragment built like LoginFragment whose hooks append their names
 * to calls, so tests can check which hooks ran and in what order. Two subclasses add only a marker
 * interface.
 */
package app.ui.base

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import app.linospace.android.databinding.FragmentLoginBinding
import app.linospace.android.repository.LoginRepository
import app.linospace.android.viewmodel.LoginViewModel
import fragments.BackNavigable
import fragments.HomeTabMarker

/** A BaseFragment screen built as LoginFragment is, that records the hooks it is called on. */
open class RecordingScreen : BaseFragment<LoginViewModel, FragmentLoginBinding, LoginRepository>() {
    /**
     * Starts empty for each new screen; tests compare the whole list, so each hook call adds
     * exactly one entry.
     */
    val calls = mutableListOf<String>()

    override fun getViewModel() = LoginViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = LoginRepository()

    override fun getApplication(): Application = requireActivity().application

    /**
     * This hook and the next two skip super and only record, so they replace BaseFragment's
     * versions in the tests.
     */
    override fun onShown() { calls += "shown" }

    override fun onHidden() { calls += "hidden" }

    override fun onNavigatedBack() { calls += "navigatedBack" }

    override fun onVisibleAgain() {
        // super runs first, so whatever BaseFragment does on becoming visible again comes before
        // visibleAgain. For example, a BackNavigable screen refreshes Home and so records shown
        // first.
        super.onVisibleAgain()
        calls += "visibleAgain"
    }
}

class TabMarkerScreen : RecordingScreen(), HomeTabMarker

class BackNavigableScreen : RecordingScreen(), BackNavigable
