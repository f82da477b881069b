package com.binance.app

import android.content.pm.PackageInfo
import android.provider.Settings
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowWebView

/**
 * The program as the Robolectric host starts it. A phone always has an ANDROID_ID and a WebView package, and Android starts the
 * manifest's content providers (Firebase's init provider) before Application.onCreate; Robolectric's host
 * does neither, so it is done here first. Its vsync advances the clock on each frame, so the app's frame
 * monitor, which asks for every next frame, would never let the main looper idle: frames run when a test
 * advances the clock.
 */
class RobolectricBinanceApp : BinanceApp() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5e1f0a7c9d2b4e63")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$packageName.firebaseinitprovider")
        ShadowWebView.setCurrentWebViewPackage(PackageInfo())
        ShadowChoreographer.setPaused(true)
        super.onCreate()
    }
}
