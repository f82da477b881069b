/*
 * Lazily creates and caches two Gson instances: a plain one, and one that handles only @Expose
 * fields and reads strings through a lenient adapter. Each getter builds its instance on the first
 * call and returns the cached one after that.
 */
package com.binance.dev.base.net.factory

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Json Tool for parsing and covering response
 */
object GsonFactory {
    val instance: GsonFactory get() = this
    private var gson: Gson? = null
    private var exposeGson: Gson? = null
    fun getGson(): Gson {
        if (gson == null) {
            gson = GsonBuilder().create()
        }
        return gson!!
    }

    fun getExposeGson(): Gson {
        if (exposeGson == null) {
            // STRING is registered for String, so every String field this instance reads turns
            // JSON null into an empty string and true or false into its text.
            exposeGson = GsonBuilder()
                    .registerTypeAdapter(String::class.java, STRING)
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
        }
        return exposeGson!!
    }

    /**
     * String解析：null解析为空字符串，Boolean解析为其字符串
     */
    private val STRING: TypeAdapter<String?> = object : TypeAdapter<String?>() {
        @Throws(IOException::class)
        override fun write(out: JsonWriter?, value: String?) {
            out?.value(value)
        }

        @Throws(IOException::class)
        override fun read(`in`: JsonReader?): String? {
            var value: String?
            val peek = `in`?.peek()
            // JSON null is consumed and returned as an empty string, so {"name":null} gives name
            // "".
            if (peek == JsonToken.NULL) {
                `in`!!.nextNull()
                return ""
            }
            value = if (peek == JsonToken.BOOLEAN) {
                `in`!!.nextBoolean().toString() + ""
            } else {
                `in`?.nextString()
            }
            return value!!
        }
    }
}
