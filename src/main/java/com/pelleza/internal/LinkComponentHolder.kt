package com.pelleza.internal

import android.app.Activity
import android.content.Context
import com.pelleza.link.internal.BasePlaid

/** Component holder of the web-view Link activity: its parent is the SDK's application component. */
class LinkComponentHolder : ComponentHolder() {

    /** A component Link views can hang off. */
    interface ParentComponent {
        fun context(): Context
    }

    /** An activity that hosts the web-view Link flow. */
    interface LinkWebViewHost

    override fun attach(activity: Activity) {
        check(activity is LinkWebViewHost) { "${activity.javaClass.name} does not host Link" }
        parentComponent = BasePlaid.INSTANCE.providePlaidComponent(activity.application)
    }
}

/** What the Link root view needs from its parent component. */
interface LinkWebViewParentComponent {
    fun context(): Context
}

/** The component the web-view Link activity builds its root view from. */
interface LinkWebViewComponent : LinkComponentHolder.ParentComponent, LinkWebViewParentComponent
