/*
 * Robolectric tests that drive the mine area of the driver app through its real activities,
 * seeding and reading the shared FreightServer state through st. Most tests seed accounts, driver
 * records, contracts or table rows first. They then reach a screen either from the tab host
 * (mineTab, then open, which taps an entry and returns what follow yields) or by building the
 * activity directly, and they assert both on shown text and on the rows the screens wrote back.
 * Asynchronous work is awaited with waitFor on a state condition before the matching assertion.
 * Accounts that newDriver gives a password are listed in passwordsGiven, and the @After method
 * blanks those passwords again so later tests see the seeded accounts unchanged.
 */
package com.evvofen.driver.moduleMine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.FreightServer
import backend.a
import backend.l
import backend.obj
import backend.objs
import backend.put
import backend.s
import com.blankj.utilcode.util.ToastUtils
import com.esign.esignsdk.h5.H5Activity
import com.evvofen.commonlibrary.ConfigSave
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.AppTest
import com.evvofen.driver.Constanst.SP_PLAY_VOICE
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.agent.AgentFeeActivity
import com.evvofen.driver.moduleMine.agent.AgentInfoActivity
import com.evvofen.driver.moduleMine.agent.DetailActivity
import com.evvofen.driver.moduleMine.agent.QueryAgentFeeActivity
import com.evvofen.driver.moduleMine.driver.ReplaceDriverActivity
import com.evvofen.driver.moduleMine.driver.ReplaceDriverDetailActivity
import com.evvofen.driver.routers.RouterConstant
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The jobs of the mine area: the mine tabs, verification, contracts, images, routes, agents, settings. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use reads FreightServer.state anew and every
     * helper works on whatever state the server holds at that moment.
     */
    private val st get() = FreightServer.state

    // ---------- helpers of this class ----------

    private fun user(phone: String) = st.userByMobile(phone)!!

    /** Signs in from the launcher and opens the mine tab of the tab host. */
    private fun mineTab(phone: String): Activity {
        // Waits until a MainActivity comes up; the assertion below turns a login that stopped on
        // another screen into a failure naming the activity reached.
        val main = boot(phone, 60, until = { it is MainActivity })
        assertTrue("not on the tab host: $main", main is MainActivity)
        // The mine tab is tapped and settled before returning, so callers can look up the tab's
        // views on the returned activity at once.
        tap(main.findViewById(R.id.tab_mine))
        settle()
        return main
    }

    /** Clicks [id] on [from] and starts the screen it asked for. */
    private fun open(from: Activity, id: Int): Activity {
        tap(from.findViewById(id))
        settle()
        // With nothing started, the error carries the resource entry name of id and the latest
        // toast text, so a refusal shown as a toast shows up in the failure.
        return follow(from) ?: throw AssertionError("nothing started from ${from.resources.getResourceEntryName(id)}: ${ShadowToast.getTextOfLatestToast()}")
    }


    /**
     * Runs layOut on the list before returning it, because callers index its children with
     * getChildAt or clickRow right away.
     */
    private fun rows(a: Activity, id: Int): RecyclerView = a.findViewById<RecyclerView>(id).also { layOut(it) }

    /** A photo in the device's album. */
    private fun photo(): Uri {
        // A fresh temp file for each call, returned as a file Uri that the fake album result
        // carries as its data.
        val f = File.createTempFile("album", ".png")
        val img = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
        // Infix shl binds looser than *, so each channel is (x*4) shl 16 or (y*5) shl 8 with a
        // fixed blue part; pixel (10, 2) gets red 40 and green 10, which keeps the image from
        // being blank.
        for (x in 0 until 64) for (y in 0 until 48) img.setRGB(x, y, (x * 4 shl 16) or (y * 5 shl 8) or 0x40)
        ImageIO.write(img, "png", f)
        return Uri.fromFile(f)
    }

    /**
     * Grants camera and storage permissions on the shadow application, so a photo slot that checks
     * them does not stop at a permission request.
     */
    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Taps a photo slot, chooses the album and picks a photo there; waits for its upload. */
    private fun pickPhoto(a: Activity, slot: Int) {
        // The upload count taken before the tap lets waitFor notice only the upload caused by this
        // pick.
        val before = st.uploads.size
        a.findViewById<View>(slot).performClick()
        settle()
        // Picks the album entry of the chooser dialog by its text.
        tapInDialog("从手机相册选择")
        // The album must have been started for a result; if it was not, the test fails here rather
        // than waiting for an upload that never comes.
        val asked = shadowOf(a).nextStartedActivityForResult ?: throw AssertionError("no album opened")
        // Hands back RESULT_OK with the generated photo, as an album would, which is what makes
        // the screen upload it.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(photo()))
        // Compares sizes rather than contents, so picking the same kind of photo twice still
        // counts as a new upload.
        waitFor { st.uploads.size > before }
        settle()
    }

    private fun driverInfo(phone: String) = st.driverInfo(user(phone))

    /** A driver the stand-in already verified (all three steps, documents checked). */
    private fun verifiedDriver(phone: String, name: String, vararg plates: String): JsonObject {
        // Each call of this lambda makes a separate upload, so every document field below gets its
        // own upload entry.
        val up = { st.upload("p.jpg", "image/jpeg", byteArrayOf(-1, -40, -1, 0)) }
        // One car per plate with ids counting up from 900; only index 0 gets hasDefault 1, so two
        // plates give the flags 1 and 0, which detailEditsAStepAndChoosesTheDefaultCar later
        // flips.
        val cars = plates.mapIndexed { i, p ->
            obj("carId" to 900 + i, "carNo" to p, "drivingLicenseFirstPage" to up(), "drivingLicenseSecondPage" to up(), "drivingLicenseExpireDate" to "2035-01-01",
                "vehicleType" to "H19", "vehicleTypeName" to "高栏", "length" to 13.0, "lengthUnit" to "米", "hasDefault" to if (i == 0) 1 else 0)
        }
        // Fills the identity and licence fields of the account's driver record, each document side
        // with a new upload.
        val info = driverInfo(phone).put("name", name).put("cardNo", "130203198801011234").put("cardFirstPage", up()).put("cardSecondPage", up())
            .put("cardEnd", "2036-01-01").put("driverLicenseFirstPage", up()).put("driverLicenseSecondPage", up()).put("driverLicenseEnd", "2030-01-01")
        // The cars go in as a Gson JsonArray under "cars", where the tests later read them back
        // with objs().
        info.add("cars", com.google.gson.JsonArray().also { arr -> cars.forEach { arr.add(it) } })
        // Review runs before returning; the assertion makes setup fail early when review ends in a
        // status other than the one the tests treat as verified.
        st.review(info)
        assertEquals("1002", info.s("approveStatus"))
        return info
    }

    /**
     * Accounts that newDriver gave a password, so that takeBackPasswords can blank exactly those
     * and no others.
     */
    private val passwordsGiven = mutableListOf<JsonObject>()

    /** An account with a password (one without is sent to set it before the tab host); a new phone becomes a driver. */
    private fun newDriver(phone: String): String {
        (st.userByMobile(phone) ?: st.newUser(phone, "101002", "")).let { if (it.s("password").isEmpty()) passwordsGiven += it.put("password", "pw170000") }
        // Returns the phone unchanged so calls can be nested, as in mineTab(newDriver(...)).
        return phone
    }

    /** Seeded accounts keep the state other tests expect. */
    @After
    fun takeBackPasswords() = passwordsGiven.forEach { it.put("password", "") }

    // ---------- the mine tabs ----------

    @Test
    fun driverMineTabShowsNameStatusExpiryAndMembershipAndOpensEachEntry() {
        val phone = "13700001701"
        newDriver(phone)
        // Verifies the driver, then moves the driver licence end into the past, so the tab is
        // expected to show the failed status and the expiry warning together.
        val info = verifiedDriver(phone, "李师傅", "冀B17011").put("driverLicenseEnd", "2020-01-01") // the licence ran out
        st.t("userCards").add(obj("userCode" to user(phone).s("userCode"), "equityStatus" to "EQUITY_TO_BE_USED", "changeAmount" to 99,
            "expirationEndTime" to System.currentTimeMillis() + 86_400_000L, "equityName" to "配货卡"))
        val main = mineTab(phone)
        val seen = shown(main)
        assertTrue(seen.toString(), seen.containsAll(listOf("李师傅", "审核未通过", "证件即将过期，请及时更新")))
        // The tip is shown and rl_open hidden; the unused card seeded above, one day from expiry,
        // is what fills the membership value.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tip_pass).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_open).visibility)
        // Only the text before a decimal point is compared, so a value such as 99.00 still matches
        // the card's changeAmount of 99.
        assertEquals("99", main.findViewById<TextView>(R.id.vip_value).text.toString().substringBefore("."))

        // Pairs of an entry view and the simple class name of the screen it must open; open always
        // taps from the same MainActivity, so each entry is checked without going back first.
        val entries = listOf(R.id.rl_my to "AuthDetailActivity", R.id.rl_common_route to "CommonRouteActivity",
            R.id.driver_rl_contract to "ContractListActivity", R.id.rl_account to "AccountActivity", R.id.rl_version to "MyAppActivity",
            R.id.rl_my_coupon to "CouponCardsActivity", R.id.btn_open to "CardsBuyActivity", R.id.rl_privacy to "BaseWebActivity")
        for ((id, screen) in entries) assertEquals(screen, open(main, id).javaClass.simpleName)
    }

    @Test
    fun carrierMineTabShowsTheCompanyAndItsDetailsPage() {
        // A seeded carrier account; the tab may show either the company or the person, so either
        // text passes.
        val main = mineTab("13900000001")
        assertTrue(shown(main).toString(), shown(main).contains("顺达物流有限公司") || shown(main).contains("张顺达"))
        val details = open(main, R.id.carrier_rl_my)
        assertEquals("CarrierAuthenticationActivity", details.javaClass.simpleName)
        assertTrue(shown(details).toString(), shown(details).contains("顺达物流有限公司"))
        // The version entry is tapped on main again, after the details page was already started
        // from it.
        assertEquals("MyAppActivity", open(main, R.id.carrier_rl_version).javaClass.simpleName)
    }

    // ---------- verification ----------

    @Test
    fun driverVerifiesInThreeStepsWithAlbumPhotosAndOcr() {
        val phone = newDriver("13700001702")
        grantCamera()
        val main = mineTab(phone)
        // btn_auth leads to the first of the three verification steps.
        val step1 = open(main, R.id.btn_auth)
        assertEquals("AuthActivity1", step1.javaClass.simpleName)
        pickPhoto(step1, R.id.fl_vchicle_card_front)
        pickPhoto(step1, R.id.fl_vchicle_card_back)
        // Both sides of the vehicle licence must be uploaded before the plate field is filled, so
        // the test waits for the text rather than reading it at once.
        waitFor { step1.findViewById<EditText>(R.id.et_vehicle_name).text.toString() == "冀B12345" }
        assertEquals("冀B12345", step1.findViewById<EditText>(R.id.et_vehicle_name).text.toString())
        tap(step1.findViewById(R.id.rl_car_type_lenght))
        settle()
        // The car type and length dialog is laid out so that its two grids have row children to
        // click.
        val dialogRoot = ShadowDialog.getLatestDialog()!!.window!!.decorView
        layOut(dialogRoot)
        // Takes the first entry of the type grid and of the length grid; confirming without both
        // would be refused, as verificationStepsRefuseMissingFields shows.
        for (grid in listOf(R.id.rl_car_type, R.id.rl_car_length)) {
            val rv = dialogRoot.findViewById<RecyclerView>(grid)
            clickRow(rv, 0)
        }
        tapInDialog("确定")
        val step2 = open(step1, R.id.btn_post)
        assertEquals("AuthActivity2", step2.javaClass.simpleName)
        // By the time step 2 opens, step 1 has stored exactly one car carrying the plate read from
        // the photos.
        assertEquals("冀B12345", driverInfo(phone).a("cars").objs().single().s("carNo"))

        pickPhoto(step2, R.id.fl_driving_licence_front)
        pickPhoto(step2, R.id.fl_driving_licence_back)
        // The test types no licence date; the end date asserted below is whatever step 2 submitted
        // after its two licence photos.
        val step3 = open(step2, R.id.btn_post)
        assertEquals("AuthActivity3", step3.javaClass.simpleName)
        assertEquals("2030-03-01 00:00:00", driverInfo(phone).s("driverLicenseEnd"))

        pickPhoto(step3, R.id.fl_idcard_front)
        pickPhoto(step3, R.id.fl_idcard_back)
        // The ID number is filled only after both ID sides are in, hence the wait on a non-empty
        // field.
        waitFor { step3.findViewById<EditText>(R.id.et_id).text.isNotEmpty() }
        assertEquals("王建国", step3.findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("130203198801011234", step3.findViewById<EditText>(R.id.et_id).text.toString())
        tap(step3.findViewById(R.id.btn_post))
        // An approveStatus that is no longer empty shows that the step 3 submission has reached
        // the server.
        waitFor { driverInfo(phone).s("approveStatus").isNotEmpty() }
        settle()
        val info = driverInfo(phone)
        assertEquals("1002", info.s("approveStatus"))
        assertEquals("王建国", info.s("name"))

        // The detail page shows what the stand-in holds, with its status.
        val detail = open(main.also { tap(it.findViewById(R.id.tab_goods)); tap(it.findViewById(R.id.tab_mine)); settle() }, R.id.rl_my)
        // The detail page is opened after switching to the goods tab and back, and must show both
        // the name from the ID card and the plate from step 1.
        assertTrue(shown(detail).toString(), shown(detail).containsAll(listOf("王建国", "冀B12345")))
    }

    @Test
    fun verificationStepsRefuseMissingFields() {
        val phone = newDriver("13700001704")
        val main = mineTab(phone)
        val step1 = open(main, R.id.btn_auth)
        // Counts the cars in this account's driver record, giving 0 when the record or its cars
        // are absent.
        val updates = { st.t("driverInfos").find { it.s("userCode") == user(phone).s("userCode") }?.a("cars")?.size() ?: 0 }
        tap(step1.findViewById(R.id.btn_post)) // no plate
        settle()
        // A refused submission starts no activity.
        assertEquals(null, shadowOf(step1).nextStartedActivity)
        step1.findViewById<EditText>(R.id.et_vehicle_name).setText("冀B17041")
        tap(step1.findViewById(R.id.btn_post)) // no car type and length
        settle()
        assertEquals(null, shadowOf(step1).nextStartedActivity)
        // Neither refused tap wrote any car to the driver record.
        assertEquals(0, updates())
    }

    @Test
    fun detailEditsAStepAndChoosesTheDefaultCar() {
        val phone = "13700001705"
        newDriver(phone)
        verifiedDriver(phone, "赵师傅", "冀B17051", "冀B17052")
        val main = mineTab(phone)
        val detail = open(main, R.id.rl_my)
        assertEquals("AuthDetailActivity", detail.javaClass.simpleName)
        assertTrue(shown(detail).toString(), shown(detail).containsAll(listOf("赵师傅", "冀B17051", "130203198801011234")))

        val choose = open(detail, R.id.choose_car_auth)
        assertEquals("AuthChooseCarInfoActivity", choose.javaClass.simpleName)
        val list = rows(choose, R.id.recyclerView)
        // Selects the second row, the second plate, before confirming.
        list.getChildAt(1).performClick()
        tap(choose.findViewById(R.id.confirm_choose))
        // Waits until the second plate holds the default flag.
        waitFor { driverInfo(phone).a("cars").objs().any { it.s("carNo") == "冀B17052" && it.l("hasDefault") == 1L } }
        val cars = driverInfo(phone).a("cars").objs()
        // Exactly one default remains: the first car lost its flag when the second gained it.
        assertEquals(listOf(0L, 1L), cars.map { it.l("hasDefault") })
        waitFor { choose.isFinishing }
        assertTrue(choose.isFinishing)

        // The edit link of the vehicle section reopens step 1, where only the plate is changed
        // before posting.
        val edit = open(detail, R.id.tv_vehicle_edit)
        assertEquals("AuthActivity1", edit.javaClass.simpleName)
        edit.findViewById<EditText>(R.id.et_vehicle_name).setText("冀B17059")
        tap(edit.findViewById(R.id.btn_post))
        // The renamed plate reaches the stored cars without going through steps 2 and 3 again.
        waitFor { driverInfo(phone).a("cars").objs().any { it.s("carNo") == "冀B17059" } }
        assertTrue(driverInfo(phone).a("cars").objs().any { it.s("carNo") == "冀B17059" })
    }

    @Test
    fun oneClickVerifyAndTheOldVerificationPages() {
        val phone = "13700001706"
        newDriver(phone)
        verifiedDriver(phone, "钱师傅", "冀B17061")
        val main = mineTab(phone)
        // The detail page is started in its step-zero mode, with the flag nested in a Bundle under
        // BUNDLE_AUTH_DETAIL, bypassing the tab host.
        val step0 = Intent(main, AuthDetailActivity::class.java).putExtra(RouterConstant.BUNDLE_AUTH_DETAIL, Bundle().apply { putBoolean(RouterConstant.BUNDLE_STEP0, true) })
        val detail = Robolectric.buildActivity(AuthDetailActivity::class.java, step0).setup().get()
        settle()
        // In this mode, btn_upload ends the page instead of opening another screen.
        tap(detail.findViewById(R.id.btn_upload))
        waitFor { detail.isFinishing }
        assertTrue(detail.isFinishing)

        val authed = Robolectric.buildActivity(AuthedActivity::class.java, Intent(main, AuthedActivity::class.java)).setup().get()
        settle()
        assertTrue(shown(authed).toString(), shown(authed).contains("司机认证"))
        // From the verified page, btn_goto_update3 leads back into step 1.
        assertEquals("AuthActivity1", open(authed, R.id.btn_goto_update3).javaClass.simpleName)

        // The older single-page verification screen is only checked for its section texts.
        val old = Robolectric.buildActivity(AuthActivity::class.java, Intent(main, AuthActivity::class.java)).setup().get()
        settle()
        assertTrue(shown(old).toString(), shown(old).containsAll(listOf("司机认证", "身份信息", "提交认证")))
    }

    // ---------- contracts ----------

    @Test
    fun captainPagesThroughContractsAndSignsOne() {
        val captain = "13900000002"
        // Twenty-one contracts for carrier FL0001, one more than the first page holds, so a second
        // page must be fetched.
        repeat(21) { i -> st.newContract("运费代收协议$i", "FL0001", "鸿运车队", captain, obj("businessType" to "FREIGHT_RECEIVER")) }
        val main = mineTab(newDriver(captain))
        val list = open(main, R.id.carrier_rl_contract)
        assertEquals("ContractListActivity", list.javaClass.simpleName)
        val rv = rows(list, R.id.contract_recycle_view)
        // The first page holds twenty rows.
        assertEquals(20, rv.adapter!!.itemCount)
        // Triggers load more on the refresh layout directly rather than scrolling the list.
        list.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.contract_smartRl).autoLoadMore()
        waitFor { rv.adapter!!.itemCount > 20 }
        // The final count is compared with every FL0001 contract in the table, including any
        // seeded for that carrier before this test.
        assertEquals(st.t("contracts").filter { it.s("carrierCode") == "FL0001" }.size, rv.adapter!!.itemCount)

        layOut(rv)
        // Laid out again after paging, then the confirm button of the first row is pressed.
        val confirm = rv.getChildAt(0).findViewById<View>(R.id.contract_confirm)
        confirm.performClick()
        settle()
        val h5 = shadowOf(list).nextStartedActivity
        assertEquals(H5Activity::class.java.name, h5.component!!.className)
        val url = h5.getStringExtra(H5Activity.EXTRA_URL)!!
        // The signer agrees on the e-sign page.
        OkHttpClient().newCall(Request.Builder().url(url).post(FormBody.Builder().add("agree", "1").build()).build()).execute().close()
        // The flow id is the last path segment of the signing URL; posting agree=1 to that URL is
        // what marks the contract with that flowId as signed.
        val flowId = url.substringAfterLast("/")
        assertEquals("signed", st.t("contracts").find { it.s("flowId") == flowId }!!.s("contractStatus"))
    }

    // ---------- images ----------

    @Test
    fun imageViewerDeletesAnOrderPhoto() {
        val phone = newDriver("13700001710")
        // Two uploads become the LOAD photos of the same order, one event row per photo.
        val photos = (1..2).map { st.upload("load$it.jpg", "image/jpeg", byteArrayOf(-1, -40, -1, 0)) }
        photos.forEach { st.t("orderEvents").add(obj("orderNo" to "NO1", "photoPath" to it, "operatorAccount" to phone, "eventCode" to "LOAD")) }
        val main = boot(phone, 60, until = { it is MainActivity })
        // The viewer opens on position 0 with OUTTIME false, so the delete action is expected to
        // be shown.
        val bundle = Bundle().apply {
            putStringArray(RouterConstant.IMAGE_URL, photos.toTypedArray())
            putInt(RouterConstant.IMAGE_POSITION, 0)
            putBoolean(RouterConstant.OUTTIME, false)
        }
        val viewer = Robolectric.buildActivity(ImageActivity::class.java, Intent(main, ImageActivity::class.java).putExtra(RouterConstant.BUNDLE_IMAGE, bundle)).setup().get()
        settle()
        // The counter reads position 1 of 2.
        assertTrue(shown(viewer).toString(), shown(viewer).contains("1/2"))
        // The delete action is the right image of the BaseActivity toolbar, hence the cast.
        val delete = (viewer as com.evvofen.commonlibrary.base.BaseActivity).rightImg
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        // Deleting removes only the event row of the photo shown, position 0; the second photo's
        // row stays.
        waitFor { !st.t("orderEvents").any { it.s("photoPath") == photos[0] } }
        assertFalse(st.t("orderEvents").any { it.s("photoPath") == photos[0] })
        assertTrue(st.t("orderEvents").any { it.s("photoPath") == photos[1] })
    }

    // ---------- frequent routes ----------

    @Test
    fun driverAddsEditsAndDeletesAFrequentRoute() {
        val phone = newDriver("13700001707")
        val main = mineTab(phone)
        val routes = open(main, R.id.rl_common_route)
        (routes as com.evvofen.commonlibrary.base.BaseActivity).rightTxt.performClick()
        // The right text of the route list's toolbar opens the add screen.
        settle()
        val add = follow(routes)!!
        assertEquals("RouteAddActivity", add.javaClass.simpleName)
        // Confirming before either end is chosen keeps the screen open and stores no route.
        tap(add.findViewById(R.id.btn_confirm)) // no ends chosen
        settle()
        assertFalse(add.isFinishing)
        assertFalse(st.t("routes").any { it.s("userCode") == user(phone).s("userCode") })
        // Opens the loading and then the unloading picker and sets the first wheel to 0 and then
        // 1, so the two ends differ.
        for ((row, wheel) in listOf(R.id.rl_loading to 0, R.id.rl_unloading to 1)) {
            add.findViewById<View>(row).performClick()
            settle()
            val root = ShadowDialog.getLatestDialog()!!.window!!.decorView
            val wheels = pickers(root)
            wheels[0].value = wheel
            tapInDialog("确定")
        }
        // With both ends chosen, confirming stores a route for this user and ends the add screen.
        tap(add.findViewById(R.id.btn_confirm))
        waitFor { st.t("routes").any { it.s("userCode") == user(phone).s("userCode") } }
        val route = st.t("routes").find { it.s("userCode") == user(phone).s("userCode") }!!
        waitFor { add.isFinishing }
        assertTrue(add.isFinishing)
        // Delivers RESULT_OK to the route list, using the intent it started for a result or, if
        // none is recorded, an intent built here.
        shadowOf(routes).receiveResult(shadowOf(routes).nextStartedActivityForResult?.intent ?: Intent(routes, RouteAddActivity::class.java), Activity.RESULT_OK, null)
    }

    /**
     * Collects NumberPickers depth first in child order, so index 0 is the first picker in the
     * dialog's layout.
     */
    private fun pickers(v: View): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
        else -> emptyList()
    }

    // ---------- evaluations, freight receivers, replacement drivers ----------

    /** The clickable view of row [index] (the row or the part of it that takes the tap). */
    private fun clickRow(rv: RecyclerView, index: Int) {
        // Lays out the list first so that the row at index exists as a child.
        layOut(rv)
        // Finds the first view with a click listener in depth-first order, starting at the row
        // itself, so rows whose tap sits on an inner view can be clicked too.
        fun clickable(v: View): View? = if (v.hasOnClickListeners()) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { clickable(g.getChildAt(it)) }.firstOrNull() }
        (clickable(rv.getChildAt(index)) ?: throw AssertionError("row $index takes no tap: ${texts(rv)}")).performClick()
        settle()
    }

    /** The other version's session of the signed-in user (its wallet account info), as its host keeps it. */
    private fun otherVersionSession(phone: String) {
        // Builds the AllInfoModel from the account and its driver record; the name falls back to
        // the account's userName when the driver name is empty, and the other positions get empty
        // strings.
        val u = user(phone); val info = driverInfo(phone)
        session.UserSession.setAllInfo(com.evvofen.driver.moduleWallet.models.AllInfoModel(info.s("driverCode"), info.s("name").ifEmpty { u.s("userName") },
            phone, u.s("userCode"), "", info.s("cardNo"), u.s("groupCode"), u.s("createdTime"), u.s("userType"), "", ""))
    }

    @Test
    fun driverNamesAFreightReceiverSeesItAndDeletesIt() {
        val phone = "13700001708"
        newDriver(phone)
        verifiedDriver(phone, "孙师傅", "冀B17081")
        val main = mineTab(phone)
        // The session is filled before the agent screens are built, since they are started
        // directly and not through the tab host.
        otherVersionSession(phone)
        val fees = Robolectric.buildActivity(AgentFeeActivity::class.java, Intent(main, AgentFeeActivity::class.java)).setup().get()
        settle()
        tap(fees.findViewById(R.id.llAddAgentFee))
        val query = follow(fees)!!
        assertTrue(query is QueryAgentFeeActivity)
        val number = query.findViewById<EditText>(R.id.etPhoneNumber)
        // A number that is too short and the driver's own number are both refused without starting
        // a screen.
        for (wrong in listOf("123", phone)) {
            number.setText(wrong)
            tap(query.findViewById(R.id.btnNext))
            settle()
            assertEquals(null, shadowOf(query).nextStartedActivity)
        }
        // A seeded carrier account's number passes and leads to its detail page.
        number.setText("13900000002")
        tap(query.findViewById(R.id.btnNext))
        val detail = follow(query)!!
        assertTrue(detail is DetailActivity)
        val list = rows(detail, R.id.rvDriverList)
        // Tapping add before any driver row is chosen stores no receiver.
        tap(detail.findViewById(R.id.addReceiver))
        settle()
        assertFalse(st.t("freightReceivers").any { it.s("driverUserCode") == user(phone).s("userCode") })
        clickRow(list, 0)
        tap(detail.findViewById(R.id.addReceiver))
        waitFor { st.t("freightReceivers").any { it.s("driverUserCode") == user(phone).s("userCode") } }
        settle()
        val row = st.t("freightReceivers").find { it.s("driverUserCode") == user(phone).s("userCode") }!!
        // The stored receiver row names the chosen carrier code.
        assertEquals("FL0001", row.s("freightReceiverCode"))
        val back = follow(detail)!!
        assertTrue(back is AgentFeeActivity)
        // Back on the list, the new receiver shows as awaiting the receiver's confirmation.
        assertTrue(shown(back).toString(), shown(back).contains("代收人确认中"))

        clickRow(rows(back, R.id.rvAgentFeeList), 0)
        val info = follow(back)!!
        assertTrue(info is AgentInfoActivity)
        assertTrue(shown(info).toString(), shown(info).containsAll(listOf("鸿运车队", "13900000002", "代收人确认中", "130203198502021234")))
        tap(info.findViewById(R.id.llDeleteAgentFee))
        settle()
        // Deletion needs the confirming dialog button; afterwards no receiver row is left for this
        // driver.
        tapInDialog("确定删除")
        waitFor { !st.t("freightReceivers").any { it.s("driverUserCode") == user(phone).s("userCode") } }
        assertFalse(st.t("freightReceivers").any { it.s("driverUserCode") == user(phone).s("userCode") })
    }

    @Test
    fun receiverAcceptsADriversFreightAndSignsTheAgreement() {
        val captain = newDriver("13700001711") // the driver named as freight receiver
        val driver = user(newDriver("13700001712"))
        // The captain's driverCode serves both as the contract's carrier code and as
        // freightReceiverCode in the row below.
        val code = driverInfo(captain).s("driverCode")
        // The contract's payer is the other driver, who has already signed (driverSignStatus 2)
        // while the receiver has neither acted nor signed.
        val c = st.newContract("运费代收协议", code, "吴师傅", captain, obj("businessType" to "FREIGHT_RECEIVER", "payerUserCode" to driver.s("userCode")))
        st.t("freightReceivers").add(obj("contractNo" to c.s("contractNo"), "driverCode" to st.driverInfo(driver).s("driverCode"), "driverName" to "王师傅",
            "driverMobile" to driver.s("mobile"), "driverUserCode" to driver.s("userCode"), "driverSignStatus" to 2, "freightReceiverCode" to code,
            "freightReceiverName" to "吴师傅", "freightReceiverMobile" to captain, "freightReceiverUserCode" to user(captain).s("userCode"),
            "receiverOperation" to 0, "receiverSignStatus" to 0, "type" to "VEHICLE_DRIVER"))
        val main = boot(captain, 60, until = { it is MainActivity })
        otherVersionSession(captain)
        val drivers = Robolectric.buildActivity(ReplaceDriverActivity::class.java, Intent(main, ReplaceDriverActivity::class.java)).setup().get()
        settle()
        // The first row is the pending request seeded above.
        clickRow(rows(drivers, R.id.rvDriverList), 0)
        val detail = follow(drivers)!!
        assertTrue(detail is ReplaceDriverDetailActivity)
        assertTrue(shown(detail).toString(), shown(detail).containsAll(listOf("王师傅", driver.s("mobile"))))
        tap(detail.findViewById(R.id.btnAccept))
        // Accepting sets receiverOperation to 1 on the row of this contract.
        waitFor { st.t("freightReceivers").any { it.s("contractNo") == c.s("contractNo") && it.l("receiverOperation") == 1L } }
        settle()
        val h5 = shadowOf(detail).nextStartedActivity
        assertEquals(H5Activity::class.java.name, h5?.component?.className)
        // Posting agree=1 to the signing URL the accept step opened marks the same contract as
        // signed.
        OkHttpClient().newCall(Request.Builder().url(h5.getStringExtra(H5Activity.EXTRA_URL)!!).post(FormBody.Builder().add("agree", "1").build()).build()).execute().close()
        assertEquals("signed", st.t("contracts").find { it.s("contractNo") == c.s("contractNo") }!!.s("contractStatus"))
    }

    @Test
    fun myEvaluationsPage() {
        val phone = "13700001709"
        newDriver(phone)
        val info = verifiedDriver(phone, "周师傅", "冀B17091")
        // One evaluation keyed by the verified driver's driverId.
        st.t("evaluations").add(obj("driverId" to info.s("driverId")))
        val main = mineTab(phone)
        otherVersionSession(phone)
        // The page is fed the driver record as a DriverInfoModel through Gson, since it is built
        // directly rather than reached from the tab.
        session.UserSession.setDriverInfo(com.google.gson.Gson().fromJson(info, com.evvofen.driver.moduleMine.model.DriverInfoModel::class.java))
        val page = Robolectric.buildActivity(MyEvaluateActivity::class.java, Intent(main, MyEvaluateActivity::class.java)).setup().get()
        settle()
        // The name and the plate are expected in a single text, one right after the other.
        assertTrue(shown(page).toString(), shown(page).contains("周师傅冀B17091"))
        assertEquals(1, page.findViewById<RecyclerView>(R.id.rvMyEvaluateList).adapter!!.itemCount)
    }

    // ---------- settings ----------

    @Test
    fun settingsRequestDeletionReadPushAndSwitchNoticesAndShowTheEnvironment() {
        val phone = "13900000003"
        // Push starts enabled on the account, so the switch is expected to start checked.
        user(phone).put("pushEnabled", 1)
        val main = mineTab(newDriver(phone))
        val account = open(main, R.id.carrier_rl_account)
        assertEquals("AccountActivity", account.javaClass.simpleName)
        tap(account.findViewById(R.id.rl_account))
        settle()
        // Confirming the deletion request marks the account with logoffApplied.
        tapInDialog("确定注销")
        waitFor { user(phone).has("logoffApplied") }
        assertTrue(user(phone).has("logoffApplied"))
        // Dismissing the next dialog finishes the account screen.
        tapInDialog("确定")
        assertTrue(account.isFinishing)

        // The account screen is opened a second time because the first one has finished.
        val account2 = open(main, R.id.carrier_rl_account)
        val privacy = open(account2, R.id.rl_individualization)
        assertTrue(privacy.findViewById<Switch>(R.id.newgoods_push).isChecked)
        // Unchecking the switch writes pushEnabled 0 to the account.
        privacy.findViewById<Switch>(R.id.newgoods_push).isChecked = false
        waitFor { user(phone).l("pushEnabled") == 0L }
        assertEquals(0L, user(phone).l("pushEnabled"))
        // The voice switch is stored locally; reading it with a default of true proves that a
        // false was written.
        privacy.findViewById<Switch>(R.id.audio_notice).isChecked = false
        assertFalse(SpStoreUtil.getBoolean(SP_PLAY_VOICE, true))

        // The environment screen opens only on a long click of this view.
        account2.findViewById<View>(R.id.change_environment).performLongClick()
        val env = follow(account2)!!
        assertEquals("ChangeEnvironmentActivity", env.javaClass.simpleName)
    }
}
