package router

import com.evvofen.driver.routers.RouterConstant

/**
 * The extra keys (and request codes) the rebuilt screens and router.Navigator agree on. Where a
 * key reaches a screen of the routers version it is that screen's RouterConstant key.
 */
object ExtrasKeys {
    const val FINISH_ACTIVITY = "FINISH_ACTIVITY"

    val instance: ExtrasKeys get() = this

    /** The Bundle a screen reads with getBundleExtra. */
    fun bundleKey() = "bundle"
    fun getBundleKey() = bundleKey()
    fun typeKey() = "type"
    fun getOrderIdKey() = "orderId"

    /** Where a page was opened from; "scan" for the scan-to-take-order flow. */
    fun getSourceKey() = "source"
    fun extraKey() = getSourceKey()
    fun sourcePageKey() = RouterConstant.FROM
    fun getScanSource() = "scan"
    fun extraValue() = getScanSource()
    fun backSourceKey() = "backSource"
    fun flutterSource() = "flutter"

    fun getResultKey() = "result"
    fun getActionKey() = "action"

    fun orderDetailsKey() = "orderDetails"
    fun scanResultKey() = "scanResult"

    fun accountBalanceKey() = "QUERYACCOUNTBALANCERESPONSEREBUILD"
    fun selectBankRequestCode() = RouterConstant.REQUEST_TO_BANKSELECT

    /** The driver id and mobile AuthActivity1 reads. */
    fun userIdKey() = RouterConstant.DRIVER_ID
    fun mobileKey() = RouterConstant.MOBILE

    /** The camera page's result: a Bundle holding the photo's Uri. */
    fun pickRequestCode() = RouterConstant.REQUEST_CODE_IMAGE
    fun resultBundleKey() = RouterConstant.BUNDLE_CAMERA_URI
    fun resultUriKey() = RouterConstant.CAMERA_URI
}
