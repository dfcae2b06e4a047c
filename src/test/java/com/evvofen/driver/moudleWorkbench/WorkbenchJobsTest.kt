/*
 * Runs the carrier workbench and the driver's waybill actions under Robolectric against the
 * backend state FreightServer.state exposes. Each fixture (logisticsOrder, fleetDriver, car,
 * waybill) first removes any row with the same key and then inserts a fresh one, so later tests
 * and reruns see exactly one. Codes for the test phones are removed after every test and again
 * before each sign-in. A test signs in, opens a workbench tile or routes to a detail, and acts
 * through helpers that lay lists out and tap rows. Other helpers answer the camera request with a
 * real picture and return a chooser's result to its caller. Assertions check both the screen texts
 * and the backend rows afterwards.
 */
package com.evvofen.driver.moudleWorkbench

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.FreightServer
import backend.obj
import backend.put
import com.evvofen.driver.AppTest
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.evvofen.driver.routers.RouterConstant
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WorkbenchJobsTest : AppTest() {
    /**
     * A property with a custom getter, so every use reads the server's current state object.
     */
    private val st get() = FreightServer.state
    /**
     * A file-local string reader: a missing key and a JSON null both read as "", so comparisons on
     * absent fields never throw. The assertions and fixtures in this file use it.
     */
    private fun JsonObject.s(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""

    /** The codes these sign-ins were sent are spent: a later sign-in of the same phone waits for its own. */
    @After
    fun spendCodes() {
        // Only the three phones these tests sign in with are cleared; codes left for any other
        // phone stay untouched.
        st.t("codes").rows.removeIf { it.s("mobile") in setOf("13900000001", "13900000002", "13800000000") }
    }

    // ---- fixtures: what the platform holds for the carrier before the user acts ----

    /** A logistics order for [group], copied from the seeded TY202401001 under a new number and status. */
    private fun logisticsOrder(no: String, status: String, group: String = "CR0001", remained: Int = 60): JsonObject {
        // An order with the same number from an earlier run is removed first, so lookups by number
        // find only this one.
        st.t("logisticsOrders").rows.removeIf { it.s("no") == no }
        // The seeded order is deep-copied, so editing the copy's fields and goods leaves the seed
        // intact. first() throws if the seed is missing.
        val o = st.t("logisticsOrders").rows.first { it.s("no") == "TY202401001" }.deepCopy()
        o.addProperty("id", 0); o.addProperty("no", no); o.addProperty("statusCode", status)
        // The display status comes from looking up the code in the logisticsStatus names, so lists
        // and details show the label that matches the code.
        o.addProperty("status", st.name("logisticsStatus", status)); o.addProperty("freighterGroupCode", group)
        // weightRemained is what the order still has to carry. The dispatch test sets 30 and loads
        // 20 of it.
        o.getAsJsonObject("orderGoods").addProperty("weightRemained", remained)
        return st.t("logisticsOrders").add(o)
    }

    private fun fleetDriver(name: String, mobile: String, group: String = "CR0001"): JsonObject {
        // Any driver with the same mobile is dropped first, so a mobile matches exactly one driver
        // row.
        st.t("drivers").rows.removeIf { it.s("driverMobile") == mobile }
        // Every fleet driver shares the same ID and licence numbers and one-letter photo values;
        // tests tell drivers apart only by name and mobile.
        val d = st.t("drivers").add(JsonParser.parseString("""{"id":0,"driverName":"$name","driverMobile":"$mobile","cardNo":"130203199001011234",
            "groupCode":"$group","groupName":"","cardFirstPage":"f","cardSecondPage":"b","driverLicenseFirstPage":"l1","driverLicenseSecondPage":"l2",
            "driverLicenseNo":"130203199001011234"}""").asJsonObject)
        // driverCode is built from the id the row holds after add, so an id of 7 gives FD7.
        d.addProperty("driverCode", "FD" + d.get("id").asLong)
        return d
    }

    private fun car(plate: String, group: String = "CR0001"): JsonObject {
        st.t("cars").rows.removeIf { it.s("licensePlateNo") == plate }
        // Each car starts with no default driver and one-letter photo values, and belongs to the
        // given group.
        val c = st.t("cars").add(JsonParser.parseString("""{"id":0,"licensePlateNo":"$plate","groupCode":"$group","vehicleTypeName":"高栏",
            "vehicleLength":13.0,"defaultDriverName":"","drivingLicenseFirstPage":"a","drivingLicenseSecondPage":"b","drivingCarHeadPage":"head"}""").asJsonObject)
        // vehicleCode is built the same way from the id after add, so an id of 7 gives V7.
        c.addProperty("vehicleCode", "V" + c.get("id").asLong)
        return c
    }

    /** A waybill (transport order) of the carrier's group, driven by [mobile], in [status]. */
    private fun waybill(no: String, status: String, mobile: String = "13700000030", fees: JsonObject = JsonObject()): JsonObject {
        st.t("transports").rows.removeIf { it.s("transportOrderNo") == no }
        // The status name is derived from the code, as for orders. The pound, log and arrival
        // lists start empty, and the default fees object is empty, so it sets no fee flags.
        return st.t("transports").add(obj("transportOrderNo" to no, "transportOrderStatusCode" to status,
            "transportOrderStatusName" to st.name("transportStatus", status), "carrierDriverMobile" to mobile,
            "carrierDriverName" to "钱运单", "carrierDriverCode" to "FD30", "groupCode" to "CR0001", "fixedLicensePlateNumber" to "冀B30303",
            "goodsName" to "热轧卷板", "totalWeight" to 30, "totalFees" to 3300, "createdTime" to "2030-01-01 08:00:00", "createdMs" to System.currentTimeMillis(),
            "fromProvinceName" to "河北省", "fromCityName" to "唐山市", "fromDistrictName" to "路北区", "fromDetailAddress" to "唐山港物流园B区",
            "toProvinceName" to "江苏省", "toCityName" to "南京市", "toDistrictName" to "建邺区", "toDetailAddress" to "建邺区钢材城",
            "originPointLat" to 39.63, "originPointLon" to 118.18, "destinationPointLat" to 32.0, "destinationPointLon" to 118.73,
            "loadingPoundsList" to com.google.gson.JsonArray(), "unLoadingPoundsList" to com.google.gson.JsonArray(),
            "luckyTransportLogList" to com.google.gson.JsonArray(), "driverEstimatedArrivalVOList" to com.google.gson.JsonArray(),
            "driverSettlementItem" to obj("costTotalPrice" to 3300, "costUnitPrice" to 110), "luckyTransportOrderExtFeesVO" to fees))
    }

    // ---- the user's hands ----

    /** Starts the app and signs in as [phone] (codes sent to it in earlier tests are spent). */
    private fun signIn(phone: String, until: (Activity) -> Boolean): Activity {
        st.t("codes").rows.removeIf { it.s("mobile") == phone }
        return boot(phone, 60, until = until)
    }

    /** Signs in as [phone] and opens the 工作台 tab. */
    private fun workbench(phone: String): MainActivity {
        // The sign-in counts as done only once a MainActivity shows the 工作台 label. tab_order is
        // then tapped to switch to that tab.
        val main = signIn(phone) { it is MainActivity && texts(it.window.decorView).contains("工作台") } as MainActivity
        tap(main.findViewById(R.id.tab_order))
        settle()
        return main
    }

    /** The workbench tile labelled [label], tapped; returns the screen it opened. */
    private fun tile(main: MainActivity, label: String): Activity {
        val grid = main.findViewById<RecyclerView>(R.id.work_gridView)
        // The grid is laid out first so its tiles exist as children. The tile is the first child
        // containing the label, and first() throws if no tile has it.
        layOut(grid)
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { find(it, label) != null }.performClick()
        settle()
        // follow(main)!! fails the test if the tap started no screen.
        return follow(main)!!
    }

    /**
     * Clicks the view with id on a and returns the screen that the click started.
     */
    private fun open(a: Activity, id: Int): Activity { click(a, id); return follow(a)!! }

    /** The row of list [rv] that shows [text]; taps [child] in it (or the row). */
    private fun tapRow(root: View, rv: Int, text: String, child: Int = 0) {
        val list = root.findViewById<RecyclerView>(rv)
        // Only laid-out children are searched, so the list is laid out before its rows are looked
        // up.
        layOut(list)
        // With child = 0 the row itself is clicked. Any real view id is nonzero, so passing one
        // clicks that view inside the row instead.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }
        (if (child != 0) row.findViewById(child) else row).performClick()
        settle()
    }

    /** Searches the manager [list] for [text] and taps [item] of the row found; returns the screen it opened. */
    private fun searchAndOpen(list: Activity, rv: Int, text: String, item: Int): Activity {
        type(list, R.id.et_searchtext, text)
        click(list, R.id.btn_search)
        // The wait ensures the result list has loaded and shows text before a row is tapped.
        waitFor { rowTexts(list.window.decorView, rv).contains(text) }
        tapRow(list.window.decorView, rv, text, item)
        return follow(list)!!
    }

    /**
     * The list is laid out before its texts are read, so the rows the adapter binds are present as
     * children.
     */
    private fun rowTexts(root: View, rv: Int): List<String> { val list = root.findViewById<RecyclerView>(rv); layOut(list); return texts(list) }

    /** Takes a photo for [frame] as the user does: the sheet's 拍照, the camera screen's picture, back to [a]. */
    private fun photo(a: Activity, frame: Int) {
        // The frame opens the photo sheet, and shoot answers it.
        click(a, frame)
        shoot(a)
    }

    /** On the photo sheet in front: 拍照, and the camera screen hands its picture back to [a]. */
    private fun shoot(a: Activity) {
        // Camera and storage permissions are granted on the application shadow before 拍照 is
        // tapped, so the sheet goes on to request the camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The upload count before the shot. The photo counts as taken once the backend records one
        // more upload.
        val uploads = st.uploads.size
        tapInDialog("拍照")
        val asked = shadowOf(a).nextStartedActivityForResult
        // The request must target the camera screen, which is checked by class name.
        assertEquals("com.evvofen.driver.moduleMine.CameraActivity", asked.intent.component?.className)
        // The file is named with nanoTime, so several shots in one test never overwrite each
        // other.
        val file = File(a.cacheDir, "photo${System.nanoTime()}.jpg")
        // A real 64×48 JPEG is written, so the caller has an actual image to read and upload.
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The camera result nests a bundle under BUNDLE_CAMERA_URI that holds the file URI and the
        // original request code.
        val bundle = Bundle().apply { putParcelable(RouterConstant.CAMERA_URI, Uri.fromFile(file)); putInt(RouterConstant.CAMERA_REQUEST, asked.requestCode) }
        // The result is delivered with RESULT_OK, matched to the recorded request intent.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra(RouterConstant.BUNDLE_CAMERA_URI, bundle))
        // Waiting for the upload count to rise ties the step to the backend storing the picture,
        // not just to the result arriving.
        waitFor { st.uploads.size > uploads }
        settle()
    }

    /** [chooser] finishes with its choice; [caller] gets it back as the host hands results over. */
    private fun handBack(caller: Activity, chooser: Activity) {
        // The chooser must already be finishing; only then are its result code and intent final.
        assertTrue(chooser.isFinishing)
        val asked = shadowOf(caller).nextStartedActivityForResult
        // The caller's recorded request is answered with the chooser's own result code and intent.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        settle()
    }

    // ---- jobs ----

    @Test
    fun workbenchTabLoadsTheProfileAndEachTileOpensItsScreen() {
        // The cached carrier profile is cleared first, so the wait below proves that opening the
        // workbench loaded it.
        com.evvofen.driver.cache.carrierInfoModel = null
        val main = workbench("13900000001")
        assertTrue(shown(main).toString(), shown(main).containsAll(listOf("订单管理", "运单管理", "司机管理", "车辆管理")))
        waitFor { com.evvofen.driver.cache.carrierInfoModel != null }
        // The signed-in carrier belongs to CR0001, the default group of every fixture in this
        // file.
        assertEquals("CR0001", com.evvofen.driver.cache.carrierInfoModel?.carrierCode)
        for ((label, screen) in listOf("订单管理" to OrderManagerActivity::class.java, "运单管理" to WaybillrManagerActivity::class.java,
                "司机管理" to DriverManagerActivity::class.java, "车辆管理" to CarManagerActivity::class.java)) {
            // Each tile is opened from the same main screen, and the class of the screen it starts
            // must match exactly.
            val a = tile(main, label)
            assertEquals(screen, a.javaClass)
        }
    }

    @Test
    fun orderManagementListsFiltersOpensAndAcceptsAnOrder() {
        // A waiting-to-accept order in the carrier's group is added next to the seeded ones.
        logisticsOrder("TY203001010001", "WAIT_ACCPET")
        val main = workbench("13900000001")
        val orders = tile(main, "订单管理")
        waitFor { rowTexts(orders.window.decorView, R.id.rv).contains("TY203001010001") }
        val all = rowTexts(orders.window.decorView, R.id.rv)
        // Unfiltered, the list shows the new order, a seeded order and the accept-button label.
        assertTrue(all.toString(), all.containsAll(listOf("TY203001010001", "TY202401002", "接单")))
        // 筛选 by order number: only that order stays
        val screen = open(orders, R.id.ll_screen)
        // The filter is its own activity. Confirming finishes it, and the order list reloads
        // filtered.
        assertTrue(screen is ScreenActivity)
        type(screen, R.id.et_screen_orderno, "TY203001010001")
        click(screen, R.id.screen_confirm_btn)
        assertTrue(screen.isFinishing)
        // This wait is needed because the seeded order drops out only once the filtered load
        // returns.
        waitFor { !rowTexts(orders.window.decorView, R.id.rv).contains("TY202401002") }
        assertFalse(rowTexts(orders.window.decorView, R.id.rv).contains("TY202401002"))
        assertTrue(rowTexts(orders.window.decorView, R.id.rv).contains("TY203001010001"))
        // the detail, and accepting it there
        tapRow(orders.window.decorView, R.id.rv, "TY203001010001")
        val detail = follow(orders)!!
        assertTrue(detail is CarrierOrderDetailActivity)
        waitFor { shown(detail).contains("确认接单") }
        assertTrue(shown(detail).toString(), shown(detail).containsAll(listOf("TY203001010001", "确认接单", "取消订单")))
        // Accepting from the detail moves the order from WAIT_ACCPET to WAIT_IMPLEMENT, after
        // which the confirm button reads 派车.
        click(detail, R.id.order_detail_btn_confirm)
        waitFor { shown(detail).contains("派车") }
        assertEquals("WAIT_IMPLEMENT", st.t("logisticsOrders").find { it.s("no") == "TY203001010001" }!!.s("statusCode"))
        assertTrue(shown(detail).toString(), shown(detail).contains("派车"))
        // the receiver's phone
        click(detail, R.id.endcall_ll)
        // The call button opens a dialog that shows the receiver's phone from the order.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("13800000301") })
    }

    @Test
    fun acceptingFromTheListAndRefusingByCallingThePlatform() {
        logisticsOrder("TY203001010002", "WAIT_ACCPET")
        val orders = tile(workbench("13900000001"), "订单管理")
        waitFor { rowTexts(orders.window.decorView, R.id.rv).contains("TY203001010002") }
        // Tapping the row's status button accepts the order straight from the list, without
        // opening the detail.
        tapRow(orders.window.decorView, R.id.rv, "TY203001010002", R.id.btn_status)
        waitFor { st.t("logisticsOrders").find { it.s("no") == "TY203001010002" }!!.s("statusCode") == "WAIT_IMPLEMENT" }
        assertEquals("WAIT_IMPLEMENT", st.t("logisticsOrders").find { it.s("no") == "TY203001010002" }!!.s("statusCode"))
        // This order is added after the list has loaded, so only the filter's query brings it onto
        // the list.
        logisticsOrder("TY203001010003", "WAIT_ACCPET")
        val screen = open(orders, R.id.ll_screen)
        type(screen, R.id.et_screen_orderno, "TY203001010003")
        click(screen, R.id.screen_confirm_btn)
        waitFor { rowTexts(orders.window.decorView, R.id.rv).contains("TY203001010003") }
        tapRow(orders.window.decorView, R.id.rv, "TY203001010003")
        val detail = follow(orders)!!
        waitFor { shown(detail).contains("取消订单") }
        // refusing: 取消订单 offers the platform's phone
        click(detail, R.id.order_detail_btn_cancel)
        // Cancel only offers a call to the platform's phone; the order stays WAIT_ACCPET.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("13000000000") })
        assertEquals("WAIT_ACCPET", st.t("logisticsOrders").find { it.s("no") == "TY203001010003" }!!.s("statusCode"))
    }

    @Test
    fun dispatchingAnOrderToADriverAndCarByUnitPrice() {
        // The order is already accepted and has 30 remaining weight, of which 20 is loaded below.
        logisticsOrder("TY203001010010", "WAIT_IMPLEMENT", remained = 30)
        fleetDriver("赵派车", "13700000010")
        car("冀B12345")
        val orders = tile(workbench("13900000001"), "订单管理")
        waitFor { rowTexts(orders.window.decorView, R.id.rv).contains("TY203001010010") }
        tapRow(orders.window.decorView, R.id.rv, "TY203001010010")
        val detail = follow(orders)!!
        waitFor { shown(detail).contains("派车") }
        // On an accepted order the same confirm button opens the stowage screen.
        val stowage = open(detail, R.id.order_detail_btn_confirm)
        assertTrue(stowage is CarrierOrderStowageActivity)
        // the checks before anything is sent
        click(stowage, R.id.order_stowage_btn_confirm)
        // The checks run before anything is sent: the tonnage first, then the driver.
        assertEquals("请填写配载吨数", toast())
        type(stowage, R.id.stowage_quantity, "20")
        click(stowage, R.id.order_stowage_btn_confirm)
        assertEquals("请选择司机", toast())
        // driver and car from the managers in choose mode
        val drivers = open(stowage, R.id.ll_choosed_driver)
        assertTrue(drivers is DriverManagerActivity)
        waitFor { rowTexts(drivers.window.decorView, R.id.rec_view).contains("赵派车") }
        tapRow(drivers.window.decorView, R.id.rec_view, "赵派车", R.id.item_content)
        handBack(stowage, drivers)
        // The car manager is used the same way, and its row content view returns the car.
        val cars = open(stowage, R.id.ll_choosed_car)
        waitFor { rowTexts(cars.window.decorView, R.id.carmanager_recycle_view).contains("冀B12345") }
        tapRow(cars.window.decorView, R.id.carmanager_recycle_view, "冀B12345", R.id.car_item_content)
        handBack(stowage, cars)
        assertTrue(shown(stowage).toString(), shown(stowage).containsAll(listOf("赵派车", "冀B12345")))
        // pay type 按单价 from the picker, then the price per ton
        click(stowage, R.id.ll_choosed_pay_type)
        val picker = ShadowDialog.getLatestDialog()
        // Collects NumberPickers depth-first through every ViewGroup of the dialog.
        fun pickers(v: View): List<NumberPicker> = when (v) { is NumberPicker -> listOf(v); is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }; else -> emptyList() }
        // The first picker is set to index 1, which after confirming is shown as 按单价.
        pickers(picker.window!!.decorView).first().value = 1
        tapInDialog("确定")
        assertTrue(shown(stowage).contains("按单价"))
        click(stowage, R.id.order_stowage_btn_confirm)
        // Per-unit pricing then also requires a price per ton.
        assertEquals("请填写每吨单价", toast())
        type(stowage, R.id.tv_ton_quantitly, "100")
        // The tonnage is typed again after the price so the total is recomputed: 100 per ton × 20
        // t = 2000.
        type(stowage, R.id.stowage_quantity, "20")
        assertEquals("2000", stowage.findViewById<TextView>(R.id.tv_settlement_all_amount).text.toString())
        click(stowage, R.id.order_stowage_btn_confirm)
        waitFor { stowage.isFinishing }
        assertTrue(stowage.isFinishing)
        // The newest transport for this order is the one the dispatch created.
        val t = st.t("transports").rows.last { it.s("logisticsOrderNo") == "TY203001010010" }
        assertEquals("赵派车", t.s("carrierDriverName"))
        assertEquals("冀B12345", t.s("fixedLicensePlateNumber"))
        assertEquals(2000.0, t.getAsJsonObject("driverSettlementItem").get("costTotalPrice").asDouble, 0.001)
        // The cost method is stored as UNIT, and the total matches 2000.
        assertEquals("UNIT", t.getAsJsonObject("driverSettlementItem").s("costMethodCode"))
        val o = st.t("logisticsOrders").find { it.s("no") == "TY203001010010" }!!
        // Dispatching moves the order itself on to IN_IMPLEMENT.
        assertEquals("IN_IMPLEMENT", o.s("statusCode"))
        // the order detail shows the new state: 实施中, 派车 gone
        waitFor { shown(detail).contains("实施中") }
        assertTrue(shown(detail).toString(), shown(detail).contains("实施中"))
    }

    @Test
    fun driversListSearchPageAddEditAndDelete() {
        // Twelve drivers named 司机01 to 司机12, with mobiles ending 0101 to 0112; i = 5 gives 0105,
        // the mobile searched below.
        for (i in 1..12) fleetDriver("司机%02d".format(i), "1370000%04d".format(100 + i))
        val main = workbench("13900000001")
        val drivers = tile(main, "司机管理")
        waitFor { rowTexts(drivers.window.decorView, R.id.rec_view).contains("司机12") }
        val first = rowTexts(drivers.window.decorView, R.id.rec_view)
        // The first page holds 司机12 but not 司机02, so the list is paged and the older drivers need
        // a load-more.
        assertTrue(first.toString(), first.contains("司机12") && !first.contains("司机02"))
        // the next page on load-more
        (drivers as DriverManagerActivity).smartRl.autoLoadMore()
        waitFor { rowTexts(drivers.window.decorView, R.id.rec_view).contains("司机01") }
        assertTrue(rowTexts(drivers.window.decorView, R.id.rec_view).contains("司机01"))
        // add with photos
        val add = open(drivers, R.id.rightImg)
        assertTrue(add is AddOrEditDriverActivity)
        type(add, R.id.et_phone_number, "13700000200")
        click(add, R.id.add_driver_btn_confirm)
        // Submitting with only a phone fails on the first missing photo, the ID front.
        assertEquals("请上传身份证人像面", toast())
        // All four photos are taken through the sheet, each waiting for its upload, before the
        // text fields are filled.
        photo(add, R.id.fl_idcard_front)
        photo(add, R.id.fl_idcard_back)
        photo(add, R.id.fl_driving_licence_front)
        photo(add, R.id.fl_driving_licence_back)
        type(add, R.id.et_name, "孙新")
        type(add, R.id.et_id, "130203199202021234")
        type(add, R.id.et_driver_license, "130203199202021234")
        click(add, R.id.add_driver_btn_confirm)
        waitFor { add.isFinishing }
        val added = st.t("drivers").find { it.s("driverMobile") == "13700000200" }
        assertNotNull(added)
        assertEquals("孙新", added!!.s("driverName"))
        assertEquals("CR0001", added.s("groupCode"))
        // The new driver joins the carrier's group and keeps the references of the uploaded
        // photos.
        assertTrue(added.s("cardFirstPage").isNotEmpty() && added.s("driverLicenseSecondPage").isNotEmpty())
        // back on the list (the host stops and starts it again): from the first page, with the new driver
        val host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        // The list is stopped and started through the instrumentation as the host would do. The
        // reload starts again from the first page.
        host.callActivityOnStop(drivers); host.callActivityOnStart(drivers); settle()
        waitFor { rowTexts(drivers.window.decorView, R.id.rec_view).contains("孙新") }
        val back = rowTexts(drivers.window.decorView, R.id.rec_view)
        assertTrue(back.toString(), back.containsAll(listOf("孙新", "司机12")))
        // search by mobile (11 digits) and by name
        type(drivers, R.id.et_searchtext, "13700000105")
        click(drivers, R.id.btn_search)
        waitFor { rowTexts(drivers.window.decorView, R.id.rec_view).let { it.contains("司机05") && !it.contains("司机12") } }
        // Exactly one numbered driver, the fifth, matches the searched mobile.
        assertEquals(listOf("司机05"), rowTexts(drivers.window.decorView, R.id.rec_view).filter { it.startsWith("司机") })
        // edit: the row opens the driver, a new name is kept
        val edit = searchAndOpen(drivers, R.id.rec_view, "孙新", R.id.item_content)
        // The test waits until the form shows the stored name, so the new name is not typed before
        // the driver has loaded.
        waitFor { edit.findViewById<EditText>(R.id.et_name).text.toString() == "孙新" }
        type(edit, R.id.et_name, "孙新改")
        click(edit, R.id.add_driver_btn_confirm)
        waitFor { edit.isFinishing }
        // The driver is found by its unchanged mobile, and its name must be the new one.
        assertEquals("孙新改", st.t("drivers").find { it.s("driverMobile") == "13700000200" }!!.s("driverName"))
        // delete after the confirm dialog
        type(drivers, R.id.et_searchtext, "孙新改")
        click(drivers, R.id.btn_search)
        waitFor { rowTexts(drivers.window.decorView, R.id.rec_view).contains("孙新改") }
        tapRow(drivers.window.decorView, R.id.rec_view, "孙新改", R.id.item_tv_del_driver)
        // The row's delete control first asks for confirmation; nothing is deleted until 确定.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("是否确认删除该司机") })
        tapInDialog("确定")
        waitFor { st.t("drivers").find { it.s("driverMobile") == "13700000200" } == null }
        assertNull(st.t("drivers").find { it.s("driverMobile") == "13700000200" })
        // After deletion no row with that mobile remains, and a success toast is shown.
        assertEquals("删除成功", toast())
    }
    @Test
    fun carsListAddWithPhotosTypeAndDriverEditAndDelete() {
        // The driver the new car takes as its default, and an existing car so that the list has a
        // row to wait for.
        fleetDriver("周默认", "13700000040")
        car("冀B40001")
        val cars = tile(workbench("13900000001"), "车辆管理")
        waitFor { rowTexts(cars.window.decorView, R.id.carmanager_recycle_view).contains("冀B40001") }
        // add: photos, plate, the type and length dialog, the default driver
        val add = open(cars, R.id.rightImg)
        assertTrue(add is AddOrEditCarActivity)
        click(add, R.id.addcar_btn_confirm)
        // Checks run in order: the licence main page, then type and length, then the default
        // driver. Each commit fails on the first gap.
        assertEquals("请上传行驶证主页图片", toast())
        photo(add, R.id.carrier_fl_vchicle_card_front)
        photo(add, R.id.carrier_fl_vchicle_card_back)
        photo(add, R.id.fl_carrier_vchicle_head)
        type(add, R.id.carrier_et_vehicle_name, "冀B40002")
        click(add, R.id.addcar_btn_confirm)
        assertEquals("请选择车型车长", toast())
        click(add, R.id.carrier_rl_car_type_lenght)
        tapInDialog("厢式")
        // The type-and-length dialog takes two taps, the type and then the length, before its
        // confirm button.
        tapInDialog("9.6m")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        settle()
        // The field then shows the chosen length, 9.6m.
        assertTrue(shown(add).toString(), shown(add).any { it.contains("9.6m") })
        click(add, R.id.addcar_btn_confirm)
        assertEquals("请选择默认司机", toast())
        val drivers = open(add, R.id.add_car_choose_driver)
        waitFor { rowTexts(drivers.window.decorView, R.id.rec_view).contains("周默认") }
        tapRow(drivers.window.decorView, R.id.rec_view, "周默认", R.id.item_content)
        // The driver manager again acts as a chooser, and its choice is handed back to the add
        // screen.
        handBack(add, drivers)
        click(add, R.id.addcar_btn_confirm)
        waitFor { add.isFinishing }
        val c = st.t("cars").find { it.s("licensePlateNo") == "冀B40002" }
        assertNotNull(c)
        assertEquals("厢式", c!!.s("vehicleTypeName"))
        assertEquals("周默认", c.s("defaultDriverName"))
        // The saved car keeps the chosen type, the default driver's name and the uploaded photo
        // references.
        assertTrue(c.s("drivingLicenseFirstPage").isNotEmpty() && c.s("drivingCarHeadPage").isNotEmpty())
        // edit: a new plate is kept, the photos stay
        val edit = searchAndOpen(cars, R.id.carmanager_recycle_view, "冀B40002", R.id.car_item_content)
        waitFor { edit.findViewById<EditText>(R.id.carrier_et_vehicle_name).text.toString() == "冀B40002" }
        type(edit, R.id.carrier_et_vehicle_name, "冀B40003")
        click(edit, R.id.addcar_btn_confirm)
        waitFor { edit.isFinishing }
        // The edited car is found by id, because its plate changed.
        val edited = st.t("cars").find { it.get("id").asLong == c.get("id").asLong }!!
        assertEquals("冀B40003", edited.s("licensePlateNo"))
        // The head photo survives an edit that only retyped the plate.
        assertTrue(edited.toString(), edited.s("drivingCarHeadPage").isNotEmpty())
        // delete after the confirm dialog
        type(cars, R.id.et_searchtext, "冀B40003")
        click(cars, R.id.btn_search)
        waitFor { rowTexts(cars.window.decorView, R.id.carmanager_recycle_view).contains("冀B40003") }
        tapRow(cars.window.decorView, R.id.carmanager_recycle_view, "冀B40003", R.id.car_item_tv_del)
        // Deleting asks for confirmation, and after 确定 the car row with the new plate is gone.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("是否确认删除该车辆") })
        tapInDialog("确定")
        waitFor { st.t("cars").find { it.s("licensePlateNo") == "冀B40003" } == null }
        assertNull(st.t("cars").find { it.s("licensePlateNo") == "冀B40003" })
    }

    @Test
    fun waybillManagerDetailMapSheetAndCancel() {
        waybill("YD2030010150001", "PENDING_ORDER") // a new waybill, waiting for the driver (待接单)
        val waybills = tile(workbench("13900000001"), "运单管理")
        waitFor { texts(waybills.window.decorView).contains("YD2030010150001") }
        // The waybill list lives in a fragment of the manager. The first fragment that is visible,
        // or marked user-visible, provides the view the row is searched in.
        val list = (waybills as WaybillrManagerActivity).supportFragmentManager.fragments
            .first { it.isVisible || it.userVisibleHint }.requireView()
        tapRow(list, R.id.waybill_rv, "YD2030010150001")
        val detail = follow(waybills)!!
        assertTrue(detail is WaybillDetailActivity)
        waitFor { shown(detail).contains("YD2030010150001") }
        assertTrue(shown(detail).toString(), shown(detail).containsAll(listOf("YD2030010150001", "钱运单", "取消运单")))
        // the map sheet for the loading place
        click(detail, R.id.btn_to_zhuang)
        // The loading-place button opens a sheet with three map choices; it is dismissed without
        // choosing one.
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("百度地图", "高德地图", "自带地图")))
        ShadowDialog.getLatestDialog().dismiss()
        // cancel, after the confirm dialog
        click(detail, R.id.waybill_detail_btn_cancel)
        // Cancel asks for confirmation. After 确认 the detail finishes and the waybill is CANCELED.
        assertTrue(dialogTexts().toString(), dialogTexts().any { it.contains("是否确认取消该运单") })
        tapInDialog("确认")
        waitFor { detail.isFinishing }
        assertEquals("CANCELED", st.t("transports").find { it.s("transportOrderNo") == "YD2030010150001" }!!.s("transportOrderStatusCode"))
    }

    /** The driver of a waybill, on its detail (as the driver's order list opens it): arrive, then deliver. */
    @Test
    fun waybillDriverActionsArriveAndDeliver() {
        // The waybill is driven by the phone signed in below, so its detail offers the driver's
        // actions.
        val t = waybill("YD2030010150002", "NOT_PRESENT", mobile = "13800000000")
        val main = signIn("13800000000") { it is MainActivity }
        // The detail is opened by id through the router, as the driver's order list opens it.
        com.evvofen.driver.routers.routers.toWaybillDetailActivity(main, t.get("id").asLong, true)
        val detail = follow(main)!!
        waitFor { shown(detail).contains("到场签到") }
        click(detail, R.id.waybill_detail_btn_confirm)
        tapInDialog("确定")
        // Arrival moves NOT_PRESENT to PENDING_SHIPPING, after which the button reads 提货装运.
        waitFor { st.t("transports").find { it.s("transportOrderNo") == "YD2030010150002" }!!.s("transportOrderStatusCode") == "PENDING_SHIPPING" }
        waitFor { shown(detail).contains("提货装运") }
        assertTrue(shown(detail).toString(), shown(detail).contains("提货装运"))
        // The row is moved straight to IN_TRANSIT, skipping loading, and the detail is opened
        // again to reach delivery.
        t.put("transportOrderStatusCode", "IN_TRANSIT").put("transportOrderStatusName", st.name("transportStatus", "IN_TRANSIT"))
        com.evvofen.driver.routers.routers.toWaybillDetailActivity(main, t.get("id").asLong, true)
        val again = follow(main)!!
        waitFor { shown(again).contains("确认送达") }
        click(again, R.id.waybill_detail_btn_confirm)
        tapInDialog("确定")
        waitFor { t.s("transportOrderStatusCode") == "DELIVERED" }
        assertEquals("DELIVERED", t.s("transportOrderStatusCode"))
    }

    @Test
    fun arrivingIsRefusedWhileTheServiceFeeIsUnpaid() {
        // The fee block is not paid, needs a deposit and is not collected when the order is taken.
        waybill("YD2030010150003", "NOT_PRESENT", mobile = "13800000000", fees = obj("extFeesPaymentStatusCode" to "NOT_PAID",
            "collectFeesWhenTakeOrder" to false, "needDeposit" to true, "needInformationFees" to false))
        val t = st.t("transports").find { it.s("transportOrderNo") == "YD2030010150003" }!!
        val main = signIn("13800000000") { it is MainActivity }
        com.evvofen.driver.routers.routers.toWaybillDetailActivity(main, t.get("id").asLong, true)
        val detail = follow(main)!!
        waitFor { shown(detail).contains("到场签到") }
        click(detail, R.id.waybill_detail_btn_confirm)
        // Arrival is refused with the unpaid-fee toast, and the status stays NOT_PRESENT.
        assertEquals("技术服务费还未支付!", toast())
        assertEquals("NOT_PRESENT", t.s("transportOrderStatusCode"))
    }
    /** The driver loads (weights, pound slip) and later unloads the same way. */
    @Test
    fun waybillDriverLoadsAndUnloadsWithWeightsAndPoundSlips() {
        val t = waybill("YD2030010150004", "PENDING_SHIPPING", mobile = "13800000000")
        val main = signIn("13800000000") { it is MainActivity }
        com.evvofen.driver.routers.routers.toWaybillDetailActivity(main, t.get("id").asLong, true)
        val detail = follow(main)!!
        waitFor { shown(detail).contains("提货装运") }
        click(detail, R.id.waybill_detail_btn_confirm)
        val weights = ShadowDialog.getLatestDialog()
        // The first upload tap with empty weights fails on the gross weight.
        tap(weights.findViewById(R.id.upload_bd)); settle()
        assertEquals("请输入装货毛重", toast())
        weights.findViewById<EditText>(R.id.et_zxh_mweight).setText("31")
        // Gross 31 and net 30, so the loading net weight stored afterwards must be 30.
        weights.findViewById<EditText>(R.id.et_zxh_jweight).setText("30")
        tap(weights.findViewById(R.id.upload_bd)); settle()
        // shoot supplies the pound-slip photo. The status then becomes IN_TRANSIT and exactly one
        // loading slip is stored.
        shoot(detail)
        waitFor { t.s("transportOrderStatusCode") == "IN_TRANSIT" }
        assertEquals("IN_TRANSIT", t.s("transportOrderStatusCode"))
        assertEquals(1, t.getAsJsonArray("loadingPoundsList").size())
        assertEquals(30.0, t.get("netWeightOfLoading").asDouble, 0.01)
        // delivered: 卸货完成 with the unloading weights and slip
        t.put("transportOrderStatusCode", "DELIVERED").put("transportOrderStatusName", st.name("transportStatus", "DELIVERED"))
        com.evvofen.driver.routers.routers.toWaybillDetailActivity(main, t.get("id").asLong, true)
        val again = follow(main)!!
        waitFor { shown(again).contains("卸货完成") }
        click(again, R.id.waybill_detail_btn_confirm)
        val unload = ShadowDialog.getLatestDialog()
        unload.findViewById<EditText>(R.id.et_zxh_mweight).setText("30.5")
        // Unloading 30.5 gross and 29.5 net, followed by a slip photo, must give UNLOADED with one
        // unloading slip.
        unload.findViewById<EditText>(R.id.et_zxh_jweight).setText("29.5")
        tap(unload.findViewById(R.id.upload_bd)); settle()
        shoot(again)
        waitFor { t.s("transportOrderStatusCode") == "UNLOADED" }
        assertEquals("UNLOADED", t.s("transportOrderStatusCode"))
        assertEquals(1, t.getAsJsonArray("unLoadingPoundsList").size())
    }
    /** The platform refuses to accept an order that was accepted meanwhile; its answer shows and nothing changes. */
    @Test
    fun acceptingAnOrderAcceptedMeanwhileIsRefused() {
        val o = logisticsOrder("TY203001010004", "WAIT_ACCPET")
        val orders = tile(workbench("13900000001"), "订单管理")
        waitFor { rowTexts(orders.window.decorView, R.id.rv).contains("TY203001010004") }
        tapRow(orders.window.decorView, R.id.rv, "TY203001010004")
        val detail = follow(orders)!!
        waitFor { shown(detail).contains("确认接单") }
        // The order changes to IN_IMPLEMENT after the detail has loaded and before the tap, so the
        // screen still offers accepting.
        o.put("statusCode", "IN_IMPLEMENT")
        click(detail, R.id.order_detail_btn_confirm)
        waitFor { toast() == "该托运单已接单" }
        assertEquals("该托运单已接单", toast())
        // The backend's refusal appears as a toast, and the order keeps IN_IMPLEMENT.
        assertEquals("IN_IMPLEMENT", o.s("statusCode"))
    }
    /** A fleet captain (first sign-in sets a password) gets the fleet's profile and the fleet's orders. */
    @Test
    fun fleetCaptainWorkbenchShowsTheFleetsOrders() {
        val phone = "13900000002"
        // The cached captain profile is cleared, so the wait below shows that the workbench tab
        // loaded it.
        com.evvofen.driver.cache.carCaptainModel = null
        st.t("codes").rows.removeIf { it.s("mobile") == phone }
        // A first sign-in may stop on the password-set screen instead of the main screen; both are
        // accepted.
        val first = boot(phone, 60, until = { it is com.evvofen.driver.login.PasswordSetActivity || it is MainActivity })
        // Only on the password screen are a password and its confirmation entered. The main screen
        // that follows is used from then on.
        val main = if (first is MainActivity) first else {
            type(first, R.id.password, "abcd12345"); type(first, R.id.password_again, "abcd12345")
            click(first, R.id.btn_confirm)
            waitFor { first.isFinishing }
            follow(first) as MainActivity
        }
        tap(main.findViewById(R.id.tab_order)); settle()
        waitFor { com.evvofen.driver.cache.carCaptainModel != null }
        // The loaded profile names fleet FL0001.
        assertEquals("FL0001", com.evvofen.driver.cache.carCaptainModel?.fleetCode)
        val orders = tile(main, "订单管理")
        waitFor { rowTexts(orders.window.decorView, R.id.rv).contains("TY202401003") }
        val rows = rowTexts(orders.window.decorView, R.id.rv)
        // The captain sees one seeded order and not another, so the order list is limited to the
        // fleet.
        assertTrue(rows.toString(), rows.contains("TY202401003") && !rows.contains("TY202401002"))
    }
}
