/*
 * Builds the home-screen header that shows a verification prompt and a button, choosing both texts
 * from a status string passed in at construction. The padding is set and the layout inflated once
 * in the init block, and the texts are then filled from the matching status branch. Clicks on the
 * button go to navigateToKyc, which asks KycApiService through ServiceLocator for a KYC intent and
 * starts it from the hosting activity.
 */
package com.binance.dev.activities.home.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.binance.dev.R
import com.binance.dev.base.activity.BaseAppActivity
import com.binance.dev.base.util.click.ViewClickUtil
import com.binance.dev.base.util.DensityUtil
import com.binance.dev.kyc.api.KycApiService
import com.binance.us.hydrogen.utils.ActivityUtils
import module.core.service.api.ServiceLocator

class HomeHeaderVerifyView(context: Context, status: String) : LinearLayout(context) {

	init {
		this.orientation = VERTICAL
		// Padding is 16dp on the sides, 32dp on top and 20dp at the bottom, each converted to
		// pixels through DensityUtil.
		val padding = DensityUtil.dp(context, 16f)
		val paddingTop = DensityUtil.dp(context, 32f)
		setPadding(padding, paddingTop, padding, DensityUtil.dp(context, 20f))
		LayoutInflater.from(context).inflate(R.layout.view_home_header_kyc, this)
		val contentTextView = findViewById<TextView>(R.id.tv_kyc_content)
		val verifyButton = findViewById<TextView>(R.id.tv_verify)
		// A status that matches no branch changes neither the text nor the enabled state, so the
		// views keep whatever the inflated layout defines.
		when (status) {
			"TWO_FA_DISABLE" -> {
				verifyButton.isEnabled = true
				contentTextView.text = context.getString(R.string.home_header_verify_title_1)
				verifyButton.text = context.getString(R.string.home_header_verify_button_1)
			}

			"TWO_FA_ENABLE_AND_NO_KYC" -> {
				verifyButton.isEnabled = true
				contentTextView.text = context.getString(R.string.home_header_verify_title_2)
				verifyButton.text = context.getString(R.string.home_header_verify_button_2)
			}

			"TWO_FA_ENABLE_AND_KCY_1_2_PASS" -> {
				verifyButton.isEnabled = true
				contentTextView.text = context.getString(R.string.home_header_verify_title_3)
				verifyButton.text = context.getString(R.string.home_header_verify_button_3)
			}

			"TWO_FA_ENABLE_AND_NEED_POA" -> {
				verifyButton.isEnabled = true
				contentTextView.text = context.getString(R.string.home_header_verify_title_4)
				verifyButton.text = context.getString(R.string.home_header_verify_button_4)
			}

			"TWO_FA_ENABLE_AND_KYC_REVIEW", "TWO_FA_ENABLE_AND_POA_REVIEW" -> {
				// Both review statuses share one message and leave the button disabled, because
				// verification is already under way.
				verifyButton.isEnabled = false
				contentTextView.text = context.getString(R.string.home_header_verify_title_5)
				verifyButton.text = context.getString(R.string.home_header_verify_button_5)
			}
		}
		// The click action is subscribed for every status, including the review states whose
		// button is disabled.
		with(ViewClickUtil) {
			verifyButton.subscribeClickAction { navigateToKyc() }
		}
	}

	private fun navigateToKyc() {
		// The cast needs a BaseAppActivity; if the view's context is anything else, such as a
		// wrapped context, the click does nothing.
		val activity = context as? BaseAppActivity ?: return
		val intent = ServiceLocator.getService(KycApiService::class.java)
			.getKycIntent(activity)
		ActivityUtils.startIntent(activity, intent)
	}

}
