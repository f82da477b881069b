package module.core.service.api

import android.app.Application
import core.platform.service.module.provider.ServiceProvider

/**
 * Finds a module's service by its interface. Modules register a provider per interface; the
 * first lookup creates the instance, later lookups get the same one.
 */
object ServiceLocator {
    private val providers = HashMap<Class<*>, ServiceProvider<*>>()
    private val services = HashMap<Class<*>, Any>()

    /** Lets every module register its services, in list order. */
    @JvmStatic
    fun initModules(application: Application, modules: List<IModule>) {
        modules.forEach { it.registerServices(application) }
    }

    /** The service registered for [service]; fails when no module registered one. */
    @JvmStatic
    @Synchronized
    fun <T : Any> getService(service: Class<T>): T {
        val instance = services.getOrPut(service) {
            val provider = providers[service]
                ?: throw IllegalStateException("No module registered a service for ${service.name}")
            provider.create() ?: throw IllegalStateException("The provider of ${service.name} created null")
        }
        return service.cast(instance)!!
    }

    /** A new registration replaces the old provider and drops the instance it had made. */
    @Synchronized
    internal fun <T : Any> register(service: Class<T>, provider: ServiceProvider<T>) {
        providers[service] = provider
        services.remove(service)
    }
}
