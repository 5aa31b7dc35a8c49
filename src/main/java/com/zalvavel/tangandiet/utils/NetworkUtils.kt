/*
 * Reports whether the active network both offers internet and has been validated, using the
 * application context; it returns false whenever any lookup comes back null.
 */
package com.zalvavel.tangandiet.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.zalvavel.tangandiet.TangAnDietApplication

object NetworkUtils {

    @JvmStatic
    fun isConnected(): Boolean {
        val cm = TangAnDietApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false

        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false

        // VALIDATED is set only after the system has confirmed actual internet access, so a
        // captive portal or a network still being checked reports false.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
