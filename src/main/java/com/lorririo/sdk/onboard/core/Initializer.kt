/*
 * Starts the TunaWrapper engine and builds the pipe-separated context strings that describe a
 * document for recognition. initData must run off the main thread. It copies the database file
 * into a secure data directory when needed, then passes that directory and a log path inside it to
 * TunaWrapper.init and returns the status. initResult reads the status again later.
 */
package com.lorririo.sdk.onboard.core

import android.content.Context

import androidx.annotation.WorkerThread

import com.lorririo.sdk.onboard.VivaSdk
import com.lorririo.sdk.onboard.entity.DocumentInfo
import com.lorririo.sdk.onboard.utils.DeviceUtil

import java.io.File

internal object Initializer {
    const val LOG_FILE_NAME = "tuna_log.txt"
    private const val DB_DIR_NAME = "db"

    internal fun buildSelfieDocContext(doc: DocumentInfo): String {
        // The format is document|country|recognition type. For example, document "passport" with
        // country "BG" gives "passport|BG|isSimple".
        return "${doc.document}|${doc.country}|$RECOGNITION_TYPE_SIMPLE"
    }

    internal fun buildSimplePhotoDocContext(doc: DocumentInfo): String {
        return "${doc.document}|${doc.country}|$RECOGNITION_TYPE_OCR"
    }

    internal fun buildSelfieDocContext(country: String): String {
        return "$DEFAULT_SELFIE_DOC_TYPE|$country|$RECOGNITION_TYPE_SIMPLE"
    }

    internal fun buildOnboardingDocContext(docUID: String): String {
        return docUID
    }

    @WorkerThread
    internal fun initData(context: Context, dbBaseUrl: String): Int {
        // When this directory is null, the database copy is skipped and TunaWrapper.init receives
        // a null database path.
        val dbDir: File? = DeviceUtil.getSecurePersistentDataDirectory(context.applicationContext, DB_DIR_NAME)
        createDatabaseIfNeeded(context, dbDir)
        val tunaDbDirPath = dbDir?.absolutePath
        val initStatus = TunaWrapper.init(context, dbBaseUrl, tunaDbDirPath, "$tunaDbDirPath/$LOG_FILE_NAME")
        VivaSdk.printDebugLog("init status:$initStatus")
        return initStatus
    }

    internal fun initResult(): Int {
        return TunaWrapper.getInitializationStatus()
    }

    @Suppress("SameParameterValue")
    private fun createDatabaseIfNeeded(context: Context, dbDir: File?) {
        if (dbDir == null) return
        val tunaDbName = "tuna.db"
        DeviceUtil.copyFile(context, dbDir, tunaDbName, false)
    }

    const val DEFAULT_SELFIE_DOC_TYPE = "selfie_document"
    private const val RECOGNITION_TYPE_OCR = "isOCR"
    private const val RECOGNITION_TYPE_SIMPLE = "isSimple"
}
