package com.torratro.helpers

import android.app.Activity
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair

/**
 * Each request returns true when everything asked for is already granted. Otherwise it asks for
 * the missing permissions, after showing the rationale first when Android says one is due and
 * there is a text for it, and returns false; the answer comes to onRequestPermissionsResult.
 */
object PermissionManager {

    /**
     * Each pair is (permission, rationale text); an empty text shows no rationale.
     */
    @JvmStatic
    fun requestMultiPermission(activity: Activity, permissions: List<Pair<String, String>>, requestCode: Int): Boolean {
        val missing = permissions.filter {
            // The first value of each pair is the permission name. A null there throws at the !!
            // operator.
            ContextCompat.checkSelfPermission(activity, it.first!!) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        val names = missing.map { it.first!! }.toTypedArray()
        // The rationale texts of all missing permissions that Android says are due are joined, one
        // per line, into a single dialog.
        val rationale = missing.filter {
            !it.second.isNullOrEmpty() && ActivityCompat.shouldShowRequestPermissionRationale(activity, it.first!!)
        }.joinToString("\n") { it.second!! }
        request(activity, names, requestCode, rationale)
        return false
    }

    @JvmStatic
    fun requestSinglePermission(activity: Activity, permission: String, requestCode: Int, rationale: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        // Android reports a rationale as due typically after the user has denied the permission
        // before.
        val text = if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) rationale else ""
        request(activity, arrayOf(permission), requestCode, text)
        return false
    }

    private fun request(activity: Activity, permissions: Array<String>, requestCode: Int, rationale: String) {
        // When there is no text to show, the request is made straight away.
        if (rationale.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
            return
        }
        // The dialog cannot be cancelled, so the request always follows the OK button and is never
        // dropped by a back press.
        AlertDialog.Builder(activity)
            .setMessage(rationale)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
            }
            .show()
    }
}
