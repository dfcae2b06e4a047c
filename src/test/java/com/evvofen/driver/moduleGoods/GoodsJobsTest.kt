/*
 * Covers the goods hall, grabbing, grab records, custom-goods quotes, the carrier goods tab and
 * pushed goods. Each test boots and signs in to the driver app under Robolectric against the
 * in-process FreightServer state. Rows that a test adds go through add(), which records each one
 * so that restore() removes it after the test; approvals set by approve() are reset there too,
 * which keeps the seeded rows unchanged across tests. signIn boots until the goods tab shows what
 * the test needs, fragment() pulls a tab's fragment from the host, and rows and clickRow read and
 * tap RecyclerView items. Lists, dialogs and server rows change after asynchronous calls, so most
 * checks poll with waitFor first.
 */
package com.evvofen.driver.moduleGoods

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.FreightServer
import backend.obj
import com.evvofen.driver.AppTest
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import backend.Sockets
import com.evvofen.driver.moduleOrder.OrderFragment
import com.evvofen.driver.widget.GoodsPushDialog
import com.evvofen.driver.widget.LoadDialog
import com.evvofen.driver.widget.VieDialog2

@RunWith(RobolectricTestRunner::class)
class GoodsJobsTest : AppTest() {
    /**
     * A getter, so every use reads FreightServer.state afresh.
     */
    private val st get() = FreightServer.state
    /** Rows a test adds to the stand-in; taken out again so the other tests see the seed. */
    private val added = mutableListOf<Pair<String, JsonObject>>()
    /**
     * Driver profiles whose approveStatus was set by approve(); restore() writes JSON null back
     * into each.
     */
    private val approvals = mutableListOf<JsonObject>()

    /**
     * Runs after each test, so rows added here never reach the next test.
     */
    @After
    fun restore() {
        added.forEach { (table, row) -> st.t(table).remove(row) }
        approvals.forEach { it.add("approveStatus", com.google.gson.JsonNull.INSTANCE) }
    }

    /**
     * Adds under the st lock and remembers the table and row, returning the row so callers can
     * chain on it.
     */
    private fun add(table: String, row: JsonObject) = synchronized(st) { st.t(table).add(row).also { added += table to it } }

    /** A goods record like the seeded 玉米 (山东省济南市历下区 -> 河北省唐山市), under another name and id. */
    private fun goods(id: Long, name: String, province: String = "山东省", city: String = "济南市", country: String = "历下区") =
        add("goods", st.t("goods").get(1003)!!.deepCopy().apply {
            // Everything else, including the unloading place, is kept from the copy of seeded
            // goods 1003; only the ids, name, status and loading place are replaced.
            addProperty("id", id.toString()); addProperty("goodsId", id.toString()); addProperty("name", name); addProperty("status", "PUBLISHING")
            addProperty("loadingProvince", province); addProperty("loadingCity", city); addProperty("loadingCountry", country)
        })

    /**
     * Throws if no user has [phone]. The profile is recorded so that restore() can undo the
     * approval.
     */
    private fun approve(phone: String) = synchronized(st) {
        val u = st.userByMobile(phone)!!
        st.driverInfo(u).also { it.addProperty("approveStatus", "1002"); approvals += it }
    }

    /**
     * The host counts only once its goods tab label is on screen.
     */
    private fun onGoodsTab(a: Activity) = a is MainActivity && texts(a.window.decorView).contains("货源")

