/*
 * Single-method callback that receives one file path string when invoked.
 */
package com.norveto.ppscale.util

/** 文件写完后的回调：写入的文件路径。 */
interface FileUtilCallBack {
    fun callBack(path: String)
}
