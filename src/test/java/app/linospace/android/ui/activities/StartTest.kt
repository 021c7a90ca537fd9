/*
 * Launches the app from its launcher intent under Robolectric and checks that HomeActivity shows
 * its title bar, home container and tab bar with a real size. It then prints the view tree under
 * android.R.id.content through the recursive show.
 */
package app.linospace.android.ui.activities

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.linospace.android.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: the launcher intent opens HomeActivity with its title bar, container and tab bar.
 * Also the README's start command, which prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensHomeWithTitleBarContainerAndTabBar() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The !! fails the test at once if the manifest gives this package no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Launching by intent rather than by class makes the test depend on which activity the
        // manifest marks as the launcher.
        ActivityScenario.launch<Activity>(intent).onActivity { activity ->
            assertTrue(activity is HomeActivity)
            assertTrue(activity.findViewById<View>(R.id.title_bar) is AMSTitleBar)
            for (id in intArrayOf(R.id.title_bar, R.id.container_home, R.id.tab_bar)) {
                val view = activity.findViewById<View>(id)!!
                // isShown needs the view and each ancestor to be visible and attached to a window;
                // the size checks need a completed layout pass.
                assertTrue(view.isShown && view.width > 0 && view.height > 0)
            }
            println("${activity.javaClass.simpleName} shows:")
            show(activity.findViewById<View>(android.R.id.content)!!, "  ")
        }
    }

    private fun show(view: View, indent: String) {
        // Views without an id (View.NO_ID is -1) print no @id/ part.
        val id = if (view.id > 0) " @id/" + view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
        // INVISIBLE and GONE both print as (hidden).
        val state = if (view.visibility == View.VISIBLE) "" else " (hidden)"
        // Each line gives the class name, id, width x height, quoted text and state; the next line
        // prints children two spaces further in, depth-first and in child order.
        println("$indent${view.javaClass.simpleName}$id ${view.width}x${view.height}$text$state")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
