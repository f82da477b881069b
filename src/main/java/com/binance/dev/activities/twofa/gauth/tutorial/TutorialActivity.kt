/*
 * Runs a four-page Google Authenticator setup tutorial and then hands off to the key submission
 * screen. A ViewPager shows one image per page through the nested adapter, and its page listener
 * keeps the dot indicator and the two edge chevrons in step with the current page. The secret key
 * arrives as the "bundle_data" intent extra, is held in a field, and is forwarded under the same
 * extra name when Next is tapped.
 */
package com.binance.dev.activities.twofa.gauth.tutorial

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.binance.dev.R
import com.binance.dev.activities.twofa.gauth.GoogleAuthReceiverActivity
import com.binance.dev.activities.twofa.gauth.submit.SubmitGauthActivity
import com.binance.hydrogen.widgets.pageindicator.PageIndicator
import com.binance.us.hydrogen.utils.ActivityUtils

class TutorialActivity : GoogleAuthReceiverActivity() {

    private var pager: ViewPager? = null
    private var indicator: PageIndicator? = null

    private var leftChevron: ImageView? = null
    private var rightChevron: ImageView? = null

    /**
     * Stays empty when the launching intent lacks the extra, in which case an empty string is
     * forwarded to the submit screen.
     */
    private var secretKey = ""

    override fun getPageName(): String = javaClass.simpleName

    override fun hasToolbar(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_tutorial

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitle(resources.getString(R.string.google_authenticator))

        pager = findViewById(R.id.gauthViewPager)
        indicator = findViewById(R.id.indicator)

        leftChevron = findViewById(R.id.ivChevronLeft)
        rightChevron = findViewById(R.id.ivChevronRight)

        // The lambda reads secretKey at tap time rather than at registration, so it forwards the
        // value assigned in initListeners.
        findViewById<View>(R.id.btnNext)?.setOnClickListener {
            ActivityUtils.startIntent(
                this,
                Intent(this, SubmitGauthActivity::class.java).putExtra("bundle_data", secretKey))
        }

        pager?.apply {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Passing the fractional offset lets the indicator move smoothly between dots
                // while the user drags; postInvalidate asks the indicator to redraw.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    indicator?.onPageScrolled(position, positionOffset)
                    indicator?.postInvalidate()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                // Both chevrons are shown first and then only the edge one is hidden, so leaving
                // an edge page restores the hidden chevron. Position 3 is the last of the
                // adapter's four pages, so a change to getCount must be matched here.
                override fun onPageSelected(position: Int) {
                    indicator?.onPageScrolled(position, 0f)
                    indicator?.postInvalidate()

                    leftChevron?.visibility = View.VISIBLE
                    rightChevron?.visibility = View.VISIBLE

                    when (position) {
                        0 -> leftChevron?.visibility = View.INVISIBLE
                        3 -> rightChevron?.visibility = View.INVISIBLE
                    }
                }
            })

            adapter = TutorialPagerAdapter(layoutInflater)
        }

        // Sets the chevrons for the starting first page, where only the right chevron is visible.
        leftChevron?.visibility = View.INVISIBLE
        rightChevron?.visibility = View.VISIBLE
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        super.initListeners(savedInstanceState)

        if (intent != null)
            secretKey = intent.getStringExtra("bundle_data") ?: ""
    }

    class TutorialPagerAdapter(private val inflater: LayoutInflater) : PagerAdapter() {

        /**
         * The fixed page count must agree with the last-page check in onPageSelected.
         */
        override fun getCount(): Int = 4

        /**
         * instantiateItem returns the page view itself as the key, so comparing the two directly
         * identifies a page.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view == item

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.item_gauth_tutorial, container, false)

            // Position 3, and any higher one, falls through to the fourth image.
            val imageRes = when (position) {
                0 -> R.drawable.img_gauth_setup1
                1 -> R.drawable.img_gauth_setup2
                2 -> R.drawable.img_gauth_setup3
                else -> R.drawable.img_gauth_setup4
            }

            val image = view.findViewById<ImageView>(R.id.ivTutorial)
            image.setImageResource(imageRes)

            // The adapter must attach the page itself; destroyItem detaches the same view when the
            // pager discards it.
            container.addView(view)

            return view
        }
    }
}
