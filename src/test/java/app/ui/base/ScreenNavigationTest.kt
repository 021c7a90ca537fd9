/*
 * Drives BaseFragment screens through HomeActivity, MainActivity and AuthActivity, and checks what
 * each navigation path does to the fragment stack, the tab bar and the hooks RecordingScreen
 * records. open adds a screen with a back-stack entry, optionally with a fromBottom argument.
 * pressBack dispatches the system back key and drains the main looper so posted work runs before
 * the assertions. The fromBottom argument decides what back does on the top screen, and only a
 * resumed, visible screen takes the key.
 */
package app.ui.base

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.linospace.android.R
import app.linospace.android.repository.LoginRepository
import app.linospace.android.ui.activities.AuthActivity
import app.linospace.android.ui.activities.HomeActivity
import app.linospace.android.ui.activities.MainActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.NetworkViewModel
import fragments.BottomSheetCommonFragment
import fragments.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.SessionState

@RunWith(RobolectricTestRunner::class)
class ScreenNavigationTest {
    private val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
    private val activity = home.get()
    private val tabBar = activity.findViewById<View>(R.id.tab_bar)!!

    /**
     * fromBottom is left out of the arguments when null, and the back-key test expects that to
     * behave the same as false.
     */
    private fun <F : Fragment> open(screen: F, fromBottom: Boolean? = null): F {
        fromBottom?.let { screen.arguments = bundleOf("fromBottom" to it) }
        activity.addFragment(screen, true)
        return screen
    }

    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container_home)

    private fun pressBack(on: FragmentActivity = activity) {
        on.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Adds screen to the activity's container as that activity's own screens are. */
    private fun <A : FragmentActivity> screenIn(type: Class<A>, container: Int, screen: Fragment) =
        Robolectric.buildActivity(type).setup().also {
            // commitNow adds the screen at once and without a back-stack entry.
            it.get().supportFragmentManager.beginTransaction().add(container, screen).commitNow()
        }

    /** A screen in that activity's container opens another there through showFragment. */
    private fun <A : FragmentActivity> showFragmentIn(type: Class<A>, container: Int) =
        screenIn(type, container, RecordingScreen()).also {
            val opened = RecordingScreen()
            (it.get().supportFragmentManager.findFragmentById(container) as RecordingScreen).showFragment(opened)
            // The looper is drained so that any transaction showFragment posts has run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(opened, it.get().supportFragmentManager.findFragmentById(container))
        }

    @Test
    fun screenGetsItsBindingAndViewModelAndIsNamedWhileResumed() {
        val login = open(LoginFragment())
        assertTrue(login.binding.root.isShown)
        assertTrue(login.viewModel.repository is LoginRepository)
        // The name is set while the screen is resumed, and the pause below clears it to empty.
        assertEquals(LoginFragment::class.java.name, SessionState.currentFragment)
        // The screen is expected to observe networkConnection of the activity-scoped
        // NetworkViewModel; the activity's ViewModelProvider returns that same instance here.
        assertTrue(ViewModelProvider(activity)[NetworkViewModel::class.java].networkConnection.hasActiveObservers())
        home.pause()
        assertEquals("", SessionState.currentFragment)
    }

    @Test
    fun showFragmentOpensTheScreenInEachActivity() {
        val first = open(RecordingScreen())
        val second = RecordingScreen()
        first.showFragment(second)
        assertSame(second, top())
        assertTrue(first.isHidden)
        // HomeActivity.addFragment called onHidden on the covered screen, and nothing else ran on
        // it.
        assertEquals(listOf("hidden"), first.calls)

        val main = showFragmentIn(MainActivity::class.java, R.id.container_main)
        // In MainActivity, showFragment adds a back-stack entry.
        assertEquals(1, main.get().supportFragmentManager.backStackEntryCount)
        // After stop, the fragment manager counts its state as saved; showFragment then adds
        // nothing, and the test expects no exception.
        main.pause().stop()
        val afterStateSaved = RecordingScreen()
        (main.get().supportFragmentManager.findFragmentById(R.id.container_main) as RecordingScreen)
            .showFragment(afterStateSaved)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(afterStateSaved.isAdded)

        showFragmentIn(AuthActivity::class.java, R.id.container_auth)
    }

    @Test
    fun backKeyWithoutFromBottomOrFalseReturnsToTheScreenBelow() {
        val below = open(RecordingScreen())
        val noArgument = open(RecordingScreen())
        val notFromBottom = open(RecordingScreen(), fromBottom = false)
        pressBack()
        assertFalse(notFromBottom.isAdded)
        assertEquals(listOf("navigatedBack"), notFromBottom.calls)
        assertSame(noArgument, top())
        // Back on noArgument, which has no fromBottom, also pops it. below is shown again and gets
        // visibleAgain after the hidden it got when it was covered.
        pressBack()
        assertSame(below, top())
        assertTrue(below.isVisible)
        assertEquals(listOf("hidden", "visibleAgain"), below.calls)
    }

    @Test
    fun backKeyFromBottomAsksToExitHomeOrEndsTheTask() {
        val screen = open(RecordingScreen(), fromBottom = true)
        // In Home, fromBottom true opens the exit sheet from exitHome instead of removing the
        // screen.
        pressBack()
        assertTrue(activity.supportFragmentManager.fragments.any { it is BottomSheetCommonFragment })
        assertSame(screen, top())
        assertEquals(listOf("navigatedBack"), screen.calls)

        val mainScreen = RecordingScreen().apply { arguments = bundleOf("fromBottom" to true) }
        val main = screenIn(MainActivity::class.java, R.id.container_main, mainScreen).get()
        // In MainActivity, the same back press finishes the activity.
        pressBack(main)
        assertTrue(main.isFinishing)
        assertEquals(listOf("navigatedBack"), mainScreen.calls)
    }

    @Test
    fun pausedOrHiddenScreenTakesNoBackPress() {
        val screen = RecordingScreen()
        activity.addFragment(screen, false)
        // While paused, and later while hidden, the screen takes no back press, so no hook runs
        // and the screen stays added.
        home.pause()
        pressBack()
        home.resume()
        activity.supportFragmentManager.beginTransaction().hide(screen).commitNow()
        pressBack()
        assertTrue(screen.isAdded)
        assertEquals(emptyList<String>(), screen.calls)
    }

    @Test
    fun screenOnTopAgainSetsTheTabBarAndBackNavigableRefreshesHome() {
        val base = open(BackNavigableScreen())
        val marker = open(TabMarkerScreen())
        val plain = open(RecordingScreen())
        // navigateHome pops plain and shows marker again; marker records visibleAgain, and since
        // it is a HomeTabMarker the tab bar ends up gone.
        activity.navigateHome(plain)
        assertEquals(View.GONE, tabBar.visibility)
        assertEquals(listOf("hidden", "visibleAgain"), marker.calls)
        // Removing marker uncovers base. It is not a HomeTabMarker, so the tab bar shows. Being
        // BackNavigable, its onVisibleAgain refreshes Home first, so shown is recorded before
        // visibleAgain.
        activity.navigateHome(marker)
        assertEquals(View.VISIBLE, tabBar.visibility)
        assertEquals(listOf("hidden", "shown", "visibleAgain"), base.calls)
    }

    @Test
    fun leftButtonShowsAndGoesBackForItsScreen() {
        val below = open(RecordingScreen())
        val screen = open(RecordingScreen())
        // A click on this button runs the screen's back handling, which pops the screen as the
        // back key does.
        screen.setLeftButton(AMSTitleBar.LeftButtonType.BACK, screen)
        val button = activity.findViewById<AMSTitleBar>(R.id.title_bar)!!.leftButton
        assertTrue(button.isShown)
        assertEquals("Back", button.text)
        button.performClick()
        assertSame(below, top())
        assertEquals(listOf("navigatedBack"), screen.calls)
    }

    @Test
    fun homeStateReachesOnlyAHomeActivityContext() {
        val screen = open(RecordingScreen())
        // An application context is not a HomeActivity, so both calls do nothing.
        screen.updateHomeState(activity.applicationContext)
        screen.refreshHomeState(activity.applicationContext)
        assertEquals(emptyList<String>(), screen.calls)
        // With the activity, updateHomeState reaches onVisibleAgain and refreshHomeState reaches
        // onShown on the top screen, in call order.
        screen.updateHomeState(activity)
        screen.refreshHomeState(activity)
        assertEquals(listOf("visibleAgain", "shown"), screen.calls)
    }
}
