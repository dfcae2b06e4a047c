package com.evvofen.commonlibrary

/**
 * The server environment the app talks to: "BASE_URL" (where every call goes, and what
 * com.evvofen.driver.Config's URLs follow) and "APP_CHANNEL". The application fills it at start.
 */
object ConfigSave {
    val map = HashMap<String, Any>()
}
