package com.torvedor.enterprise.android.hcoinsapp.network

import com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice.UserService
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.BaseResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserMemberProfile
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.UserRepository
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.net.ServerSocket

@RunWith(HostRunner::class)
class NetworkExtensionsTest {

    private fun profileError(call: suspend (ApiCallback<UserMemberProfile>) -> Unit): ApiError? {
        var result: ApiError? = null
        runBlocking {
            call(object : ApiCallback<UserMemberProfile> {
                override fun onSuccess(data: UserMemberProfile) {}
                override fun onError(error: ApiError) { result = error }
            })
        }
        return result
    }

    private fun serviceAt(url: String) = NetworkApi.INSTANCE.getApi(UserService::class.java, url)

    @Test
    fun errorsMapToTheirKinds() {
        val api = StandIns.api
        assertEquals(ApiError.UnauthorizedError, profileError { UserRepository().userMemberProfile("Bearer nobody", it) })

        api.maintenance = "Maintenance" to "Back at noon"
        try {
            assertEquals(ApiError.MaintenanceError("Maintenance", "Back at noon"),
                profileError { UserRepository().userMemberProfile("Bearer nobody", it) })
        } finally {
            api.maintenance = null
        }

        // Accepts the connection and never answers: the read times out.
        ServerSocket(0).use { silent ->
            val url = "http://127.0.0.1:${silent.localPort}/api/"
            assertEquals(ApiError.TimeoutError, profileError { requestWithCallback({ serviceAt(url).userMemberProfile(null) }, it) })
        }

        // Nothing listens: the connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val url = "http://127.0.0.1:$closedPort/api/"
        assertEquals(ApiError.NetworkError, profileError { requestWithCallback({ serviceAt(url).userMemberProfile(null) }, it) })
    }

    @Test
    fun answersThatDoNotParseStillReachTheCaller() {
        fun error(code: Int, body: String) = Response.error<BaseResponse<UserMemberProfile>>(code, body.toResponseBody())
        // A 520 with an empty body is no maintenance notice and no sign of a lost session.
        assertEquals(ApiError.EmptyDataError, profileError { requestWithCallback({ error(520, "") }, it) })
        // A gateway's HTML page keeps its status.
        assertEquals("502", (profileError { requestWithCallback({ error(502, "<html>Bad gateway</html>") }, it) } as ApiError.GenericError).code)
        // A 200 whose envelope says failure, or with no body, is reported too.
        assertEquals(ApiError.GenericError("500", "Busy"), profileError {
            requestWithCallback({ Response.success(BaseResponse("500", "Busy", UserMemberProfile(), null)) }, it) })
        assertEquals(ApiError.EmptyDataError, profileError { requestWithCallback({ Response.success<BaseResponse<UserMemberProfile>>(null) }, it) })
    }
}