    /** Boots and signs in as [phone]; returns the tab host once [ready] holds for it. */
    private fun signIn(phone: String, ready: (Activity) -> Boolean = { true }): Activity {
        // Captured from boot's callback for each screen; screens lists every activity seen, for
        // the failure message.
        var main: Activity? = null
        val screens = mutableListOf<String>()
        boot(phone, seconds = 40, until = { onGoodsTab(it) && ready(it) }) {
            screens += it.javaClass.simpleName
            if (it is MainActivity) main = it
            // Sets and confirms the same password so that sign-in can go on to the tab host.
            if (it is com.evvofen.driver.login.PasswordSetActivity) { // a new account sets its password first
                it.findViewById<EditText>(R.id.password).setText("abc12345")
                it.findViewById<EditText>(R.id.password_again).setText("abc12345")
                tap(it.findViewById(R.id.btn_confirm))
            }
        }
        val host = main ?: throw AssertionError("no tab host: $screens")
        // boot can stop before [ready] holds for the host, so it is polled again here.
        waitFor { ready(host) }
        return host
    }

    /**
     * Returns the first fragment of type F and throws NoSuchElementException if the host has none.
     */
    private inline fun <reified F : Fragment> fragment(main: Activity): F =
        (main as AppCompatActivity).supportFragmentManager.fragments.first { it is F } as F

    /**
     * One text list per bound child view; rows that were never laid out are not included.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }

    private fun clickRow(rv: RecyclerView, text: String) {
        // Throws NoSuchElementException if no bound row shows [text].
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains(text) }
        row.performClick()
    }


    /** The pull-down gesture's end: SmartRefreshLayout hands over to the screen's refresh listener. */
    private fun pullToRefresh(layout: SmartRefreshLayout) {
        // Reads SmartRefreshLayout's private listener field by reflection and calls it directly,
        // without any gesture.
        val listener = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(layout)
        (listener as com.scwang.smart.refresh.layout.listener.OnRefreshListener).onRefresh(layout)
    }

    @Test
    fun goodsHallSearchesByRegionPagesAndRefreshes() {
        (1..20).forEach { goods(2000L + it, "钢卷", "河北省", "唐山市", "路北区") }
        // Sign-in waits until the added goods are shown in the hall.
        val main = signIn("13800000000") { texts(it.window.decorView).contains("钢卷") }
        val hall = fragment<GoodsFragment>(main)
        val rv = hall.requireView().findViewById<RecyclerView>(R.id.rv)
        // The first page holds the 20 added goods; loading more brings the count to 23.
        assertEquals(20, rv.adapter!!.itemCount)
        hall.requireView().findViewById<SmartRefreshLayout>(R.id.smartRl).autoLoadMore()
        waitFor { rv.adapter!!.itemCount == 23 }
        assertEquals(23, rv.adapter!!.itemCount)

        hall.requireView().findViewById<View>(R.id.rl_zhuanghuo).performClick()
        pick(ShadowDialog.getLatestDialog(), 4, 0, 0) // 山东省 济南市 历下区, from the address tree the stand-in sent
        // The loading-region filter leaves only the seeded goods, because the added ones load
        // elsewhere.
        waitFor { rv.adapter!!.itemCount == 1 }
        assertEquals("山东省济南市历下区", hall.requireView().findViewById<TextView>(R.id.tv_zhuanghuo).text.toString())
        assertTrue(rows(rv).toString(), rows(rv).single().containsAll(listOf("玉米", "济南市", "唐山市")))

        goods(2100, "大豆")
        // Goods added at the default loading place appear only after the refresh, making 2 rows
        // for the region.
        pullToRefresh(hall.requireView().findViewById(R.id.smartRl))
        waitFor { rv.adapter!!.itemCount == 2 }
        assertTrue(rows(rv).toString(), rows(rv).flatten().containsAll(listOf("大豆", "玉米")))
    }

