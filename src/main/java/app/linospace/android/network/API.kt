package app.linospace.android.network

object API {
    /** Set only for a build that runs in a browser preview; such a build opens no login screen. */
    var APPETIZE_BUILD = false
}
