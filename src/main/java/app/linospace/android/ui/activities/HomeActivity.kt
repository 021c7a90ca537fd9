package app.linospace.android.ui.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.linospace.android.R
import app.linospace.android.interfaces.BottomSheetDualButtonListener
import app.ui.base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.viewFragment.OnSubFragmentVisibleListener
import fragments.BottomSheetCommonFragment
import fragments.BottomSheetType

/** The launcher: a title bar, the container that screens open in, and the tab bar. */
class HomeActivity : AppCompatActivity() {
    private lateinit var titleBar: AMSTitleBar
    private lateinit var tabBar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        titleBar = findViewById(R.id.title_bar)!!
        tabBar = findViewById(R.id.tab_bar)!!
    }

    /** The screen on top of the container. */
    private fun topScreen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container_home)

    /** Opens fragment over the screen on top, which is hidden and told so. */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        val covered = topScreen()
        (covered as? BaseFragment<*, *, *>)?.onHidden()
        supportFragmentManager.beginTransaction().apply {
            covered?.let { hide(it) }
            add(R.id.container_home, fragment)
            if (addToBackStack) addToBackStack(null)
        }.commit()
        supportFragmentManager.executePendingTransactions()
    }

    /** Removes fragment; the screen below it is on top again and told so. */
    fun navigateHome(fragment: Fragment) {
        val manager = supportFragmentManager
        if (manager.backStackEntryCount > 0 && topScreen() === fragment) {
            manager.popBackStackImmediate()
        } else {
            manager.beginTransaction().remove(fragment).commitNow()
        }
        topScreen()?.takeIf { it.isHidden }?.let { manager.beginTransaction().show(it).commitNow() }
        updateHomeState()
    }

    /** Asks whether to leave; yes ends the task. */
    fun exitHome() {
        BottomSheetCommonFragment().apply {
            sheetType = BottomSheetType.EXIT_POPUP
            listener = object : BottomSheetDualButtonListener {
                override fun onPositiveButtonClick() = finishAffinity()

                override fun onNegativeButtonClick() {}
            }
        }.show(supportFragmentManager, null)
    }

    fun setTabVisibility(visibility: Int) {
        tabBar.visibility = visibility
    }

    fun refreshHome() {
        (topScreen() as? BaseFragment<*, *, *>)?.onShown()
    }

    fun updateHomeState() {
        (topScreen() as? OnSubFragmentVisibleListener)?.onVisibleAgain()
    }

    /** Shows that left button; a click on it goes back for fragment. */
    fun setLeftButton(type: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        titleBar.setLeftButton(type) { (fragment as? BaseFragment<*, *, *>)?.handleBackNavigation() }
    }
}
