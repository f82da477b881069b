/*
 * Opens RegionPrefixActivity with four country codes and checks its search. Typing "44" leaves
 * only the United Kingdom entry, and clearing the search brings back the full list, sorted by
 * English name.
 */
package com.binance.launcher.sdk.region

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.binance.launcher.sdk.R
import com.binance.launcher.sdk.pojo.CountryCode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RegionPrefixActivityTest {
    /**
     * The United States and Canada share the dial code 1, and the entries are not given in name
     * order.
     */
    private val countries = arrayListOf(
        CountryCode("美国", "US", "USA", "United States", "1"),
        CountryCode("德国", "DE", "DEU", "Germany", "49"),
        CountryCode("加拿大", "CA", "CAN", "Canada", "1"),
        CountryCode("英国", "GB", "GBR", "United Kingdom", "44")
    )

    @Test
    fun listIsSortedByEnglishNameAndEmptySearchRestoresIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegionPrefixActivity::class.java)
            .putParcelableArrayListExtra("bundle_array", countries)
        val activity = Robolectric.buildActivity(RegionPrefixActivity::class.java, intent).setup().get()
        val search = activity.findViewById<EditText>(R.id.editSearch)
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as PrefixAdapter

        // 44 is the dial code of only one entry, so the search matches on dial code.
        search.setText("44")
        assertEquals(listOf("GB"), adapter.getItems().map { it.code })
        search.setText("")
        // Canada, Germany, United Kingdom, United States: the list is in English name order, not
        // the order it was passed in.
        assertEquals(listOf("CA", "DE", "GB", "US"), adapter.getItems().map { it.code })
    }
}
