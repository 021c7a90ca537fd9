/*
 * Shows activity_auth and lets screens be added into R.id.container_auth.
 */
package app.linospace.android.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.linospace.android.R

/** Holds the sign-in screens. */
class AuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
    }

    fun addFragment(fragment: Fragment) {
        // Adds on top without hiding the current screen and without a back-stack entry; commit
        // runs the transaction later and throws once the activity's state is saved.
        supportFragmentManager.beginTransaction().add(R.id.container_auth, fragment).commit()
    }
}
