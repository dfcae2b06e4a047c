/*
 * Calls Biz network methods directly against FreightServer, outside any screen flow, and captures
 * each outcome with AppTest.Recorder. The first test checks that a well-formed phone gets a code
 * and a malformed one comes back as error code "0". The second walks an SMS login, copies the
 * token and user into SpStoreUtil and the cache, checks that the login statistics reach the
 * server, then clears the token and expects the call to end in onToLogin.
 */
package com.evvofen.driver.biz

import backend.FreightServer
import com.evvofen.commonlibrary.base.BaseWebActivity
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.AppTest
import com.evvofen.driver.login.model.LoginInfoModel
import com.evvofen.driver.login.model.RegisterParamModel
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.login.model.GetLoginUserInfo
import com.evvofen.driver.userstatistics.doUserOwnerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BizTest : AppTest() {
    private val activity by lazy { Robolectric.buildActivity(BaseWebActivity::class.java).setup().get() }

    @Test
    fun bizCallReachesTheServerAndItsRefusalArrivesAsError() {
        val sent = Recorder<SendVerificationCodeModel>(activity)
        Biz.sendLoginMsg("13800000001", activity, sent)
        waitFor { sent.seen.isNotEmpty() }
        assertNotNull((sent.seen.single() as SendVerificationCodeModel).code)

        val refused = Recorder<SendVerificationCodeModel>(activity)
        Biz.sendLoginMsg("123", activity, refused)
        waitFor { refused.seen.isNotEmpty() }
        // The three-digit phone is refused by the server and reaches onError as a BaseException
        // whose code "0" is recorded.
        assertEquals(listOf<Any?>("0"), refused.seen)
    }

    @Test
    fun smsLoginThenTheServerKeepsWhatTheAppSendsAndRefusesWithoutToken() {
        val mobile = "13800000002"
        val sent = Recorder<SendVerificationCodeModel>(activity)
        Biz.sendLoginMsg(mobile, activity, sent)
        waitFor { sent.seen.isNotEmpty() }
        val uuid = (sent.seen.single() as SendVerificationCodeModel).code
        // The SMS code is looked up in the server's codes table by the uuid that the send call
        // returned.
        val smsCode = FreightServer.state.t("codes").find { it["uuid"].asString == uuid }!!["smsCode"].asString

        val login = Recorder<LoginInfoModel>(activity)
        Biz.smsLogin(RegisterParamModel(mobile, "", "101002", smsCode, uuid), activity, login)
        waitFor { login.seen.isNotEmpty() }
        val info = login.seen.single() as LoginInfoModel
        SpStoreUtil.putString("token", info.token)
        // Stored as the app stores a session, so doUserOwnerInfo below finds a signed-in user and
        // token.
        com.evvofen.driver.cache.userInfo = info.user

        doUserOwnerInfo(activity)
        waitFor { FreightServer.state.t("loginStats").any { it["mobile"].asString == mobile } }
        val stat = FreightServer.state.t("loginStats").find { it["mobile"].asString == mobile }!!
        assertEquals(info.user.userCode, stat["userCode"].asString)

        // With an empty token, the server refuses the next call and the subscriber's onToLogin
        // records the string login.
        SpStoreUtil.putString("token", "")
        val lapsed = Recorder<GetLoginUserInfo>(activity)
        Biz.getLoginUserInfo(activity, lapsed)
        waitFor { lapsed.seen.isNotEmpty() }
        assertEquals(listOf<Any?>("login"), lapsed.seen)
    }
}
