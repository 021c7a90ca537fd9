/*
 * Wraps the inflated fragment_login layout as a ViewBinding: inflate builds the view and bind
 * casts its root, throwing ClassCastException unless the root is a FrameLayout.
 */
package app.linospace.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.linospace.android.R

/** The binding of res/layout/fragment_login.xml, as view binding would generate it. */
class FragmentLoginBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginBinding {
            // Passing parent with false gives the root that parent's layout params without
            // attaching it; the next line attaches it only when asked, and never to a null parent.
            val root = inflater.inflate(R.layout.fragment_login, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentLoginBinding = FragmentLoginBinding(rootView as FrameLayout)
    }
}
