/*
 * Writes a text string to a new file named from a device name, an address and the current time,
 * and then reports the file's path on the main dispatcher through the optional callback.
 * createFileAndWrite runs on the IO dispatcher, hands the encoded bytes to writeBytes and keeps
 * its coroutine in the shared job field until it finishes.
 */
package com.norveto.ppscale.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileUtilsKotlin {

    var job: Job? = null
    fun createFileAndWrite(
        filePath: String,
        deviceName: String,
        address: String,
        content: String,
        callback: FileUtilCallBack?
    ) {
        job = CoroutineScope(Dispatchers.IO).launch {
            val time = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
            val fileName = "${deviceName}_${address}_$time.txt"
            val dir = File(filePath)
            if (!dir.exists()) {
                dir.mkdirs()
            } else {
                dir.delete()
                dir.mkdirs()
            }
            val file = File(filePath + File.separator + fileName)
            // Two calls in the same second with the same device name and address build the same
            // name, so the older file is removed first.
            if (file.exists()) {
                file.delete()
            }
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val bytes = content.toByteArray(Charset.defaultCharset())
            writeBytes(file.path,bytes)
            withContext(Dispatchers.Main){
                callback?.callBack(file.path)
            }
            // The shared field is cleared only if it still holds this coroutine, so a job started
            // by a later call is left in place.
            if (job === coroutineContext[Job]) {
                job?.cancel()
                job = null
            }
        }

    }
    /**
     * Returns true after writing data to filePath, replacing any earlier content. Any exception is
     * printed and gives false, and use closes the stream even when write throws.
     */
    fun writeBytes(filePath:String, data:ByteArray):Boolean{
        try{
            val fileOutputStream = FileOutputStream(filePath)
            fileOutputStream.use { fileOutputStream.write(data) }
            return true
        }catch (e : Exception){
            println(e.toString())
            return false
        }
    }

}
