/*
 * Holds one cache policy's host and path rules and finds the longest rule path that a URI starts
 * with. setRules replaces both lists. matchedPathPrefix returns that prefix, or "/" when only the
 * root rule applies, or an empty string when nothing matches.
 */
package com.binance.dev.hybrid.cache

import android.net.Uri
import java.util.concurrent.atomic.AtomicInteger

abstract class CachePolicy {

    private val domains = ArrayList<String>()
    private val paths = ArrayList<String>()

    abstract val type: String

    fun matchedPathPrefix(uri: Uri): String {
        val host = uri.host
        if (host == null || !domains.contains(host)) {
            return ""
        }

        val p = uri.path
        val pathLength = AtomicInteger(0)

        var hasRoot = false
        val pathSegments = uri.pathSegments

        // Rules that do not start with a slash are ignored.
        paths.forEach { path ->
            if (path.startsWith("/")) {
                if (path == "/") {
                    hasRoot = true
                } else {
                    if (p?.isNotBlank() == true) {
                        // The rule is compared as written with the decoded path, and it applies
                        // only when each of its segments equals the URI segment at the same index.
                        val encode = path
                        if (p.contains(encode)) {
                            val segments = encode.substring(1).split("/").filter { it.isNotEmpty() }
                            var currentLen = 0
                            segments.forEachIndexed { index, segment ->
                                if (pathSegments[index] == segment) {
                                    currentLen += 1
                                }
                            }
                            if (currentLen == segments.size && currentLen > pathLength.get()) {
                                pathLength.set(currentLen)
                            }
                        }
                    } else if (hasRoot) {
                        return@forEach
                    }
                }
            }
        }

        if (hasRoot && pathLength.get() == 0) {
            return "/"
        }

        val sb = StringBuilder()
        for (i in 0 until pathLength.get()) {
            sb.append("/").append(pathSegments[i])
        }
        return sb.toString()
    }

    fun setRules(domains: List<String>, paths: List<String>) {
        this.domains.clear()
        this.domains.addAll(domains)

        this.paths.clear()
        this.paths.addAll(paths)
    }
}
