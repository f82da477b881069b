package com.pelleza.internal

import android.content.Context
import com.pelleza.link.internal.BasePlaid
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Reports SDK crashes to the SDK's crash server. */
interface CrashApi {
    fun reportCrash(throwable: Throwable)
}

/** [CrashApi] over Retrofit: one JSON report per crash (app package, SDK version, stack trace). */
class CrashApiImpl(
    private val appContext: Context,
    plaidRetrofitFactory: PlaidRetrofitFactory,
    config: PlaidConfig,
) : CrashApi {

    private interface CrashService {
        @POST("report")
        fun report(@Body body: RequestBody): Call<ResponseBody>
    }

    private val service = plaidRetrofitFactory.create(config.crashBaseUrl, CrashService::class.java)

    override fun reportCrash(throwable: Throwable) {
        val report = JSONObject()
            .put("package", appContext.packageName)
            .put("sdk_version", if (BasePlaid.isCreated.get()) BasePlaid.INSTANCE.VERSION_NAME else "")
            .put("exception", throwable.javaClass.name)
            .put("message", throwable.message ?: "")
            .put("stacktrace", throwable.stackTraceToString())
        service.report(report.toString().toRequestBody("application/json".toMediaType())).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (!response.isSuccessful) Logger.log("Crash report refused: ${response.code()}")
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.log("Crash report not sent: ${t.message}")
            }
        })
    }
}
