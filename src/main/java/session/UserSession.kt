/*
 * Gathers the signed-in state behind one object. The user, driver, carrier, captain and station
 * models and the latitude/longitude are the cache-package top-level properties, so a write here is
 * seen by every other reader of those properties, and the reverse also holds. Only the wallet
 * model, the pending Flutter result and the method channel live in this object's own fields.
 * Several members are alternative names that return or set the same value. Of the two saveUserInfo
 * overloads, only the UserInfoModel one also writes SpStoreUtil keys.
 */
package session

import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.UserInfoModel
import com.evvofen.driver.moduleMine.model.CarCaptainModel
import com.evvofen.driver.moduleMine.model.CarrierUserInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.QueryStationInfo
import com.evvofen.driver.moduleWallet.models.AllInfoModel
import io.flutter.plugin.common.MethodChannel
import com.evvofen.driver.cache.latitude as cacheLatitude
import com.evvofen.driver.cache.longitude as cacheLongitude

/**
 * The signed-in state as the rebuilt screens see it: the cache/Cache.kt values (shared with the
 * KhaosBaseActivity screens) and SpStoreUtil, plus the wallet account info (AllInfoModel) and the
 * Flutter host's method channel and pending result.
 */
object UserSession {
    /**
     * Kept only in this object, unlike the cache-package values, so it stays null until setAllInfo
     * or the AllInfoModel overload of saveUserInfo is called.
     */
    private var allInfoModel: AllInfoModel? = null
    /**
     * This object only stores the pending Flutter result; the code that answers it must read it
     * through getResult.
     */
    private var result: MethodChannel.Result? = null
    private var methodChannel: MethodChannel? = null

    fun getUserInfo(): UserInfoModel? = userInfo
    fun userInfo() = getUserInfo()
    fun setUserInfo(model: UserInfoModel?) {
        userInfo = model
    }

    /** Keeps the user and, as the login screens do, its phone, type and group in SpStoreUtil. */
    fun saveUserInfo(model: UserInfoModel) {
        setUserInfo(model)
        // Each key is overwritten on every call, so the stored phone, type and group code always
        // belong to the last saved user.
        SpStoreUtil.putString("ACCOUNT_PHONE", model.mobile)
        SpStoreUtil.putString("USERTYPE", model.userType)
        SpStoreUtil.putString("GROUP_CODE", model.currentGroupCode)
    }

    fun getAllInfo(): AllInfoModel? = allInfoModel
    fun allInfo() = getAllInfo()
    fun currentInfo() = getAllInfo()
    fun getCurrentUser() = getAllInfo()
    fun setAllInfo(model: AllInfoModel?) {
        allInfoModel = model
    }
    /**
     * Overload chosen by parameter type: it stores only the wallet model and writes no SpStoreUtil
     * key. A bare null resolves here because the other overload takes a non-null UserInfoModel.
     */
    fun saveUserInfo(model: AllInfoModel?) = setAllInfo(model)

    fun getDriverInfo(): DriverInfoModel? = driverInfoModel
    fun driverInfo() = getDriverInfo()
    fun setDriverInfo(model: DriverInfoModel?) {
        driverInfoModel = model
    }
    fun saveDriverInfo(model: DriverInfoModel?) = setDriverInfo(model)
    /**
     * Null when no driver model is cached.
     */
    fun authStatus(): Int? = driverInfoModel?.auditStatus

    fun getCarrierInfo(): CarrierUserInfoModel? = carrierInfoModel
    fun getCarrierUserInfo() = getCarrierInfo()
    fun getCaptainInfo(): CarCaptainModel? = carCaptainModel
    fun getCarCaptainInfo() = getCaptainInfo()
    fun getStationInfo(): QueryStationInfo? = queryStationInfo

    /**
     * Backed by the cache-package latitude, imported under an alias. A call to setLatitude is
     * therefore what any other reader of that property sees.
     */
    fun getLatitude(): Double = cacheLatitude
    fun latitude() = getLatitude()
    fun setLatitude(value: Double) {
        cacheLatitude = value
    }
    fun getLongitude(): Double = cacheLongitude
    fun longitude() = getLongitude()
    fun setLongitude(value: Double) {
        cacheLongitude = value
    }

    fun getResult(): MethodChannel.Result? = result
    fun setResult(value: MethodChannel.Result?) {
        result = value
    }
    fun getMethodChannel(): MethodChannel? = methodChannel
    fun setMethodChannel(channel: MethodChannel?) {
        methodChannel = channel
    }
    /**
     * Returns the same MethodChannel as getMethodChannel.
     */
    fun messenger() = getMethodChannel()
}