    @Test
    fun detailThenGrabLeavesTheApplicationToPay() {
        // Approval lets the grab get as far as the pay confirmation dialog.
        approve("13800000000")
        goods(2200, "大豆")
        val main = signIn("13800000000") { texts(it.window.decorView).contains("大豆") }
        val rv = fragment<GoodsFragment>(main).requireView().findViewById<RecyclerView>(R.id.rv)
        clickRow(rv, "大豆")
        val detail = follow(main) as GoodsDetailActivity
        // The detail loads asynchronously; its name text starts with the goods name.
        waitFor { texts(detail.window.decorView).any { it.startsWith("大豆") } }
        assertTrue(texts(detail.window.decorView).toString(), texts(detail.window.decorView).containsAll(listOf("山东省济南市历下区", "河北省唐山市路北区")))

        tap(detail.findViewById(R.id.btn_confirm))
        waitFor { ShadowDialog.getLatestDialog() is com.evvofen.driver.widget.GoodsPayConfirmDialog }
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.toString(), confirm is com.evvofen.driver.widget.GoodsPayConfirmDialog)
        tap(confirm.findViewById(R.id.btn_confirm))
        // The application row appears only after the confirm; it is recorded below so that
        // restore() removes it.
        waitFor { st.t("applications").any { it["goodsId"].asString == "2200" } }
        val application = st.t("applications").find { it["goodsId"].asString == "2200" }!!
        added += "applications" to application
        // The grab files a PAYMENT application for UD0001, the user signed in here, and marks the
        // goods CONFIRMED.
        assertEquals("PAYMENT", application["status"].asString)
        assertEquals("UD0001", application["userCode"].asString)
        assertEquals("CONFIRMED", st.t("goods").get(2200)!!["status"].asString)
    }

    @Test
    fun grabNeedsVerificationAndTheCardPanelShowsWithoutACard() {
        // This user is never passed to approve(); the hall shows cl_vip, and a grab raises the
        // auth dialog.
        val main = signIn("13800000077") { texts(it.window.decorView).contains("玉米") }
        val hall = fragment<GoodsFragment>(main)
        waitFor { hall.requireView().findViewById<View>(R.id.cl_vip).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, hall.requireView().findViewById<View>(R.id.cl_vip).visibility)

        clickRow(hall.requireView().findViewById(R.id.rv), "玉米")
        val detail = follow(main) as GoodsDetailActivity
        tap(detail.findViewById(R.id.btn_confirm))
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains(detail.getString(R.string.to_auth_message)))
        val user = st.userByMobile("13800000077")!!
        // No application is filed for the user.
        assertFalse(st.t("applications").any { it["userCode"].asString == user["userCode"].asString })
    }

    @Test
    fun grabOfGoodsTakenMeanwhileIsRefused() {
        approve("13800000000")
        goods(2250, "大豆")
        val main = signIn("13800000000") { texts(it.window.decorView).contains("大豆") }
        clickRow(fragment<GoodsFragment>(main).requireView().findViewById(R.id.rv), "大豆")
        val detail = follow(main) as GoodsDetailActivity
        // The goods turn CONFIRMED after the detail has opened, so the app still offers the grab.
        synchronized(st) { st.t("goods").get(2250)!!.addProperty("status", "CONFIRMED") } // another driver was quicker
        tap(detail.findViewById(R.id.btn_confirm))
        waitFor { ShadowDialog.getLatestDialog() is com.evvofen.driver.widget.GoodsPayConfirmDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast()
        // The refusal toast has a custom view, so its texts are read from that view.
        assertTrue(texts(toast.view!!).toString(), texts(toast.view!!).contains("该货源已被抢"))
        assertFalse(st.t("applications").any { it["goodsId"].asString == "2250" })
    }

    @Test
    fun grabRecordsByStatus() {
        val mine = "UD0001"
        // One application per status, each on its own goods: ASSIGNING, ASSIGNED and CANCELED.
        listOf("2301" to "ASSIGNING", "2302" to "ASSIGNED", "2303" to "CANCELED").forEachIndexed { i, (id, status) ->
            goods(id.toLong(), listOf("小麦", "大米", "棉花")[i])
            add("applications", obj("goodsId" to id, "userCode" to mine, "status" to status, "type" to "APPLY", "time" to "2024-01-01 08:00:00"))
        }
        val main = signIn("13800000000")
        fragment<GoodsFragment>(main).requireView().findViewById<View>(R.id.rl_storage).performClick()
        val records = follow(main) as GoodFindRecordActivity
        val pager = records.findViewById<ViewPager>(R.id.record_pager)
        // Each pager page holds a GoodsRecordFragment matched by its status list; page 2 covers
        // both UNASSIGNED and CANCELED.
        val shown = (0..2).map { page ->
            pager.currentItem = page
            settle()
            val f = records.supportFragmentManager.fragments.filterIsInstance<GoodsRecordFragment>().first { it.status == listOf(
                listOf("ASSIGNING"), listOf("ASSIGNED"), listOf("UNASSIGNED", "CANCELED"))[page] }
            // Waits for exactly one row, the goods of that page's status.
            waitFor { f.view?.findViewById<RecyclerView>(R.id.rv)?.adapter?.itemCount == 1 }
            texts(f.requireView())
        }
        assertTrue(shown[0].toString(), shown[0].contains("小麦") && !shown[0].contains("大米"))
        assertTrue(shown[1].toString(), shown[1].contains("大米") && !shown[1].contains("棉花"))
        assertTrue(shown[2].toString(), shown[2].contains("棉花") && !shown[2].contains("小麦"))
    }

    @Test
    fun customGoodsQuoteRefreshesTheListAndShowsInMyQuotes() {
        val enquiry = st.t("enquiries").get(2001)!!
        // The quote changes the enquiry, so its fields are copied now and written back in finally.
        val before = enquiry.deepCopy()
        try {
            val main = signIn("13800000000") as AppCompatActivity
            // Nothing in the app hosts FixedGoodsFragment; it is put in the tab host's container as a host would.
            val fixed = FixedGoodsFragment()
            main.supportFragmentManager.beginTransaction().replace(R.id.main_container, fixed).commitNow()
            val rv = fixed.requireView().findViewById<RecyclerView>(R.id.rv)
            waitFor { rows(rv).flatten().contains("面粉") }
            assertTrue(rows(rv).toString(), rows(rv).flatten().containsAll(listOf("面粉", "江苏省 南京市", "山东省 济南市")))

            clickRow(rv, "面粉")
            val offer = follow(main) as GoodsOfferActivity
            waitFor { offer.goodDetailInfo != null }
            tap(offer.findViewById(R.id.btn_confirm)) // no quote type chosen: nothing is sent
            offer.findViewById<RadioButton>(R.id.unit_price).isChecked = true
            tap(offer.findViewById(R.id.btn_confirm)) // no price: nothing is sent
            settle()
            // Neither invalid attempt wrote a quote.
            assertTrue(st.t("quotes").rows.isEmpty())

            offer.findViewById<EditText>(R.id.offer_price_et).setText("120")
            // The total is worked out on screen as the price is typed, before anything is sent.
            assertEquals("3696.00", offer.findViewById<TextView>(R.id.offer_total).text.toString())
            tap(offer.findViewById(R.id.btn_confirm))
            waitFor { st.t("quotes").any { it["goodsSourceId"].asLong == 2001L } }
            val quote = st.t("quotes").find { it["goodsSourceId"].asLong == 2001L }!!
            added += "quotes" to quote
            assertEquals("UNIT", quote["priceType"].asString)
            // The saved quote carries the UNIT price type and the same total as the screen.
            assertEquals(3696.0, quote["totalFees"].asDouble, 0.001)
            // The list marks the enquiry as being quoted once it refreshes.
            waitFor { rows(rv).flatten().contains("报价中") }
            assertTrue(rows(rv).toString(), rows(rv).flatten().contains("报价中"))

            // rl_storage on this fragment opens MyOfferActivity, which lists the new quote with
            // its total.
            fixed.requireView().findViewById<View>(R.id.rl_storage).performClick()
            val mine = follow(main) as MyOfferActivity
            waitFor { texts(mine.window.decorView).any { it.contains("面粉") } }
            assertTrue(texts(mine.window.decorView).toString(), texts(mine.window.decorView).any { it.contains("3696") })
        } finally {
            synchronized(st) { before.entrySet().forEach { (k, v) -> enquiry.add(k, v) } }
        }
    }

    @Test
    fun carrierGoodsTabListsGoodsAndOpensTheDetail() {
        // 13900000001 gets CarrierGoodsFragment as its goods tab.
        val main = signIn("13900000001") { texts(it.window.decorView).contains("玉米") }
        val tab = fragment<CarrierGoodsFragment>(main)
        val rv = tab.requireView().findViewById<RecyclerView>(R.id.rv)
        assertEquals(3, rv.adapter!!.itemCount) // the seeded goods on offer; the first two fit on the screen
        assertTrue(rows(rv).toString(), rows(rv).flatten().containsAll(listOf("玉米", "焦炭")))
        clickRow(rv, "焦炭")
        val detail = follow(main) as GoodsDetailActivity
        waitFor { texts(detail.window.decorView).any { it.startsWith("焦炭") } }
        assertTrue(texts(detail.window.decorView).toString(), texts(detail.window.decorView).containsAll(listOf("山西省太原市小店区", "江苏省南京市建邺区")))
        // rl_storage on this tab opens the grab records.
        tab.requireView().findViewById<View>(R.id.rl_storage).performClick()
        assertNotNull(follow(main) as? GoodFindRecordActivity)
    }

    @Test
    fun pushedGoodsOpenTheirDialogsUpToTheOrdersTab() {
        goods(2400, "大豆")
        // The number of sockets open for UD0001 before sign-in, so the app's own connection can be
        // told apart.
        val before = Sockets.connected("UD0001").size
        val main = signIn("13800000000") { texts(it.window.decorView).contains("大豆") }
        waitFor { Sockets.connected("UD0001").size > before }
        // push must report true; the message carries the fields that the push dialog shows.
        assertTrue(Sockets.push("UD0001", obj("action" to "MSG_GOODS_CREATE", "goodsId" to "2400", "id" to 2400, "placeReceipt" to "济南市",
            "pointOrigin" to "唐山市", "goodName" to "大豆", "weight" to "28.5吨", "transportPrice" to "120元/吨", "drivingStartTimeText" to "2030-01-02 08:00")))
        waitFor { ShadowDialog.getLatestDialog() is GoodsPushDialog }
        val pushed = ShadowDialog.getLatestDialog()
        assertTrue(pushed.toString(), pushed is GoodsPushDialog && pushed.isShowing)
        assertTrue(texts(pushed.window!!.decorView).toString(), texts(pushed.window!!.decorView).containsAll(listOf("大豆 28.5吨", "120元/吨")))

        tap(pushed.findViewById(R.id.btn_confirm)) // the goods again from the stand-in, then the grab dialog
        waitFor { ShadowDialog.getLatestDialog() is VieDialog2 }
        val vie = ShadowDialog.getLatestDialog()
        assertTrue(vie.toString(), vie is VieDialog2)
        // the goods load at 济南市 for 唐山市: 装货地 first, then 卸货地
        assertEquals("济南市", vie.findViewById<TextView>(R.id.tv_zhuanghuo).text.toString())
        assertEquals("唐山市", vie.findViewById<TextView>(R.id.tv_xiehuo).text.toString())
        // Confirming the grab dialog raises LoadDialog, whose confirm leads to the orders tab.
        tap(vie.findViewById(R.id.btn_confirm))
        settle()
        val load = ShadowDialog.getLatestDialog()
        assertTrue(load.toString(), load is LoadDialog && load.isShowing)
        tap(load.findViewById(R.id.btn_confirm))
        // follow returns the activity started for the orders tab, which must show OrderFragment.
        val orders = follow(main) as AppCompatActivity
        assertTrue(orders.supportFragmentManager.fragments.filter { it.isVisible }.any { it is OrderFragment })
    }
}
