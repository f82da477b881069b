package com.binance.datacentral

import java.util.concurrent.ConcurrentHashMap

object DataCentral {

    @Volatile
    private var config: DataCentralConfig = DataCentralConfig(5)

    private val registry = ConcurrentHashMap<String, Emptyable>()

    fun getDataCentral(): DataCentral = this

    /** The form most callers use to reach this registry. */
    val instance: DataCentral
        get() = this

    /**
     * Nothing to set up: the registry and its default config exist once this object is loaded.
     * Callers call it before reaching the registry.
     */
    fun ensureInitialized() {}

    /** Drops every registered instance, so the next getOrCreate builds a fresh one. */
    fun clear() {
        registry.clear()
    }

    /** The registered instance of the class, or null; never creates one. */
    operator fun <T : Emptyable> get(clazz: Class<T>): T? = getOrCreate(clazz, false)

    inline fun <reified T : Emptyable> getOrCreate(): T? = getOrCreate(T::class.java)

    /**
     * Matching entries that are not a LiveStateSource are skipped, and every entry stays
     * registered.
     */
    fun clearByTag(tag: String) {
        val filtered = findByTag(tag)
        filtered.forEach {
            val operator = it.asMetaOperator()
            operator?.onStop()
        }
    }

    /**
     * Only entries that implement StringFilter and accept the tag match, keyed by class name in
     * registry iteration order.
     */
    fun findByTag(tag: String): Collection<Emptyable> {
        val filtered = LinkedHashMap<String, Emptyable>()

        registry.forEach {
            if ((it.value as? StringFilter)?.accepts(tag) == true) {
                filtered[it.key] = it.value
            }
        }

        return filtered.values
    }

    fun getConfig(): DataCentralConfig = config

    fun <T : Emptyable> getClassName(clazz: Class<T>): String = clazz.name

    fun <T : Emptyable> getOrCreate(clazz: Class<T>, create: Boolean = true): T? {
        val key = getClassName(clazz)

        if (!registry.containsKey(key) || registry[key] == null) {
            if (!create) {
                return null
            }

            try {
                // Needs a public no-arg constructor. If construction fails, null is returned and
                // nothing is stored.
                registry.putIfAbsent(key, clazz.newInstance())
            } catch (e: Exception) {
                return null
            } catch (e: ExceptionInInitializerError) {
                return null
            }
        }

        return registry[key] as? T
    }

    fun <T : Emptyable> refresh(clazz: Class<T>) {
        // Passes create = false, so nothing is done when no instance is registered yet.
        getOrCreate(clazz = clazz, create = false)?.asMetaOperator()?.release()
    }

    fun <T : Emptyable> clearInstance(clazz: Class<T>) {
        // This creates the instance if it is absent, then calls onStart on it.
        getOrCreate(clazz)?.asMetaOperator()?.onStart()
    }

    fun <T : Emptyable> disposeInstance(clazz: Class<T>) {
        getOrCreate(clazz)?.asMetaOperator()?.onStart()
    }

    /**
     * onStart runs only on an existing instance whose isEmpty returns true.
     */
    fun <T : Emptyable> clearIfEmpty(clazz: Class<T>) {
        getOrCreate(clazz, false)?.let {
            if (it.isEmpty()) {
                it.asMetaOperator()?.onStart()
            }
        }
    }

    fun <T : Emptyable> releaseInstance(clazz: Class<T>) {
        val emptyable = getOrCreate(clazz, false)

        emptyable?.let {
            it.asMetaOperator()?.onStart()
        }
    }

}
