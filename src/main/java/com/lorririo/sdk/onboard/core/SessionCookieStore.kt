/*
 * Keeps HTTP cookies in one process-wide CookieManager that accepts every cookie and is installed
 * as the JVM default handler when the object is first used. Only JSESSIONID is persisted.
 * saveSessionCookies URL-decodes its value, encrypts it under the RSA key alias, hex-encodes it
 * and stores it in Tuna string config, and restoreSessionCookies reverses those steps to re-add
 * the cookie for a base URL. Logout and session expiry both clear the in-memory cookies and the
 * saved value, while the last username is kept separately in the same config.
 */
package com.lorririo.sdk.onboard.core

import android.content.Context
import android.util.Log

import androidx.annotation.WorkerThread

import com.lorririo.sdk.onboard.utils.CommonUtil

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

import kotlin.jvm.JvmStatic
import kotlin.text.Charsets

object SessionCookieStore {
    private const val SESSION_ID = "JSESSIONID"
    private const val LAST_USERNAME = "last_username"

    private const val KEY_ALIAS = "ses_rsa_key"
    private val cookieStore: CookieStore

    /**
     * saveSessionCookies reads the cookies back through CookieHandler.getDefault() and casts the
     * result to CookieManager, so it relies on this manager still being the default.
     */
    init {
        val manager = CookieManager(null, CookiePolicy.ACCEPT_ALL)
        cookieStore = manager.cookieStore
        CookieHandler.setDefault(manager)
    }

    @JvmStatic
    @WorkerThread
    fun clearCookies() {
        cookieStore.removeAll()
    }

    @WorkerThread
    fun restoreSessionCookies(baseUrl: String) {
        restoreSessionId(cookieStore, baseUrl)
    }

    // JSESSIONID is kept RSA-encrypted in the Tuna string config
    @WorkerThread
    private fun restoreSessionId(store: CookieStore, baseUrl: String) {
        // Any JSESSIONID cookies already in the store are removed before the restored one is added
        // as a version 0 cookie with its value URL-encoded again. If hex decoding or decryption
        // throws, the saved value is erased, so later restores do nothing. A null decryption
        // result leaves the store as it was.
        TunaWrapper.getStringConfig(SESSION_ID)?.let { restoreCookie ->
            try {
                val encryptedBytes = CommonUtil.decodeHex(restoreCookie.toCharArray())
                val decryptedBytes = CommonUtil.decryptRsa(KEY_ALIAS, encryptedBytes)

                decryptedBytes?.let {
                    val uri = URI.create(baseUrl)
                    val encodedCookie = URLEncoder.encode(decryptedBytes.toString(Charsets.UTF_8), "UTF-8")

                    for (jSessionIDCookie in store.cookies)
                        if (SESSION_ID == jSessionIDCookie.name)
                            store.remove(uri, jSessionIDCookie)
                    store.add(uri, HttpCookie(SESSION_ID, encodedCookie).apply { version = 0 })
                }
            } catch (e: Exception) {
                TunaWrapper.setStringConfig(SESSION_ID, null)
            }
        }
    }

    @WorkerThread
    fun saveSessionCookies(context: Context) {
        // Each JSESSIONID found is saved in turn to the same config key, so when there are
        // several, the last one iterated wins.
        val handler = CookieHandler.getDefault() as CookieManager
        val cookieStore = handler.cookieStore
        for (jSessionIDCookie in cookieStore.cookies)
            if (SESSION_ID == jSessionIDCookie.name)
                saveSessionId(context, jSessionIDCookie)
    }

    @WorkerThread
    private fun saveSessionId(context: Context, httpCookie: HttpCookie) {
        try {
            // The raw value is encrypted rather than the URL-encoded form, which is why
            // restoreSessionId encodes it again.
            val sessionCookieValue = URLDecoder.decode(httpCookie.value, "UTF-8")
            val encryptedBytes = CommonUtil.encryptRsa(context, KEY_ALIAS, sessionCookieValue.toByteArray())
            val cookieValue = CommonUtil.encodeHex(encryptedBytes)
            TunaWrapper.setStringConfig(SESSION_ID, cookieValue)
        } catch (e: Exception) {
            // Failures are only logged, so any value saved earlier stays in config.
            Log.e(SessionCookieStore::class.java.simpleName, "Unable to encrypt data", e)
        }
    }

    /**
     * These pass straight through to the shared store, the same one the default CookieHandler
     * uses.
     */
    fun getCookies(): MutableList<HttpCookie> = cookieStore.cookies

    fun add(uri: URI, cookie: HttpCookie) = cookieStore.add(uri, cookie)

    fun get(uri: URI): List<HttpCookie?> = cookieStore[uri]

    fun getURIs(): List<URI> = cookieStore.urIs

    fun remove(uri: URI, cookie: HttpCookie): Boolean = cookieStore.remove(uri, cookie)

    fun removeAll(): Boolean = cookieStore.removeAll()

    @WorkerThread
    fun getLastUser(): String? = TunaWrapper.getStringConfig(LAST_USERNAME)

    @WorkerThread
    fun saveUser(username: String?) {
        TunaWrapper.setStringConfig(LAST_USERNAME, username)
    }

    @WorkerThread
    fun clearSavedSessionCookies() {
        removeSessionId()
    }

    @WorkerThread
    private fun removeSessionId() {
        TunaWrapper.setStringConfig(SESSION_ID, null)
    }

    /**
     * This and onSessionExpired do the same thing: they clear live cookies and the encrypted saved
     * session but keep the last username.
     */
    fun onLogout() {
        removeAll()
        clearSavedSessionCookies()
    }

    fun onSessionExpired() {
        removeAll()
        clearSavedSessionCookies()
    }
}
