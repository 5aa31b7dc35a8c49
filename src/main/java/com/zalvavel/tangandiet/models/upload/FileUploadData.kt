/*
 * Holds one uploaded file's name, URL and size, defaulting to empty strings and zero.
 */
package com.zalvavel.tangandiet.models.upload

data class FileUploadData(
    val fileName: String = "",
    val url: String = "",
    val size: Int = 0
)
