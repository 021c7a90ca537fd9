/*
 * Holds one call's outcome: Success with its value, or Failure with a network flag, an HTTP code
 * and an error body. Because Failure is a Resource<Nothing>, it fits any Resource<T>.
 */
package app.linospace.android.network

import app.linospace.android.network.response.ErrorBody

sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()

    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: ErrorBody?
    ) : Resource<Nothing>()
}
