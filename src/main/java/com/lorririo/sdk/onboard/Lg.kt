package com.lorririo.sdk.onboard

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Debug logger of the SDK. While logging is enabled (VivaSdk.switchLoggable), each message goes to
 * logcat and is appended, with its time, to a log file in the app's cache directory. The file is
 * started afresh once it grows past MAX_LOG_FILE_SIZE. Nothing is logged while disabled.
 */
class Lg(context: Context) {

    private val logFile = File((context.applicationContext ?: context).cacheDir, LOG_FILE_NAME)

    fun printDebugLog(message: String) {
        if (!isEnabled) return
        Log.d(TAG, message)
        val time = System.currentTimeMillis()
        // File writes run on one background thread, in call order.
        writer.execute { appendToFile(time, message) }
    }

    private fun appendToFile(time: Long, message: String) {
        try {
            val append = logFile.length() < MAX_LOG_FILE_SIZE
            FileWriter(logFile, append).use { out ->
                out.append(dateFormat.format(Date(time))).append(' ').append(message).append('\n')
            }
        } catch (e: Exception) {
            Log.w(TAG, "Unable to write the debug log file", e)
        }
    }

    companion object {
        private const val TAG = "OnboardSdk"
        const val LOG_FILE_NAME = "onboard_sdk_debug_log.txt"
        const val MAX_LOG_FILE_SIZE = 1024L * 1024L

        /**
         * Shared by every logger; switched by VivaSdk.switchLoggable.
         */
        @Volatile
        @JvmStatic
        var isEnabled = false

        private val writer: ExecutorService = Executors.newSingleThreadExecutor { task ->
            Thread(task, "onboard-sdk-log").apply { isDaemon = true }
        }

        // Used on the writer thread only, so the format is never shared between threads.
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
    }
}
