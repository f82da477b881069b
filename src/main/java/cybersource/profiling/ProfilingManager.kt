/*
 * Wraps the TMX profiling library. init checks the org IDs and the server address, stores the
 * application context, the log flag and the session prefix, and configures the library once.
 * doProfiling then starts a run under the prefixed session ID. When a run ends with TMX_OK,
 * ProfilingEndListener keeps the unprefixed ID in memory and in a private preference file.
 * fetchSessionId returns the in-memory ID or, if that is null or blank, the stored copy. init must
 * run before doProfiling, because the prefix, the preferences and the library config all come from
 * it.
 */
package cybersource.profiling

import android.content.Context
import android.content.SharedPreferences
import com.threatmetrix.TrustDefender.TMXConfig
import com.threatmetrix.TrustDefender.TMXEndNotifier
import com.threatmetrix.TrustDefender.TMXProfiling
import com.threatmetrix.TrustDefender.TMXProfilingConnections.TMXProfilingConnections
import com.threatmetrix.TrustDefender.TMXProfilingHandle
import com.threatmetrix.TrustDefender.TMXStatusCode
import cybersource.profiling.config.InitConfig
import java.util.concurrent.TimeUnit

object ProfilingManager {
    private var appContext: Context? = null
    private var preferences: SharedPreferences? = null
    private var profilingHandle: TMXProfilingHandle? = null
    private var debug: Boolean = false
    private var sessionPrefix: String = ""
    private var sessionId: String? = null

    fun init(initConfig: InitConfig) {
        // Each blank check throws before any field is assigned, so a failed init leaves the values
        // from any earlier init in place.
        if (initConfig.sandBoxOrgId.isBlank()) {
            throw Exception("Please check your sandBoxOrgId parameter, which is not allowed to be empty!")
        }
        if (initConfig.liveOrgId.isBlank()) {
            throw Exception("Please check your liveOrgId parameter, which is not allowed to be empty!")
        }
        if (initConfig.serverAddress.isBlank()) {
            throw Exception("Please check your serverAddress parameter, which is not allowed to be empty!")
        }
        // Keeping the application context rather than the passed one avoids holding a
        // shorter-lived context such as an Activity.
        appContext = initConfig.context.applicationContext
        debug = initConfig.enableLog
        preferences = appContext?.getSharedPreferences("cybersource_sp_v6", Context.MODE_PRIVATE)
        sessionPrefix = initConfig.prefix

        Logger.log(debug, "CyberSource", " config: InitConfig--> $initConfig")

        // isSandBox true selects sandBoxOrgId and false selects liveOrgId; connections time out
        // after 20 seconds and retry 3 times.
        TMXProfiling.getInstance().init(
            TMXConfig()
                .setOrgId(if (initConfig.isSandBox) initConfig.sandBoxOrgId else initConfig.liveOrgId)
                .setFPServer(initConfig.serverAddress)
                .setContext(appContext)
                .setProfilingConnections(
                    TMXProfilingConnections()
                        .setConnectionTimeout(20, TimeUnit.SECONDS)
                        .setRetryTimes(3)
                )
        )
    }

    fun doProfiling(sessionId: String) {
        // For example, prefix "abc" and sessionId "123" profile as "abc123", while the listener
        // also receives "123" as the ID to store.
        val realSessionId = sessionPrefix + sessionId
        // A new profiling run replaces any one still in progress
        profilingHandle?.cancel()

        Logger.log(debug, "CyberSource", " doProfiling: sessionId--> $realSessionId")

        profilingHandle =
            TMXProfiling.getInstance().profile(
                realSessionId,
                ProfilingEndListener(
                    realSessionId,
                    sessionId,
                )
            )
    }

    fun fetchSessionId(): String? {
        // If init has not run, preferences is null and this yields null; a missing stored key
        // yields the empty default.
        val result = if (sessionId.isNullOrBlank()) {
            preferences?.getString("available_session_id", "")
        } else {
            sessionId
        }

        Logger.log(debug, "CyberSource", " fetchSessionId: sessionId--> $result")

        return result
    }

    /**
     * Called by the library when a run ends; only a TMX_OK status updates the shared sessionId and
     * its stored copy, so a failed run keeps the last good ID.
     */
    private class ProfilingEndListener(
        private val fullSessionId: String,
        private val subSessionId: String,
    ) : TMXEndNotifier {
        override fun complete(result: TMXProfilingHandle.Result) {
            Logger.log(
                debug,
                "CyberSource",
                " doProfiling: sessionId--> $fullSessionId status--> ${result.status}"
            )

            if (result.status == TMXStatusCode.TMX_OK) {
                sessionId = subSessionId
                // apply queues the write and returns at once, so a read right after still sees the
                // in-memory sessionId first.
                preferences?.edit()?.apply {
                    putString("available_session_id", sessionId)
                    apply()
                }
            }
        }
    }
}
