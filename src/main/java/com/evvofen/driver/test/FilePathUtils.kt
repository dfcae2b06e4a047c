package com.evvofen.driver.test

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * The file path behind a picked image's Uri: the path of a file Uri, the DATA column of a content
 * Uri, else "".
 */
object FilePathUtils {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path ?: ""
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            val index = it.getColumnIndex(MediaStore.Images.Media.DATA)
            if (index >= 0 && it.moveToFirst()) return it.getString(index) ?: ""
        }
        return ""
    }
}
