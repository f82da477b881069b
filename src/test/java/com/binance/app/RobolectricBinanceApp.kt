package com.binance.app

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Handler
import android.os.Looper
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
 * advances the clock. Robolectric runs one process: a service the manifest puts in another process (the push
 * SDK's, ":pushcore") is started here as Android would, on the main thread, after that process's start, which
 * runs the app's own set-up of such a process (initPushProcess) once.
 */
class RobolectricBinanceApp : BinanceApp() {
    private val otherProcesses = mutableSetOf<String>()
    private val services = mutableMapOf<String, Service>()

    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5e1f0a7c9d2b4e63")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "$packageName.firebaseinitprovider")
        ShadowWebView.setCurrentWebViewPackage(PackageInfo())
        ShadowChoreographer.setPaused(true)
        super.onCreate()
    }

    override fun startService(service: Intent): ComponentName? {
        val info = service.component?.let { packageManager.getServiceInfo(it, 0) }
        if (info != null && info.processName != packageName) Handler(Looper.getMainLooper()).post {
            if (otherProcesses.add(info.processName)) initPushProcess()
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(info.name) { Robolectric.buildService(Class.forName(info.name) as Class<Service>).create().get() }
                .onStartCommand(service, 0, services.size)
        }
        return super.startService(service)
    }
}
