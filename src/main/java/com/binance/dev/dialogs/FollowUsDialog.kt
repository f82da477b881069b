/*
 * Bottom sheet offering three follow links, for Twitter, Telegram and Instagram. When a service's
 * app is reported installed, the row's click first tries a custom-scheme deep link into that app.
 * Otherwise, or if that fails, it opens the web address with ACTION_VIEW. Either way it then
 * dismisses the sheet.
 */
package com.binance.dev.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.binance.dev.R
import com.binance.dev.base.dialog.BaseBottomSheetDialog
import com.binance.dev.base.util.AppInstallChecker

class FollowUsDialog: BaseBottomSheetDialog() {
   override fun getLayoutResId(): Int = R.layout.follow_us_layout

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      val llTwitter = view.findViewById<View>(R.id.llTwitter)
      llTwitter?.setOnClickListener {
         // launched becomes true only after startActivity returns. If the install check fails, or
         // the deep link throws (for example ActivityNotFoundException), it stays false and the
         // web link is opened instead.
         var launched = false
         if (AppInstallChecker.isTwitterInstalled(context)) {
            try {
               startActivity(
                 Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1234567890123456789"))
               )
               launched = true
            } catch (e: Exception) {
            }
         }
         if (!launched) {
            openLink("https://twitter.com/ExampleTrade")
         }
         // Dismiss runs after either path, so the sheet closes once a link has been launched.
         dismiss()
      }

      val llTelegram = view.findViewById<View>(R.id.llTelegram)
      llTelegram?.setOnClickListener {
         var launched = false
         if (AppInstallChecker.isTelegramInstalled(context)) {
            try {
               startActivity(
                 Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleTradeNews"))
               )
               launched = true
            } catch (e: Exception) {
            }
         }
         if (!launched) {
            openLink("https://t.me/ExampleTradeNews")
         }
         dismiss()
      }

      val llInsta = view.findViewById<View>(R.id.llInsta)
      llInsta?.setOnClickListener {
         var launched = false
         if (AppInstallChecker.isInstagramInstalled(context)) {
            try {
               startActivity(
                 Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=example_trade"))
               )
               launched = true
            } catch (e: Exception) {
            }
         }
         if (!launched) {
            openLink("https://www.instagram.com/example_trade/")
         }
         dismiss()
      }
   }

   /**
    * Shared fallback for all three rows. It hands the https address to whichever app handles
    * ACTION_VIEW for it.
    */
   private fun openLink(url: String) {
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      startActivity(intent)
   }
}
