package lib.event.bus.core

/** App-wide bus of named channels; the same name always gives the same channel. */
class EventBus private constructor() {
    private val channels = HashMap<String, LiveChannel<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> channel(name: String, type: Class<T>): LiveChannel<T> =
        channels.getOrPut(name) { LiveChannel<T>() } as LiveChannel<T>

    companion object {
        @JvmStatic
        val instance: EventBus by lazy { EventBus() }
    }
}
