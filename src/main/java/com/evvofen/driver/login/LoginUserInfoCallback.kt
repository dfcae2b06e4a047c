/*
 * Turns the login-profile response into a new session user record and copies the phone number,
 * current group and company into key-value storage. The role is not taken from the response. It is
 * carried over from whatever the session already holds. Null data changes nothing.
 */
package com.evvofen.driver.login

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.login.model.GetLoginUserInfo
import com.evvofen.driver.login.model.UserInfoModel

import io.reactivex.disposables.Disposable

import callback.ApiCallback

import session.UserSession

class LoginUserInfoCallback : ApiCallback<GetLoginUserInfo>() {
    /**
     * Returns no activity, and assignments are discarded.
     */
    override var baseActivity: BaseActivity?
        get() = null
        set(value) {}

    override fun onResultData(data: GetLoginUserInfo?) {
        data?.let {
            // Save the mobile phone number to local storage
            SpStoreUtil.putString("ACCOUNT_PHONE", it.mobile)

            val model = UserInfoModel(
                it.id,
                it.mobile,
                it.systemCode,
                it.userCode,
                it.userName,
                it.key,
                it.ip,
                it.loginTime,
                it.deptCode
            )
            // This is read before saveUserInfo replaces the session record, so the previous role
            // survives the refresh.
            model.userType = UserSession.getUserInfo()?.userType.toString()
            model.currentCompanyName = it.currentCompanyName.toString()
            model.currentGroupCode = it.currentGroupCode.toString()
            // update the current group
            SpStoreUtil.putString("GROUP_CODE", it.currentGroupCode)
            SpStoreUtil.putString("GROUP_NAME", it.currentCompanyName)
            SpStoreUtil.putString("COMPANY_CODE", it.currentCompanyCode)
            UserSession.saveUserInfo(model)
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onComplete() {

    }

    /**
     * The Disposable is not kept, so the request cannot be cancelled from here.
     */
    override fun onSubscribe(d: Disposable) {
    }
}
