/*
 * Makes Glide fetch GlideUrl models through an OkHttp client with two interceptors.
 * ProgressInterceptor is added first, so its proceed call reaches HeaderInterceptor, which adds
 * the headers, and the body it wraps is the one returned for the request that carries them.
 */
package com.binance.imageloader.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import java.io.InputStream
import okhttp3.OkHttpClient

class GlideModule : LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val clientBuilder = OkHttpClient.Builder().apply {
            addInterceptor(ProgressInterceptor)
            addInterceptor(HeaderInterceptor())
        }
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(clientBuilder.build()))
    }
}
