/*
 * Reads a text file from the app's assets into one string, line by line through a buffered reader,
 * with both streams closed by use blocks.
 */
package com.dornenex.ppbase.util

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object ReadJsonUtils {
    /**
     * 用于处理各语言
     * 读取assets中的json文件工具类
     * @context 上下文
     * @filePath 从assets文件夹的相对位置开始(file:///android_asset/... 以后的目录路径)
     */
    fun readLanguageJsonFromAssets(context: Context, filePath: String): String {
        val stringBuilder = StringBuilder()
        val assetManager = context.assets
        try {
            assetManager.open(
                filePath
            ).use { stream ->
                BufferedReader(
                    InputStreamReader(
                        stream
                    )
                ).use { bf ->
                    var line: String?
                    while (true) {
                        line = bf.readLine()
                        if (line == null) break
                        // readLine strips line terminators and none are re-added, so the lines "{"
                        // and "}" join as "{}".
                        stringBuilder.append(line)
                    }
                }
            }
        } catch (e: IOException) {
            // Errors are logged and not rethrown, so the caller gets whatever was read, possibly
            // an empty string.
            com.dornenex.ppbase.util.Logger.d("PPBluetoothKit", "json失败")
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
