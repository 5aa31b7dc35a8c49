/*
 * Downloads an update APK with FileDownloader into one fixed file, then hands it to the system
 * installer. start does nothing while the downloading flag is set. Otherwise it deletes any old
 * file, sets the flag and registers a listener. The listener passes percent progress to onProgress
 * and clears the flag on completion, error, warning or pause. On completion, installApk either
 * opens the unknown-sources settings screen (Android O and later, when install permission is
 * missing) or opens the file through a FileProvider URI.
 */
package com.zalvavel.tangandiet.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.zalvavel.tangandiet.R
import java.io.File

/** APK 单例下载：同一时刻仅一个任务 */
object AppUpdateDownloadManager {
    @Volatile
    var downloading: Boolean = false
        private set

    var onProgress: ((Int) -> Unit)? = null

    private fun apkFile(context: Context): File {
        // getExternalFilesDir returns null when external storage is unavailable, so the file falls
        // back to internal storage; the fixed name means each download replaces the last.
        val dir = context.getExternalFilesDir("update") ?: context.filesDir
        return File(dir, "tangandiet_update.apk")
    }

    fun init(context: Context) {
        FileDownloader.setup(context)
    }

    fun start(context: Context, url: String) {
        if (downloading) return
        val target = apkFile(context)
        // Removes any file left by an earlier download before the new one is written.
        if (target.exists()) target.delete()
        FileDownloader.setup(context)
        downloading = true
        FileDownloader.getImpl()
            .create(url)
            .setPath(target.absolutePath)
            .setListener(
                object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        // Skipped when the total is unknown (0 or less). The multiply is done in
                        // Long, since soFarBytes * 100 in Int overflows past about 21 MB; for
                        // example, 512 of 2048 bytes gives 25.
                        if (totalBytes > 0) onProgress?.invoke((soFarBytes.toLong() * 100 / totalBytes).toInt())
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        if (totalBytes > 0) onProgress?.invoke((soFarBytes.toLong() * 100 / totalBytes).toInt())
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        // Cleared before installing so a later start call is not blocked.
                        downloading = false
                        onProgress?.invoke(100)
                        installApk(context, target)
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        downloading = false
                        ToastUtils.showShort(R.string.app_update_download_failed)
                    }

                    override fun warn(task: BaseDownloadTask?) {
                        downloading = false
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        downloading = false
                    }
                },
            ).start()
    }

    internal fun installApk(context: Context, file: File) {
        // When permission is missing, the downloaded file stays in place and installation is not
        // attempted here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !context.packageManager.canRequestPackageInstalls()
        ) {
            ToastUtils.showShort(R.string.app_update_install_permission_hint)
            runCatching {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
            return
        }
        // getUriForFile works only if a FileProvider is registered under this authority with a
        // path covering the update directory.
        val uri = FileProvider.getUriForFile(context, "com.zalvavel.tangandiet.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Without this grant the installer app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, "application/vnd.android.package-archive")
        }
        runCatching { context.startActivity(intent) }
    }
}
