/*
 * Gets the device ready for a Bluetooth scale scan by requesting runtime permissions through
 * XXPermissions, then checking that location and the Bluetooth adapter are on. onReady fires only
 * when all of these pass. A denied permission or disabled location ends in onDenied, while
 * Bluetooth being off launches the system enable request.
 */
package com.zalvavel.tangandiet.ui.ble

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists

object ScaleScanPermissionHelper {

    fun requestScanReady(
        activity: AppCompatActivity,
        bluetoothLauncher: ActivityResultLauncher<Intent>,
        onReady: () -> Unit,
        onDenied: () -> Unit,
    ) {
        val xp = XXPermissions.with(activity)
        // From Android 12 (API 31), scanning and connecting need their own runtime permissions, so
        // they are asked for together with fine location; older versions ask for location alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            xp
                .permission(PermissionLists.getBluetoothScanPermission())
                .permission(PermissionLists.getBluetoothConnectPermission())
                .permission(PermissionLists.getAccessFineLocationPermission())
        } else {
            xp.permission(PermissionLists.getAccessFineLocationPermission())
        }
        xp.request { _, deniedList ->
            if (deniedList.isNotEmpty()) {
                onDenied()
                return@request
            }
            if (!isLocationEnabled(activity)) {
                onDenied()
                return@request
            }
            if (isBluetoothEnabled()) {
                onReady()
            } else {
                // Neither callback fires on this path, so whoever registered bluetoothLauncher
                // must handle the result.
                bluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
        }
    }

    fun isLocationEnabled(context: Context): Boolean {
        val lm = context.getSystemService(LocationManager::class.java) ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun isBluetoothEnabled(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        return adapter != null && adapter.isEnabled
    }
}
