/*
 * Runs the driver app's wallet screens under Robolectric against the backend state that
 * FreightServer.state exposes. Each test signs in a fresh driver and uses verified and account to
 * set what the backend holds for that driver. It then opens the wallet home, or a screen directly
 * through open, and checks both the texts shown and the backend rows afterwards. A screen started
 * by another is reached through the shadow's next started intent. A screen started for a result is
 * built from that intent, and pickBank passes its result back to the caller explicitly. Both
 * session caches are cleared before every test, so each screen must load the user and driver
 * itself.
 */
package com.evvofen.driver.moduleWallet

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.FreightServer
import backend.State
import backend.money
import backend.obj
import backend.put
import backend.s
import com.evvofen.driver.AppTest
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.AuthDetailActivity
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import session.UserSession
import java.math.BigDecimal

/** The other version's wallet (moduleWallet): each screen from its manifest entry and the Navigator routes between them. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest : AppTest() {
    /**
     * A property with a custom getter, so every use reads the server's current state object rather
     * than one captured when the test class was built.
     */
    private val st get() = FreightServer.state
    /**
     * The mobile of the driver the current test signed in. smsCode and the account and card
     * fixtures key on it, so signIn must run before any of them.
     */
    private var phone = ""

    @Before
    fun freshSession() {
        // Emptying both caches before every test forces the screens to fetch the user and the
        // driver themselves. The home and not-verified tests assert exactly that reload.
        UserSession.setAllInfo(null)
        UserSession.setDriverInfo(null)
    }

    /** A new driver signs in (a fresh phone per test: the stand-in outlives the tests). */
    private fun signIn(n: Int): JsonObject {
        // The phone is the fixed prefix plus n padded to two digits, so n = 4 ends in 04. Each
        // test passing its own n gets a user that no earlier test created.
        phone = "137001900" + String.format("%02d", n)
        // signed in once the new user is asked for a login password (or is on the main screen)
        boot(phone, seconds = 40, until = { it is com.evvofen.driver.MainActivity || it is com.evvofen.driver.login.PasswordSetActivity })
        // Returning from boot is not taken as proof that the backend stored the user, so the test
        // waits until a row for this mobile exists.
        waitFor { st.userByMobile(phone) != null }
        // The !! holds because the wait above ends only once this lookup is non-null.
        return st.userByMobile(phone)!!
    }

    /** Certification approved, as the review leaves it. */
    private fun verified(u: JsonObject) = st.driverInfo(u).put("name", "王师傅").put("cardNo", "370102198001011234")
        .put("approveStatus", "1002").put("auditStatus", 1)

    /** An open wallet account with a bound card (ICBC). */
    private fun account(u: JsonObject, payPassword: String, available: String = "120.50", frozen: String = "30.00", card: Boolean = true): JsonObject {
        // Every account fixture also marks the driver certified, so a test that only needs an
        // account need not call verified itself.
        verified(u)
        // The account is tied to the user by userCode and gets a fresh number from st.no. Both
        // amounts go through money(), so the defaults are 120.50 available and 30.00 frozen, which
        // the home shows as a total of 150.50.
        val a = st.t("accounts").add(obj("accountNo" to st.no("A"), "userCode" to u.s("userCode"), "name" to "王师傅", "cardNo" to "370102198001011234",
            "mobile" to phone, "customerType" to "DRIVER", "available" to BigDecimal(available).money(), "frozen" to BigDecimal(frozen).money(),
            "payPassword" to payPassword, "status" to "NORMAL", "createTime" to State.now()))
        // With card = false no bank-card row is written; that is the case where withdrawal offers
        // to bind a card. Otherwise the card row is linked through the account's number.
        if (card) st.t("bankCards").add(obj("accountNo" to a.s("accountNo"), "accountName" to "王师傅", "bankCardNo" to "6222020200112233445",
            "bankName" to "中国工商银行", "bankCode" to "102", "linkAccountType" to "1", "bindStatus" to "CARD_NORMAL", "mobile" to phone, "bindTime" to State.now()))
        // Tests later read payPassword, available and frozen from this returned object, and their
        // assertions rely on it reflecting what the screens changed.
        return a
    }

    /** A screen from its manifest entry, with the extras its Navigator callers pass. */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T {
        // setClass points the caller's intent at cls and keeps any extras it carries, such as the
        // SETTING_PWD mode or a copied request intent. setup() takes the activity through
        // creation, start and resume before it is returned.
        val a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
        settle()
        return a
    }

    /**
     * Each call builds a new home instance, so the three homes in walletHomeLeadsToWhatIsMissing
     * each see the backend as it stands at that moment.
     */
    private fun home() = open(MyWalletRebuildActivity::class.java)

    /**
     * This is always the latest dialog Robolectric recorded, so callers must read it right after
     * the action that shows it; an older dialog cannot be reached this way.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * The last code row for the current phone is taken, so after several requests the newest code
     * wins. If no code was ever sent, last throws NoSuchElementException.
     */
    private fun smsCode() = st.t("codes").rows.last { it.s("mobile") == phone }.s("smsCode")

    /** Taps the shown text, on the view that takes the tap (it or the row holding it). */
    private fun tap(root: View, text: String) {
        // Among shown TextViews whose text equals text exactly, one with its own click listener is
        // preferred; otherwise the first match is used. If nothing matches at all, first() throws.
        var v: View? = views(root).filter { it is TextView && it.text.toString() == text && it.isShown }
            .let { l -> l.firstOrNull { it.hasOnClickListeners() } ?: l.first() }
        // Climbs through the parents until a view with a click listener turns up, for example a
        // plain label inside a clickable row. If the root is reached without one, v ends up null.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // If no ancestor is clickable, the !! fails the test here with a NullPointerException
        // instead of silently doing nothing.
        v!!.performClick()
        settle()
    }

    @Test
    fun walletHomeShowsTheBalancesAndWithdrawOpensTheAccount() {
        val u = signIn(1)
        account(u, "pwd")
        val home = home()
        // The home must show the total 150.50 (120.50 available plus 30.00 frozen) alongside both
        // parts. The shown list is passed as the failure message.
        assertTrue(shown(home).toString(), shown(home).containsAll(listOf("150.50", "120.50", "30.00")))
        // freshSession emptied UserSession, so a matching userCode proves the home loaded the user
        // by itself.
        assertEquals(u.s("userCode"), UserSession.allInfo()!!.userCode)
        click(home, R.id.btnWithdrawal)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(WithdrawalRebuildActivity::class.java.name, next.component!!.className)
        // The withdrawal screen receives the balance as a serializable response under this key,
        // and its usableMoney must equal the available 120.50.
        assertEquals(BigDecimal("120.50"), (next.getSerializableExtra("QUERYACCOUNTBALANCERESPONSEREBUILD") as com.evvofen.driver.moduleWallet.models.QueryAccountBalanceResponseRebuild).usableMoney)
    }

    @Test
    fun walletHomeLeadsToWhatIsMissing() {
        val u = signIn(2)
        // Not verified: straight to the certification.
        val first = home()
        // With no certification the home shows the not-certified notice and immediately starts the
        // certification detail screen.
        assertTrue(shown(first).contains("钱包未认证，暂无法查询余额"))
        assertEquals(AuthDetailActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        // Verified without an account: the prompt to open one.
        verified(u)
        // A new home after verified(u): the driver is certified but has no account row, so a
        // dialog offers to open one, and its OK button starts the new-account form.
        val second = home()
        assertTrue(texts(dialog().window!!.decorView).contains("去认证"))
        dialog().findViewById<View>(R.id.btnOk).performClick()
        assertEquals(WalletAuthenticationNewActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        // An account without a pay password: withdraw asks to set one.
        account(u, "")
        // account(u, "") adds an account with an empty pay password. The withdraw button then
        // raises a dialog instead of opening the withdrawal screen.
        val third = home()
        click(third, R.id.btnWithdrawal)
        dialog().findViewById<View>(R.id.btnOk).performClick()
        val next = shadowOf(third).nextStartedActivity
        assertEquals(ResetPassRebuildActivity::class.java.name, next.component!!.className)
        // The reset screen is started in set-password mode, which the SETTING_PWD extra signals by
        // carrying the same string as its key.
        assertEquals("SETTING_PWD", next.getStringExtra("SETTING_PWD"))
    }

    @Test
    fun notVerifiedPageReloadsTheDriverAndLeadsToVerification() {
        signIn(3)
        // The driver info that sign-in stored is dropped again so the page has to reload it; the
        // next assertion checks the reload by its mobile.
        UserSession.setDriverInfo(null)
        val page = open(MyWalletNotAuthActivity::class.java)
        assertEquals(phone, UserSession.driverInfo()!!.mobile)
        click(page, R.id.toPerfect)
        val next = shadowOf(page).nextStartedActivity
        // toPerfect does not open certification directly. It starts the app MainActivity with
        // toFlutter naming the auth detail page.
        assertEquals(com.evvofen.driver.app.MainActivity::class.java.name, next.component!!.className)
        assertEquals("toAuthDetailPage", next.getStringExtra("toFlutter"))
    }

    /** Picks [bank] on the bank screen that [from] started for a result, and hands the result back. */
    private fun pickBank(from: Activity, bank: String) {
        click(from, R.id.tvBankLocationStr)
        // The bank screen is started for a result. The test reads its intent from the shadow
        // instead of letting anything run it.
        val request = shadowOf(from).nextStartedActivityForResult
        // Intent(request.intent) copies the request, so the picker gets the same extras without
        // reusing the recorded intent object.
        val picker = open(BankCardSelectRebuildActivity::class.java, Intent(request.intent))
        // Bank names appear only after the picker has loaded them, so the test waits until the
        // wanted name is visible before tapping it.
        waitFor { views(picker.window.decorView).any { it is TextView && it.text.toString() == bank && it.isShown } }
        tap(picker.window.decorView, bank)
        // Picking must finish the picker; its result code and intent are read only after that.
        assertTrue(picker.isFinishing)
        // The picker's result is delivered to from explicitly, matched by the original request
        // intent, as the host would do.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun openTheWalletAccountWithTheChosenBank() {
        val u = signIn(4)
        verified(u)
        val home = home()
        // The dialog here is the open-account prompt, because the driver is verified but has no
        // account; its OK leads to the account form.
        dialog().findViewById<View>(R.id.btnOk).performClick()
        val auth = follow(home)!!
        // The form is prefilled from the certification with the name and ID number that verified
        // wrote.
        assertTrue(shown(auth).toString(), shown(auth).containsAll(listOf("王师傅", "370102198001011234")))
        pickBank(auth, "中国农业银行")
        type(auth, R.id.etInputBankNum, "6225880012345678")
        type(auth, R.id.etPhoneNumber, phone)
        auth.findViewById<CheckBox>(R.id.cbCheck).isChecked = true
        // The commit button becomes clickable only once bank, card number, phone and the agreement
        // checkbox are all set.
        assertTrue(auth.findViewById<View>(R.id.btnCommit).isClickable)
        click(auth, R.id.btnCommit)
        waitFor { auth.isFinishing }
        val acc = st.account(u)!!
        // A card row is looked up through the new account's number, so the account and its card
        // must share that key.
        val card = st.t("bankCards").find { it.s("accountNo") == acc.s("accountNo") }!!
        assertEquals(listOf("中国农业银行", "6225880012345678", phone), listOf(card.s("bankName"), card.s("bankCardNo"), card.s("mobile")))
        // The session's accCode must now hold the new account number, so later wallet calls use
        // the account just opened.
        assertEquals(acc.s("accountNo"), UserSession.allInfo()!!.accCode)
    }

    @Test
    fun changeTheBoundCardAndTheServerRefusesABadCard() {
        val u = signIn(5)
        val acc = account(u, "pwd")
        val home = home()
        click(home, R.id.rl_bankcard)
        val auth = follow(home)!!
        // The change-card form starts out showing the currently bound card number from the
        // fixture.
        assertTrue(shown(auth).toString(), shown(auth).contains("6222020200112233445"))
        tap(auth.findViewById(R.id.close_view))
        settle()
        pickBank(auth, "中信银行")
        auth.findViewById<CheckBox>(R.id.cbCheck).isChecked = true
        // A five-digit card number is refused with the bad-card toast, and the screen stays open
        // for the next attempt.
        type(auth, R.id.etInputBankNum, "62258")
        click(auth, R.id.btnCommit)
        assertEquals("银行卡号有误", toast())
        type(auth, R.id.etInputBankNum, "6217680012345678")
        click(auth, R.id.btnCommit)
        waitFor { auth.isFinishing }
        // The second attempt with a full card number finishes the screen with the update toast.
        assertEquals("信息更新成功！", toast())
        val cards = st.t("bankCards").filter { it.s("accountNo") == acc.s("accountNo") }
        // Exactly one card row remains for the account and it is the new one, so changing a card
        // replaces the binding rather than adding a second.
        assertEquals(listOf("中信银行/6217680012345678"), cards.map { it.s("bankName") + "/" + it.s("bankCardNo") })
    }

    @Test
    fun setThePayPasswordFromTheSecuritySettings() {
        val u = signIn(6)
        val acc = account(u, "")
        val home = home()
        // The security entry on the home leads to the security settings screen, whose row then
        // opens the password screen.
        click(home, R.id.security_setting_rl)
        val security = follow(home)!!
        assertTrue(security is SecuritySettingRebuildActivity)
        click(security, R.id.rlSecurity)
        val reset = follow(security)!!
        // Opened for an account without a pay password, the reset screen hides the
        // original-password field.
        assertEquals(View.GONE, reset.findViewById<View>(R.id.cvOriginalPassword).visibility)
        type(reset, R.id.etPassword, "123456")
        type(reset, R.id.etPasswordConfirm, "123456")
        type(reset, R.id.etCode, "000000")
        click(reset, R.id.btnCommit)
        // A typed code is refused until a code has actually been requested, so this commit only
        // yields the get-code-first toast.
        assertEquals("请先获取验证码！", toast())
        click(reset, R.id.tvGetCode)
        settle(); settle()
        // The real code sent to this phone is read from the backend's codes table and typed in.
        type(reset, R.id.etCode, smsCode())
        click(reset, R.id.btnCommit)
        waitFor { reset.isFinishing }
        assertEquals("操作成功！", toast())
        // The pay password went from empty to non-empty; the test checks only that it was set, not
        // its stored form.
        assertTrue(acc.s("payPassword").isNotEmpty())
    }

    @Test
    fun modifyAndForgetThePayPasswordKeepTheirRules() {
        val u = signIn(7)
        val acc = account(u, "old")
        // With an existing password, SETTING_PWD mode also shows the original-password field,
        // unlike the set-from-empty case.
        val modify = open(ResetPassRebuildActivity::class.java, Intent().putExtra("SETTING_PWD", "SETTING_PWD"))
        assertEquals(View.VISIBLE, modify.findViewById<View>(R.id.cvOriginalPassword).visibility)
        type(modify, R.id.etPassword, "654321")
        type(modify, R.id.etPasswordConfirm, "654320")
        type(modify, R.id.etCode, "1")
        click(modify, R.id.btnCommit)
        // Checks run in a fixed order, so this commit fails first on the missing original password
        // even though the confirmation and the code are also wrong.
        assertEquals("请输入原密码！", toast())
        type(modify, R.id.etOriginalPassword, "123456")
        click(modify, R.id.tvGetCode)
        settle(); settle()
        click(modify, R.id.btnCommit)
        // With the original filled in and a code requested, the next failure is the mismatch
        // between 654321 and 654320.
        assertEquals("两次输入的密码不一致！", toast())
        type(modify, R.id.etPasswordConfirm, "654321")
        type(modify, R.id.etCode, "999999x")
        click(modify, R.id.btnCommit)
        assertFalse(modify.isFinishing)
        // A code that was never sent leaves the screen open and the stored password at "old".
        assertEquals("old", acc.s("payPassword"))
        type(modify, R.id.etCode, smsCode())
        click(modify, R.id.btnCommit)
        waitFor { modify.isFinishing }
        val modified = acc.s("payPassword")
        // Only inequality is checked: the test requires the value to change, whatever form it is
        // stored in.
        assertNotEquals("old", modified)
        // Forgotten (as the withdrawal's pay pad opens it): set again by SMS, no old password.
        val forget = open(ResetPassRebuildActivity::class.java, Intent().putExtra("SETTING_PWD", "FORGET_PWD"))
        type(forget, R.id.etPassword, "111111")
        type(forget, R.id.etPasswordConfirm, "111111")
        click(forget, R.id.tvGetCode)
        settle(); settle()
        type(forget, R.id.etCode, smsCode())
        click(forget, R.id.btnCommit)
        waitFor { forget.isFinishing }
        // The comparison is against the value after the modify step, so the forget flow must
        // change the password again.
        assertNotEquals(modified, acc.s("payPassword"))
    }

    private fun flows(acc: JsonObject) {
        // An incoming transfer of 100.00 with no frozen change, linked to an order and a payee.
        st.flow(acc, "ACCOUNT_TRANSFER_TRADE", BigDecimal("100.00"), BigDecimal.ZERO, "ORD1", "运费补贴", payee = "华北钢材贸易有限公司")
        // A withdrawal whose amounts are -20.00 and 20.00, left PROCESSING. The second amount is
        // the frozen change that the frozen list later reports.
        st.flow(acc, "OUT_MONEY_TRADE", BigDecimal("-20.00"), BigDecimal("20.00"), "W1", "提现至中国工商银行", "PROCESSING")
    }

    @Test
    fun accountFlowsOfTheMonthInFrozenModeWithTheTypeFilter() {
        val u = signIn(8)
        val acc = account(u, "pwd")
        flows(acc)
        st.flow(acc, "OUT_MONEY_TRADE", BigDecimal.ZERO, BigDecimal("-20.00"), "W1", "提现至中国工商银行") // paid out: the freeze is released
        val home = home()
        // llFrozen opens the transaction list in frozen mode, where only frozen changes appear:
        // 20.00 is shown and the 100.00 transfer is not.
        click(home, R.id.llFrozen)
        val list = follow(home)!!
        // The frozen list is the same TransactionListRebuildActivity; only what it lists differs.
        assertTrue(list is TransactionListRebuildActivity)
        assertTrue(shown(list).toString(), shown(list).containsAll(listOf("冻结资金", "20.00")))
        assertFalse(shown(list).contains("100.00"))
        fun filter(name: String): List<List<String>> {
            // Opens the type dialog, picks a type by its label and confirms. It then reads the
            // status and amount of every row in the list.
            click(list, R.id.rlType)
            tap(dialog().window!!.decorView, name)
            dialog().findViewById<View>(R.id.btn_confirm).performClick()
            settle()
            val rv = list.findViewById<ViewGroup>(R.id.rvTransaction)
            return (0 until rv.childCount).map { i -> listOf(R.id.tvFundStatus, R.id.tvFundNum).map { rv.getChildAt(i).findViewById<TextView>(it).text.toString() } }
        }
        // the withdrawal's freeze, then its release
        assertEquals(listOf(listOf("支出", "20.00")), filter("冻结"))
        // The freeze (+20.00 frozen) is listed as 支出 20.00 and the release (-20.00) as 收入 20.00,
        // so direction is shown as the status and the amount is unsigned.
        assertEquals(listOf(listOf("收入", "20.00")), filter("解冻"))
    }

    @Test
    fun transactionDetailGroupedByMonthWithTabs() {
        val u = signIn(9)
        val acc = account(u, "pwd")
        flows(acc)
        val home = home()
        click(home, R.id.rlTransactionDetail)
        val detail = follow(home)!!
        assertTrue(detail is TransactionListDetailActivity)
        val all = shown(detail)
        // The detail screen shows signed amounts (+100.00, -20.00) and labels the transfer as
        // freight from its payee.
        assertTrue(all.toString(), all.containsAll(listOf("交易明细", "全部", "提现", "+100.00", "-20.00", "运费-来自华北钢材贸易有限公司", "提现至中国工商银行")))
        // The 提现 tab keeps only withdrawals, so the transfer's +100.00 disappears.
        tap(detail.window.decorView, "提现")
        assertTrue(shown(detail).contains("-20.00"))
        assertFalse(shown(detail).contains("+100.00"))
        // A load-more that fails is asked for again: the 21st withdrawal comes with the next one.
        repeat(20) { st.flow(acc, "OUT_MONEY_TRADE", BigDecimal("-1.00"), BigDecimal.ZERO, "W", "提现至中国工商银行") }
        val srl = detail.findViewById<SmartRefreshLayout>(R.id.smartRl)
        val rows = detail.findViewById<RecyclerView>(R.id.recycler_view).adapter!!
        srl.autoRefresh()
        // A refresh loads one page, the month header plus 20 rows, so 21 items; one withdrawal is
        // left for the next page.
        waitFor { rows.itemCount == 21 } // the month's header and 20 rows
        // Blanking userCode on the account row is what makes the next load-more fail. It is
        // restored before the second attempt.
        acc.put("userCode", "")
        srl.autoLoadMore()
        settle()
        acc.put("userCode", u.s("userCode"))
        srl.autoLoadMore()
        // 22 items means the header plus all 21 rows: the page that failed was requested again
        // rather than skipped, and no row appeared twice.
        waitFor { rows.itemCount == 22 }
        assertEquals(22, rows.itemCount)
    }

    /** From the wallet home to the withdrawal screen, with the SMS code fetched. */
    private fun withdrawal(n: Int, available: String = "120.50"): Pair<WithdrawalRebuildActivity, JsonObject> {
        // The account gets a pay password, so withdraw opens the withdrawal screen instead of the
        // set-password dialog. The available amount can be overridden per test.
        val acc = account(signIn(n), "pwd", available)
        val home = home()
        click(home, R.id.btnWithdrawal)
        val w = follow(home) as WithdrawalRebuildActivity
        // The SMS code is requested here, so each caller can read it later with smsCode().
        click(w, R.id.tvGetCode)
        return w to acc
    }

    @Test
    fun withdrawToTheBoundCardWithThePayPassword() {
        val (w, acc) = withdrawal(10)
        // The screen shows available and frozen amounts and the bound card's bank and number from
        // the fixture.
        assertTrue(shown(w).toString(), shown(w).containsAll(listOf("120.50", "30.00", "中国工商银行", "6222020200112233445")))
        type(w, R.id.etCode, smsCode())
        type(w, R.id.etLimit, "50")
        // An amount of 50 against 120.50 available, with a code entered, enables the bottom
        // button.
        assertTrue(w.findViewById<View>(R.id.buttonBottom).isEnabled)
        click(w, R.id.buttonBottom)
        // Confirming opens the pay-password dialog, and each digit of the password is tapped on
        // its pad view.
        val pad = w.payDialog!!.payPassView
        "123456".forEach { tap(pad, it.toString()) }
        waitFor { toast() == "操作成功，等待系统审核！" }
        // The 50 moves from available to frozen: 120.50 − 50 = 70.50 and 30.00 + 50 = 80.00.
        assertEquals(listOf(BigDecimal("70.50"), BigDecimal("80.00")), listOf(acc["available"].asBigDecimal, acc["frozen"].asBigDecimal))
    }

    @Test
    fun withdrawalRefusesTooMuchAMissingCodeAndAWrongCode() {
        val (w, acc) = withdrawal(11, "40.00")
        type(w, R.id.etLimit, "50")
        // Only 40.00 is available, so 50 is refused as soon as it is typed and the button is
        // disabled.
        assertEquals("提现金额不能大于账户可用余额！", toast())
        assertFalse(w.findViewById<View>(R.id.buttonBottom).isEnabled)
        type(w, R.id.etLimit, "30")
        click(w, R.id.buttonBottom)
        // 30 is within the balance, so the next refusal is the missing code.
        assertEquals("请输入验证码！", toast())
        type(w, R.id.etCode, "999999x")
        click(w, R.id.buttonBottom)
        "123456".forEach { tap(w.payDialog!!.payPassView, it.toString()) }
        settle()
        // With a wrong code, the pay pad still opens and takes six digits, but the screen stays
        // open.
        assertFalse(w.isFinishing)
        // The available balance remains 40.00, so nothing was frozen.
        assertEquals(BigDecimal("40.00"), acc["available"].asBigDecimal)
    }

    @Test
    fun withdrawalWithoutACardLeadsToBindingOne() {
        val u = signIn(12)
        account(u, "pwd", card = false)
        val home = home()
        click(home, R.id.btnWithdrawal)
        val w = follow(home)!!
        // Without a card row the withdrawal screen shows a bind-card button.
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.btnBindCard).visibility)
        click(w, R.id.btnBindCard)
        val bind = follow(w)!!
        // Binding opens WalletAuthenticationActivity, not the New form used to open an account,
        // yet it uses the same bank picker and fields.
        assertTrue(bind is WalletAuthenticationActivity)
        pickBank(bind, "中国建设银行")
        type(bind, R.id.etInputBankNum, "6227000012345678")
        type(bind, R.id.etPhoneNumber, phone)
        bind.findViewById<CheckBox>(R.id.cbCheck).isChecked = true
        click(bind, R.id.btnCommit)
        waitFor { bind.isFinishing }
        // The account now has a card row with the picked bank.
        assertTrue(st.t("bankCards").any { it.s("accountNo") == st.account(u)!!.s("accountNo") && it.s("bankName") == "中国建设银行" })
    }
}
