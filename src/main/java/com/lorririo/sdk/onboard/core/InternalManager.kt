/*
 * Collects the SDK's internal operations in one singleton that mostly forwards to TunaWrapper,
 * through either its static helpers or the instance returned by TunaWrapper.get(). Besides thin
 * forwards for auth, sync, search and document calls, it reads the app version from the package
 * manager. It also picks the language for the native layer from a user choice, the OS locale and a
 * comma-separated list kept in string config. The document flows, which attach files and build a
 * live-check document linked to a parent, chain create, link, attach, update, reload and submit
 * calls, checking each returned status before the next step.
 */
package com.lorririo.sdk.onboard.core

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.ParcelFileDescriptor
import android.text.TextUtils

import androidx.annotation.WorkerThread
import androidx.core.content.pm.PackageInfoCompat

import com.lorririo.sdk.onboard.VivaSdk
import com.lorririo.sdk.onboard.entity.CreateDocInfo
import com.lorririo.sdk.onboard.entity.DictRecord
import com.lorririo.sdk.onboard.entity.DocPage
import com.lorririo.sdk.onboard.entity.TunaDoc
import com.lorririo.sdk.onboard.entity.controls.FileInput
import com.lorririo.sdk.onboard.utils.Platform

import java.io.File
import java.util.ArrayList

import kotlin.jvm.JvmStatic

object InternalManager {

    /**
     * getAppInfo returns these when the package lookup throws NameNotFoundException.
     */
    const val DEF_APP_VERSION = "UnknownVersion"
    const val DEF_APP_VERSION_NAME = "UnknownVersion"
    const val DEF_OS_VERSION = "Android"

    /**
     * ENTITY_TYPE_DOC is passed as the entity when a live-check document is created, and
     * CONTROL_ATTACHMENT is the control ID for every attach and delete call here.
     */
    const val ENTITY_TYPE_DOC = "doc"
    const val CONTROL_ATTACHMENT = "attachment"
    const val ATTACHMENT_DIR_NAME = "attach"

    /**
     * setLibtunaLang writes the chosen code under LIBTUNA_LOCALE_KEY, and LIBTUNA_LOCALE_LIST is
     * read back as a comma-separated list of supported codes.
     */
    private const val LIBTUNA_LOCALE_KEY = "lang"
    private const val LIBTUNA_LOCALE_LIST = "lang_list"
    private const val DEFAULT_APP_LANG = "en"

    private const val DOC_ACTION_SUBMIT = "submit"
    private const val DOC_ACTION_DISMISS = "dismiss"

    @JvmStatic
    fun applyConnectionStatus(isOnline: Boolean, isMobileData: Boolean, isRoaming: Boolean) =
        TunaWrapper.get().applyConnectionStatus(isOnline, isMobileData, isRoaming)

