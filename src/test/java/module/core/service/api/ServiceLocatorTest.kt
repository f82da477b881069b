/*
 * Checks that a module passed to ServiceLocator.initModules makes its services findable by
 * interface, created lazily and only once: after init the provider has not run, the first
 * getService builds a Greeter, and a second lookup returns that same object with one creation
 * counted. A lookup of an interface that no module registered is expected to throw
 * IllegalStateException.
 */
package module.core.service.api

import android.app.Application
import core.platform.service.module.ServiceModule
import core.platform.service.module.provider.ServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {
    interface Greeter { fun greet(): String }

    /**
     * Counts ServiceProvider.create calls; the module is an inner class so that its provider can
     * increment this field.
     */
    private var created = 0

    private inner class GreeterModule : ServiceModule() {
        override fun registerServices(application: Application) {
            registerService(Greeter::class.java, object : ServiceProvider<Greeter>() {
                override fun create(): Greeter {
                    created++
                    return object : Greeter { override fun greet() = "hi from ${application.packageName}" }
                }
            })
        }
    }

    @Test
    fun moduleRegisteredThroughInitModulesIsFoundByInterfaceOnce() {
        ServiceLocator.initModules(RuntimeEnvironment.getApplication(), listOf<IModule>(GreeterModule()))
        assertEquals(0, created)
        val greeter = ServiceLocator.getService(Greeter::class.java)
        assertEquals("hi from com.binance.app", greeter.greet())
        // assertSame shows that the instance is cached rather than built again.
        assertSame(greeter, ServiceLocator.getService(Greeter::class.java))
        assertEquals(1, created)
    }

    @Test(expected = IllegalStateException::class)
    fun lookupWithoutRegisteredModuleFails() {
        ServiceLocator.getService(Runnable::class.java)
    }
}
