/*
 * Static entry point for the SDK that forwards calls to InternalManager, Initializer and
 * ProcessFlowActivity. init must run first: it creates the debug logger and initializes data from
 * the config URL, and isInitialized reports success only when that result is 0. documentsSearch
 * reads the "documents_by_countries" dictionary, optionally filtered by a key prefix, and wraps
 * each record as DocumentInfo. startCheck launches the flow activity for a result that
 * getCheckResult later reads back from the returned intent.
 */
package com.lorririo.sdk.onboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.lorririo.sdk.onboard.core.AuthToken
import com.lorririo.sdk.onboard.core.CheckConfigs
import com.lorririo.sdk.onboard.core.DocBuilder
import com.lorririo.sdk.onboard.core.InitConfig
import com.lorririo.sdk.onboard.core.Initializer
import com.lorririo.sdk.onboard.core.InternalManager
import com.lorririo.sdk.onboard.core.SessionCookieStore
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.DocumentInfo
import com.lorririo.sdk.onboard.ui.ProcessFlowActivity
import kotlin.jvm.JvmStatic

@Suppress("UNUSED")
object VivaSdk {
    @JvmField
    var debugLogger: Lg? = null
    @JvmStatic
    fun applyConnectionStatus(isOnline: Boolean, isMobileData: Boolean, isRoaming: Boolean) {
        InternalManager.applyConnectionStatus(isOnline, isMobileData, isRoaming)
    }

    @JvmStatic
    @WorkerThread
    internal fun applyLang(userDefinedLang: String?) {
        InternalManager.applyLang(userDefinedLang)
    }

    @JvmStatic
    internal fun auth(authToken: AuthToken): Int = InternalManager.auth(authToken)

    @JvmStatic
    fun docBuilder(): DocBuilder = DocBuilder

    @JvmStatic
    fun documentsSearch(): ArrayList<DocumentInfo> {
        val records = InternalManager.dictionarySearch("documents_by_countries", null)
        val result = ArrayList<DocumentInfo>()
        // A null search result yields an empty list rather than null.
        records?.forEach { result.add(DocumentInfo(it)) }
        return result
    }

    @JvmStatic
    fun documentsSearch(key: String): ArrayList<DocumentInfo> {
        // Quotes are doubled so the key cannot end the SQL string literal
        val escapedKey = key.replace("'", "''")
        // Matches keys by prefix: a key of "o'k" becomes the filter key like 'o''k%'.
        val records = InternalManager.dictionarySearch("documents_by_countries", "key like '$escapedKey%'")
        val result = ArrayList<DocumentInfo>()
        records?.forEach { result.add(DocumentInfo(it)) }
        return result
    }

    @JvmStatic
    fun getCheckResult(intent: Intent): CheckResult? {
        return ProcessFlowActivity.getCheckResult(intent)
    }

    @JvmStatic
    fun init(appContext: Context, initConfig: InitConfig): Int {
        // Each init call replaces the logger; before init, printDebugLog does nothing because
        // debugLogger is null.
        debugLogger = Lg(appContext)
        printDebugLog("Start init")
        return Initializer.initData(appContext, initConfig.url)
    }

    @JvmStatic
    val isDebugLogEnabled: Boolean
        get() = Lg.isEnabled

    @JvmStatic
    fun isInitialized(): Boolean =  Initializer.initResult() == 0//0 - good

    @JvmStatic
    internal fun isLogged(): Boolean = InternalManager.isLogged()

    @JvmStatic
    @WorkerThread
    internal fun logout(): Int {
        // Session cookies are cleared before the logout call, whose status code is returned.
        SessionCookieStore.onLogout()
        return InternalManager.logout()
    }

    @JvmStatic
    fun printDebugLog(message: String){
        debugLogger?.printDebugLog(message)
    }

    @JvmStatic
    fun startCheck(activity: Activity, requestCode: Int, checkConfigs: CheckConfigs) {
        val intent = ProcessFlowActivity.intent(activity, checkConfigs)
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun startCheck(fragment: Fragment, requestCode: Int, checkConfigs: CheckConfigs) {
        // With no context, as when the fragment is not attached, no activity is started and no
        // error is raised.
        fragment.context?.let {
            val intent = ProcessFlowActivity.intent(it, checkConfigs)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun switchLoggable(isLoggable: Boolean){
        // This is the same global flag that isDebugLogEnabled reads.
        Lg.isEnabled = isLoggable
    }

    @JvmStatic
    internal fun sync(): Int = InternalManager.sync()

}
