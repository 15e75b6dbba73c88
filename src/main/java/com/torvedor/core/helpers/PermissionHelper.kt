/*
 * Checks runtime permissions for a BaseActivity and either reports success at once or asks the
 * system and routes the answer back through a listener set on the activity. requestPermission
 * scans the array, and at the first permission not yet granted it installs the listener and
 * requests the whole array. If every permission is already granted, it calls onAllGranted
 * directly.
 */
package com.torvedor.core.helpers

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torvedor.core.BaseActivity
import com.torvedor.core.OnRequestPermissionsResultListener

object PermissionHelper {

    enum class Permission {
        GRANTED,
        DENIED
    }

    private fun isPermissionGranted(activity: Activity, permissionString: String): Permission {
        return if (ContextCompat.checkSelfPermission(activity, permissionString) == PackageManager.PERMISSION_GRANTED)
            Permission.GRANTED
        else
            Permission.DENIED
    }


    fun <T: BaseActivity> requestPermission(activity: T, permissions: Array<String>, onAllGranted: (T) -> Unit, onDenied: (T, List<String>) -> Unit, requestCode: Int) {
        for (permission in permissions) {
            if (isPermissionGranted(activity, permission) != Permission.GRANTED) {
                addCallbackListenerToActivity(activity, onAllGranted, onDenied, requestCode)
                // The full array is requested, not just the missing entry, so the result covers
                // every permission. The listener is installed first so it is in place when the
                // result comes back.
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
                return
            }
        }
        onAllGranted(activity)
    }

    private fun <T: BaseActivity> addCallbackListenerToActivity(activity: T, onGranted: (T) -> Unit, onDenied: (T, List<String>) -> Unit, targetRequestCode: Int) {
        // Assigning replaces any earlier listener on this activity, so the callbacks of a previous
        // pending request are dropped.
        activity.onRequestPermissionsResultListener = object : OnRequestPermissionsResultListener {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
                if (requestCode != targetRequestCode) return false
                // grantResults is read at the same index as permissions. For example, [CAMERA,
                // MIC] with [GRANTED, DENIED] yields deniedList [MIC].
                val deniedList = permissions.filterIndexed { index, _ ->
                    grantResults[index] != PackageManager.PERMISSION_GRANTED
                }
                // Empty results mean the request was cancelled, which grants nothing.
                if (grantResults.isNotEmpty() && deniedList.isEmpty()) {
                    onGranted(activity)
                } else {
                    onDenied(activity, deniedList)
                }
                return true
            }
        }

    }
}
