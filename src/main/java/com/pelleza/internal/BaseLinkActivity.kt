package com.pelleza.internal

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity

/**
 * Base of the SDK's Link activities: makes sure the SDK is set up, attaches the activity's
 * component holder, then shows the root view its subclass creates.
 */
abstract class BaseLinkActivity : ComponentActivity() {

    var dependency: ComponentHolder? = null
        private set

    private var viewController: ViewController? = null

    abstract fun createView(parentViewGroup: ViewGroup): ViewController

    abstract fun createDependency(): ComponentHolder

    abstract fun providePlaid()

    abstract fun getActivityName(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        providePlaid()
        dependency = createDependency().also { it.attach(this) }
        val controller = createView(findViewById(android.R.id.content))
        setContentView(controller.view)
        controller.onAttach(this)
        viewController = controller
    }
}

/** Owns a view shown by a Link activity. */
abstract class ViewController(val view: android.view.View) {
    open fun onAttach(activity: android.app.Activity) {}
}
