/*
 * Exercises BaseFragment's login gate for a RecordingScreen on HomeActivity. When logged out,
 * ensureLoggedIn returns false and opens LoginFragment on top; when logged in, it and
 * isAccessAllowed return true and nothing opens. AppFlags.bypassLogin and API.APPETIZE_BUILD each
 * keep the login screen shut, but only bypassLogin lets isAccessAllowed pass.
 */
package app.ui.base

import android.content.Context
import android.view.View
import app.linospace.android.R
import app.linospace.android.network.API
import app.linospace.android.network.ApiData
import app.linospace.android.ui.activities.HomeActivity
import fragments.LoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import session.AppFlags
import session.SessionState

@RunWith(RobolectricTestRunner::class)
class LoginGateTest {
    /**
     * JUnit makes a new instance per test, so each test starts with a fresh resumed HomeActivity
     * holding this one screen on the back stack.
     */
    private val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private val screen = RecordingScreen().also { activity.addFragment(it, true) }

    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container_home)

    /**
     * These flags live in singleton objects that outlive a test, so each is put back to false.
     */
    @After
    fun clearFlags() {
        AppFlags.bypassLogin = false
        API.APPETIZE_BUILD = false
    }

    @Test
    fun loggedOutOpensTheLoginScreenOnHome() {
        activity.setTabVisibility(View.GONE)
        assertFalse(screen.ensureLoggedIn(activity, screen))
        assertSame(screen, ApiData.instance.lastUsedFragment)
        val login = top() as LoginFragment
        assertTrue(login.binding.root.isShown)
        assertEquals(2, activity.supportFragmentManager.backStackEntryCount) // the screen, then login
        // updateHomeState ran on the login screen, which shows the tab bar.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tab_bar)!!.visibility)
    }

    @Test
    fun loggedInPasses() {
        // commit returns after the write, so the gate's read of logged_in sees true.
        activity.getSharedPreferences(SessionState.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(SessionState.LOGGED_IN, true).commit()
        assertTrue(screen.ensureLoggedIn(activity, screen))
        assertTrue(screen.isAccessAllowed(activity, screen))
        assertSame(screen, ApiData.instance.lastUsedFragment)
        assertSame(screen, top())
    }

    @Test
    fun isAccessAllowedRunsTheGateFirst() {
        // Clearing it first shows that isAccessAllowed itself recorded the screen; no logged_in
        // flag is written in this test, so the gate reads false.
        ApiData.instance.lastUsedFragment = null
        assertFalse(screen.isAccessAllowed(activity, screen))
        assertSame(screen, ApiData.instance.lastUsedFragment)
        assertTrue(top() is LoginFragment)
    }

    @Test
    fun eitherFlagKeepsTheLoginScreenShut() {
        AppFlags.bypassLogin = true
        assertFalse(screen.ensureLoggedIn(activity, screen))
        assertTrue(screen.isAccessAllowed(activity, screen))
        AppFlags.bypassLogin = false
        API.APPETIZE_BUILD = true
        assertFalse(screen.ensureLoggedIn(activity, screen))
        assertFalse(screen.isAccessAllowed(activity, screen))
        // The screen stays on top, so neither flag opened the login screen.
        assertSame(screen, top())
    }
}
