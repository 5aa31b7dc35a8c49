/*
 * Opens the store listing for this app. It walks an ordered list of candidate URIs and stops at
 * the first one an activity accepts. The list puts the brand's own store scheme first, then the
 * generic market scheme, then two https store pages as web fallbacks. If every attempt fails, it
 * shows a toast and returns false.
 */
package com.zalvavel.tangandiet.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.hjq.device.compat.DeviceBrand
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R

/**
 * 各品牌及未知品牌的应用商店跳转（按品牌尝试 scheme，失败降级）。
 */
object AppMarketLauncher {

    fun openAppDetail(context: Context): Boolean {
        val pkg = context.packageName
        marketUris(pkg).forEach { uri ->
            if (startView(context, uri)) return true
        }
        Toaster.showShort(R.string.app_update_open_market_failed)
        return false
    }

    /**
     * The query key differs per store as written (id, packagename, package_name, or a path
     * segment), so each entry must match its store's format.
     */
    private fun marketUris(packageName: String): List<Uri> {
        val list = mutableListOf<Uri>()

        when {
            DeviceBrand.isHuaWei() || DeviceBrand.isHonor() -> {
                list += uri("appmarket://details?id=$packageName")
                list += uri("market://details?id=$packageName")
            }
            DeviceBrand.isXiaoMi() || DeviceBrand.isRedMi() -> {
                list += uri("mimarket://details?id=$packageName")
                list += uri("market://details?id=$packageName")
            }
            DeviceBrand.isOppo() || DeviceBrand.isOnePlus() -> {
                list += uri("oppomarket://details?packagename=$packageName")
                list += uri("market://details?id=$packageName")
            }
            DeviceBrand.isVivo() -> {
                list += uri("vivomarket://details?id=$packageName")
                list += uri("market://details?id=$packageName")
            }
            DeviceBrand.isMeiZu() -> {
                list += uri("mstore://details?package_name=$packageName")
                list += uri("market://details?id=$packageName")
            }
            DeviceBrand.isSamsung() -> {
                list += uri("samsungapps://ProductDetail/$packageName")
                list += uri("market://details?id=$packageName")
            }
            else -> list += uri("market://details?id=$packageName")
        }

        list += uri("https://app.mi.com/details?id=$packageName")
        list += uri("https://play.google.com/store/apps/details?id=$packageName")

        // Keeps the first occurrence of each string, so order and priority are preserved.
        return list.distinctBy { it.toString() }
    }

    private fun startView(context: Context, uri: Uri): Boolean {
        // NEW_TASK allows launching from a non-activity context such as the application context.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }

    private fun uri(raw: String): Uri = Uri.parse(raw)
}
