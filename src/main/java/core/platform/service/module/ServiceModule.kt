package core.platform.service.module

import core.platform.service.module.provider.ServiceProvider
import module.core.service.api.IModule
import module.core.service.api.ServiceLocator

/** Base of the feature modules: binds each service interface to the provider that creates it. */
abstract class ServiceModule : IModule {
    protected fun <T : Any> registerService(service: Class<T>, provider: ServiceProvider<T>) {
        ServiceLocator.register(service, provider)
    }
}
