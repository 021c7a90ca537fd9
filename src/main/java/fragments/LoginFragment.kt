/*
 * Supplies BaseFragment with what it builds the login screen from: the LoginViewModel class, the
 * fragment_login binding, a fresh LoginRepository and the activity's Application.
 */
package fragments

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import app.linospace.android.databinding.FragmentLoginBinding
import app.linospace.android.repository.LoginRepository
import app.linospace.android.viewmodel.LoginViewModel
import app.ui.base.BaseFragment

/** The login screen that BaseFragment.ensureLoggedIn opens when the user is logged out. */
class LoginFragment : BaseFragment<LoginViewModel, FragmentLoginBinding, LoginRepository>() {
    override fun getViewModel() = LoginViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = LoginRepository()

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this
     * works only while it is.
     */
    override fun getApplication(): Application = requireActivity().application
}
