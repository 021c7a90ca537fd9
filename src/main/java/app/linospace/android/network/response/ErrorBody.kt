package app.linospace.android.network.response

/** The JSON body of an HTTP error. */
data class ErrorBody(val message: String?)
