package module.core.service.api

import android.app.Application

/** A feature module handed to [ServiceLocator.initModules] at app start. */
interface IModule {
    /** Registers the module's services; called once per [ServiceLocator.initModules]. */
    fun registerServices(application: Application)
}