    /**
     * Returns the pair (versionName, versionCode), with the long version code from
     * PackageInfoCompat turned into a decimal string.
     */
    @JvmStatic
    fun getAppInfo(context: Context): Pair<String, String> {
        var appVersionName = DEF_APP_VERSION_NAME
        var appVersionCode = DEF_APP_VERSION
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            appVersionName = packageInfo.versionName
            appVersionCode =
                PackageInfoCompat.getLongVersionCode(packageInfo).toString()
        } catch (ignore: PackageManager.NameNotFoundException) {
        }
        return Pair(appVersionName, appVersionCode)
    }

    /**
     * Reads the system configuration rather than the app's own, taking the first locale of the
     * list on API 24 and above and the deprecated single locale below that.
     */
    @JvmStatic
    fun getSystemLocaleLang(): String {
        val configuration = Resources.getSystem().configuration
        val lang = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            configuration.locales[0].language
        else @Suppress("DEPRECATION")
        configuration.locale.language
        return lang ?: getDefaultLang()
    }

    @JvmStatic
    fun getDefaultLang(): String {
        return DEFAULT_APP_LANG
    }

    @JvmStatic
    fun setLibtunaLang(lang: String?) = TunaWrapper.setStringConfig(LIBTUNA_LOCALE_KEY, lang)

    /**
     * Splits on commas without trimming, so " ru" would not match "ru" in applyLang. For example,
     * "en,ru" gives [en, ru], and a missing or empty value gives null.
     */
    @JvmStatic
    fun getLibtunaSupportedLangsFromDb(): Array<String>? {
        val listLangs = TunaWrapper.getStringConfig(LIBTUNA_LOCALE_LIST)
        return if (!TextUtils.isEmpty(listLangs)) {
            listLangs.split(",").toTypedArray()
        } else
            null
    }

    /**
     * Chooses in order: the user language if the supported list holds it, then the OS language if
     * the list holds it, then en, but en only when nothing is applied yet. For example, with user
     * "RU", list "en,ru" and applied "en", the early-return check fails and the case-insensitive
     * loop matches "ru". setLibtunaLang then stores "RU" in the user's casing.
     */
    @WorkerThread
    @JvmStatic
    internal fun applyLang(userDefinedLang: String?) {
        val osDefinedLang = getSystemLocaleLang()
        val appliedLang = TunaWrapper.getLocale()

        // This check is case-sensitive, unlike the list matching below, so "RU" against an applied
        // "ru" still goes on to the list lookup.
        if ((userDefinedLang != null && userDefinedLang == appliedLang)
            || (userDefinedLang == null && osDefinedLang == appliedLang)
        )
            return

        val listLaunguages = getLibtunaSupportedLangsFromDb()

        if (listLaunguages != null) {
            if (userDefinedLang != null) {
                for (langCode in listLaunguages) {
                    if (langCode.equals(userDefinedLang, true)) {
                        setLibtunaLang(userDefinedLang)
                        return
                    }
                }
            }
            // The OS language is tried when no user language was given or the given one was not
            // found in the list.
            if (!osDefinedLang.equals(userDefinedLang, true)) {
                for (langCode in listLaunguages) {
                    if (langCode.equals(osDefinedLang, true)) {
                        setLibtunaLang(osDefinedLang)
                        return
                    }
                }
            }
        }

        // This is reached when the list is missing or matched nothing, and any language already
        // applied is left in place.
        if (appliedLang == null) {
            setLibtunaLang(getDefaultLang())
        }
    }

    @JvmStatic
    internal fun isLogged(): Boolean {
        val tunaInstance = TunaWrapper.get()
        return tunaInstance.isLogged
    }

    @JvmStatic
    internal fun dictionarySearch(dict: String?, condition: String?): List<DictRecord>? =
        TunaWrapper.dictionarySearch(dict, condition, null)

    @JvmStatic
    internal fun docSearch(
        docType: String,
        condition: String?
    ): List<TunaDoc>? = TunaWrapper.docSearch(docType, condition)

    @JvmStatic
    internal fun auth(authToken: AuthToken): Int =
        TunaWrapper.get().srpAuth(authToken.login, authToken.tokenType, authToken.tokenValue)

    @JvmStatic
    internal fun sendDoc(
        docId: Long,
        tokenType: String,
        tokenValue: ByteArray
    ): Int = TunaWrapper.get().sendDocument(docId, tokenType, tokenValue)

    @JvmStatic
    internal fun logout(): Int = TunaWrapper.get().logout()

    @JvmStatic
    internal fun docAttachFile(docId: Long, controlID: String, occurrence: Int, attachFileDescriptor: Int, attachFileName: String): IntArray =
        TunaWrapper.get().docAttachFile(docId, controlID, occurrence, attachFileDescriptor, attachFileName)

    @JvmStatic
    internal fun docDelAttachFile(docId: Long, controlID: String, occurrence: Int): IntArray =
        TunaWrapper.get().docDelAttachFile(docId, controlID, occurrence)

    @JvmStatic
    internal fun sendDocUpdate(docId: Long): Int =
        TunaWrapper.get().sendDocumentUpdate(docId)

    @JvmStatic
    internal fun loadDoc(docId: Long): DocPage? =
        TunaWrapper.get().loadDocument(docId, false)

    @JvmStatic
    internal fun onDocPageLoad(docId: Long) =
        TunaWrapper.get().onDocPageLoad(docId)

    @JvmStatic
    internal fun sync(): Int =
        TunaWrapper.get().sync()

    @JvmStatic
    internal fun createDoc(entity: String?, entityId: String?, docType: String): DocPage? =
        TunaWrapper.get().docCreate(entity, entityId, docType)

    @JvmStatic
    internal fun createDocWithResult(entity: String?, entityId: String?, docType: String): CreateDocInfo =
        TunaWrapper.get().docCreateWithResult(entity, entityId, docType)

    @JvmStatic
    internal fun linkDocument(docId: Long, parentDocId: Long): Int =
        TunaWrapper.get().linkDocument(docId, parentDocId)

    @JvmStatic
    internal fun getLocalizedString(mnemonic: String): String? =
        TunaWrapper.get().getLocalizedString(mnemonic)

    @JvmStatic
    internal fun docAction(docId: Long, actionType: String, status: IntArray): DocPage? =
        TunaWrapper.get().docAction(docId, actionType, status)

    /**
     * The returned page is discarded. Only the status code that the native call writes into the
     * one-element array is returned, and any throwable gives -100.
     */
    @WorkerThread
    private fun applyDocAction(docId: Long, action: String): Int {
        return try {
            val status = IntArray(1)
            docAction(docId, action, status)
            status[0]
        } catch (e: Throwable) {
            e.printStackTrace()
            -100
        }
    }

    /**
     * Replaces the attachment at occurrence attchmtCnt: any existing one is deleted first, then
     * the file is opened read-only and its raw descriptor and name go to docAttachFile. The first
     * element of the result is returned. If opening or attaching throws, the error is printed and
     * -100 is returned.
     */
    @JvmStatic
    fun submitAttachmentFile(file: File, docId: Long, attchmtCnt: Int): Int {
        var submittedStatusCode = -100
        val filename = file.name
        docDelAttachFile(docId, CONTROL_ATTACHMENT, attchmtCnt)

        try {
            val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            submittedStatusCode = docAttachFile(docId, CONTROL_ATTACHMENT, attchmtCnt, pfd.fd, filename)[0]
            Platform.close(pfd)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return submittedStatusCode
    }

    /**
     * Creates a document of docType with context as its entity ID and links it under parentDocId.
     * Then, for each path in uploadFiles, with the index as occurrence, it replaces the
     * attachment, sends an update and reloads the page to look for a rejection. The result is
     * (message, (status, docId)): a rejection reason with -100, the link status on link failure,
     * or null with the submit status once all files pass. Other early stops, such as a failed
     * attach or an exception, end at (null, (-100, docId)), where docId stays 0 if creation
     * failed.
     */
    @WorkerThread
    internal fun submitLiveCheckDoc(docType:String, context:String, parentDocId:Long, uploadFiles:ArrayList<String>) :
            Pair<String?, Pair<Int, Long>> {
        var checkDocId: Long = 0

        // status[0] contains the StatusCode, 0 : Success

        try {
            val checkDocPage = createDoc(ENTITY_TYPE_DOC, context, docType)
            if(checkDocPage != null) {
                checkDocId = checkDocPage.id
                val linkStatus = linkDocument(checkDocId, parentDocId)
                if(linkStatus != 0) {
                    VivaSdk.printDebugLog("Missing link code")
                    return Pair("Missing link code", Pair(linkStatus, checkDocId))
                }
                onDocPageLoad(checkDocId)
                // Starting at -100 means an empty uploadFiles skips submission and reaches the
                // fallback return.
                var status = IntArray(1) { -100 }
                for (index in uploadFiles.indices) {
                    docDelAttachFile(checkDocId, CONTROL_ATTACHMENT, index)
                    val file = File(uploadFiles[index])
                    val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                    status = docAttachFile(checkDocId, CONTROL_ATTACHMENT, index, pfd.fd, file.name)
                    Platform.close(pfd)
                    if (status[0] != 0) {
                        break
                    }
                    // The update status overwrites the attach result. A failed update on the last
                    // file therefore blocks the final submit, while on earlier files the next
                    // attach replaces it.
                    status[0] = sendDocUpdate(checkDocPage.id)
                    if (status[0] == 0) {
                        val docPage = loadDoc(checkDocPage.id)
                        val controls = docPage?.controls
                        if (controls != null) {
                            for (control in controls) {
                                if (control is FileInput) {
                                    val attchmt = control.attachments
                                    // The first FileInput whose attachment list is null or no
                                    // longer than index ends the flow with the fixed code KKD0007
                                    // and the update status, which is 0 here.
                                    if (attchmt != null && attchmt.size > index) {
                                        for (rsult in attchmt) {
                                            // Any attachment at this occurrence that carries a
                                            // rejection reason ends the flow, and that reason
                                            // becomes the message.
                                            if (rsult.occurrence == index && rsult.rejReason != null) {
                                                return Pair(rsult.rejReason, Pair(-100, checkDocId))
                                            }
                                        }
                                    } else {
                                        return Pair("KKD0007", Pair(status[0], checkDocId))
                                    }
                                }
                            }
                        }
                    }
                }

                if (status[0] == 0) {
                    return Pair(null, Pair(applyDocAction(checkDocId, DOC_ACTION_SUBMIT), checkDocId))
                }
            } else {
                VivaSdk.printDebugLog("Error!! Cannot create livecheck doc!!")
            }
        } catch (e: Throwable) {
            VivaSdk.printDebugLog(e.message ?: "Unknown exception")
        }

        return Pair(null, Pair(-100, checkDocId))
    }

    @WorkerThread
    internal fun dismissDoc(docId: Long) : Int {
        return applyDocAction(docId, DOC_ACTION_DISMISS)
    }
}
