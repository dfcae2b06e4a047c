/*
 * Drives the driver app's order screens end to end under Robolectric against the in-process
 * FreightServer, whose shared state holds every table the app reads and writes. Each test seeds
 * rows with goodsOrder or transport, signs in through boot or builds a screen directly, then taps
 * views, fills dialogs and plays the photo picker through helpers such as act, weights, pickPhoto
 * and addPhoto. It checks both what the screens show and what landed in the server's rows. The
 * waitFor and settle calls let asynchronous requests and UI work finish before any assertion, and
 * host runs before each test to reset state and global caches.
 */
package com.evvofen.driver.moduleOrder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.FreightServer
import backend.obj
import backend.put
import com.evvofen.driver.AppTest
import com.evvofen.driver.HostGeocoder
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.jtbSdkHadAuth
import com.evvofen.driver.cache.shippingLigtInfo
import com.evvofen.driver.map.MapActivity
import com.evvofen.driver.scan.ScanActivity
import com.evvofen.driver.scan.ScanOrderDetailsActivity
import com.evvofen.driver.scan.ScanTipsActivity
import com.evvofen.commonlibrary.utils.SpStoreUtil
import org.robolectric.Robolectric
import com.evvofen.driver.routers.RouterConstant
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest : AppTest() {
    /**
     * Mobile the driver signs in with; goodsOrder and transport write it into their rows so the
     * app lists those orders for this user.
     */
    private val driver = "13800000000"
    /**
     * A getter, so each use reads FreightServer.state at that moment rather than a value captured
     * when the test instance was built.
     */
    private val state get() = FreightServer.state

    /**
     * A fresh stand-in (it outlives one test), WorkManager set up as the host's initializer does, and the user lets the app
     * use the camera, the photos and the position when it asks.
     */
    @Before
    fun host() {
        // Wipes the tables and uploads and reloads the base data while holding the state's lock,
        // so rows added by an earlier test do not leak into this one.
        synchronized(state) { state.tables.clear(); state.uploads.clear(); state.load(state.base) }
        // shippingLigtInfo is later checked to gain one entry when tracking starts and to empty
        // when it stops, so it must start empty.
        jtbSdkHadAuth = 0; shippingLigtInfo = mutableListOf() // as the app starts: the freight platform's SDK not authorised yet
        val app = RuntimeEnvironment.getApplication()
        // WorkManager.getInstance throws IllegalStateException when it has not been initialized;
        // only then is it initialized with a default Configuration, so repeated setups in one
        // process never initialize it twice.
        try { WorkManager.getInstance(app) } catch (e: IllegalStateException) { WorkManager.initialize(app, Configuration.Builder().build()) }
        // Granting these up front makes permission checks by the camera, album and location code
        // succeed without any system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** A driver order as the stand-in makes it once the goods fee is paid (goods 1001, 螺纹钢, 唐山 -> 青岛). */
    private fun goodsOrder(status: String, no: String = "DD2030010100001"): JsonObject {
        // Deep-copies goods row 1001 so the order can change fields without touching the goods
        // row, then drops its id so the order does not carry the goods row's id.
        val g = state.t("goods").find { it["id"].asString == "1001" }!!.deepCopy()
        g.remove("id")
        // Returns the stored row itself, so callers that chain put calls on it, such as setting
        // unloadingSignTime, change what the app reads; both sign times start at 0.
        return state.t("orders").add(g.put("userCode", "UD0001").put("orderNo", no).put("orderStatus", status)
            .put("goodsName", "螺纹钢").put("driverMobile", driver).put("driverName", "王师傅").put("carNo", "冀B12345")
            .put("createTime", System.currentTimeMillis()).put("createdMs", System.currentTimeMillis())
            .put("loadingSignTime", 0).put("unloadingSignTime", 0).put("hasPrize", false))
    }

    /** A transport order a carrier sent the driver on (唐山 -> 南京), in transport status [status]. */
    private fun transport(status: String, fees: JsonObject = JsonObject(), no: String = "YD2030010100002"): JsonObject =
        state.t("transports").add(obj("transportOrderNo" to no, "transportOrderStatusCode" to status,
            "transportOrderStatusName" to state.name("transportStatus", status), "carrierDriverMobile" to driver,
            "carrierDriverName" to "王师傅", "carrierDriverCode" to "DR0001", "groupCode" to "CR0001", "fixedLicensePlateNumber" to "冀B12345",
            "goodsName" to "热轧卷板", "totalWeight" to 30, "totalFees" to 3300, "createdTime" to "2030-01-01 08:00:00", "createdMs" to 1,
            "fromProvinceName" to "河北省", "fromCityName" to "唐山市", "fromDistrictName" to "路北区", "fromDetailAddress" to "唐山港物流园B区",
            "toProvinceName" to "江苏省", "toCityName" to "南京市", "toDistrictName" to "建邺区", "toDetailAddress" to "建邺区钢材城",
            "originPointLat" to 39.63, "originPointLon" to 118.18, "destinationPointLat" to 32.0, "destinationPointLon" to 118.73,
            "loadingPoundsList" to JsonArray(), "unLoadingPoundsList" to JsonArray(), "luckyTransportLogList" to JsonArray(),
            "luckyTransportOrderExtFeesVO" to fees))

    /**
     * MainActivity counts as the signed-in main screen only once its views show 货源, which boot
     * uses as its stopping test.
     */
    private fun onMain(a: Activity) = a is MainActivity && texts(a.window.decorView).contains("货源")

    /** Signs the driver in and opens the orders tab as the user does. */
    private fun ordersTab(): AppCompatActivity {
        // boot is run with the driver's mobile and seconds = 90 until onMain holds for the current
        // activity.
        val main = boot(driver, seconds = 90, until = { onMain(it) }) as AppCompatActivity
        tap(main.findViewById(R.id.tab_order))
        // The tab loads its lists asynchronously; waiting for at least one row keeps callers from
        // looking up rows that are not bound yet.
        waitFor { rows(main).isNotEmpty() }
        return main
    }

    /** The rows of the lists on the orders tab ([type] 0: in progress, 1: finished; null: both). */
    private fun rows(a: AppCompatActivity, type: Int? = null): List<View> = a.supportFragmentManager.fragments.filterIsInstance<OrderFragment>()
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<OrderStatusListFragment>().filter { it.view != null && (type == null || it.type == type) }
        .flatMap { f -> (0 until f.waybill_rv.childCount).map { f.waybill_rv.getChildAt(it) } }

    /**
     * rows only walks the RecyclerView's attached children, so a waybill not laid out is not found
     * and this returns null.
     */
    private fun row(a: AppCompatActivity, no: String): View? = rows(a).find { it.findViewById<TextView>(R.id.tv_number).text.toString() == no }

    /** Waits for the row of [no] to show the action [label], then taps it. */
    private fun act(a: AppCompatActivity, no: String, label: String) {
        // Waiting on the label as well as the row lets the list reload after the previous step, so
        // the button shows the new status before it is tapped.
        waitFor { row(a, no)?.findViewById<Button>(R.id.btn_status)?.text?.toString() == label }
        val button = row(a, no)!!.findViewById<Button>(R.id.btn_status)
        assertEquals(label, button.text.toString())
        tap(button)
        // settle lets the dialog or request started by the tap run before the next helper looks
        // for it.
        settle()
    }

    /**
     * Presses the confirm button of the most recent dialog, used after steps that ask only for a
     * confirmation.
     */
    private fun confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confir).performClick()
        settle()
    }

    /** Fills the weights dialog and goes on to the photo. */
    private fun weights(gross: String, net: String) {
        // The weights dialog opens after the tap in act; waiting until the latest dialog has the
        // gross weight field avoids filling an earlier dialog.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.et_zxh_mweight) != null }
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.et_zxh_mweight).setText(gross)
        d.findViewById<EditText>(R.id.et_zxh_jweight).setText(net)
        // upload_bd moves on to the photo; with an empty gross weight the CustomEditDialog stays
        // the latest dialog instead, as one test asserts.
        tap(d.findViewById(R.id.upload_bd))
        settle()
    }

    /** Plays the system picker: the app asked [a] for a photo from the album; the user picks one. */
    private fun pickPhoto(a: Activity) {
        // Choosing the album entry makes the app start a GET_CONTENT request for a result, which
        // the shadow records instead of launching anything.
        tapInDialog("从手机相册选择")
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        // A fresh 64×48 JPEG named by nanoTime gives each pick its own file in the cache dir, so
        // two uploads in one test never share a file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pound${System.nanoTime()}.jpg")
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Feeding RESULT_OK with the file Uri back through receiveResult delivers it to the
        // activity's result handling as if the user had chosen it.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    /**
     * status and orderStatus read straight from the server's tables, so they show what the app
     * sent rather than what its screens show; each throws if no row has that number.
     */
    private fun status(no: String) = state.t("transports").find { it["transportOrderNo"].asString == no }!!["transportOrderStatusCode"].asString
    private fun orderStatus(no: String) = state.t("orders").find { it["orderNo"].asString == no }!!["orderStatus"].asString

    /**
     * One goods order in LOAD_SHIPPED, one transport in PENDING_ORDER and one in UNLOADED; both
     * numbers, both goods names and the labels 接单 and 提货装运 must appear, and the unloaded waybill
     * must have a row too.
     */
    @Test
    fun ordersTabListsTheWaybillsInProgressAndFinished() {
        goodsOrder("LOAD_SHIPPED"); transport("PENDING_ORDER"); transport("UNLOADED", no = "YD2030010100009")
        val main = ordersTab()
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("运输中", "已完结", "DD2030010100001", "YD2030010100002", "螺纹钢", "热轧卷板", "接单", "提货装运")))
        assertTrue(row(main, "YD2030010100009") != null)
    }

    /**
     * single throws unless exactly one attached list has type 0, so the test fails at once if the
     * tab builds more or fewer in-progress lists.
     */
    private fun inProgress(a: AppCompatActivity) = a.supportFragmentManager.fragments.filterIsInstance<OrderFragment>()
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<OrderStatusListFragment>().single { it.type == 0 }

    /**
     * Fifty-five waybills plus one in another region make 56: the first page holds 50, and loading
     * more brings the remaining 6.
     */
    @Test
    fun ordersTabPagesFiltersByRegionAndWaybillNumberAndRefreshes() {
        (1..55).forEach { transport("PENDING_ORDER", no = "YD203001020%04d".format(it)) }
        // Only this waybill carries region codes, so the region picked below must narrow the list
        // to it alone.
        transport("PENDING_ORDER", no = "YD2030010299999").put("fromProvinceCode", "370000").put("fromCityCode", "370100").put("fromDistrictCode", "370102")
        val main = ordersTab()
        val list = inProgress(main)
        waitFor { list.waybillList.size == 50 }
        assertEquals(50, list.waybillList.size) // the first page
        list.smartRl.autoLoadMore()
        waitFor { list.waybillList.size == 56 }
        assertEquals(56, list.waybillList.size)

        // The loading-region picker opens as a dialog; the chosen names are joined into one label
        // on the tab.
        tap(main.findViewById(R.id.driver_waybill_rl_zhuanghuo)); settle()
        pick(ShadowDialog.getLatestDialog(), 4, 0, 0); settle() // 山东省 济南市 历下区
        assertEquals("山东省济南市历下区", main.findViewById<TextView>(R.id.driver_waybill_tv_zhuanghuo).text.toString())
        waitFor { list.waybillList.size == 1 }
        assertEquals(listOf("YD2030010299999"), list.waybillList.map { it.orderNo })

        tap(main.findViewById(R.id.driver_waybill_ll_screen))
        // follow returns the activity the tap started, here the filter screen where a waybill
        // number is entered.
        val screen = follow(main) as com.evvofen.driver.moudleWorkbench.ScreenActivity
        screen.findViewById<EditText>(R.id.et_screen_orderno).setText("YD2030010200007")
        tap(screen.findViewById(R.id.screen_confirm_btn)); settle()
        waitFor { list.waybillList.isEmpty() }
        assertTrue(list.waybillList.isEmpty()) // the region filter still holds: 济南 has no such waybill

        // Adding that number in the chosen region and refreshing shows both filters survive a
        // refresh: exactly this row comes back.
        transport("PENDING_ORDER", no = "YD2030010200007").put("fromProvinceCode", "370000").put("fromCityCode", "370100").put("fromDistrictCode", "370102")
        list.refresh()
        waitFor { list.waybillList.size == 1 }
        assertEquals(listOf("YD2030010200007"), list.waybillList.map { it.orderNo })
    }

    /**
     * Walks one carrier waybill through PENDING_ORDER, NOT_PRESENT, PENDING_SHIPPING, IN_TRANSIT,
     * DELIVERED and UNLOADED, waiting on the server's status after each step before the next
     * button label is expected.
     */
    @Test
    fun carrierWaybillGoesFromAcceptanceToUnloadingWithWeightsAndPhotos() {
        val no = "YD2030010100002"
        transport("PENDING_ORDER", no = no)
        val main = ordersTab()
        act(main, no, "接单")
        waitFor { status(no) == "NOT_PRESENT" }
        act(main, no, "到场签到"); confirmDialog()
        waitFor { status(no) == "PENDING_SHIPPING" }
        // Loading takes a gross and a net weight and then a pound photo; the net 30.2 must be
        // stored as netWeightOfLoading.
        act(main, no, "提货装运"); weights("31.5", "30.2"); pickPhoto(main)
        waitFor { status(no) == "IN_TRANSIT" }
        // t is the live table row, so the check on unLoadingPoundsList further down sees the
        // unloading upload as well.
        val t = state.t("transports").find { it["transportOrderNo"].asString == no }!!
        assertEquals(1, t["loadingPoundsList"].asJsonArray.size())
        assertEquals(30.2, t["netWeightOfLoading"].asDouble, 0.001)
        act(main, no, "确认送达"); confirmDialog()
        waitFor { status(no) == "DELIVERED" }
        act(main, no, "卸货完成"); weights("30.5", "30.0"); pickPhoto(main)
        waitFor { status(no) == "UNLOADED" }
        assertEquals(1, t["unLoadingPoundsList"].asJsonArray.size())
        // Counts the waybill as still in progress only while a shown row of list type 0 carries
        // its number.
        val inProgress = { rows(main, 0).any { it.isShown && it.findViewById<TextView>(R.id.tv_number).text.toString() == no } }
        waitFor { !inProgress() }
        assertTrue(!inProgress()) // the in-progress list no longer shows it
    }

    /**
     * A goods order needs no weights: loading and delivery each take only a confirmation, and
     * delivery must set unloadingSignTime above its starting 0.
     */
    @Test
    fun goodsOrderSignsInAtLoadingAndUnloading() {
        val no = "DD2030010100001"
        goodsOrder("LOAD_SHIPPED", no)
        val main = ordersTab()
        act(main, no, "提货装运"); confirmDialog()
        waitFor { orderStatus(no) == "IN_TRANSIT" }
        act(main, no, "确认送达"); confirmDialog()
        waitFor { orderStatus(no) == "DELIVERED" }
        assertTrue(state.t("orders").find { it["orderNo"].asString == no }!!["unloadingSignTime"].asLong > 0)
    }

    /**
     * YD2030010100003 is tried with no gross weight and then with a net weight above the gross;
     * YD2030010100004 has an unpaid information fee of 50 not collected on acceptance.
     */
    @Test
    fun stepsAreRefusedWithoutWeightsWithWrongWeightsAndWithUnpaidFees() {
        transport("PENDING_SHIPPING", no = "YD2030010100003")
        transport("NOT_PRESENT", obj("needInformationFees" to true, "informationFees" to 50, "collectFeesWhenTakeOrder" to false,
            "extFeesPaymentStatusCode" to "NOT_PAID"), no = "YD2030010100004")
        val main = ordersTab()
        act(main, "YD2030010100003", "提货装运"); weights("", "30")
        assertTrue(ShadowDialog.getLatestDialog() is com.evvofen.driver.widget.CustomEditDialog) // no photo sheet without the gross weight
        // With 30 gross and 31 net the pound photo is still stored, one entry in
        // loadingPoundsList, yet the status must stay PENDING_SHIPPING.
        weights("30", "31"); pickPhoto(main)
        waitFor { state.t("transports").find { it["transportOrderNo"].asString == "YD2030010100003" }!!["loadingPoundsList"].asJsonArray.size() == 1 }
        settle()
        assertEquals("PENDING_SHIPPING", status("YD2030010100003"))
        // With the fee unpaid, tapping 到场签到 must leave the waybill at NOT_PRESENT.
        act(main, "YD2030010100004", "到场签到")
        assertEquals("NOT_PRESENT", status("YD2030010100004"))
    }

    /**
     * Opens a goods order's detail from its row, then checks the shown addresses, a call through a
     * virtual number, the map on the loading place and a photo upload.
     */
    @Test
    fun orderDetailShowsTheWaybillCallsThroughAVirtualNumberOpensTheMapAndTakesPhotos() {
        HostGeocoder.places += mapOf("唐山港物流园A区" to (39.63 to 118.18), "黄岛区" to (35.96 to 120.19)) // the order's two places
        val no = "DD2030010100001"
        goodsOrder("LOAD_SHIPPED", no)
        val main = ordersTab()
        row(main, no)!!.performClick()
        val detail = follow(main)!!
        assertTrue(detail is OrderDetailActivity)
        waitFor { texts(detail.window.decorView).contains(no) }
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf(no, "河北省唐山市路北区", "唐山港物流园A区(唐山市路北区)", "山东省青岛市黄岛区")))

        // The call goes through the server: exactly one subscriptions row must exist, with
        // phoneNoB as given, and the dial intent must use that row's phoneNoX.
        tap(detail.findViewById(R.id.btn_cancel))
        waitFor { shadowOf(detail).peekNextStartedActivity()?.action == Intent.ACTION_DIAL }
        val dial = shadowOf(detail).nextStartedActivity
        val sub = state.t("subscriptions").rows.single()
        assertEquals("13800000101", sub["phoneNoB"].asString)
        assertEquals("tel:" + sub["phoneNoX"].asString, dial.dataString)

        // Waits until zhuanglat differs from -1.0 before opening the map, so the centre checked
        // below comes from the place the search resolved.
        waitFor { (detail as OrderDetailActivity).zhuanglat != -1.0 }
        tap(detail.findViewById(R.id.btn_to_zhuang)); settle()
        tapInDialog("自带地图")
        val map = follow(detail)!!
        assertTrue(map is MapActivity)
        val centre = map.findViewById<com.baidu.mapapi.map.MapView>(R.id.map_view).map.mapStatus.target
        assertEquals(39.63 to 118.18, centre.latitude to centre.longitude) // on the loading place the search found

        // A photo picked from the detail screen must produce orderEvents rows for this order, and
        // the only event code stored is 10060001.
        tap(detail.findViewById(R.id.rl_upload_photo)); settle()
        pickPhoto(detail)
        waitFor { state.t("orderEvents").any { it["orderNo"].asString == no } }
        assertEquals(listOf("10060001"), state.t("orderEvents").rows.map { it["eventCode"].asString })
    }

    /**
     * 8 × 86_400_000 ms puts one unloading eight days back and 6 × puts the other six days back;
     * the upload row must be GONE for the first and VISIBLE for the second.
     */
    @Test
    fun photosCanBeAddedUntilSevenDaysAfterUnloading() {
        goodsOrder("DELIVERED", "DD2030010100005").put("unloadingSignTime", System.currentTimeMillis() - 8 * 86_400_000L)
        goodsOrder("DELIVERED", "DD2030010100006").put("unloadingSignTime", System.currentTimeMillis() - 6 * 86_400_000L)
        val main = ordersTab()
        row(main, "DD2030010100005")!!.performClick()
        val late = follow(main)!!
        waitFor { texts(late.window.decorView).contains("DD2030010100005") }
        assertEquals(View.GONE, late.findViewById<View>(R.id.rl_upload_photo).visibility)
        row(main, "DD2030010100006")!!.performClick()
        val inTime = follow(main)!!
        waitFor { texts(inTime.window.decorView).contains("DD2030010100006") }
        assertEquals(View.VISIBLE, inTime.findViewById<View>(R.id.rl_upload_photo).visibility)
    }

    /** The consignor's goods-source code of logistics order TY202401002 (carrier 顺达物流, 热轧卷板 90 t, 唐山 -> 南京). */
    private val code = "{\"code\":\"TY202401002\",\"companyCode\":\"CR0001\",\"groupCode\":\"CSG001\"}"

    /** Signed in, the driver opens the scan tips (from the manifest: nothing in this version starts them) and goes on to the scanner. */
    private fun scanner(): ScanActivity {
        // boot's result is not used here; signing in only has to happen before the tips screen is
        // built.
        boot(driver, seconds = 90, until = { onMain(it) })
        val tips = Robolectric.buildActivity(ScanTipsActivity::class.java).setup().get()
        // Building the tips screen must have stored SCAN_TIPS_FIRST as true.
        assertTrue(SpStoreUtil.getBoolean("SCAN_TIPS_FIRST", false))
        tap(tips.findViewById(R.id.btnScanTips))
        return follow(tips) as ScanActivity
    }

    /**
     * Sets approveStatus 1002, name and card number on the driver's record; the other scan test
     * leaves them unset and gets the 去认证 prompt instead.
     */
    @Test
    fun scanningACodeTakesTheOrderAndConfirmingAcceptsIt() {
        state.driverInfo(state.userByMobile(driver)!!).put("approveStatus", "1002").put("name", "王师傅").put("cardNo", "130203199001011234")
        val scan = scanner()
        // onScanResult is called directly with the code JSON, so no camera is involved.
        scan.onScanResult(code)
        waitFor { shadowOf(scan).peekNextStartedActivity() != null }
        val details = follow(scan) as ScanOrderDetailsActivity
        waitFor { texts(details.window.decorView).contains("TY202401002") }
        val shown = texts(details.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("TY202401002", "待接单", "河北钢铁集团销售公司")) && shown.any { it.endsWith("建邺区钢材城") })
        tap(details.findViewById(R.id.btnAccept))
        // Accepting creates a transports row keyed by scanCode, which stays PENDING_ORDER until
        // the confirmation screen sends a receiver.
        waitFor { state.t("transports").any { it["scanCode"]?.asString == "TY202401002" } }
        val t = state.t("transports").find { it["scanCode"]?.asString == "TY202401002" }!!
        assertEquals("PENDING_ORDER", t["transportOrderStatusCode"].asString)
        waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val confirm = follow(details) as ConfirmOrderAcceptanceActivity
        tap(confirm.findViewById(R.id.btnCommit)); settle()
        assertEquals("PENDING_ORDER", t["transportOrderStatusCode"].asString) // no receiver chosen: nothing is sent
        // clTop opens the receiver list; its first entry is chosen and confirmed, and that
        // receiver's name must end up in settlementAccount.
        tap(confirm.findViewById(R.id.clTop))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<View>(R.id.rvList) != null }
        val list = ShadowDialog.getLatestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvList)
        list.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick(); settle()
        tap(confirm.findViewById(R.id.btnCommit))
        waitFor { t["transportOrderStatusCode"].asString == "NOT_PRESENT" }
        assertEquals("NOT_PRESENT", t["transportOrderStatusCode"].asString)
        assertEquals("王师傅", t["settlementAccount"].asJsonObject["settlementAccountReceiverName"].asString)
    }

    /**
     * A code holding only the order code brings no prompt; the full code brings the 去认证 prompt,
     * and no transport row is created either way.
     */
    @Test
    fun anUnverifiedDriverIsSentToVerificationAndABadCodeIsNotRead() {
        val scan = scanner()
        // Collects texts of dialogs still showing only, so a dismissed earlier dialog does not
        // count.
        val verify = { ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) } }
        scan.onScanResult("{\"code\":\"TY202401002\"}"); settle()
        assertTrue(!verify().contains("去认证"))
        scan.onScanResult(code)
        waitFor { verify().contains("去认证") }
        assertTrue(verify().toString(), verify().contains("去认证"))
        assertTrue(state.t("transports").rows.isEmpty())
    }

    /** The other version's loading or unloading screen ([type] "load"/"unload"), from its manifest entry with the extras it reads. */
    private fun uploadTickets(t: JsonObject, type: String): UploadTicketsActivity {
        // Builds WaybillItemModel through Gson from JSON holding the order number and the loading
        // and unloading points, X as longitude and Y as latitude.
        val item = com.google.gson.Gson().fromJson(obj("orderNo" to t["transportOrderNo"].asString, "loadingLocationX" to 118.18, "loadingLocationY" to 39.63,
            "unloadingLocationX" to 118.73, "unloadingLocationY" to 32.0).toString(), com.evvofen.driver.moudleWorkbench.model.WaybillItemModel::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), UploadTicketsActivity::class.java)
            .putExtra("waybillId", t["id"].asInt).putExtra("type", type).putExtra("waybillItem", item)
        val screen = Robolectric.buildActivity(UploadTicketsActivity::class.java, intent).setup().get()
        // The screen loads its waybill after setup; waiting until waybillDetail.id matches the
        // row's id makes later taps act on this waybill.
        waitFor { screen.waybillDetail.id == t["id"].asInt }
        return screen
    }

    /** Adds one picked photo to the grid [list] of [screen]. */
    private fun addPhoto(screen: UploadTicketsActivity, list: Int) {
        val grid = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(list)
        // Measuring and laying out the grid by hand creates its item views so the last item can be
        // clicked to start adding a photo.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, 400)
        grid.getChildAt(grid.childCount - 1).performClick(); settle()
        pickPhoto(screen)
    }

    /**
     * Taps the submit control and waits for the given toast, used where the step must be refused.
     */
    private fun confirm(screen: UploadTicketsActivity, toast: String) {
        tap(screen.findViewById(R.id.tvConfirmUnload))
        waitFor { toast() == toast }
        assertEquals(toast, toast())
    }

    @Test
    fun otherVersionLoadsAndUnloadsNearThePlaceWithPhotosAndTicketsAndReportsToTheFreightPlatform() {
        val no = "YD2030010100002"
        val t = transport("PENDING_SHIPPING").put("receiptNeeded", true).put("appID", "APP1").put("appSecurity", "SEC1")
            .put("enterpriseSenderCode", "E0001").put("environment", "debug")
        boot(driver, seconds = 90, until = { onMain(it) })
        val app = RuntimeEnvironment.getApplication()
        // The baidu.location property sets the position used for the distance checks below; the
        // finally block clears it so later tests are unaffected.
        System.setProperty("baidu.location", "39.63,118.18") // at the loading place
        try {
            val load = uploadTickets(t, "load")
            // Submitting is refused in turn: first for missing loading photos, then, after one is
            // added, for the missing pound ticket photo.
            confirm(load, "请上传装货照片")
            addPhoto(load, R.id.rvUnloadPic)
            confirm(load, "请上传装货磅单照片")
            addPhoto(load, R.id.rvImageList)
            tap(load.findViewById(R.id.tvConfirmUnload))
            waitFor { status(no) == "IN_TRANSIT" }
            assertEquals(listOf("attachments", "loadingPoundsList").map { t[it].asJsonArray.size() }, listOf(1, 1))
            waitFor { load.isFinishing }
            assertEquals(listOf(no), shippingLigtInfo.map { it.shippingNoteNumber }) // tracking started on the platform
            // generateSequence drains started services until null; MusicService must be among
            // them.
            assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == MusicService::class.java.name })
            assertTrue(state.t("sdkLogs").any { it["actionCode"].asString == "transportStart" && it["bizNo"].asString == no })

            t.put("transportOrderStatusCode", "DELIVERED")
            val far = uploadTickets(t, "unload") // still at the loading place, 700 km from the unloading one
            addPhoto(far, R.id.rvUnloadPic)
            // The refusal toast and the unchanged DELIVERED status show the distance check stops
            // the step before any status is sent.
            confirm(far, "不在装卸货范围内！")
            assertEquals("DELIVERED", status(no))

            System.setProperty("baidu.location", "32.0,118.73")
            val unload = uploadTickets(t, "unload")
            addPhoto(unload, R.id.rvUnloadPic); addPhoto(unload, R.id.rvImageList)
            tap(unload.findViewById(R.id.tvConfirmUnload))
            // Waits on both the status and the emptied shippingLigtInfo, since stopping tracking
            // can finish after the status changes.
            waitFor { status(no) == "UNLOADED" && shippingLigtInfo.isEmpty() }
            assertEquals(1, t["unLoadingPoundsList"].asJsonArray.size())
            assertTrue(shippingLigtInfo.isEmpty()) // tracking stopped
            assertTrue(generateSequence { shadowOf(app).nextStoppedService }.any { it.component?.className == MusicService::class.java.name })
        } finally {
            System.clearProperty("baidu.location")
        }
    }

    /**
     * Confirming before asking for a code is refused; then the latest code sent to the driver is
     * read from the codes table, a code known to differ is rejected with the status unchanged, and
     * the real one sets CONFIRMED.
     */
    @Test
    fun theDriverConfirmsTheFreightCollectionWithAnSmsCode() {
        val t = transport("UNLOADED").put("confirmedStatus", "WAIT_CONFIRMED").put("settlementAccount", obj("settlementAccountReceiverName" to "王师傅"))
        boot(driver, seconds = 90, until = { onMain(it) })
        // The order id travels in a Bundle under the router.ExtrasKeys keys.
        val bundle = android.os.Bundle().apply { putString(router.ExtrasKeys.getOrderIdKey(), t["id"].asString) }
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderConfirmationCollectionActivity::class.java).putExtra(router.ExtrasKeys.getBundleKey(), bundle)
        val screen = Robolectric.buildActivity(OrderConfirmationCollectionActivity::class.java, intent).setup().get()
        waitFor { texts(screen.window.decorView).contains("YD2030010100002") }
        val shown = texts(screen.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("尊敬的王师傅，您正在确认该订单的收款信息：", "冀B12345")))
        val code = screen.findViewById<EditText>(R.id.etOrderConfirmationCollectionCode)
        code.setText("000000")
        tap(screen.findViewById(R.id.btnOrderConfirmationCollectionConfirm)); settle()
        assertEquals("请获取验证码", toast())
        // Counting codes before the tap lets the wait detect the new row rather than an earlier
        // one.
        val sent = state.t("codes").rows.size
        tap(screen.findViewById(R.id.tvOrderConfirmationCollectionGetCode))
        waitFor { state.t("codes").rows.size > sent }
        val sms = state.t("codes").rows.last { it["mobile"].asString == driver }["smsCode"].asString
        // Entering 111111 when the sent code happens to be 000000 guarantees the entered code is
        // wrong.
        code.setText(if (sms == "000000") "111111" else "000000")
        tap(screen.findViewById(R.id.btnOrderConfirmationCollectionConfirm))
        waitFor { toast() == "验证码错误或已失效" }
        assertEquals("WAIT_CONFIRMED", t["confirmedStatus"].asString)
        code.setText(sms)
        tap(screen.findViewById(R.id.btnOrderConfirmationCollectionConfirm))
        waitFor { t["confirmedStatus"].asString == "CONFIRMED" }
        assertEquals("CONFIRMED", t["confirmedStatus"].asString)
        waitFor { screen.isFinishing } // the answer read, the list told to refresh, the screen closes
        assertEquals("操作成功", toast())
    }

    /**
     * OrderDetailRebuildActivity gets the row id as its waybillItemModel extra and must show the
     * number, the status name, both joined addresses and the consignor name.
     */
    @Test
    fun otherVersionsWaybillDetailShowsTheWaybill() {
        val t = transport("IN_TRANSIT").put("approvedLoadWeight", 30).put("consignorName", "河北钢铁集团销售公司")
        boot(driver, seconds = 90, until = { onMain(it) })
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderDetailRebuildActivity::class.java).putExtra("waybillItemModel", t["id"].asString)
        val detail = Robolectric.buildActivity(OrderDetailRebuildActivity::class.java, intent).setup().get()
        waitFor { texts(detail.window.decorView).contains("YD2030010100002") }
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("YD2030010100002", "运输中", "河北省唐山市路北区唐山港物流园B区", "江苏省南京市建邺区建邺区钢材城", "河北钢铁集团销售公司")))
    }
}
