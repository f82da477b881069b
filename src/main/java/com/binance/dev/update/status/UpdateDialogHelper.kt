package com.binance.dev.update.status

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.binance.dev.R

/**
 * The app's own update prompt, used when the Play in-app update cannot run: it sends the user to
 * the app's store page.
 */
object UpdateDialogHelper {
    private const val STORE_PACKAGE = "com.android.vending"

    /** The Play in-app update needs the Play Store app on the device. */
    fun isPlayUpdateSupported(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(STORE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun showUpdateDialog(activity: Activity) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.string_guide_user_flexible_update_tile)
            .setMessage(R.string.string_guide_user_flexible_update_content)
            .setPositiveButton(R.string.download_and_install) { _, _ -> openStorePage(activity) }
            .setCancelable(false)
            .show()
    }

    private fun openStorePage(activity: Activity) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
