/*
 * Typed key-value facade over the shared SecuredPreferenceStore instance. Writes go through one
 * editor held by the object and are applied after every call. Reads go straight to the store and
 * fall back to a default for each type.
 */
package com.evvofen.commonlibrary.utils

import devliving.online.securedpreferencestore.SecuredPreferenceStore

object SpStoreUtil {
    private val prefStore:SecuredPreferenceStore = SecuredPreferenceStore.getSharedInstance()
    /**
     * Reused by every put, remove and clear; each call applies at once, so no change waits for a
     * later commit.
     */
    val editor = prefStore.Editor()
    fun putString(key:String,value:String?) {
        editor.putString(key, value).apply()
    }

    fun putStringSet(key:String,value:Set<String>) {
        editor.putStringSet(key, value).apply()
    }
    fun putInt(key:String,value:Int) {
        editor.putInt(key, value).apply()
    }
    fun putLong(key:String,value:Long) {
        editor.putLong(key, value).apply()
    }

    fun putFloat(key:String,value:Float) {
        editor.putFloat(key, value).apply()
    }

    fun putBoolean(key:String,value:Boolean) {
        editor.putBoolean(key, value).apply()
    }

    fun remove(key:String) {
        editor.remove(key).apply()
    }

    /**
     * Removes every key in the store, including keys not written through this object.
     */
    fun clear() {
        editor.clear().apply()
    }

    /**
     * A missing key returns def, which is an empty string unless the caller passes one.
     */
    fun getString(key:String, def:String =""): String {
        return prefStore.getString(key,def)
    }
    fun getStringSet(key:String, def:Set<String> = mutableSetOf()): Set<String> {
        return prefStore.getStringSet(key,def)
    }
    /**
     * A missing key yields -1 by default, so a stored -1 looks the same unless another def is
     * passed.
     */
    fun getInt(key:String, def:Int =-1): Int {
        return prefStore.getInt(key,def)
    }
    fun getLong(key:String, def:Long =0L): Long {
        return prefStore.getLong(key,def)
    }
    fun getFloat(key:String, def:Float =0f): Float {
        return prefStore.getFloat(key,def)
    }
    fun getBoolean(key:String, def:Boolean =false): Boolean {
        return prefStore.getBoolean(key,def)
    }
}
