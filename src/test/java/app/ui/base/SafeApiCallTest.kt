/*
 * Pins down how SafeApiCall maps a suspend block to a Resource. A value becomes Success, a socket
 * timeout a network Failure, and an HttpException whose body parses as ErrorBody a Failure with
 * code and body. Anything else becomes Failure(false, null, null).
 */
package app.ui.base

import app.linospace.android.network.Resource
import app.linospace.android.network.response.ErrorBody
import java.net.SocketTimeoutException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class SafeApiCallTest {
    /**
     * runBlocking runs the suspend call on the test thread and returns its result.
     */
    private fun <T> call(block: suspend () -> T) = runBlocking { SafeApiCall(block) }

    private fun httpError(code: Int, body: String) = HttpException(
        Response.error<Any>(code, ResponseBody.create(MediaType.get("application/json"), body))
    )

    @Test
    fun wrapsTheValueOrTheFailure() {
        assertEquals(Resource.Success(42), call { 42 })
        assertEquals(Resource.Failure(true, null, null), call { throw SocketTimeoutException() })
        assertEquals(
            Resource.Failure(false, 422, ErrorBody("Invalid email")),
            call { throw httpError(422, """{"message":"Invalid email"}""") }
        )
    }

    @Test
    fun anyOtherErrorIsAFailureWithNoCodeOrBody() {
        val none = Resource.Failure(false, null, null)
        // The code 500 is dropped too: a body that does not parse as ErrorBody leaves both the
        // code and the body null.
        assertEquals(none, call { throw httpError(500, "<html>down</html>") })
        assertEquals(none, call { throw HttpException(Response.success(null)) })
        assertEquals(none, call { throw IllegalStateException() })
    }
}
