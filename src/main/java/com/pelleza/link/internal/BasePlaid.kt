/*
 * Abstract base for the link component: its companion keeps one shared instance and a creation
 * flag, and subclasses supply the event listener and the opening and result-returning steps.
 */
package com.pelleza.link.internal

import android.app.Activity
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.pelleza.link.configuration.LinkPublicKeyConfiguration
import com.pelleza.link.event.LinkEvent
import java.util.concurrent.atomic.AtomicBoolean

abstract class BasePlaid : PlaidComponentProvider<Any> {
    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: BasePlaid
        /**
         * Being atomic, the flag can be checked and set in one step across threads.
         */
        var isCreated = AtomicBoolean(false)
    }
    val VERSION_NAME = "3.2.1"

    abstract val linkEventListenerInternal: ((LinkEvent) -> Unit)?

    abstract fun openLinkInternal(activity: Activity, linkConfiguration: LinkPublicKeyConfiguration): Boolean

    abstract fun openLinkInternal(fragment: Fragment, linkConfiguration: LinkPublicKeyConfiguration): Boolean

    abstract fun setLinkResultAndFinish(activity: Activity, resultCode: Int, data: Parcelable?)
}
