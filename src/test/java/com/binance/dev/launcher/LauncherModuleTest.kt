/*
 * Checks the launcher module as found through the service locator. The test does no registration
 * of its own, so the module must already be registered when the app starts. The first test expects
 * the same instance from every lookup and the two-factor fragment class. The second expects
 * requireLogin, given a fresh activity while logged out, to return false and start the guide login
 * screen.
 */
package com.binance.dev.launcher

import android.app.Activity
import com.binance.dev.activities.guide.GuideLoginActivity
import com.binance.dev.activities.twofa.TwoFAAuthFragment
import com.binance.launcher.api.LauncherApi
import module.core.service.api.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
/** The launcher module as the program's start registers it (ModuleRegistry, from BinanceApp). */
class LauncherModuleTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun registeredModuleIsFoundAsLauncherApi() {
        val api = ServiceLocator.getService(LauncherApi::class.java)

        assertEquals(LauncherApiImpl::class.java, api.javaClass)
        // assertSame: a second lookup must return the very same instance, not a new one.
        assertSame(api, ServiceLocator.getService(LauncherApi::class.java))
        assertEquals(TwoFAAuthFragment::class.java, api.getTwoFaFragmentClass())
    }

    @Test
    fun requireLoginWhileLoggedOutOpensTheGuideLogin() {
        val api = ServiceLocator.getService(LauncherApi::class.java)

        // callers pass their screen (an Application context can't start a screen without a new task)
        assertFalse(api.requireLogin(Robolectric.buildActivity(Activity::class.java).setup().get()))
        // Read from the application's record, which in Robolectric also holds starts made by its
        // activities.
        assertEquals(GuideLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
