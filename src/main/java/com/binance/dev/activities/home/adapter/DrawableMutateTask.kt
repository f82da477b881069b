/*
 * Mutates the image view's current drawable, if any, so its state is no longer shared.
 */
package com.binance.dev.activities.home.adapter

import androidx.appcompat.widget.AppCompatImageView

class DrawableMutateTask(private val view: AppCompatImageView) : Runnable {
    override fun run() {
        view.drawable?.mutate()
    }
}
