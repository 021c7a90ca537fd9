package session

import android.content.Context

object SessionState {
    /** Kept in the app's SharedPreferences of this name. */
    const val PREFERENCES = "session"
    const val LOGGED_IN = "logged_in"

    /** The class name of the resumed screen; empty while none is. */
    var currentFragment = ""

    fun isLoggedIn(context: Context?): Boolean =
        context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.getBoolean(LOGGED_IN, false) ?: false
}
