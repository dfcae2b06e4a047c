/*
 * Robolectric end-to-end checks of the driver app's distribution cards, coupons, technical-service
 * fee, carrier waybill fees, prize cash-out and WeChat payment result against the in-process
 * FreightServer state. Each test seeds its own rows (user, account, goods, coupons, waybill or
 * prizes) through the private helpers, drives real activities by tapping views, and then asserts
 * on both the rendered text and the server tables. Most flows share one order of calls: seed rows,
 * boot to the main screen, follow to the next activity, tap pay, type the keypad password, then
 * waitFor the server-side effect. Each test uses a distinct mobile number and ids so rows left in
 * the shared state by earlier tests do not collide.
 */
package com.evvofen.driver.moduleCoupon

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.FreightServer
import backend.State
import backend.obj
import backend.put
import backend.s
import com.evvofen.driver.AppTest
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.widget.CouponSelectedDialog
import androidx.work.WorkManager
import com.evvofen.driver.utils.RSAUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CouponJobsTest : AppTest() {
    /**
     * A getter rather than a stored value, so every access reads FreightServer.state as it is at
     * that moment.
     */
    private val st get() = FreightServer.state
    /**
     * Public key passed to RSAUtils.encrypt when storing the pay password "123456"; typePassword
     * later enters those same six digits, so the two must stay in step.
     */
    private val key = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="

    /** A driver account of its own for each test (the stand-in lives for the whole run). */
    private fun driver(mobile: String, approved: Boolean = true, balance: String? = null, payPassword: Boolean = true): JsonObject {
        // Reuses an existing user with this mobile, so calling driver twice for one number does
        // not create a second user.
        val u = st.userByMobile(mobile) ?: st.newUser(mobile, "101002", "set-password")
        val info = st.driverInfo(u)
        // Approval is written only when approved is true; cardBuyingIsGatedOnVerification passes
        // false so the status is left unset and the purchase is refused.
        if (approved) info.put("approveStatus", "1002").put("name", "王师傅").put("cardNo", "130203198001011234")
        // With no balance no account row is made, and account(u) then fails on its !!; with
        // payPassword false the stored password is empty.
        if (balance != null) {
            val acc = st.t("accounts").add(obj("accountNo" to st.no("A"), "userCode" to u.s("userCode"), "name" to "王师傅",
                "cardNo" to "130203198001011234", "mobile" to mobile, "customerType" to u.s("userType"), "available" to BigDecimal(balance),
                "frozen" to BigDecimal("0.00"), "payPassword" to if (payPassword) RSAUtils.encrypt("123456", key) else "", "status" to "NORMAL"))
            // Puts the new account number into the driver info so the app and st.account can tie
            // the account to this user.
            info.put("accountNo", acc.s("accountNo"))
        }
        return u
    }

    /**
     * Throws NullPointerException for a driver created without a balance, since no account exists
     * for it.
     */
    private fun account(u: JsonObject) = st.account(u)!!

    /**
     * Requires the main screen's "货源" text to be shown, not just a MainActivity instance, so boot
     * waits until content has rendered.
     */
    private fun onMain(a: Activity) = a is MainActivity && texts(a.window.decorView).contains("货源")

    /** Signs [u] in from the launcher and waits until the main screen has loaded the driver's info (with the account number). */
    private fun bootDriver(u: JsonObject): Activity {
        // Boots through the launcher with up to 30 seconds for the main screen to satisfy onMain.
        val main = boot(u.s("mobile"), seconds = 30, until = { onMain(it) })
        tap(main.findViewById(R.id.tab_mine))
        // Returns only once the cached driver info carries this user's mobile; later steps read
        // the account from that cache.
        waitFor { com.evvofen.driver.cache.driverInfoModel?.mobile == u.s("mobile") }
        return main
    }

    /** Types [digits] on the pay-password keypad of the dialog in front. */
    private fun typePassword(digits: String) {
        // The keypad lives in a dialog, so this waits until the latest dialog is showing before
        // searching its views.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val pad = ShadowDialog.getLatestDialog().window!!.decorView
        // Each digit is matched to the first clickable TextView whose text is exactly that digit;
        // a missing key throws NoSuchElementException from first.
        for (d in digits) views(pad).first { it is TextView && it.text.toString() == d.toString() && it.hasOnClickListeners() }.performClick()
        settle()
    }


    /** A goods of its own, grabbed by [u] and waiting for the technical-service fee (the grab is the goods jobs'). */
    private fun grabbed(u: JsonObject, id: String, service: String, bond: String): JsonObject {
        // Deep-copies goods "1001" as a template so the seeded row is unchanged; for id "9202" the
        // copy gets id and goodsId "9202" and no "HY9202".
        val g = st.t("goods").find { it.s("id") == "1001" }!!.deepCopy().put("id", id).put("goodsId", id).put("no", "HY" + id)
            .put("status", "CONFIRMED").put("serviceFeeAmount", BigDecimal(service)).put("bondAmount", BigDecimal(bond))
        st.t("goods").add(g)
        // A PAYMENT-status GRAB application links the user to the goods, which is the state the
        // fee screen expects.
        st.t("applications").add(obj("goodsId" to id, "userCode" to u.s("userCode"), "status" to "PAYMENT", "type" to "GRAB", "time" to State.now()))
        return g
    }

    /** As the host does from the work library's manifest entry (its initializer provider): WorkManager is set up once per process. */
    private fun workManager() {
        val app = RuntimeEnvironment.getApplication()
        // getInstance throws while WorkManager is uninitialized, and initialize throws if called
        // twice, so initialize runs only after a failed getInstance.
        if (runCatching { WorkManager.getInstance(app) }.isFailure) WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
    }

    /** A coupon of [u]'s, as buying a card leaves them. */
    private fun coupon(u: JsonObject, name: String, type: String, value: String, days: Long = 30): JsonObject {
        // Validity runs from now to now plus days in milliseconds; the default 30 days adds
        // 2,592,000,000 ms, computed in Long because days is Long.
        val now = System.currentTimeMillis()
        // Returns the added row itself, so tests can assert on its equityStatus after the server
        // updates it.
        return st.t("coupons").add(obj("userCode" to u.s("userCode"), "userCardId" to 0, "equityDetName" to name, "equityDetNo" to st.no("Q"),
            "equityStatus" to "EQUITY_TO_BE_USED", "expirationStartTime" to now, "expirationEndTime" to now + days * 24 * 3600_000L, "isEnabled" to 1,
            "changeAmount" to BigDecimal.ZERO, "changeNumber" to 1, "remainAmount" to BigDecimal.ZERO, "remainNumber" to 1, "usageNumber" to 0,
            "usageRemainNumber" to 1, "equityTypeName" to name, "equityTypeCode" to type, "isSelected" to false, "usageValue" to BigDecimal(value),
            "usageCondition" to BigDecimal.ZERO))
    }

    /** The fee screen as routers.toCouponPayActivity starts it (nothing in the app calls that route). */
    private fun couponPay(goodsId: String): Activity {
        // The goods id travels in a Bundle nested under BUNDLE_COUPON, not as a top-level extra.
        val b = Bundle().apply { putString(RouterConstant.GOODS_ID, goodsId) }
        val intent = Intent(RuntimeEnvironment.getApplication(), CouponPayActivity::class.java).putExtra(RouterConstant.BUNDLE_COUPON, b)
        // setup() carries the activity through create, start and resume before settle lets pending
        // work finish.
        return Robolectric.buildActivity(CouponPayActivity::class.java, intent).setup().get().also { settle() }
    }

    /** Boots as [u] and opens the distribution-card purchase from the mine tab, its cards shown. */
    private fun cardsBuy(u: JsonObject): Activity {
        val main = bootDriver(u)
        tap(main.findViewById(R.id.tab_mine)); settle()
        tap(main.findViewById(R.id.btn_open))
        // follow returns the activity started from main; the !! fails the test if tapping btn_open
        // started nothing.
        val buy = follow(main)!!
        assertTrue(buy is CardsBuyActivity)
        // The list is loaded once a shown text contains "1000"; the purchase tap must wait for
        // that.
        waitFor { shown(buy).any { it.contains("1000") } }
        return buy
    }

    @Test
    fun buysTheDistributionCardFromTheBalanceWithThePayPassword() {
        // Balance 500.00 against the 99.0 card price leaves 401.00, checked below.
        val u = driver("13820200001", balance = "500.00")
        val buy = cardsBuy(u)
        tap(buy.findViewById(R.id.cl_buy))
        val pay = follow(buy)!!
        assertTrue(pay is PayActivity)
        waitFor { shown(pay).contains("可用余额500.00元 ") }
        assertTrue(shown(pay).toString(), shown(pay).containsAll(listOf("购买配货卡", "￥99.0", "可用余额500.00元 ")))
        // Selects balance as the payment method before paying, so the password dialog appears
        // instead of another channel.
        tap(pay.findViewById(R.id.rl_balance))
        tap(pay.findViewById(R.id.btn_pay))
        settle()
        typePassword("123456")
        waitFor { st.t("userCards").any { it.s("userCode") == u.s("userCode") && it.s("equityStatus") == "EQUITY_TO_BE_USED" } }
        assertEquals(BigDecimal("401.00"), account(u)["available"].asBigDecimal)
        // Buying the card adds 10 coupons for this user; coupons seeded by other tests belong to
        // other user codes and are filtered out.
        assertEquals(10, st.t("coupons").filter { it.s("userCode") == u.s("userCode") }.size)
        // Two settles let the payment result and the following navigation both finish before
        // follow is read.
        settle(); settle()
        val cards = follow(pay)!!
        assertTrue(cards.toString(), cards is CouponCardsActivity)
        waitFor { shown(cards).any { it.contains("配货卡") } }
        assertTrue(shown(cards).toString(), shown(cards).any { it.contains("配货卡") })
    }

    @Test
    fun paysTheTechnicalServiceFeeWithAPickedCouponThenTheOrderGoesOn() {
        val u = driver("13820200002", balance = "100.00")
        // Technical-service fee 50.00 and bond 20.00 on goods "9202".
        val g = grabbed(u, "9202", "50.00", "20.00")
        val deduct = coupon(u, "满减券", "DEDUCT", "10.00")
        // With the FREE coupon available, the screen first discounts the whole 50.00 fee, so it
        // shows "-￥50.00" and asks for only the 20.00 bond.
        coupon(u, "免单券", "FREE", "0")
        workManager()
        // The location system property is only set while booting and is cleared in finally, so
        // other tests never see it even if boot fails.
        System.setProperty("baidu.location", "36.66,116.95") // where the device is
        try { bootDriver(u) } finally { System.clearProperty("baidu.location") }
        val fee = couponPay(g.s("id"))
        waitFor { shown(fee).contains("支付20.00元") }
        assertEquals(listOf("￥3840.00", "￥20.00", "￥50.00", "-￥50.00"), listOf(R.id.tv_freight, R.id.tv_deposit_value, R.id.tv_tech_value, R.id.tv_discounts_cards_value).map { fee.findViewById<TextView>(it).text.toString() })
        tap(fee.findViewById(R.id.rl_discounts_card)); settle()
        val dialog = ShadowDialog.getLatestDialog() as CouponSelectedDialog
        // Picks the coupon item that shows "满减券"; after confirm the amount is 20.00 bond plus
        // 50.00 fee minus 10.00 = 60.00.
        views(dialog.window!!.decorView).first { it.id == R.id.coupon_item && texts(it).contains("满减券") }.performClick(); settle()
        tap(dialog.findViewById(R.id.btn_confirm)); settle()
        assertTrue(shown(fee).toString(), shown(fee).contains("支付60.00元"))
        tap(fee.findViewById(R.id.btn_pay))
        val pay = follow(fee)!!
        tap(pay.findViewById(R.id.btn_pay)); settle()
        typePassword("123456")
        waitFor { st.t("orders").any { it.s("goodsId") == g.s("id") } }
        // 100.00 balance minus the 60.00 paid leaves 40.00.
        assertEquals(BigDecimal("40.00"), account(u)["available"].asBigDecimal)
        // deduct is the same row object the server holds, so its status change is visible here
        // without reloading it.
        assertEquals("EQUITY_USED", deduct.s("equityStatus"))
        val order = st.t("orders").find { it.s("goodsId") == g.s("id") }!!
        // Exactly one work item must be tagged with the new order number.
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(order.s("orderNo")).get()
        assertEquals(1, work.size)
        // The system's job scheduler runs the periodic work (as SystemJobService does); the position goes out.
        androidx.work.impl.WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).startWork(work[0].id.toString())
        // Starting that work by id sends the device position for the order; the test waits for the
        // location row.
        waitFor { st.t("locations").any { it.s("orderNo") == order.s("orderNo") } }
        val sent = st.t("locations").find { it.s("orderNo") == order.s("orderNo") }!!
        // The property "36.66,116.95" comes back split as locationX 116.95 and locationY 36.66.
        assertEquals(listOf(u.s("userCode"), "116.95", "36.66"), listOf(sent.s("userCode"), sent.s("locationX"), sent.s("locationY")))
    }

    /** A carrier company of its own with a funded account, and a waybill of its fleet whose fees are not paid yet. */
    private fun carrierWithWaybill(mobile: String, group: String): JsonObject {
        // The put chain binds to newUser only, so carrier fields are set just when the user is
        // new; an existing user is returned unchanged.
        val u = st.userByMobile(mobile) ?: st.newUser(mobile, "101002", "set-password").put("userType", "CARRIER").put("groupCode", group).put("groupName", "远航物流")
        // Copies carrier "CR0001" with id 0 and this group code, so the company lookup by group
        // finds a row of its own.
        st.t("carriers").add(st.t("carriers").find { it.s("carrierCode") == "CR0001" }!!.deepCopy().put("id", 0).put("carrierCode", group)
            .put("carrierName", "远航物流").put("vehicleMobile", mobile).put("carrierLegalMobile", mobile))
        st.t("accounts").add(obj("accountNo" to st.no("A"), "userCode" to u.s("userCode"), "name" to "远航物流", "cardNo" to "", "mobile" to mobile,
            "customerType" to "CARRIER", "available" to BigDecimal("1000.00"), "frozen" to BigDecimal("0.00"),
            "payPassword" to RSAUtils.encrypt("123456", key), "status" to "NORMAL"))
        // The waybill number is "YD" plus the group, e.g. "YDCR9203"; deposit 200.0 and
        // information fee 50.0 are both required and NOT_PAID.
        st.t("transports").add(obj("transportOrderNo" to "YD" + group, "groupCode" to group, "carrierDriverMobile" to "13820200099",
            "carrierDriverName" to "李师傅", "fixedLicensePlateNumber" to "冀B12345", "vehicleTypeName" to "高栏", "goodsName" to "螺纹钢",
            "fromProvinceName" to "河北省", "fromCityName" to "唐山市", "fromDistrictName" to "路北区", "fromDetailAddress" to "唐山港物流园",
            "toProvinceName" to "山东省", "toCityName" to "青岛市", "toDistrictName" to "黄岛区", "toDetailAddress" to "钢材市场3号库",
            "createdTime" to State.now(), "createdMs" to System.currentTimeMillis(), "receiveOrderTime" to "", "totalFees" to 3000.0,
            "transportOrderStatusCode" to "PENDING_ORDER", "transportOrderStatusName" to "待接单",
            "luckyTransportOrderExtFeesVO" to obj("deposit" to 200.0, "informationFees" to 50.0, "needDeposit" to true, "needInformationFees" to true,
                "collectFeesWhenTakeOrder" to false, "extFeesPaymentStatusCode" to "NOT_PAID", "extFeesPaymentStatusName" to "未支付")))
        return u
    }

    @Test
    fun carrierPaysTheDepositAndInformationFeeOfAWaybillFromTheBalance() {
        val u = carrierWithWaybill("13820200003", "CR9203")
        // A carrier's main screen is recognised by "工作台", not by the driver's "货源".
        val main = boot(u.s("mobile"), seconds = 30, until = { it is MainActivity && shown(it).contains("工作台") })
        tap(main.findViewById(R.id.tab_order)); settle()
        // The click listener sits on the label's parent, so the parent is clicked rather than the
        // TextView.
        views(main.window.decorView).first { it is TextView && it.text.toString() == "运单管理" }.let { it.parent as View }.performClick()
        val waybills = follow(main)!!
        waitFor { shown(waybills).any { it.contains("YDCR9203") } }
        // Climbs from the waybill number text to the ancestor whose parent is the RecyclerView,
        // i.e. the list item, and clicks that.
        views(waybills.window.decorView).first { it is TextView && it.text.toString().contains("YDCR9203") }.let { v ->
            generateSequence(v) { it.parent as? View }.first { (it.parent as? androidx.recyclerview.widget.RecyclerView) != null } }.performClick()
        val fee = follow(waybills)!!
        assertTrue(fee.toString(), fee is PayCarrierInfoFeeActivity)
        waitFor { shown(fee).any { it.contains("李师傅") } }
        // Checks the checkbox before paying; carrier_btn_pay is tapped only after it is ticked.
        tap(fee.findViewById(R.id.carrier_cb))
        tap(fee.findViewById(R.id.carrier_btn_pay))
        val pay = follow(fee)!!
        waitFor { shown(pay).contains("可用余额1000.00元 ") }
        tap(pay.findViewById(R.id.btn_pay)); settle()
        typePassword("123456")
        val t = st.t("transports").find { it.s("transportOrderNo") == "YDCR9203" }!!
        // The status is read from the nested fees object of the same waybill row, which the server
        // changes in place.
        waitFor { t.getAsJsonObject("luckyTransportOrderExtFeesVO").s("extFeesPaymentStatusCode") == "PAID" }
        assertEquals("PAID", t.getAsJsonObject("luckyTransportOrderExtFeesVO").s("extFeesPaymentStatusCode"))
        // 1000.00 minus the 200.00 deposit and 50.00 information fee leaves 750.00 available; the
        // 200.00 deposit shows up under frozen.
        assertEquals(BigDecimal("750.00"), st.account(u)!!["available"].asBigDecimal)
        assertEquals(BigDecimal("200.00"), st.account(u)!!["frozen"].asBigDecimal)
        settle()
        // After payment both the pay screen and the fee screen close.
        waitFor { pay.isFinishing && fee.isFinishing }
        assertTrue(pay.isFinishing && fee.isFinishing)
    }

    @Test
    fun myCardsAndCouponsAndTheThreeRecordTabs() {
        val u = driver("13820200004")
        val now = System.currentTimeMillis()
        // A card row with 9 of 10 uses remaining and validity of 365 days from now.
        st.t("userCards").add(obj("userCode" to u.s("userCode"), "equityDetName" to "配货卡", "equityDetNo" to "E9204", "equityStatus" to "EQUITY_TO_BE_USED",
            "expirationStartTime" to now, "expirationEndTime" to now + 365 * 24 * 3600_000L, "isEnabled" to 1, "equityId" to 1, "equityName" to "配货卡",
            "equityTypeCode" to "DISTRIBUTION_CARD", "equityTypeName" to "配货卡", "changeNumber" to 10, "remainNumber" to 9, "usageNumber" to 1,
            "usageRemainNumber" to 9, "changeAmount" to BigDecimal("99.00"), "remainAmount" to BigDecimal("99.00"), "itemType" to 0))
        coupon(u, "技术服务费免单券", "FREE", "0")
        // An ASSIGNING application on goods "1002" for this user.
        st.t("applications").add(obj("goodsId" to "1002", "userCode" to u.s("userCode"), "status" to "ASSIGNING", "type" to "APPLY", "time" to State.now()))
        val main = bootDriver(u)
        tap(main.findViewById(R.id.tab_mine)); settle()
        tap(main.findViewById(R.id.rl_my_coupon))
        val mine = follow(main)!!
        assertTrue(mine.toString(), mine is CouponCardsActivity)
        // More than three shown texts means the card list has filled in, not only the "配货卡" title.
        waitFor { shown(mine).contains("配货卡") && shown(mine).size > 3 }
        (mine as CouponCardsActivity).viewPager.currentItem = 1; settle()
        assertTrue(shown(mine).contains("技术服务费免单券"))

        val intent = Intent(RuntimeEnvironment.getApplication(), CouponsActivity::class.java)
        // The records screen is started directly; its three status tabs and "焦炭" must show.
        val records = Robolectric.buildActivity(CouponsActivity::class.java, intent).setup().get(); settle()
        assertTrue(shown(records).toString(), shown(records).containsAll(listOf("未使用", "已使用", "已失效", "焦炭")))
    }

    @Test
    fun prizePageAnswersItsBridgeAndThePrizesAreCashedToTheWallet() {
        val u = driver("13820200005", balance = "0.00")
        // Two UN_WITHDRAWAL prizes of 8.80 and 1.20 sum to 10.00; the 5.00 WITHDRAWAL one must not
        // be counted.
        for ((amount, state) in listOf("8.80" to "UN_WITHDRAWAL", "1.20" to "UN_WITHDRAWAL", "5.00" to "WITHDRAWAL"))
            st.t("prizes").add(obj("userCode" to u.s("userCode"), "activityId" to "", "effectiveDate" to "2030-12-31", "prizeAmount" to BigDecimal(amount),
                "prizeCode" to st.no("PZ"), "prizeName" to "现金红包", "prizeState" to state, "userMobile" to u.s("mobile"), "userName" to "王师傅",
                "winPrizeDateStr" to State.now(), "prizeType" to 0, "prizeExplain" to ""))
        val main = bootDriver(u)
        val b = Bundle().apply {
            putString(RouterConstant.WEB_URL, st.base + "activity/turntable.html"); putString(RouterConstant.WEB_TITLE, "幸运大转盘")
            putString(RouterConstant.WEB_TITLE_COLOR, "#FF5A3C"); putString(RouterConstant.WEB_ORDER_NO, "DD9205")
        }
        // The page URL, title, title colour and order number "DD9205" travel in a Bundle under
        // BUNDLE_WEB.
        val intent = Intent(main, com.evvofen.driver.moduleActivity.AwardWebActivity::class.java).putExtra(RouterConstant.BUNDLE_WEB, b)
        val web = Robolectric.buildActivity(com.evvofen.driver.moduleActivity.AwardWebActivity::class.java, intent).setup().get(); settle()
        val view = views(web.window.decorView).first { it is android.webkit.WebView } as android.webkit.WebView
        val shadow = org.robolectric.Shadows.shadowOf(view)
        // Reporting progress 100 is what makes the page call javascript getInfo with the user code
        // and the order number.
        shadow.webChromeClient!!.onProgressChanged(view, 100)
        assertTrue(shadow.lastLoadedUrl, shadow.lastLoadedUrl.startsWith("javascript:getInfo(") && shadow.lastLoadedUrl.contains(u.s("userCode")) && shadow.lastLoadedUrl.contains("DD9205"))
        // The bridge is taken from the WebView under the name "JsManager" and called directly, as
        // page script would.
        val bridge = shadow.getJavascriptInterface("JsManager") as com.evvofen.driver.webview.JsManager
        bridge.toAwardRecordListActivity()
        val list = follow(web)!!
        waitFor { shown(list).contains("¥10.00") }
        tap(list.findViewById(R.id.btn_confirm))
        // Cash-out is done when no UN_WITHDRAWAL prize of this user is left; the balance goes from
        // 0.00 to 10.00.
        waitFor { st.t("prizes").rows.none { it.s("userCode") == u.s("userCode") && it.s("prizeState") == "UN_WITHDRAWAL" } }
        assertEquals(BigDecimal("10.00"), account(u)["available"].asBigDecimal)
        var wallet: Activity? = null
        // Assigns inside the lambda so the wallet activity found by the last successful poll is
        // kept.
        waitFor { wallet = follow(list); wallet != null }
        assertTrue(wallet.toString(), wallet is com.evvofen.driver.moduleFund.MyWalletActivity)
    }

    /** What WeChat hands back to the app after a payment: only test code says "paid" here. */
    private fun weChatAnswers(errCode: Int) {
        // A new entry activity is built for each answer, and onResp gets a PayResp with only
        // errCode set.
        val entry = Robolectric.buildActivity(com.evvofen.driver.wxapi.WXPayEntryActivity::class.java).setup().get()
        entry.onResp(com.tencent.mm.opensdk.modelpay.PayResp().apply { this.errCode = errCode })
        settle()
    }

    @Test
    fun cardByWeChatStaysUnpaidUntilPaidAndAnEmptyBalanceSendsToTopUp() {
        val u = driver("13820200006", balance = "0.00")
        val buy = cardsBuy(u)
        tap(buy.findViewById(R.id.cl_buy))
        val pay = follow(buy)!!
        // With 0.00 available, paying by balance must send the driver to top-up instead.
        waitFor { shown(pay).contains("可用余额0.00元 ") }
        tap(pay.findViewById(R.id.rl_balance))
        tap(pay.findViewById(R.id.btn_pay)); settle()
        assertTrue(follow(pay) is com.evvofen.driver.moduleFund.ChargeActivity)

        // WeChat is selected on the same pay screen after the top-up detour.
        tap(pay.findViewById(R.id.rl_wx))
        tap(pay.findViewById(R.id.btn_pay))
        // The card row appears as soon as the WeChat order is made, before any payment result.
        waitFor { st.t("userCards").any { it.s("userCode") == u.s("userCode") } }
        settle()
        val card = st.t("userCards").find { it.s("userCode") == u.s("userCode") }!!
        // Error code -2 must leave the purchase as it is.
        weChatAnswers(-2) // cancelled
        weChatAnswers(0)  // a success claim the stand-in has not seen paid
        // Neither answer changes the card, no coupons are issued and the pay screen stays open,
        // since success is checked against the card status.
        assertEquals("EQUITY_UNPAID", card.s("equityStatus"))
        assertTrue(st.t("coupons").rows.none { it.s("userCode") == u.s("userCode") })
        assertTrue(!pay.isFinishing)
        card.put("equityStatus", "EQUITY_TO_BE_USED") // paid, by the test
        // Once the row says EQUITY_TO_BE_USED, a success answer closes the pay screen and opens
        // the card list.
        weChatAnswers(0)
        settle(); settle()
        waitFor { pay.isFinishing }
        assertTrue(pay.isFinishing)
        assertTrue(follow(pay) is CouponCardsActivity)
    }

    @Test
    fun cardBuyingIsGatedOnVerification() {
        val u = driver("13820200007", approved = false)
        val buy = cardsBuy(u)
        tap(buy.findViewById(R.id.cl_buy)); settle()
        // The unapproved driver gets the verification dialog with this exact message.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("您还未完成司机认证，认证通过后才能接单"))
        // No activity is started from the purchase screen.
        assertEquals(null, follow(buy))
    }

    @Test
    fun aFreeCouponPaysTheWholeFeeWithoutTheCheckout() {
        val u = driver("13820200008", balance = "0.00")
        // Fee 50.00 and bond 0.00 with a FREE coupon make the amount due 0.00.
        val g = grabbed(u, "9208", "50.00", "0.00")
        val free = coupon(u, "免单券", "FREE", "0")
        workManager()
        bootDriver(u)
        val fee = couponPay(g.s("id"))
        waitFor { shown(fee).contains("支付0.00元") }
        tap(fee.findViewById(R.id.btn_pay))
        waitFor { st.t("orders").any { it.s("goodsId") == "9208" } }
        settle()
        // At zero due, paying creates the order without opening a checkout activity.
        assertEquals(null, follow(fee))
        assertEquals("EQUITY_USED", free.s("equityStatus"))
        // The balance stays at 0.00 because nothing was charged.
        assertEquals(BigDecimal("0.00"), account(u)["available"].asBigDecimal)
        waitFor { fee.isFinishing }
        assertTrue(fee.isFinishing)
    }
}
