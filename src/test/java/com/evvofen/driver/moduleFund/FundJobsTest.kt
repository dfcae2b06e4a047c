/*
 * Drives the driver app's wallet flows end to end under Robolectric. Each test seeds the
 * in-process FreightServer state with a user and, optionally, a fund account, pay password and
 * bank card. It then boots the app, signs in and walks the screens by tapping views, typing text
 * and answering dialogs and PIN pads. Screens are reached through open and follow, which tap a
 * view and pick up the activity it started, so each step depends on the one before having settled.
 * Assertions check both what the screens show and the rows the server state holds afterwards, such
 * as accounts, bankCards, codes, payOrders and flows. The later tests cover the refusals and
 * validation messages that the happy paths rely on.
 */
package com.evvofen.driver.moduleFund

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.huantansheng.easyphotos.models.album.entity.Photo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.FreightServer
import backend.bd
import backend.obj
import backend.put
import backend.s
import com.evvofen.driver.AppTest
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** The wallet and bank-card jobs: each from the start, through the mine tab's "my wallet". */
@RunWith(RobolectricTestRunner::class)
class FundJobsTest : AppTest() {
    /**
     * A getter, so every use reads FreightServer.state afresh instead of keeping a reference taken
     * when the test instance was built.
     */
    private val st get() = FreightServer.state
    /**
     * Written as payPassword only when driver() is called with pin = true. Accounts made without
     * it get an empty string, and payPasswordEntriesMustMatch expects that empty string to survive
     * refused attempts.
     */
    private val sealedPin = java.util.Base64.getEncoder().encodeToString(ByteArray(64))

    /** An approved driver (ID, licence and car on file); with [balance], an open account too, and a pay password if [pin]. */
    private fun driver(phone: String, balance: String? = null, pin: Boolean = false, card: String? = null): JsonObject {
        // The user the app will sign in as; driver() returns it so tests can later match its
        // userCode against accounts, cards and pay orders.
        val u = st.newUser(phone, "101002", "Seeded-1")
        // Each call uploads a new file, so every ID, licence and car page points at its own
        // uploaded record.
        fun file() = st.upload("p.jpg", "image/jpeg", byteArrayOf(1, 2, 3))
        // This profile is what the real-name opening screen reads back into its name and ID
        // fields, as openTheFundAccountThenTheWalletShowsItsBalances checks.
        st.driverInfo(u).put("name", "李四").put("cardNo", "110101199001011234").put("cardFirstPage", file())
            .put("cardSecondPage", file()).put("driverLicenseFirstPage", file())
            .put("cars", listOf(obj("carNo" to "冀B12345", "drivingLicenseFirstPage" to file(), "hasDefault" to 1, "carId" to 1)))
        // A null balance leaves the driver without a fund account, which is the case where the
        // wallet sends charging to the real-name opening.
        if (balance != null) {
            // The balance string becomes a BigDecimal with its scale kept, so later equality
            // checks must use the same two decimals; for example, 100.00 becomes 70.00 after a
            // withdrawal of 30.
            val acc = st.t("accounts").add(obj("accountNo" to st.no("A"), "userCode" to u.s("userCode"), "name" to "李四",
                "cardNo" to "110101199001011234", "mobile" to phone, "customerType" to "DRIVER", "available" to BigDecimal(balance),
                "frozen" to BigDecimal("0.00"), "payPassword" to if (pin) sealedPin else "", "status" to "NORMAL"))
            // Records the new account number on the driver profile as well as on the account row.
            st.driverInfo(u).put("accountNo", acc.s("accountNo"))
            // A card is seeded only inside the account branch, because its row is keyed by the
            // account's number. Its number ends in 2222, which the withdraw screen shows as the
            // card's tail.
            if (card != null) st.t("bankCards").add(obj("accountNo" to acc.s("accountNo"), "accountName" to "李四", "bankCardNo" to "6222000011112222",
                "bankName" to card, "bankCode" to "", "linkAccountType" to "1", "bindStatus" to "CARD_NORMAL", "mobile" to phone))
        }
        return u
    }
    /**
     * Nullable: openingChecksNameAndIdAndTheServerRefusesAWrongId asserts null for a driver
     * without an account, so call sites that expect one use !!.
     */
    private fun account(u: JsonObject) = st.account(u)
    /**
     * Re-reads the table and the account on every call, so it sees cards that the app bound or
     * unbound after setup.
     */
    private fun cards(u: JsonObject) = st.t("bankCards").rows.filter { it.s("accountNo") == account(u)?.s("accountNo") }

