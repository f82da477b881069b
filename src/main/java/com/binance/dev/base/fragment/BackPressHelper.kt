package com.binance.dev.base.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * @description : Check handle back press of fragment from activity
 */
object BackPressHelper {
    /**
     * Helper function that determines whether or not we want to handle a backPress.
     *
     * @param fragmentManager the fragmentManager that gives the candidate children information
     * @return true iff we should handle the backPress, false if we should hand the backPress to android
     */
    private fun handleBackPressed(fragmentManager: FragmentManager): Boolean {
        val children = fragmentManager.fragments
        // Only the last fragment in this manager is checked; nested managers are not searched.
        val topFragment = children.lastOrNull()
        return canHandleBackPress(topFragment)
    }

    /**
     * Helper function that checks if a single fragment can handle the backpress
     *
     * @return true iff the fragment is allowed to handle back press
     */
    private fun canHandleBackPress(fragment: Fragment?): Boolean {
        // A hidden top fragment, or one whose visible hint is off, never gets the back press.
        if (fragment != null && fragment.isVisible && fragment.userVisibleHint) {
            return fragment is BackPressHandler && fragment.onBackPressed()
        }
        return false
    }

    fun dispatchBackPressed(activity: FragmentActivity): Boolean {
        // false means the activity should apply its default back handling.
        return handleBackPressed(activity.supportFragmentManager)
    }
}
