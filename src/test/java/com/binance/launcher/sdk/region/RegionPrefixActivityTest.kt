package com.binance.launcher.sdk.region

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.base.util.AppContext
import com.binance.launcher.sdk.R
import com.binance.launcher.sdk.pojo.CountryCode
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.prefs.SharedPreferenceManager

@RunWith(RobolectricTestRunner::class)
class RegionPrefixActivityTest {
    private val countries = arrayListOf(
        CountryCode("美国", "US", "USA", "United States", "1"),
        CountryCode("德国", "DE", "DEU", "Germany", "49"),
        CountryCode("加拿大", "CA", "CAN", "Canada", "1"),
        CountryCode("英国", "GB", "GBR", "United Kingdom", "44")
    )

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        SharedPreferenceManager.initialize(app, "binance-sp", Context.MODE_PRIVATE)
    }

    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun searchFiltersTheListAndThePickedCodeIsReturned() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegionPrefixActivity::class.java)
            .putParcelableArrayListExtra("bundle_array", countries)
        val activity = Robolectric.buildActivity(RegionPrefixActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(4, list.adapter!!.itemCount)

        activity.findViewById<EditText>(R.id.editSearch).setText("ger")
        list.laidOut()
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("DE", result.resultIntent.getStringExtra("bundle_data"))
        assertEquals("49", result.resultIntent.getStringExtra("bundle_num"))
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun listIsSortedByEnglishNameAndEmptySearchRestoresIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegionPrefixActivity::class.java)
            .putParcelableArrayListExtra("bundle_array", countries)
        val activity = Robolectric.buildActivity(RegionPrefixActivity::class.java, intent).setup().get()
        val search = activity.findViewById<EditText>(R.id.editSearch)
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as PrefixAdapter

        search.setText("44")
        assertEquals(listOf("GB"), adapter.getItems().map { it.code })
        search.setText("")
        assertEquals(listOf("CA", "DE", "GB", "US"), adapter.getItems().map { it.code })
    }
}
