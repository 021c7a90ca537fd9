/*
 * Wraps a suspending network call so callers receive a Resource instead of an exception. On
 * failure it sorts the exception by type into a Resource.Failure that carries a timeout flag, the
 * HTTP status and the parsed error body, where these apply.
 */
package app.ui.base

import android.util.Log
import app.linospace.android.network.Resource
import app.linospace.android.network.response.ErrorBody
import com.google.gson.Gson
import io.sentry.android.core.SentryLogcatAdapter
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Runs block and wraps its result. Every Throwable but a cancellation is turned into a
 * Resource.Failure; a cancellation is rethrown, so the cancelled coroutine stops.
 */
suspend fun <T> SafeApiCall(
    block: suspend () -> T
): Resource<T> {
    return try {
        Resource.Success(block.invoke())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        Log.d("Some tag", Log.getStackTraceString(throwable.cause))
        return when (throwable) {
            is HttpException -> {
                // A null error body makes the !! throw, and Gson also throws on a body it cannot
                // read. Both cases land in the catch below, which drops the HTTP status code as
                // well and returns an empty Failure.
                try {

                    Resource.Failure(
                        false,
                        throwable.code(),
                        Gson().fromJson(
                            throwable.response()?.errorBody()!!.charStream(),
                            ErrorBody::class.java
                        )
                    )
                } catch (exception: Exception) {
                    SentryLogcatAdapter.e("----->", throwable.toString())
                    Resource.Failure(false, null, null)
                }
            }

            is SocketTimeoutException -> Resource.Failure(true, null, null)
            else -> {
                // Any other exception, such as a parse error in block's own code, is logged and
                // reported with the timeout flag false and no code or body.
                SentryLogcatAdapter.e("BaseRepository------>", throwable.toString())
                Resource.Failure(false, null, null)
            }
        }
    }
}
