/*
 * Base screen whose subclasses supply the binding, ViewModel class, repository and Application
 * through four abstract hooks. onCreateView inflates the binding, builds a ViewModelFactory from
 * the repository and Application, and gets the ViewModel from a provider scoped to this fragment.
 * A BackPressCallback made in onCreate is removed on pause, hide and destroy, and added again on
 * resume and show, so only a showing, resumed screen takes back presses. Navigation helpers branch
 * on whether the host is HomeActivity, MainActivity or AuthActivity. onResume and onPause write
 * this class name or an empty string into SessionState.currentFragment.
 */
package app.ui.base

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.linospace.android.base.AppDatabase
import app.linospace.android.network.API
import app.linospace.android.network.ApiData
import app.linospace.android.network.NetworkManager
import app.linospace.android.network.RemoteDataSource
import app.linospace.android.ui.activities.AuthActivity
import app.linospace.android.ui.activities.HomeActivity
import app.linospace.android.ui.activities.MainActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.NetworkViewModel
import com.appmysite.baselibrary.viewFragment.OnSubFragmentVisibleListener
import fragments.BackNavigable
import fragments.HomeTabMarker
import fragments.LoginFragment
import app.linospace.android.repository.BaseRepository
import session.AppFlags
import session.SessionState

abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment(),
    OnSubFragmentVisibleListener {
    /**
     * binding and viewModel are set only in onCreateView, so reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: B
    lateinit var viewModel: VM
    lateinit var database: AppDatabase
    lateinit var networkManager: NetworkManager
    var pending: Boolean = false
    /**
     * One instance is made in onCreate and kept, so the same object can be removed and added again
     * as the screen is hidden, shown, paused and resumed.
     */
    private var backCallback: BackPressCallback? = null
    // Api Services
    val remoteDataSource = RemoteDataSource()

    abstract fun getViewModel(): Class<VM>

    abstract fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): B

    abstract fun getFragmentRepository(): R

    abstract fun getApplication(): Application

    /**
     * Pushes the fragment onto the back stack through whichever host activity is current. Under
     * any other host nothing happens, and exceptions from the host are only printed.
     */
    fun showFragment(fragment: Fragment) {
        try {
            if (isAdded) {
                if (requireActivity() is HomeActivity) {
                    (requireActivity() as HomeActivity).addFragment(
                        fragment,
                        true
                    )
                } else if (requireActivity() is MainActivity) {
                    (requireActivity() as MainActivity)
                        .supportFragmentManager
                        .beginTransaction()
                        .add(app.linospace.android.R.id.container_main, fragment)
                        .addToBackStack(null).also {
                            // A commit after onSaveInstanceState throws IllegalStateException, so
                            // in that state the transaction is built but never committed and the
                            // fragment is not shown.
                            if (!(requireActivity() as MainActivity).supportFragmentManager.isStateSaved) {
                                it.commit()
                            }
                        }
                } else if (requireActivity() is AuthActivity) {
                    (requireActivity() as AuthActivity).addFragment(fragment)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        backCallback = BackPressCallback(this)
        // With this fragment as LifecycleOwner, the dispatcher also drops the callback when the
        // fragment is destroyed, alongside the explicit remove calls below.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback!!)
        database = AppDatabase.getInstance(requireContext())
        networkManager = NetworkManager(requireContext())

    }

    /**
     * Final so a subclass cannot skip the binding and ViewModel setup; subclasses customise
     * through getFragmentBinding and the other hooks instead.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = getFragmentBinding(inflater, container)
        val factory = ViewModelFactory(getFragmentRepository(),getApplication())
        // The provider is scoped to this fragment, so the same VM comes back across configuration
        // changes, and the factory is used only when none exists yet.
        viewModel = ViewModelProvider(this, factory).get(getViewModel())


        return binding.root
    }

    /**
     * Final so a subclass cannot skip removing the back callback.
     */
    final override fun onDestroy() {
        super.onDestroy()
        Log.e("BaseFragment", "${javaClass.name} -> DESTROYED")
        backCallback?.remove()
    }

    override fun onDetach() {
        super.onDetach()
        Log.e("BaseFragment", "${javaClass.name} -> DETACHED")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            // Re-attach the back callback when shown again
            backCallback?.let {
                // The dispatcher tries the most recently added enabled callback first, so adding
                // it again on show also puts this screen's handler ahead of the others.
                requireActivity().onBackPressedDispatcher.addCallback(this, it)
            }
        } else {
            backCallback?.remove()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause, so the session reports no screen until the next BaseFragment's
        // onResume writes its own class name.
        SessionState.currentFragment = ""
        Log.e("BaseFragment", "${javaClass.name} -> PAUSED")
        backCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
        SessionState.currentFragment = javaClass.name
        Log.e("BaseFragment", "${javaClass.name} -> RESUMED")
        if (isAdded) {
            backCallback?.let {
                requireActivity().onBackPressedDispatcher.addCallback(this, it)
            }
        }


    }

    override fun onStart() {
        super.onStart()
        Log.e("BaseFragment", "${javaClass.name} -> STARTED")

    }

    override fun onStop() {
        super.onStop()
        Log.e("BaseFragment", "${javaClass.name} -> STOPPED")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("BaseFragment", "${javaClass.name} -> VIEW CREATED")
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                // The observer reads this screen, so each screen has its own: one shared observer
                // would throw once a second screen's view observes with its own lifecycle.
                ViewModelProvider(requireActivity())[NetworkViewModel::class.java]?.networkConnection?.observe(
                    viewLifecycleOwner
                ) { Log.d(javaClass.name, "networkConnection -> $it") }
                // Defer work until the view has been laid out
                view.post {
                }
            }
        }
    }

    /**
     * Called through OnSubFragmentVisibleListener. Under HomeActivity it hides the tab bar for
     * HomeTabMarker screens and shows it for all others, and for BackNavigable screens it also
     * refreshes home; under other hosts it does nothing.
     */
    override fun onVisibleAgain() {
        Log.d(javaClass.name, "Visible-------------------------------")
        // Hide the tab bar on HomeTabMarker screens, show it on the others
        if (this is HomeTabMarker) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setTabVisibility(View.GONE)
            }
        } else {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).setTabVisibility(View.VISIBLE)
            }
        }

        if (this is BackNavigable) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).refreshHome()
            }
        }
    }


    /**
     * Records the fragment as lastUsedFragment before checking the session, even when logged in.
     * When logged out, it returns false whatever the flags are, but it pushes LoginFragment and
     * updates home state only under HomeActivity and only when neither bypassLogin nor
     * APPETIZE_BUILD is set.
     */
    fun ensureLoggedIn(context: Context?, fragment: BaseFragment<*, *, *>): Boolean {
        ApiData.instance.lastUsedFragment = fragment

        if (!SessionState.isLoggedIn(context)) {
            if (requireActivity() is HomeActivity) {
                if (!(AppFlags.bypassLogin || API.APPETIZE_BUILD)) {

                    (requireActivity() as HomeActivity).addFragment(
                        LoginFragment(),
                        true
                    )

                    (requireActivity() as HomeActivity).updateHomeState()
                }
            }
            return false
        }
        return true
    }

    fun isAccessAllowed(context: Context?, fragment: BaseFragment<*, *, *>): Boolean {
        // ensureLoggedIn always runs first. For a logged-out user with bypassLogin set, it returns
        // false without showing login, and the flag then turns the result into true.
        return ensureLoggedIn(context, fragment) || AppFlags.bypassLogin
    }

    open fun onShown() {
    }

    open fun onHidden() {
    }

    /**
     * A fromBottom argument of false, or no such argument, returns to home; true leaves the app
     * through exitHome or finishAffinity. onNavigatedBack runs after either branch unless
     * something throws first, and the exception is only printed.
     */
    open fun handleBackNavigation() {
        val argument = arguments
        try {
            if (argument != null && argument.containsKey("fromBottom")) {
                val fromBottom = argument.getBoolean("fromBottom")
                if (isAdded) {
                    if (!fromBottom) {
                        // Go back to Home when not opened from the bottom bar
                        returnToHome()
                    } else {
                        try {
                            if (requireActivity() is HomeActivity) {
                                (requireActivity() as HomeActivity).exitHome()
                            } else {
                                (requireActivity() as MainActivity).finishAffinity()
                            }
                        } catch (ex: Exception) {
                            (requireActivity() as MainActivity).finishAffinity()
                        }
                    }
                }
            } else {
                returnToHome()
            }
            onNavigatedBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onNavigatedBack() {
        // Override to take any action after going back
    }

    /**
     * Acts only under HomeActivity, passing this fragment to navigateHome; under other hosts it is
     * a no-op.
     */
    fun returnToHome() {
        if (isAdded) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).navigateHome(this)
            }
        }
    }

    /**
     * The cast assumes a HomeActivity host; under any other host the ClassCastException is caught
     * and printed, and the title bar is left unchanged.
     */
    fun setLeftButton(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).setLeftButton(
                    leftButton,
                    fragment
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only when the given context is a HomeActivity, so callers may pass null or a non-home
     * context and nothing happens.
     */
    fun updateHomeState(context: Context?) {
        if (isAdded && context is HomeActivity) {
            context.updateHomeState()
        }
    }

    fun refreshHomeState(context: Context?) {
        if (isAdded && context is HomeActivity) {
            context.refreshHome()
        }
    }
}
