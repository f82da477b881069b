/*
 * Wraps another executor so that, once shutdown is called, new commands are refused and commands
 * already queued are skipped when they reach the wrapped executor.
 */
package com.binance.clairvoyance.cache

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class GuardedExecutor(private val callbackExecutor: Executor) : Executor {
    private val shutdownFlag = AtomicBoolean()

    override fun execute(command: Runnable?) {
        if (shutdownFlag.get()) {
            return
        }

        val guarded: Runnable = object : Runnable {
            override fun run() {
                // Tasks queued before shutdown are dropped when they come to run.
                if (shutdownFlag.get()) {
                    return
                }

                command?.run()
            }
        }

        callbackExecutor.execute(guarded)
    }

    /**
     * This is one-way: nothing clears the flag, so the executor stays shut.
     */
    fun shutdown() {
        shutdownFlag.set(true)
    }
}
