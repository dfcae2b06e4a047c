package com.evvofen.driver

import com.evvofen.commonlibrary.base.BaseActivity

/**
 * Base of the driver app's screens.
 */
abstract class KhaosBaseActivity : BaseActivity()
