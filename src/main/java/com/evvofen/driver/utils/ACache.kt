package com.evvofen.driver.utils

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * A small disk cache in the app's cache folder: one file per key holding a serialised value and,
 * when a lifetime in seconds is given, the time it lapses. A lapsed or unreadable entry reads null.
 */
class ACache private constructor(private val dir: File) {

    fun put(key: String, value: Serializable?) = write(key, value, 0L)

    fun put(key: String, value: String, saveTime: Int) = write(key, value, System.currentTimeMillis() + saveTime * 1000L)

    fun getAsObject(key: String): Any? {
        val file = File(dir, key.hashCode().toString())
        if (!file.exists()) return null
        return try {
            file.inputStream().use { input -> ObjectInputStream(input).use {
                val deadline = it.readLong()
                val value = it.readObject()
                if (deadline != 0L && deadline < System.currentTimeMillis()) {
                    file.delete()
                    null
                } else value
            } }
        } catch (e: Exception) {
            null
        }
    }

    private fun write(key: String, value: Serializable?, deadline: Long) {
        ObjectOutputStream(File(dir, key.hashCode().toString()).outputStream()).use {
            it.writeLong(deadline)
            it.writeObject(value)
        }
    }

    companion object {
        @JvmStatic
        fun get(context: Context): ACache = ACache(File(context.cacheDir, "ACache").apply { mkdirs() })
    }
}
