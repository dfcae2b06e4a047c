package com.evvofen.driver

import com.evvofen.commonlibrary.ConfigSave
import com.evvofen.commonlibrary.base.BaseApplication

/**
 * The app's Application: BaseApplication's setup, then the server environment. BASE_URL comes
 * from the system property "evvofen.base_url" when the host sets one.
 */
class DriverApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        ConfigSave.map["APP_CHANNEL"] = BuildConfig.channel
        ConfigSave.map.getOrPut("BASE_URL") { System.getProperty("evvofen.base_url", "http://127.0.0.1:8080/") }
    }
}