    /** From the start to the wallet: sign in, the mine tab, "my wallet". */
    private fun wallet(phone: String): MyWalletActivity {
        // Stores the tab host in main so that walletAgain() can reopen the wallet later in the
        // same test.
        main = boot(phone, seconds = 30, until = { it is MainActivity })
        // The mine tab has to settle before rl_my_wallet can be found on the host.
        tap(main.findViewById(R.id.tab_mine))
        settle()
        return walletAgain()
    }
    /**
     * Assigned only in wallet(); calling walletAgain() first would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: Activity
    /** "My wallet" once more from the mine tab. */
    private fun walletAgain() = open(main, R.id.rl_my_wallet) as MyWalletActivity
    /** Taps [id] on [a] and returns the screen it started. */
    private fun open(a: Activity, id: Int): Activity? { tap(a.findViewById(id)); settle(); return follow(a) }

    /** Types six digits on the pay-password pad in front. */
    private fun typePin(pin: String) { val d = ShadowDialog.getLatestDialog(); pin.forEach { find(d.window!!.decorView, it.toString())!!.performClick() }; settle() }
    /**
     * Clicks the first row of list [rv] that shows [text], then lets the work it starts settle.
     */
    private fun tapRow(a: Activity, rv: Int, text: String) {
        val list = a.findViewById<RecyclerView>(rv)
        // A RecyclerView creates no child views until it is laid out, so it is measured and given
        // a tall 1080 by 4000 frame to bind enough rows for the search.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }.performClick(); settle()
    }
    private fun tapRow(root: View, text: String) {
        // Takes the first RecyclerView anywhere under [root]. This serves the trade-type dialog,
        // whose list cannot be looked up through an activity.
        val list = views(root).filterIsInstance<RecyclerView>().first()
        // Same layout step as the other overload, with a 2000-pixel frame.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }.performClick(); settle()
    }
    /** The wallet of [phone] without a fund account: 充值 asks for the real-name opening first. */
    private fun realNameAuth(phone: String): RealNameAuthActivity {
        // Without an account, the charge button raises a dialog instead of starting the charge
        // screen.
        val w = wallet(phone)
        tap(w.findViewById(R.id.btn_charge))
        settle()
        // The dialog's button starts the real-name screen, which follow() then returns.
        tapInDialog("去完善")
        return follow(w) as RealNameAuthActivity
    }
    /**
     * Takes the newest code row for [phone], so a call after a fresh send gets that send's code.
     * It throws NoSuchElementException if nothing was sent.
     */
    private fun smsCode(phone: String) = st.t("codes").rows.last { it.s("mobile") == phone }.s("smsCode")

