/*
 * Drives whole screens of the app under Robolectric against FreightServer: the splash and its
 * update dialog, SMS and password sign-in, registration and first password, role choice, the main
 * tabs, web pages with their JS bridge, the Flutter channel and several small hosts. Screens are
 * reached through AppTest.boot or follow, which replay the intents a screen fired, or are started
 * directly through start. Server tables such as users, codes, tokens and loginStats are read back
 * to check what the app sent. Tests that change the shared seed restore it in finally.
 */
package com.evvofen.driver.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.FreightServer
import backend.put
import backend.s
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.AppTest
import com.evvofen.driver.Constanst.SP_UPDTAE_CANCEL
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.GoodsFragment
import com.evvofen.driver.moduleMine.MineFragment
import com.evvofen.driver.moduleOrder.OrderFragment
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.UpdateDialog
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayResp
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.io.File
import zlc.season.rxdownload4.file
import java.text.SimpleDateFormat
import java.util.Date

/** The start, the sign-in screens, the main tabs, the web pages, the Flutter host and the small hosts around them. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : AppTest() {
    /**
     * Getters rather than stored values, so every use reads the current Application and server
     * state.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = FreightServer.state

    /** A fresh process: no tap remembered by the double-tap guard. */
    @Before
    fun forgetTaps() {
        // The guard is an object whose private field survives between tests in one JVM. It is
        // reached by reflection and reset to 0, so a recent tap in an earlier test cannot swallow
        // this test's first tap.
        com.evvofen.commonlibrary.utils.SingleClickCheck::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }
            .set(com.evvofen.commonlibrary.utils.SingleClickCheck, 0L)
    }

    /** The launcher's screen (the splash), as the host starts it. */
    private fun splash(): Activity {
        // Uses the launcher intent from the merged manifest, so whatever activity is declared as
        // launcher is the one started.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /** From the launcher to the screen the splash opens (with no token: the SMS login). */
    private fun launch(): Activity {
        val s = splash()
        // The splash forwards only after its own asynchronous work, so the test waits until an
        // intent is queued before following it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return follow(s)!!
    }

    private fun start(cls: Class<out Activity>, intent: Intent = Intent()): Activity {
        // setClass replaces any component the caller set, so the extras survive but the target is
        // always cls.
        val a = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()
        settle()
        return a
    }

    private fun onMain(a: Activity) = a is MainActivity && texts(a.window.decorView).contains("货源")
    private fun user(mobile: String) = server.t("users").find { it.s("mobile") == mobile }
    /**
     * Takes the last row for that phone, so a re-sent code supersedes earlier ones. The result is
     * null when no code was sent.
     */
    private fun lastCode(mobile: String) = server.t("codes").rows.lastOrNull { it.s("mobile") == mobile }
    private fun nextStarted() = shadowOf(app).nextStartedActivity
    /**
     * Only added, non-hidden fragments count. Callers use single() on the result, so exactly one
     * visible tab fragment is expected after each switch.
     */
    private fun fragmentsShown(a: Activity) = (a as AppCompatActivity).supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden }

    /** Taps the [index]th link of a text built with SpanUtils (the agreement links). */
    private fun tapLink(tv: TextView, index: Int) {
        // getSpans does not promise an order, so the spans are sorted by start offset; index 0 is
        // then the first link in reading order.
        val spans = (tv.text as Spanned).getSpans(0, tv.text.length, ClickableSpan::class.java)
        spans.sortedBy { (tv.text as Spanned).getSpanStart(it) }[index].onClick(tv)
    }

    /**
     * Null once the latest dialog is dismissed, so a closed dialog is never searched.
     */
    private fun dialogView(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** Records the bus messages, as a screen registered on the bus would receive them. */
    class Catcher {
        val seen = mutableListOf<EventMessage<*>>()
        /**
         * Tests register a Catcher on the bus and unregister it in finally, so it does not keep
         * receiving messages in later tests.
         */
        @Subscribe fun on(e: EventMessage<Any?>) { seen.add(e) }
    }

    /** As the host does for a singleTask screen already running: hands it the new Intent. */
    private fun deliver(a: Activity, intent: Intent) {
        // onNewIntent is protected, so it is invoked by reflection with the intent that a router
        // call queued.
        Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(a, intent)
        settle()
    }

    /** A result handed back on the Flutter channel. */
    class Answer : MethodChannel.Result {
        /**
         * error keeps only the code and notImplemented leaves value null. The answered flag tells
         * a null success apart from no answer yet.
         */
        var value: Any? = null
        var answered = false
        override fun success(result: Any?) { value = result; answered = true }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { value = errorCode; answered = true }
        override fun notImplemented() { answered = true }
    }

    // ---------------- start ----------------

    @Test
    fun startOffersANewerVersionAndGoesOnWhenItIsPutOff() {
        // Edits the shared seed in place, so the finally block restores the value that other tests
        // expect.
        val version = server.seed.getAsJsonObject("version")
        version.put("serverVersionCode", "47")
        try {
            val s = splash()
            waitFor { ShadowDialog.getLatestDialog() is UpdateDialog }
            val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
            assertTrue(dialog.isShowing)
            assertTrue(dialog.findViewById<View>(R.id.btn_cancel).isEnabled)
            tap(dialog.findViewById(R.id.btn_cancel))
            settle()
            // Putting off the update stores the offered code 47, and the splash then continues to
            // the SMS login because @Before left no token.
            assertEquals(47, SpStoreUtil.getInt(SP_UPDTAE_CANCEL, -1))
            assertEquals(MsgLoginActivity::class.java.name, shadowOf(s).nextStartedActivity?.component?.className)
        } finally {
            version.put("serverVersionCode", "46")
        }
    }

    @Test
    fun startBelowTheMinimumForcesTheUpdateAndDownloadsIt() {
        val version = server.seed.getAsJsonObject("version")
        // put returns the object, so both fields are set in one chain. With 48 offered and a
        // minimum of 47, the dialog's cancel is disabled and no screen is queued.
        version.put("serverVersionCode", "48").put("miniLevelVersionCode", "47")
        try {
            val s = splash()
            waitFor { ShadowDialog.getLatestDialog() is UpdateDialog }
            val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
            assertFalse(dialog.findViewById<View>(R.id.btn_cancel).isEnabled)
            assertEquals(null, shadowOf(s).peekNextStartedActivity())
            tap(dialog.findViewById(R.id.btn_confirm))
            // Confirm closes the dialog at once, but the download continues afterwards, so the
            // file is awaited below.
            assertFalse(dialog.isShowing)
            val url = version.s("updateUrl")
            // file() maps the URL to its rxdownload4 target file. The content check confirms that
            // the server's body was written there.
            waitFor { url.file().exists() }
            assertTrue(url.file().readText().contains("driver-r1.0.1.apk"))
        } finally {
            version.put("serverVersionCode", "46").put("miniLevelVersionCode", "1")
        }
    }

    @Test
    fun startWithATokenReloadsTheUserAndOpensTheTabs() {
        // A session left by an earlier sign-in.
        SpStoreUtil.putString("token", server.login(user("13800000000")!!))
        // Together with the token issued by server.login for the seeded row, this forms a stored
        // driver session, so the start skips every login screen.
        SpStoreUtil.putString("USERTYPE", "DRIVER")
        val screens = mutableListOf<String>()
        boot("13800000000", 60, until = { onMain(it) }) { screens.add(it.javaClass.simpleName) }
        assertEquals(listOf("SplashActivity", "MainActivity"), screens)
        // The reload refills the cached user and the ACCOUNT_PHONE key, both of which @Before
        // cleared.
        assertEquals("UD0001", userInfo?.userCode)
        assertEquals("13800000000", SpStoreUtil.getString("ACCOUNT_PHONE", ""))
    }

    @Test
    fun startWithALapsedTokenGoesToTheSmsLogin() {
        // The server does not know this token, so the splash falls back to the SMS login and the
        // cached user stays null.
        SpStoreUtil.putString("token", "lapsed")
        assertEquals("MsgLoginActivity", launch().javaClass.simpleName)
        assertEquals(null, userInfo)
    }

    // ---------------- sign-in ----------------

    @Test
    fun smsLoginRefusesEmptyAndMalformedPhonesAndAWrongCode() {
        val login = launch()
        // Row count before the invalid attempts, used to show that neither of them reached the
        // server.
        val codes = server.t("codes").rows.size
        click(login, R.id.btn_send_msg)
        assertEquals("请输入正确的手机号", toast())
        // Seven digits are refused with the same toast as an empty field.
        type(login, R.id.Mobile, "1380000")
        click(login, R.id.btn_send_msg)
        assertEquals("请输入正确的手机号", toast())
        assertEquals(codes, server.t("codes").rows.size)
        click(login, R.id.btnLogin)
        assertEquals("请输入正确的手机号！", toast())
        type(login, R.id.Mobile, "13712340011")
        click(login, R.id.btnLogin)
        assertEquals("请先点击获取验证码！", toast())
        click(login, R.id.btn_send_msg)
        waitFor { lastCode("13712340011") != null }
        settle()
        click(login, R.id.btnLogin)
        assertEquals("请输入验证码！", toast())
        // Uses 000000 unless that happens to be the real code, in which case 111111, so the code
        // typed is always wrong.
        type(login, R.id.verification_code, "000000".takeIf { it != lastCode("13712340011")!!.s("smsCode") } ?: "111111")
        click(login, R.id.btnLogin)
        // The agreement check runs before the code goes to the server, so a wrong code still gets
        // the agreement toast first.
        assertEquals("未确认注册协议或隐私协议,不能注册及登录！", toast())
        login.findViewById<CheckBox>(R.id.cb).isChecked = true
        click(login, R.id.btnLogin)
        // Waits for the server's answer to replace the agreement toast before checking the refusal
        // text.
        waitFor { toast() != "未确认注册协议或隐私协议,不能注册及登录！" }
        assertTrue(toast(), toast()!!.contains("验证码"))
        // A refused code stores no token and creates no user row for the new phone.
        assertEquals("", SpStoreUtil.getString("token", ""))
        assertEquals(null, user("13712340011"))
    }

    @Test
    fun passwordLoginChecksItsFieldsAndOpensTheTabs() {
        val sms = launch()
        type(sms, R.id.Mobile, "13800000000")
        // The typed phone is carried to the password screen, as the assertion on its Mobile field
        // shows.
        click(sms, R.id.psw_login)
        val login = follow(sms)!!
        assertEquals("LoginActivity", login.javaClass.simpleName)
        assertEquals("13800000000", login.findViewById<EditText>(R.id.Mobile).text.toString())
        // The label shows r1.0.1, the same value that the Flutter host later reports as
        // appVersion.
        assertEquals("r1.0.1", login.findViewById<TextView>(R.id.app_version).text.toString())
        click(login, R.id.btnLogin)
        assertEquals("密码不能为空", toast())
        type(login, R.id.Password, "seeded-password")
        click(login, R.id.btnLogin)
        assertEquals("未确认注册协议或隐私协议,不能注册及登录！", toast())
        // Ticking the agreement by its text.
        tap(login.findViewById(R.id.tvTip2))
        click(login, R.id.btnLogin)
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
        val token = SpStoreUtil.getString("token", "")
        // The stored token must be a server token bound to UD0001, the seeded driver's user code.
        assertTrue(server.t("tokens").any { it.s("token") == token && it.s("userCode") == "UD0001" })
        assertTrue(server.t("loginStats").any { it.s("mobile") == "13800000000" })
        // After starting MainActivity the password screen finishes itself; its finishing may lag
        // the start, hence the wait.
        waitFor { login.isFinishing }
        assertTrue(login.isFinishing)
    }

    @Test
    fun passwordLoginIsRefusedForAnUnknownPhoneOrAnAccountWithoutPassword() {
        val sms = launch()
        click(sms, R.id.psw_login)
        val login = follow(sms)!!
        // The agreement is ticked first, so each refusal below comes from the phone field or the
        // server, not from the checkbox.
        login.findViewById<CheckBox>(R.id.cb).isChecked = true
        type(login, R.id.Password, "whatever1")
        click(login, R.id.btnLogin)
        assertEquals("账号不能为空", toast())
        type(login, R.id.Mobile, "13712340012")
        click(login, R.id.btnLogin)
        waitFor { toast() == "该手机号未注册" }
        assertEquals("该手机号未注册", toast())
        // 13900000003 is a seeded account without a password. The server answers with a different
        // refusal than for an unknown phone.
        type(login, R.id.Mobile, "13900000003")
        click(login, R.id.btnLogin)
        waitFor { toast() != "该手机号未注册" }
        assertEquals("尚未设置登录密码，请使用验证码登录", toast())
        // None of the three refusals stored a token.
        assertEquals("", SpStoreUtil.getString("token", ""))
    }

    @Test
    fun registerChecksThePhoneSendsTheCodeAndKeepsTheAccount() {
        val sms = launch()
        click(sms, R.id.psw_login)
        val login = follow(sms)!!
        click(login, R.id.Register)
        val register = follow(login)!!
        assertEquals("RegisterActivity", register.javaClass.simpleName)
        // A registered phone: the is-registered check refuses it and no code is sent.
        type(register, R.id.Mobile, "13800000000")
        click(register, R.id.btn_send_msg)
        waitFor { toast() == "该手机号已注册" }
        // No register-purpose code exists for the registered phone, so the is-registered check ran
        // before any send.
        assertEquals(null, lastCode("13800000000")?.takeIf { it.s("purpose") == "register" })
        val phone = "13712340013"
        type(register, R.id.Mobile, phone)
        click(register, R.id.btn_send_msg)
        waitFor { lastCode(phone) != null }
        settle()
        // The register screen's code is stored with purpose register.
        assertEquals("register", lastCode(phone)!!.s("purpose"))
        type(register, R.id.verification_code, lastCode(phone)!!.s("smsCode"))
        click(register, R.id.btnRegister)
        // Field checks run in order, password before agreement, so each missing piece gets its own
        // toast.
        assertEquals("请输入密码！", toast())
        type(register, R.id.Password, "abcd12345")
        click(register, R.id.btnRegister)
        assertEquals("未确认注册协议,不能注册！", toast())
        register.findViewById<CheckBox>(R.id.cb).isChecked = true
        click(register, R.id.btnRegister)
        waitFor { user(phone) != null && register.isFinishing }
        assertEquals("注册成功！", toast())
        // Only a non-empty password column is checked; its stored form is not compared with
        // abcd12345.
        assertTrue(user(phone)!!.s("password").isNotEmpty())
        // After registering, the app returns to the password login rather than opening the tabs.
        assertEquals(LoginActivity::class.java.name, shadowOf(register).nextStartedActivity?.component?.className)
    }

    @Test
    fun firstPasswordSetUpChecksTheTwoFieldsAndKeepsThePassword() {
        val phone = "13712340015"
        var sms: Activity? = null
        // A phone with no user row is created on SMS sign-in with an empty password, which leads
        // to the password set-up. The SMS screen is captured so the test can check later that it
        // finished.
        val set = boot(phone, 60, until = { it is PasswordSetActivity }) { if (it is MsgLoginActivity) sms = it }
        assertEquals("PasswordSetActivity", set.javaClass.simpleName)
        assertEquals("", user(phone)!!.s("password"))
        click(set, R.id.btn_confirm)
        assertEquals("请输入密码！", toast())
        // short12 has seven characters, below the 8-16 range named in the toast.
        type(set, R.id.password, "short12")
        click(set, R.id.btn_confirm)
        assertEquals("请输入8-16位密码！", toast())
        type(set, R.id.password, "abcd12345")
        // abcd12346 differs from abcd12345 only in its last digit, which is enough for the
        // mismatch toast.
        type(set, R.id.password_again, "abcd12346")
        click(set, R.id.btn_confirm)
        assertEquals("两次输入密码不同，请重新输入！", toast())
        type(set, R.id.password_again, "abcd12345")
        click(set, R.id.btn_confirm)
        waitFor { set.isFinishing }
        assertTrue(user(phone)!!.s("password").isNotEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(set).nextStartedActivity?.component?.className)
        // Saving the password also finishes the SMS login screen left underneath.
        assertTrue(sms!!.isFinishing)
    }

    @Test
    fun chooseUserTypeSavesTheRoleAndReloadsTheUser() {
        val phone = "13712340016"
        // Boots only to create and sign in a new user; the role screen is then started directly.
        boot(phone, 60, until = { it is PasswordSetActivity })
        val choose = start(ChooseUserTypeActivity::class.java)
        assertTrue(texts(choose.window.decorView).contains("选择角色"))
        // Kept so the test can show that the cached user is replaced by a new object, not edited
        // in place.
        val before = userInfo
        // The set_carrier button stores DRIVER_CAPTAIN as the role on the server, in SpStoreUtil
        // and in the reloaded user.
        click(choose, R.id.set_carrier)
        waitFor { choose.isFinishing && userInfo !== before }
        assertEquals("DRIVER_CAPTAIN", user(phone)!!.s("userType"))
        assertEquals("DRIVER_CAPTAIN", SpStoreUtil.getString("USERTYPE", ""))
        // The user info is reloaded from the server (a new record), keeping the chosen role.
        assertTrue(userInfo !== before)
        assertEquals("DRIVER_CAPTAIN", userInfo?.userType)
        assertEquals(phone, userInfo?.mobile)
        val main = follow(choose)!!
        // The captain role opens the carrier tabs, recognised by the same label that StartTest
        // checks.
        assertTrue(main is MainActivity && texts(main.window.decorView).contains("工作台"))
    }

    // ---------------- main tabs ----------------

    @Test
    fun tabRoutesAndBusEventsSwitchTheDriverTabs() {
        val main = boot("13800000000", 60, until = { onMain(it) })
        assertTrue(fragmentsShown(main).single() is GoodsFragment)
        // Each router call queues an intent to MainActivity. deliver hands it to the running
        // instance, and the visible fragment must switch to match.
        routers.toOrderFragment(main)
        deliver(main, nextStarted())
        assertTrue(fragmentsShown(main).toString(), fragmentsShown(main).single() is OrderFragment)
        routers.toMineFragment(main)
        deliver(main, nextStarted())
        assertTrue(fragmentsShown(main).single() is MineFragment)
        routers.toGoodsFragment(main)
        deliver(main, nextStarted())
        assertTrue(fragmentsShown(main).single() is GoodsFragment)
        // Bus messages switch tabs too: toWaybill selects the order tab, and Finish from
        // AccountActivity closes the main screen.
        bus.post(EventMessage("toWaybill", "MainActivity", ""))
        settle()
        assertTrue(fragmentsShown(main).single() is OrderFragment)
        bus.post(EventMessage("AccountActivity", "MainActivity", "Finish"))
        settle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun logoutFromTheMineTabGoesBackToTheSmsLogin() {
        val main = boot("13800000000", 60, until = { onMain(it) })
        val token = SpStoreUtil.getString("token", "")
        click(main, R.id.tab_mine)
        val mine = fragmentsShown(main).single() as MineFragment
        mine.requireView().findViewById<View>(R.id.rl_logout).performClick()
        settle()
        // The logout confirm dialog's button is found by its text in the dialog that is showing.
        find(dialogView()!!, "退出")!!.performClick()
        waitFor { main.isFinishing }
        assertEquals("", SpStoreUtil.getString("token", ""))
        // Logging out removes the token on the server as well as clearing it locally.
        assertFalse(server.t("tokens").any { it.s("token") == token })
        // The SMS login, not the password login, is what opens after logout.
        assertEquals(MsgLoginActivity::class.java.name, nextStarted()?.component?.className)
    }

    // ---------------- web pages ----------------

    @Test
    fun agreementAndPrivacyLinksOpenTheWebPages() {
        val sms = launch()
        val tip = sms.findViewById<TextView>(R.id.tvTip2)
        // Link 0 is the user agreement, loaded from a local asset; link 1 is the privacy page at a
        // remote URL.
        tapLink(tip, 0)
        val agreement = follow(sms)!!
        val url = "file:///android_asset/register_agreement.html"
        assertEquals(url, shadowOf(agreement.findViewById<android.webkit.WebView>(com.evvofen.commonlibrary.R.id.webview)).lastLoadedUrl)
        // Checks that the asset itself exists and has content, not only that its URL was loaded.
        assertTrue(app.assets.open("register_agreement.html").reader().readText().contains("协议"))
        tapLink(tip, 1)
        val privacy = follow(sms)!!
        assertEquals("https://promo.example/app/privacy/index.html",
            shadowOf(privacy.findViewById<android.webkit.WebView>(com.evvofen.commonlibrary.R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun commonWebPageAnswersTheJsBridgeCalls() {
        val catcher = Catcher()
        bus.register(catcher)
        try {
            val url = "file:///android_asset/register_agreement.html"
            val web = start(com.evvofen.driver.webview.CommonWebActivity::class.java,
                Intent().putExtra(RouterConstant.BUNDLE_WEB, Bundle().apply { putString(RouterConstant.WEB_URL, url) }))
            val view = web.findViewById<android.webkit.WebView>(com.evvofen.commonlibrary.R.id.webview)
            assertEquals(url, shadowOf(view).lastLoadedUrl)
            // A link to another site goes to the browser, not into the bridged view.
            shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://elsewhere.example/")
            // A link to another host is handed to an ACTION_VIEW intent, while the web view keeps
            // its original page.
            assertEquals(Intent.ACTION_VIEW to "https://elsewhere.example/", nextStarted().let { it.action to it.dataString })
            assertEquals(url, shadowOf(view).lastLoadedUrl)
            // The object registered under JsManager is fetched from the shadow and called
            // directly, as page script would call it.
            val js = shadowOf(view).getJavascriptInterface("JsManager") as com.evvofen.driver.webview.JsManager
            js.showToast("来自页面")
            settle()
            assertEquals("来自页面", toast())
            // loadUrl does not navigate this view. It opens AwardWebActivity with the URL in the
            // BUNDLE_WEB bundle.
            js.loadUrl("https://promo.example/award")
            val award = nextStarted()
            assertEquals("com.evvofen.driver.moduleActivity.AwardWebActivity", award.component?.className)
            assertEquals("https://promo.example/award", award.getBundleExtra(RouterConstant.BUNDLE_WEB)?.getString(RouterConstant.WEB_URL))
            js.toAwardRecordListActivity()
            assertTrue(nextStarted().component!!.className.endsWith("AwardRecordListActivity"))
            // refreshOrderDetail posts a refresh message to OrderDetailActivity on the bus, which
            // the Catcher records.
            js.refreshOrderDetail()
            settle()
            assertTrue(catcher.seen.any { it.to == "OrderDetailActivity" && it.data == "refresh" })
            // Not verified yet: cash-out asks for the verification first.
            js.toWithdraw(1L)
            settle()
            assertTrue(texts(dialogView()!!).contains("您还未认证，请先完成认证！"))
        } finally {
            bus.unregister(catcher)
        }
    }

    // ---------------- the Flutter host ----------------

    @Test
    fun flutterHostAnswersItsChannelCalls() {
        // Signs in first, so the header call below has a stored token to return.
        boot("13800000000", 60, until = { onMain(it) })
        // The Flutter host started with a toFlutter extra; its engine takes calls on the
        // evvofen-app channel.
        val host = start(com.evvofen.driver.app.MainActivity::class.java, Intent().putExtra("toFlutter", "toAuthDetailPage"))
        val engine = (host as io.flutter.embedding.android.FlutterActivity).flutterEngine
        // Delivers a call as Dart code would and settles, so any immediate answer is recorded
        // before the Answer is returned.
        fun call(method: String): Answer = Answer().also { engine.dartExecutor.deliverMethodCall("evvofen-app", MethodCall(method, null), it); settle() }

        val headers = call("flutterGetNativeRequestHeaderParams").value as Map<*, *>
        // Authorization carries the stored token unchanged.
        assertEquals(SpStoreUtil.getString("token", ""), headers["Authorization"])
        assertEquals("ANDROID", headers["client-mark"])
        assertEquals("r1.0.1", headers["appVersion"])
        val info = call("getDriverInfo")
        assertTrue(info.answered && info.value is Map<*, *>)
        // callKotlin answers with a fixed map.
        assertEquals(mapOf("key" to "value"), call("callKotlin").value)

        val picked = call("showTimeDialog")
        // showTimeDialog answers only when the date is confirmed, so nothing has arrived yet.
        assertFalse(picked.answered)
        find(dialogView()!!, "确定")!!.performClick()
        // The picker opens on today's date, so confirming without turning a wheel answers with
        // today in yyyy-MM-dd form.
        assertEquals(mapOf("key" to SimpleDateFormat("yyyy-MM-dd").format(Date())), picked.value)

        // flutterBackToLoginPage opens the password login. flutterBackToNative opens MainActivity
        // with backSource flutter and finishes the host.
        call("flutterBackToLoginPage")
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        call("flutterBackToNative")
        val back = nextStarted()
        assertEquals(MainActivity::class.java.name, back?.component?.className)
        assertEquals("flutter", back!!.getBundleExtra(RouterConstant.BUNDLE_MAIN)?.getString("backSource"))
        assertTrue(host.isFinishing)
    }

    // ---------------- small hosts ----------------

    @Test
    fun captureScreenTogglesTheTorchAndRefusesAPictureWithoutACode() {
        val capture = start(com.example.myapplication.CaptureCustomActivity::class.java)
        assertEquals("扫码接单", capture.findViewById<TextView>(R.id.titleTv).text.toString())
        val torch = capture.findViewById<ImageView>(R.id.torch)
        torch.performClick()
        // createdFromResId shows which drawable is set: each click flips the torch icon between on
        // and off.
        assertEquals(R.drawable.macth_zxing_icon_flash_on, shadowOf(torch.drawable).createdFromResId)
        torch.performClick()
        assertEquals(R.drawable.macth_zxing_icon_flash_off, shadowOf(torch.drawable).createdFromResId)
        tap(capture.findViewById(R.id.pick_image))
        val pick = shadowOf(capture).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File.createTempFile("picked", ".png")
        // A blank black 64×64 PNG with no code in it, written with desktop ImageIO because the
        // test runs on the JVM.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture)
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        settle()
        // Decoding the picture fails, the toast reports it, and the capture screen finishes.
        assertEquals("二维码解析失败！", ShadowToast.getTextOfLatestToast()?.toString())
        assertTrue(capture.isFinishing)
    }

    @Test
    fun testScreensOpen() {
        // Granted up front, so the permission dispatcher goes straight to the camera intent
        // without asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val permissions = start(com.evvofen.driver.test.PermissionsDispatcherActivity::class.java)
        assertTrue(texts(permissions.window.decorView).contains("权限申请模版页"))
        click(permissions, R.id.tvCamera)
        // A pending for-result intent shows that the camera was requested.
        assertNotNull(shadowOf(permissions).nextStartedActivityForResult)
        start(com.evvofen.driver.test.PermissionsDispatcherActivity2::class.java).findViewById<View>(R.id.tv_test).performClick()
        val photos = start(com.evvofen.driver.test.ImgClick::class.java)
        assertEquals(View.INVISIBLE, photos.findViewById<View>(R.id.fullimg1).visibility)
        // Tapping the thumbnail makes the full-size image visible.
        tap(photos.findViewById(R.id.imge_small1))
        assertEquals(View.VISIBLE, photos.findViewById<View>(R.id.fullimg1).visibility)
        assertFalse(start(com.evvofen.driver.test.PayTestActivity::class.java).isFinishing)
    }

    @Test
    fun weChatPayResultReachesThePayingScreen() {
        val catcher = Catcher()
        bus.register(catcher)
        try {
            val entry = start(com.evvofen.driver.wxapi.WXPayEntryActivity::class.java) as com.evvofen.driver.wxapi.WXPayEntryActivity
            // TAG selects the screen the pay result is addressed to: 0 sends it to PayActivity and
            // 1 to ChargeActivity, as the caught messages show.
            com.evvofen.driver.wxapi.WXPayEntryActivity.TAG = 0
            entry.onResp(PayResp().apply { errCode = 0 })
            assertTrue(catcher.seen.any { it.to == "PayActivity" && it.data == "PAY_SUCCESS" })
            assertTrue(entry.isFinishing)
            val again = start(com.evvofen.driver.wxapi.WXPayEntryActivity::class.java) as com.evvofen.driver.wxapi.WXPayEntryActivity
            com.evvofen.driver.wxapi.WXPayEntryActivity.TAG = 1
            // A non-zero errCode, -2 here, is reported as PAY_FAILURE.
            again.onResp(PayResp().apply { errCode = -2 })
            assertTrue(catcher.seen.any { it.to == "ChargeActivity" && it.data == "PAY_FAILURE" })
            assertEquals(ConstantsAPI.COMMAND_PAY_BY_WX, PayResp().type)
        } finally {
            // TAG is static, so it is reset for later tests.
            com.evvofen.driver.wxapi.WXPayEntryActivity.TAG = 0
            bus.unregister(catcher)
        }
    }

    @Test
    fun mainTabsFetchTheHotPatchAndSpeakThePushedGoods() {
        val patch = server.seed.getAsJsonObject("hotUpgrade")
        // Points the hot patch at a file that the server serves. The finally block sets the URL
        // back to empty.
        patch.put("updateUrl", server.base + "download/patch-46-1.apk")
        try {
            boot("13800000000", 60, until = { onMain(it) })
            waitFor { ShadowLog.getLogsForTag("Tinker.Installer").any { it.msg.contains("patch-46-1.apk") } }
            // The installer's log line ends with the downloaded path after the last colon and
            // space; that file must hold the served content.
            val log = ShadowLog.getLogsForTag("Tinker.Installer").first { it.msg.contains("patch-46-1.apk") }
            assertTrue(File(log.msg.substringAfterLast(": ").trim()).readText().contains("patch-46-1.apk"))
            // The speech engine comes up after the push has arrived: the pushed goods are spoken then.
            val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
            shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
            // lastSpokenText also serves as the failure message, so a wrong announcement shows
            // what was actually spoken.
            assertTrue(shadowOf(tts).lastSpokenText, shadowOf(tts).lastSpokenText.startsWith("新货源："))
        } finally {
            patch.put("updateUrl", "")
        }
    }
}
