/*
 * Builds a Retrofit with RxJava2 call adapters over the given client and base URL. Scalars is
 * added before Gson, so String and primitive bodies go to scalars and all other types fall through
 * to Gson.
 */
package com.binance.dev.base.net.factory

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitFactory {
    fun createRetrofit(baseUrl: String, gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.addConverterFactory(ScalarsConverterFactory.create())
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        builder.client(okHttpClient)
        return builder.build()
    }
}