    @Test
    fun openTheFundAccountThenTheWalletShowsItsBalances() {
        // No balance argument, so the driver has no account and the wallet must lead to opening
        // one.
        val u = driver("13811110001")
        val auth = realNameAuth("13811110001")
        // The ID pages, name and number on file come in; a new photo of the front goes up and is sent to OCR.
        assertEquals("李四", auth.findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("110101199001011234", auth.findViewById<EditText>(R.id.et_id).text.toString())
        // A real 40 by 30 PNG is written to the cache dir so that the upload reads actual bytes.
        // It is handed back under the extra key that the photo picker library returns.
        val photo = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "front.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val taken = Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo("front.png", Uri.fromFile(photo), photo.path)))
        // Kept so the test can tell when the upload has replaced the photomap entry.
        val onFile = auth.photomap["cardFirstPage"]
        // Delivers the camera result straight to the activity, as if the picker had returned.
        shadowOf(auth).callOnActivityResult(auth.REQUEST_IDCARD_FRONT_CAMERA, Activity.RESULT_OK, taken)
        // The upload finishes asynchronously, so the test polls until the entry changes instead of
        // checking at once.
        waitFor { auth.photomap["cardFirstPage"] != onFile }
        assertTrue(st.uploaded(auth.photomap["cardFirstPage"]) != null)
        tap(auth.findViewById(R.id.btn_post))
        // The screen finishes only after the server accepts the opening.
        waitFor { auth.isFinishing }
        val acc = account(u)!!
        assertEquals("李四", acc.s("name"))
        assertEquals("110101199001011234", acc.s("cardNo"))
        // Back in the wallet: the new account's balances, and charging now opens the charge screen.
        val w2 = walletAgain()
        // A new account shows 0.00 for the total, spendable and frozen figures.
        assertEquals(listOf("0.00", "0.00", "0.00"), listOf(R.id.tv_total_value, R.id.tv_expendable_fund, R.id.tv_frozen).map { w2.findViewById<TextView>(it).text.toString() })
        // With an account now in place, the same button that asked for the opening starts
        // ChargeActivity.
        assertTrue(open(w2, R.id.btn_charge) is ChargeActivity)
    }

    @Test
    fun bindACardWithTheBankPickerAndSmsCodeThenUnbindIt() {
        // An account with a pay password but no card: the card list starts at 0, and the unbinding
        // can ask for the PIN.
        val u = driver("13811110002", balance = "0.00", pin = true)
        val cardsScreen = open(wallet("13811110002"), R.id.rl_bankcard) as MyBankCardActivity
        assertTrue(shown(cardsScreen).contains("共0张"))
        val bind = open(cardsScreen, R.id.btn_add) as BindCardActivity
        assertTrue(shown(bind).contains("李四"))
        // The bank picker, searched by pinyin initials.
        tap(bind.findViewById(R.id.rl_bank_name))
        // Kept so that the picker's result can be fed back to bind under the request that started
        // it.
        val asked = shadowOf(bind).peekNextStartedActivityForResult()
        val picker = follow(bind) as BankCardSelectActivity
        // zs is matched against the pinyin initials of the bank names, which leaves exactly one
        // entry in filterList.
        type(picker, R.id.et_search, "zs")
        settle()
        assertEquals(listOf("招商银行"), picker.filterList.map { it.cardName })
        tapRow(picker, R.id.rv, "招商银行")
        // Picking a row sets the result and finishes the picker. Robolectric does not hand that
        // result to bind by itself, hence the receiveResult call below.
        assertTrue(picker.isFinishing)
        shadowOf(bind).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals("招商银行", bind.findViewById<TextView>(R.id.tv_bank_name).text.toString())
        type(bind, R.id.et_bankcard, "6225880112345678")
        type(bind, R.id.et_reserved_phone, "13811110002")
        tap(bind.findViewById(R.id.btnSend))
        // Waits for both the code row on the server and the UUID that the screen keeps from the
        // send; the row here carries the purpose login.
        waitFor { st.t("codes").rows.any { it.s("mobile") == "13811110002" && it.s("purpose") == "login" && bind.verificationCodeUUID.isNotEmpty() } }
        type(bind, R.id.et_captcha, smsCode("13811110002"))
        tap(bind.findViewById(R.id.btn_post))
        waitFor { bind.isFinishing }
        // Exactly one card, with the picked bank and the typed number, is now bound to the
        // driver's account.
        assertEquals(listOf("招商银行" to "6225880112345678"), cards(u).map { it.s("bankName") to it.s("bankCardNo") })
        // The list reloads with the new card; a tap on it opens the unbinding.
        waitFor { shown(cardsScreen).contains("共1张") }
        assertTrue(shown(cardsScreen).toString(), shown(cardsScreen).contains("招商银行"))
        tapRow(cardsScreen, R.id.rv, "招商银行")
        val unbind = follow(cardsScreen) as UnBindCardActivity
        tap(unbind.findViewById(R.id.rl_unbind))
        settle()
        // Confirming raises the PIN pad, and the six digits typed next complete the unbinding.
        tapInDialog("确定")
        typePin("123456")
        waitFor { cards(u).isEmpty() }
        assertTrue(cards(u).isEmpty())
        // The toast speaks of waiting for review, yet the card row is already gone from the server
        // state.
        assertEquals("操作成功，等待系统审核！", toast())
    }

    @Test
    fun setThePayPasswordThenChangeItThenResetItBySms() {
        // A balance and a card but no pay password, so a withdrawal must first set one.
        val u = driver("13811110003", balance = "50.00", card = "招商银行")
        val w = wallet("13811110003")
        // A withdrawal finds no pay password and opens setting it.
        val withdraw = open(w, R.id.btn_withdraw) as WithdrawActivity
        type(withdraw, R.id.et_withdraw_value, "10")
        // Submitting a withdrawal without a pay password opens SecurityPswActivity instead of the
        // PIN pad.
        val set = open(withdraw, R.id.btn_withdraw) as SecurityPswActivity
        // Each field opens its own PIN pad and typePin writes into the latest dialog, so the tap
        // has to come first.
        tap(set.findViewById(R.id.et_set_pwd)); typePin("123456")
        tap(set.findViewById(R.id.et_confirm)); typePin("123456")
        tap(set.findViewById(R.id.btn_post))
        waitFor { set.isFinishing }
        // Only checked for being non-empty here; it then serves as the reference value for the
        // change below.
        val first = account(u)!!.s("payPassword")
        assertTrue(first.isNotEmpty())
        assertEquals("设置密码成功！", toast())
        // Security settings: change it with the old one.
        val settings = open(w, R.id.security_setting_rl) as SecuritySettingActivity
        val change = open(settings, R.id.rl_security) as UpdateSecurityPassActivity
        assertEquals("李四", change.findViewById<TextView>(R.id.et_real_name).text.toString())
        tap(change.findViewById(R.id.et_old_pass)); typePin("123456")
        tap(change.findViewById(R.id.et_new_pass)); typePin("654321")
        tap(change.findViewById(R.id.et_confirm_pass)); typePin("654321")
        tap(change.findViewById(R.id.btn_update))
        waitFor { change.isFinishing }
        assertEquals("修改密码成功！", toast())
        val second = account(u)!!.s("payPassword")
        // The change shows only in the stored value differing from the first one.
        assertNotEquals(first, second)
        // Forgotten: reset it with an SMS code to the account's phone.
        val change2 = open(settings, R.id.rl_security) as UpdateSecurityPassActivity
        // The forget link on the change screen opens the SMS reset, with the account's phone
        // already filled in.
        val reset = open(change2, R.id.forget) as UpdateSecurityMsgActivity
        assertEquals("13811110003", reset.findViewById<TextView>(R.id.et_phone).text.toString())
        tap(reset.findViewById(R.id.tv_sendMsg))
        waitFor { reset.verificationCodeUUID.isNotEmpty() }
        type(reset, R.id.et_msg, smsCode("13811110003"))
        tap(reset.findViewById(R.id.et_new_pass)); typePin("111222")
        // The confirm entry differs from 111222 in its last digit, so the submit below is refused
        // with a mismatch toast.
        tap(reset.findViewById(R.id.et_confirm_pass)); typePin("111223")
        tap(reset.findViewById(R.id.btn_post))
        assertEquals("两次输入的密码不一致！", toast())
        tap(reset.findViewById(R.id.new_password_confirm_img))
        tap(reset.findViewById(R.id.et_confirm_pass)); typePin("111222")
        tap(reset.findViewById(R.id.btn_post))
        waitFor { reset.isFinishing }
        assertEquals("修改成功", toast())
        // The SMS reset stores yet another value, different from the changed one.
        assertNotEquals(second, account(u)!!.s("payPassword"))
        // The reset marks the code row it consumed as used.
        assertTrue(st.t("codes").rows.last { it.s("mobile") == "13811110003" }.get("used").asBoolean)
    }

    @Test
    fun changeTheLoginPasswordFromItsManifestEntry() {
        // No driver profile or account: changing the login password needs only a user with a known
        // password.
        val u = st.newUser("13811110004", "101002", "Old-pass1")
        boot("13811110004", until = { it is MainActivity })
        val app = RuntimeEnvironment.getApplication()
        // Built directly from its Intent rather than reached through the UI.
        val screen = Robolectric.buildActivity(UpdateLoginPwdActivity::class.java, Intent(app, UpdateLoginPwdActivity::class.java)).setup().get()
        tap(screen.findViewById(R.id.tv_sendMsg))
        // verifyCode is filled once the send succeeds.
        waitFor { screen.verifyCode.isNotEmpty() }
        // The prompt names the phone by its last four digits, 0004 for this user.
        assertTrue(shown(screen).contains("短信已经发送到尾号0004的手机号"))
        type(screen, R.id.et_old_pass, "Old-pass1")
        type(screen, R.id.et_new_pass, "New-pass2")
        type(screen, R.id.et_confirm_pass, "New-pass2")
        type(screen, R.id.et_msg, smsCode("13811110004"))
        tap(screen.findViewById(R.id.btn_post))
        waitFor { screen.isFinishing }
        // Reads the password from the user row that newUser returned; after the change it no
        // longer holds the old text.
        assertNotEquals("Old-pass1", u.s("password"))
        // The change removes every token of the user, and the screen then starts LoginActivity.
        assertTrue(st.t("tokens").rows.none { it.s("userCode") == u.s("userCode") })
        assertEquals("LoginActivity", shadowOf(screen).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
    }

    @Test
    fun chargeByCardWithThePayPasswordAndByWechatBothStayUnpaid() {
        // Starts at 20.00, so an unchanged balance shows that neither charge was credited.
        val u = driver("13811110005", balance = "20.00", pin = true, card = "华夏银行")
        val charge = open(wallet("13811110005"), R.id.btn_charge) as ChargeActivity
        // The 100 shortcut writes "100" into the amount field.
        tap(charge.findViewById(R.id.tv_charge_100))
        assertEquals("100", charge.findViewById<EditText>(R.id.et_charge_value).text.toString())
        tap(charge.findViewById(R.id.btn_charge))
        settle()
        typePin("123456")
        // The card payment answers only after the PIN, so the test waits for any toast.
        waitFor { toast() != null }
        assertEquals("银行卡快捷支付未完成，充值未到账", toast())
        // WeChat: the order is made, but without WeChat nothing is paid.
        tap(charge.findViewById(R.id.rl_weixin))
        tap(charge.findViewById(R.id.btn_charge))
        waitFor { toast() == "未安装微信，无法支付" }
        assertEquals("未安装微信，无法支付", toast())
        // Neither attempt credits the account.
        assertEquals(BigDecimal("20.00"), account(u)!!.bd("available"))
        // Each attempt leaves one payOrders row, in the order of the taps, and both stay unpaid.
        assertEquals(listOf("BANK_CARD" to false, "WECHAT" to false), st.t("payOrders").rows.filter { it.s("userCode") == u.s("userCode") }.map { it.s("channel") to it.get("paid").asBoolean })
    }

    @Test
    fun withdrawToTheBoundCard() {
        // Balance 100.00, a pay password and a card ending 2222.
        val u = driver("13811110006", balance = "100.00", pin = true, card = "招商银行")
        val w = wallet("13811110006")
        assertTrue(shown(w).toString(), shown(w).contains("100.00"))
        val withdraw = open(w, R.id.btn_withdraw) as WithdrawActivity
        // The withdraw screen shows the whole balance as withdrawable, along with the card's bank
        // and its last four digits.
        assertTrue(shown(withdraw).toString(), shown(withdraw).containsAll(listOf("可提现余额100.00元", "招商银行", "尾号 2222")))
        type(withdraw, R.id.et_withdraw_value, "30")
        tap(withdraw.findViewById(R.id.btn_withdraw))
        settle()
        // The PIN pad opens from the tap; after the PIN, the server takes the amount out of
        // available.
        typePin("123456")
        waitFor { toast() == "提现成功" }
        assertEquals("提现成功", toast())
        val acc = account(u)!!
        // 30 of 100.00 leaves available and becomes frozen, giving 70.00 and 30.00.
        assertEquals(BigDecimal("70.00") to BigDecimal("30.00"), acc.bd("available") to acc.bd("frozen"))
        // The wallet hears of it and shows the new balances.
        waitFor { shown(w).contains("70.00") }
        assertTrue(shown(w).toString(), shown(w).containsAll(listOf("70.00", "30.00")))
    }

    @Test
    fun transactionsAndFrozenFundsOfTheMonthWithTheTradeTypeFilter() {
        val u = driver("13811110007", balance = "0.00", pin = true)
        val acc = account(u)!!
        // Two flows for this month are seeded: a recharge of 100 and a withdrawal of -30 still
        // marked PROCESSING.
        st.flow(acc, "RECHARGE_TRADE", BigDecimal("100"), BigDecimal.ZERO, "R1", "账户充值")
        st.flow(acc, "OUT_MONEY_TRADE", BigDecimal("-30"), BigDecimal("30"), "W1", "提现至招商银行", "PROCESSING")
        val w = wallet("13811110007")
        val list = open(w, R.id.rl_transaction_detail) as TransactionDetailActivity
        waitFor { list.list.size == 2 }
        // The month totals follow from the two flows: income 100.00 from the recharge and expense
        // 30.00 from the withdrawal.
        assertTrue(shown(list).toString(), shown(list).containsAll(listOf("账户充值", "提现至招商银行", "-30.00", "100.00", "收入 ¥100.00 支出 ¥30.00")))
        tap(list.findViewById(R.id.rl_type))
        settle()
        // Picks the withdrawal type in the dialog's list; after confirming, the list refetches
        // with one row.
        tapRow(ShadowDialog.getLatestDialog().window!!.decorView, "提现")
        tapInDialog("确定")
        waitFor { list.list.size == 1 }
        assertEquals(listOf("提现至招商银行"), list.list.map { it.description })
        // Frozen funds: the withdrawal's freeze.
        val frozen = open(w, R.id.tv_frozen) as TransactionDetailActivity
        waitFor { frozen.list.isNotEmpty() }
        assertEquals(listOf("提现至招商银行"), frozen.list.map { it.description })
        // Confirming the type dialog with nothing picked clears the filter.
        tap(frozen.findViewById(R.id.rl_type))
        settle()
        tapInDialog("确定")
        waitFor { frozen.list.isNotEmpty() }
        assertEquals(listOf("提现至招商银行"), frozen.list.map { it.description })
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    fun withoutAnAccountTheWalletLeadsToOpeningOne() {
        // A driver without an account.
        driver("13811110008")
        val w = wallet("13811110008")
        // The spendable figure reads 0.00 even with no account behind it.
        assertEquals("0.00", w.findViewById<TextView>(R.id.tv_expendable_fund).text.toString())
        val settings = open(w, R.id.security_setting_rl) as SecuritySettingActivity
        tap(settings.findViewById(R.id.rl_security))
        // The toast takes the place of navigation, and no activity is started.
        assertEquals("您未开户，请点击充值开户！", toast())
        assertNull(shadowOf(settings).nextStartedActivity)
        val cardsScreen = open(w, R.id.rl_bankcard) as MyBankCardActivity
        tap(cardsScreen.findViewById(R.id.btn_add))
        settle()
        // Adding a card also requires the real-name opening first.
        assertTrue(dialogTexts().contains("您还未完成实名认证，请先完成实名认证"))
        tapInDialog("去完善")
        assertTrue(follow(cardsScreen) is RealNameAuthActivity)
    }

    @Test
    fun openingChecksNameAndIdAndTheServerRefusesAWrongId() {
        val u = driver("13811110009")
        val auth = realNameAuth("13811110009")
        // Emptying one field at a time shows the name is checked before the ID number, both before
        // any request is sent.
        type(auth, R.id.et_name, "")
        tap(auth.findViewById(R.id.btn_post))
        assertEquals("请输入姓名！", toast())
        type(auth, R.id.et_name, "李四")
        type(auth, R.id.et_id, "")
        tap(auth.findViewById(R.id.btn_post))
        assertEquals("请输入身份证号！", toast())
        // A 14-digit number passes the screen's checks, but the server refuses it.
        type(auth, R.id.et_id, "11010119900101")
        settle()
        tap(auth.findViewById(R.id.btn_post))
        waitFor { toast() == "身份证号码有误" }
        assertEquals("身份证号码有误", toast())
        // A refused opening makes no account and leaves the screen open.
        assertNull(account(u))
        assertTrue(!auth.isFinishing)
    }

    @Test
    fun bindingChecksItsFieldsAndTheServerRefusesAWrongSmsCode() {
        val u = driver("13811110010", balance = "0.00", pin = true)
        val bind = open(open(wallet("13811110010"), R.id.rl_bankcard)!!, R.id.btn_add) as BindCardActivity
        // On an empty form the card number is checked first, then the bank name.
        tap(bind.findViewById(R.id.btn_post))
        assertEquals("请输入银行卡号！", toast())
        type(bind, R.id.et_bankcard, "6225880112345678")
        tap(bind.findViewById(R.id.btn_post))
        assertEquals("请输入银行名称！", toast())
        // A seven-digit phone is refused before any code is sent.
        type(bind, R.id.et_reserved_phone, "1381111")
        tap(bind.findViewById(R.id.btnSend))
        assertEquals("请输入正确的手机号", toast())
        tap(bind.findViewById(R.id.rl_bank_name))
        val asked = shadowOf(bind).peekNextStartedActivityForResult()
        val picker = follow(bind) as BankCardSelectActivity
        // Searching by the Chinese name narrows the picker too.
        type(picker, R.id.et_search, "招商")
        tapRow(picker, R.id.rv, "招商银行")
        shadowOf(bind).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        type(bind, R.id.et_reserved_phone, "13811110010")
        tap(bind.findViewById(R.id.btnSend))
        waitFor { bind.verificationCodeUUID.isNotEmpty() }
        // Picks a code that is sure to differ from the one sent.
        type(bind, R.id.et_captcha, if (smsCode("13811110010") == "000000") "111111" else "000000")
        tap(bind.findViewById(R.id.btn_post))
        waitFor { toast() == "验证码错误或已失效" }
        assertEquals("验证码错误或已失效", toast())
        assertTrue(cards(u).isEmpty())
        // A wrong code binds nothing and keeps the screen open.
        assertTrue(!bind.isFinishing)
        // With the agreement unticked, the right code binds nothing.
        tap(bind.findViewById(R.id.cb))
        type(bind, R.id.et_captcha, smsCode("13811110010"))
        tap(bind.findViewById(R.id.btn_post))
        assertEquals("请阅读并同意《服务协议》！", toast())
        settle()
        // Even after settling there is still no card, because the unticked agreement stopped the
        // request.
        assertTrue(cards(u).isEmpty())
    }

    @Test
    fun payPasswordEntriesMustMatch() {
        val u = driver("13811110011", balance = "50.00", card = "招商银行")
        val withdraw = open(wallet("13811110011"), R.id.btn_withdraw) as WithdrawActivity
        type(withdraw, R.id.et_withdraw_value, "10")
        val set = open(withdraw, R.id.btn_withdraw) as SecurityPswActivity
        // Submitting with both fields empty is refused first.
        tap(set.findViewById(R.id.btn_post))
        assertEquals("请输入支付密码!", toast())
        tap(set.findViewById(R.id.et_set_pwd)); typePin("123456")
        tap(set.findViewById(R.id.et_confirm)); typePin("123457")
        tap(set.findViewById(R.id.btn_post))
        assertEquals("您两次输入的密码不同，请重新输入!", toast())
        settle()
        // Neither refusal stores a password, so the field keeps the empty string that driver()
        // wrote.
        assertEquals("", account(u)!!.s("payPassword"))
    }

    @Test
    fun withdrawToTheBoundCardWithThePayPassword() {
        // Same setup as withdrawToTheBoundCard, but this test waits for the screen to finish and
        // checks the flow row as well.
        val u = driver("13811110013", balance = "100.00", pin = true, card = "招商银行")
        val withdraw = open(wallet("13811110013"), R.id.btn_withdraw) as WithdrawActivity
        type(withdraw, R.id.et_withdraw_value, "30")
        tap(withdraw.findViewById(R.id.btn_withdraw)); settle()
        typePin("123456")
        waitFor { withdraw.isFinishing }
        assertEquals("提现成功", toast())
        assertEquals(BigDecimal("70.00"), account(u)!!.bd("available"))
        assertEquals(BigDecimal("30.00"), account(u)!!.bd("frozen"))
        // The withdrawal also writes a flow row against the account, described by the card's bank.
        assertTrue(st.t("flows").any { it.s("capitalAccount") == account(u)!!.s("accountNo") && it.s("description") == "提现至招商银行" })
    }

    @Test
    fun withdrawAndChargeAmountRules() {
        val u = driver("13811110012", balance = "100.00", pin = true, card = "招商银行")
        val w = wallet("13811110012")
        val withdraw = open(w, R.id.btn_withdraw) as WithdrawActivity
        tap(withdraw.findViewById(R.id.btn_withdraw))
        assertEquals("请输入提现金额！", toast())
        // 150 is more than the 100.00 balance, so the screen refuses it and names the amount in
        // its toast.
        type(withdraw, R.id.et_withdraw_value, "150")
        tap(withdraw.findViewById(R.id.btn_withdraw))
        assertEquals("您的余额不足150元，无法提现！", toast())
        // The all button fills in the whole available balance, 100.00.
        tap(withdraw.findViewById(R.id.tv_all_withdraw))
        assertEquals("100.00", withdraw.findViewById<EditText>(R.id.et_withdraw_value).text.toString())
        // Charging: an amount is needed, and the card way needs a Huaxia card (none bound here).
        val charge = open(w, R.id.btn_charge) as ChargeActivity
        tap(charge.findViewById(R.id.btn_charge))
        assertEquals("请输入充值金额！", toast())
        type(charge, R.id.et_charge_value, "50")
        // Selects the card channel before submitting; the bound card is of another bank.
        tap(charge.findViewById(R.id.rl_huaxia))
        tap(charge.findViewById(R.id.btn_charge))
        assertEquals("您未绑定华夏银行卡,无法支付！", toast())
        // Refused charges leave both the balance and the flows untouched.
        assertEquals(BigDecimal("100.00"), account(u)!!.bd("available"))
        assertTrue(st.t("flows").rows.none { it.s("capitalAccount") == account(u)!!.s("accountNo") })
    }
}
