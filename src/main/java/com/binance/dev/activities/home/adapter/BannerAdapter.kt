/*
 * Shows banner images in a RecyclerView, sizing each image from the screen width and loading it
 * with rounded corners and a placeholder. The context is captured in onAttachedToRecyclerView, so
 * creating and binding holders depends on the adapter being attached first. A tap on a banner
 * picks one destination in order: the invite screen when the link contains "invite.html", then a
 * universal-URL deeplink (registration URLs go to home or register by login state), then the plain
 * link opened in BardActivity.
 */
package com.binance.dev.activities.home.adapter

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.activities.home.HomeBannerData
import com.binance.dev.activities.invite.InviteActivity
import com.binance.dev.activities.register.RegisterActivity
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.common.dispatchDeepLink
import com.binance.dev.base.common.DeepLinkRoute
import com.binance.dev.base.icons.isRegistrationUrlString
import com.binance.dev.base.icons.isUniversalUrlString
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.loginstate.LoginStateHelper
import com.binance.dev.hybrid.BardActivity
import com.binance.imageloader.ImageLoaderOptions
import com.binance.imageloader.loadUrl
import com.binance.us.hydrogen.utils.ActivityUtils

/**
 * banner is public and mutable, and both getItemCount and each click handler read it live, so a
 * tap resolves against the list current at tap time.
 */
class BannerAdapter(var banner: List<HomeBannerData> = ArrayList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Assigned only in onAttachedToRecyclerView; reading it before that throws
   * UninitializedPropertyAccessException, which is why holder creation and binding need the
   * adapter attached.
   */
  private lateinit var context: Context

  override fun getItemCount(): Int {
    return banner.size
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    context = recyclerView.context
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    bindLog(holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return AdvertisementViewHolder(context, parent)
  }

  private fun bindLog(holder: RecyclerView.ViewHolder, position: Int) {
    // The position bound keeps the banner[position] reads below inside the current list.
    if ((holder is AdvertisementViewHolder) && (position < banner.size)) {
      val imageView = holder.imageView
      val layoutParams = imageView?.layoutParams
      // For example, if DensityUtil.dp(context, 24F) returns 72 on a 1080px-wide screen, the width
      // is 1008 and the height is 0.42 * 1008 = 423.36, which toInt truncates to 423.
      val currenWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dp(context, 24F)
      val currenHeight = 0.42 * currenWidth

      val width = currenWidth
      val height = currenHeight.toInt()

      layoutParams?.width = width
      layoutParams?.height = height

      // Assigning layoutParams back is what makes the view apply the changed width and height.
      imageView?.layoutParams = layoutParams

      val cornerLayoutSize = DensityUtil.dp(context, 12F).toFloat()
      val radii = ImageLoaderOptions.ImageSize(cornerLayoutSize, cornerLayoutSize, cornerLayoutSize, cornerLayoutSize)

      // A null appPic is passed as an empty URL, and the placeholder uses the same 12dp corner
      // radii as the loaded image.
      imageView?.loadUrl(options = ImageLoaderOptions(placeholder = ImageLoaderOptions.ImagePlaceholder(R.drawable.placeholder_load_large_image, imageSize = radii), imageSize = radii, scaleType = ImageLoaderOptions.ScaleType.CENTER_CROP), url = banner[position].appPic ?: "")
      imageView?.let {
        with(ViewClickUtil) {
          // The handler reads banner[position] when tapped, not when bound.
          it.subscribeClickAction {
            val link = banner[position].link
            // A banner with both link and deeplink null or empty ignores the tap.
            if (link.isNullOrEmpty() && banner[position].deeplink.isNullOrEmpty()) return@subscribeClickAction
            when {
              // when takes the first matching branch, so an invite link with the SDK disabled does
              // nothing and never falls through to the deeplink or web branches.
              link?.contains("invite.html") == true -> {
                if (LoginStateHelper.isSdkEnabled(context)) {
                  ActivityUtils.startIntent(
                      context,
                      Intent(context as BaseAppActivity, InviteActivity::class.java)
                  )
                }
              }

              // Reached only when the link does not contain "invite.html", so a universal deeplink
              // takes priority over a plain web link.
              banner[position].deeplink.let { deeplink -> deeplink != null && deeplink.isUniversalUrlString() } ->
                when {
                  banner[position].deeplink.isRegistrationUrlString() -> openHomeOrRegister()
                  else -> banner[position].deeplink!!.dispatchDeepLink(
                    context,
                    true
                  )
                }
              // Last resort: the web link opens with the banner title, or an empty title when it
              // is null.
              !link.isNullOrEmpty() -> BardActivity.open(context, link, title = banner[position].title.orEmpty())
            }
          }
        }
      }
    }
  }

  /**
   * Used for registration deeplinks: a logged-in user is routed home, anyone else gets the
   * register screen.
   */
  private fun openHomeOrRegister() {
    if (LoginStateHelper.isSdkLoggedIn()) {
      DeepLinkRoute.DEEP_LINK_ROUTE_HOME.dispatchDeepLink(context)
    } else ActivityUtils.startIntent(context, Intent(context, RegisterActivity::class.java))
  }

  inner class AdvertisementViewHolder(context: Context, parent: ViewGroup) : InflatedViewHolder(context, R.layout.viewholder_item_advertisement_item, parent) {
    val imageView: ImageView? = itemView.findViewById(R.id.imgAdvertisement)
  }
}
