// Stand-in for the PersistentCookieJar library (not served here): its in-memory cookie cache.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/**
 * One cookie per name, domain and path: a newer cookie replaces the one it matches.
 */
class SetCookieCache {
    /**
     * Key omits hostOnly, unlike the library.
     */
    private val cookies = LinkedHashMap<String, Cookie>()

    private fun Cookie.key() = "${if (secure) "https" else "http"}://$domain$path|$name"

    fun addAll(newCookies: Collection<Cookie>) = newCookies.forEach { cookies[it.key()] = it }

    fun all(): List<Cookie> = cookies.values.toList()

    fun removeIf(predicate: (Cookie) -> Boolean): List<Cookie> {
        val removed = cookies.values.filter(predicate)
        removed.forEach { cookies.remove(it.key()) }
        return removed
    }
}
