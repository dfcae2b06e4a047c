package com.evvofen.driver.router

import android.content.Context
import android.os.Bundle
import com.evvofen.driver.routers.routers

/**
 * The update buttons of AuthedActivity, opened as AuthDetailActivity opens them: update1 is the driving
 * licence (AuthActivity2), update2 the ID card (AuthActivity3), update3 the vehicle (AuthActivity1).
 */
object RouterUtils {
    fun gotoUpdate1(context: Context, bundle: Bundle?) = routers.toAuthActivity2(context, bundle)
    fun gotoUpdate2(context: Context, bundle: Bundle?) = routers.toAuthActivity3(context, bundle)
    fun gotoUpdate3(context: Context, bundle: Bundle?) = routers.toAuthActivity1(context, bundle)
}
