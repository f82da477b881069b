package com.binance.hydrogen.utils

import java.util.concurrent.atomic.AtomicInteger

/**
 * Sequence numbers for push alias/tag operations: each call gives a new one, unique in the process,
 * so a result can be matched to its operation.
 */
class SequenceGenerator private constructor() {
    private val sequence = AtomicInteger(0)

    fun nextSequence(): Int = sequence.incrementAndGet()

    companion object {
        val instance: SequenceGenerator by lazy { SequenceGenerator() }
    }
}
