/*
 * Wraps runtime permission checks for a fragment and quiet closing of streams. The public
 * checkPermissions runs the callback at once when every permission is already held; otherwise it
 * asks the fragment to request them. The answer then arrives in the fragment's permission result
 * callback, where isGrantedPermissions can test the grant array.
 */
package com.lorririo.sdk.onboard.utils

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.Closeable

internal object Platform {

    /**
     * Returns true below API 23, where permissions are granted at install, and also when the
     * fragment has no context; one missing permission makes it false.
     */
    private fun checkPermissions(fragment: Fragment, permissions: Array<String>): Boolean {
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.context?.let { context ->
                permissions.forEach { permission ->
                    if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        result = false
                    }
                }
            }
        }
        return result
    }

    /**
     * An empty array counts as granted and returns true.
     */
    fun isGrantedPermissions(grantResults: IntArray): Boolean {
        var result = true
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED)
                result = false
        }
        return result
    }

    fun checkPermissions(
        fragment: Fragment, permissions: Array<String>, requestCode: Int,
        granted: () -> Unit
    ) {
        if (checkPermissions(fragment, permissions))
            granted.invoke()
        else
            fragment.requestPermissions(permissions, requestCode)
    }

    /**
     * A null argument does nothing, and any error thrown by close is swallowed.
     */
    fun close(closeable: Closeable?) {
        closeable?.let {
            try {
                it.close()
            } catch (e: Throwable) {
                // close failures are ignored
            }
        }
    }
}
