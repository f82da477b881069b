package core.platform.service.module.provider

/** Creates the instance behind a service interface; called on the first lookup. */
abstract class ServiceProvider<T> {
    abstract fun create(): T?
}
