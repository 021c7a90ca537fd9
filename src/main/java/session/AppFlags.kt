package session

object AppFlags {
    /** Lets every screen through without a login; off unless set. */
    var bypassLogin = false
}
