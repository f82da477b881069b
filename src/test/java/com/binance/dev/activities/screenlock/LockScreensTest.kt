/*
 * Checks that the lock screens appear when the app returns after a pause longer than its grace
 * period, and that unlocking them leads back to the main screen. returnAndUnlock pauses and stops
 * the current main screen, advances the clock past the grace period and starts a new main screen.
 * It then finds the lock screen among the started intents and runs the given unlock on it. main is
 * shared between calls, so each call leaves behind the main screen that the next call stops.
 */
package com.binance.dev.activities.screenlock

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.binance.dev.AppTestSupport
import com.binance.dev.AppTestSupport.waitFor
import com.binance.dev.R
import com.binance.dev.activities.main.MainActivity
import com.binance.dev.activities.security.SecurityActivity
import com.binance.dev.activities.touchid.TouchIdActivity
import com.binance.dev.base.storage.setGesturePassword
import com.binance.dev.base.widgets.gesturelock.CustomLockView
import com.binance.stub.backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import storage.prefs.SharedPreferenceManager
import java.time.Duration

/** The lock screens the security settings call for, shown when the app comes back after a while. */
@RunWith(RobolectricTestRunner::class)
class LockScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = Backend().start()

    @After
    fun tearDown() = backend.shutdown()

    /**
     * Null until the first main screen exists; each returnAndUnlock replaces it with the screen it
     * starts.
     */
    private var main: ActivityController<MainActivity>? = null

    /** Leaves the app for longer than its 6 s grace period, comes back and unlocks with [unlock]. */
    private fun <T : Activity> returnAndUnlock(type: Class<T>, unlock: (T) -> Unit) {
        (main ?: Robolectric.buildActivity(MainActivity::class.java).setup()).pause().stop()
        // Seven seconds of looper time exceeds the 6 s grace period, so the return counts as
        // coming back after a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        // Collects every intent started while waiting, not only the lock screen's.
        val started = mutableListOf<Intent>()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Each check drains the app's started intents until nextStartedActivity returns null,
        // keeping all of them, then looks for one naming the expected class.
        waitFor { started.addAll(generateSequence { shadowOf(app).nextStartedActivity }); started.any { it.component?.className == type.name } }
        // Built from the matching intent, so the lock screen gets the extras the main screen put
        // on it.
        val lock = Robolectric.buildActivity(type, started.first { it.component?.className == type.name }).setup().get()
        unlock(lock)
        waitFor { lock.isFinishing }
        // Unlocking finishes the lock screen and starts the main screen from it.
        assertEquals(MainActivity::class.java.name, shadowOf(lock).nextStartedActivity.component!!.className)
    }

    @Test
    fun fingerprintThenCombinedLockOpenTheMainScreen() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, "lock@example.com")
        // The fingerprint hardware is faked in full: the system feature, the permission, a
        // detected sensor and one enrolled fingerprint.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        main = Robolectric.buildActivity(MainActivity::class.java).setup() // Account -> Security -> Touch ID on
        main!!.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.account
        // The security row is awaited because the tab only attaches some time after it is
        // selected.
        waitFor { main!!.get().findViewById<View>(R.id.llSecurity) != null }
        main!!.get().findViewById<View>(R.id.llSecurity).performClick()
        val security = Robolectric.buildActivity(SecurityActivity::class.java, shadowOf(main!!.get()).nextStartedActivity).setup()
        security.get().findViewById<View>(R.id.scTouchId).performClick()
        // Destroyed so that only the main screen is left for returnAndUnlock to stop.
        security.pause().stop().destroy()
        // The shadow reports a successful match to the pending authentication.
        returnAndUnlock(TouchIdActivity::class.java) { fingerprints.authenticationSucceeds() }

        // With a gesture now also set, the next return expects the gesture lock screen.
        SharedPreferenceManager.getInstance().setGesturePassword("0,1,2,5,")
        returnAndUnlock(ScreenLockActivity::class.java) { lock -> // drawn over the 3 x 3 dots
            val view = lock.findViewById<CustomLockView>(R.id.cl).apply { measure(0, 0); layout(0, 0, 900, 900) }
            // One timestamp serves as both down time and event time for every event.
            val t = SystemClock.uptimeMillis()
            // Dot i has its centre at 150 + 300 * (i % 3), 150 + 300 * (i / 3) in the 900 px
            // square. So 0 is (150, 150), 2 is (750, 150) and 5 is (750, 450), matching the stored
            // gesture. The first touch goes down and the rest move.
            listOf(0, 1, 2, 5).forEachIndexed { n, i ->
                val action = if (n == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 150f + 300 * (i % 3), 150f + 300 * (i / 3), 0))
            }
            // Lifting the finger ends the gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0f, 0f, 0))
        }
    }

    @Test
    fun backOnTheLockScreenWithoutFingerprintKeepsIt() {
        AppTestSupport.useBackend(backend)
        AppTestSupport.signIn(backend, "lock2@example.com")
        SharedPreferenceManager.getInstance().setGesturePassword("0,1,2,5,")
        // No fingerprint hardware is set up in this test.
        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java).setup().get()
        lock.onBackPressed() // no fingerprint, so the auth dialog was never shown
        // The lock screen must stay open.
        assertEquals(false, lock.isFinishing)
    }
}
