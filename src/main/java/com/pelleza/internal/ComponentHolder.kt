package com.pelleza.internal

import android.app.Activity

/** Holds the component a Link activity builds its views from; attached in the activity's onCreate. */
abstract class ComponentHolder {
    var parentComponent: Any? = null
        protected set

    abstract fun attach(activity: Activity)
}
