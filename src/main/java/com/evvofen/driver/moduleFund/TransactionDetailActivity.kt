/*
 * Lists a month of account flow records, page by page, in the mode given by the TYPE extra.
 * "Transaction" shows trade records with income and expense totals; "Frozen" shows freeze and
 * unfreeze records. The month picker and the two type dialogs set startTime, endTime, tradeFlow
 * and tradeTypes, then call refresh. refresh empties the list, resets page to 1 and calls the
 * query for the current mode. Load-more raises page and calls the same query again. Each response
 * appends its records to the shared list, sets last when current equals pages, and copies current
 * into page.
 */
package com.evvofen.driver.moduleFund

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.utils.DateUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evvofen.driver.Constanst.TRADE_SELECT
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleFund.adapter.TransactionDetailAdapter
import com.evvofen.driver.moduleFund.model.QueryTransactionFlowRequest
import com.evvofen.driver.moduleFund.model.QueryTransactionFlowResponse
import com.evvofen.driver.moduleFund.model.QueryTransactionFlowResponseRecord
import com.evvofen.driver.moduleMine.model.TradeModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.TradeTypeDialog
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.Date

/**
 * These are the two values of the TYPE extra that choose the mode. The class compares type against
 * the same text as string literals.
 */
const val Frozen = "Frozen"
const val Transaction = "Transaction"

/**
 * @Description: 交易流水
 */
class TransactionDetailActivity : KhaosBaseActivity() {


    lateinit var loading: LoadingLayout
    lateinit var typeRl: RelativeLayout
    lateinit var monthRl: RelativeLayout
    lateinit var monthTv: TextView
    lateinit var typeTv: TextView
    lateinit var rv: RecyclerView
    /**
     * A 1-based page number sent with each request. refresh sets it to 1, load-more raises it, a
     * response replaces it with current, and an error above 1 steps it back.
     */
    var page = 1
    /**
     * Set from each response. Once it is true, load-more only shows the no-more-data footer.
     */
    var last = false
    var adapter: TransactionDetailAdapter? = null
    val list = mutableListOf<QueryTransactionFlowResponseRecord>()
    /**
     * Both are only ever given non-null strings: the first and last day of the chosen month. So
     * the !! calls below cannot throw.
     */
    var startTime: String? = ""
    var endTime: String? = ""
    /**
     * Holds a single TRADEFLOW code or null. The type dialog never leaves both this and tradeTypes
     * set: setting one clears the other.
     */
    var tradeFlow :String? = null
    var tradeTypes: MutableList<String> = mutableListOf()
    /**
     * getData replaces this with the bundle value, which may be null. A null type matches neither
     * branch in refresh, so no query is sent.
     */
    var type: String? = "Transaction"
    lateinit var log: TextView
    lateinit var smartRl: SmartRefreshLayout
    var tempAccountNo = ""


    /**
     * The month picker is built on the first tap of the month row.
     */
    val timePickDialog by lazy { showTimePicker() }


    val tradeTypeList by lazy {
        mutableListOf(
            TradeModel("RECHARGE_TRADE", "充值"),
            TradeModel("OUT_MONEY_TRADE", "提现"),
            TradeModel("INCOME", "收入"),
            TradeModel("EXPEND", "支出")
        )
    }

    val tradeFrozenList by lazy {
        mutableListOf(
            TradeModel("CAPITAL_FROZEN", "冻结"),
            TradeModel("DIS_CAPITAL_FROZEN", "解冻")
        )
    }

    /**
     * A null selection resets the label and both filters, then refreshes. Otherwise TRADE_SELECT
     * is searched for a group whose inner keys contain the chosen code. Under TRADETYPE, the code
     * is split on commas, so a code without commas becomes a one-item list. Under TRADEFLOW, the
     * code becomes tradeFlow. If no key matches, only the label changes and nothing is reloaded.
     */
    val dialog: TradeTypeDialog by lazy {
        TradeTypeDialog(this, tradeTypeList) {
            dialog.dismiss()
            if (it == null) {
                typeTv.text = "交易类型"
                tradeFlow = null
                tradeTypes = mutableListOf()
                refresh()
            } else {
                typeTv.text = it.name
                TRADE_SELECT.forEach { a, b ->
                    b.forEach { t, _ ->
                        if (TextUtils.equals(it.code, t)) {
                            if(TextUtils.equals(a,"TRADETYPE")){
                                tradeFlow = null
                                tradeTypes = it.code!!.split(",") as MutableList<String>
                                refresh()
                            }else if(TextUtils.equals(a,"TRADEFLOW")){
                                tradeFlow = t
                                tradeTypes = mutableListOf()
                                refresh()
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * A null selection clears tradeTypes, and the label is set to the null name.
     */
    val dialog2: TradeTypeDialog by lazy {
        TradeTypeDialog(this, tradeFrozenList) {
            dialog2.dismiss()
            typeTv.text = it?.name
            // Frozen filtering sends at most one trade type and never a tradeFlow.
            tradeTypes = if (it == null) mutableListOf() else mutableListOf(it.code!!)
            refresh()
        }
    }


    override fun initView() {
        monthRl = findViewById(R.id.rl_month)
        typeRl = findViewById(R.id.rl_type)
        monthTv = findViewById(R.id.tv_month)
        typeTv = findViewById(R.id.tv_type)
        log = findViewById(R.id.tv_log)
        // Totals are written into log only by the transaction query, so the log is hidden in
        // Frozen mode.
        if (TextUtils.equals(type, "Frozen")) {
            log.visibility = View.GONE
        } else {
            log.visibility = View.VISIBLE
        }
        monthTv.text = DateUtils.getStringByDateYYMM(Date())

        loading = findViewById(R.id.loading_layout)
        smartRl = findViewById(R.id.smartRl)
        rv = findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(this));
        smartRl.setRefreshFooter(ClassicsFooter(this));

        // finishRefresh is called at once, so the header closes before the response arrives.
        smartRl.setOnRefreshListener {
            refresh()
            it.finishRefresh()
        }
        smartRl.setOnLoadMoreListener {
            // page is raised before the query and finishLoadMore is called at once, so the spinner
            // closes before the response arrives; a failed load steps page back.
            if (!last) { //判断是否是最后一页
                page++   //否，page++
                if (TextUtils.equals(type, "Frozen")) {
                    doQueryFrozenFlow(startTime!!, endTime!!, tradeTypes)
                } else {
                    doQueryTransactionFlow(startTime!!, endTime!!, tradeFlow, tradeTypes)
                }
                it.finishLoadMore()
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }
        val linearLayoutManager = WrapContentLinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = linearLayoutManager
        rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter = TransactionDetailAdapter(R.layout.item_transaction_detail, list)
        rv.adapter = adapter
        // After a failure, retry shows the content again. autoRefresh then starts the same refresh
        // listener as a pull.
        loading.setRetryListener {
            loading.showContent()
            smartRl.autoRefresh()
        }

        monthRl.OnClick {
            timePickDialog.show()
        }
        typeRl.OnClick {
            // Only "Transaction" opens the trade dialog; every other type, Frozen included, opens
            // the freeze dialog. setDialog runs after show and docks the window at the bottom:
            // full width and 45% of the screen height.
            if (TextUtils.equals(type, "Transaction")) {
                dialog.show()
                setDialog(dialog)
            } else {
                dialog2.show()
                setDialog(dialog2)
            }
        }

        //添加月份时，拼接成时间字符串传给后台
        val maxDayOfMonth =
            DateUtils.getDaysByYearMonth(DateUtils.getStringByDateYYMM(Date()))
        // The first request covers the whole current month. For a 30-day month this gives a range
        // ending in "-30".
        startTime = DateUtils.getStringByDateYYMM2(Date()) + "-01"
        endTime = DateUtils.getStringByDateYYMM2(Date()) + "-" + maxDayOfMonth

    }

    /**
     * The list is emptied before the query, so the first page's records are appended to an empty
     * list.
     */
    fun refresh() {
        list.clear()
        page = 1
        LogUtils.e(TAG, "type:$type")
        if (TextUtils.equals(type, "Transaction")) {
            doQueryTransactionFlow(startTime!!, endTime!!, tradeFlow, tradeTypes)
        } else if (TextUtils.equals(type, "Frozen")) {
            doQueryFrozenFlow(startTime!!, endTime!!, tradeTypes)
        }
    }

    override fun getData() {
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_TRANSACTIONDETAIL)
        type = bundle?.getString(RouterConstant.TYPE)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_detail
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        if (TextUtils.equals(type, "Transaction")) {
            txtTitle.text = getString(R.string.desc_transaction_detail)
        } else if (TextUtils.equals(type, "Frozen")) {
            txtTitle.text = getString(R.string.title_freeze_fund)
        }
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {

        // equals on a nullable String returns false for null, so a missing userInfo leaves
        // tempAccountNo empty. The first page then loads once the account is resolved.
        if (userInfo?.userType.equals("DRIVER")) {
            tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("CARRIER")) {
            tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("DRIVER_CAPTAIN")) {
            tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("STATIONMASTER")) {
            tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }

        refresh()
    }

    /**
     * 查询冻结资金流水记录
     */
    fun doQueryFrozenFlow(
        beginTime: String,
        endTime: String,
        tradeTypes: List<String>?
    ) {
        tempAccountNo?.let {
            // The arguments are account, start, page, end, page size 20, no tradeFlow, and the
            // types. Frozen queries never filter by tradeFlow.
            val req = QueryTransactionFlowRequest(
                it,
                beginTime,
                page,
                endTime,
                20,
                null,
                tradeTypes
            )
            Biz.queryFrozenFlow(req, this,
                object : KhaosResponseSubscriber<QueryTransactionFlowResponse>() {
                    override var baseActivity: BaseActivity?
                        get() = this@TransactionDetailActivity
                        set(value) {}


                    // The records are appended even when the page is empty; an empty page switches
                    // to the empty view. For example, current 3 with pages 3 sets last to true. A
                    // null response changes nothing.
                    override fun onResultData(t: QueryTransactionFlowResponse?) {
                        if (t != null) {
                            loading.showContent()
                            list.addAll(t.records)
                            if(t.records == null || t.records.size ==0){
                                loading.showEmpty()
                            }
                            last = t.current == t.pages
                            page = t.current
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    // Load-more has already raised page, so stepping it back makes the next
                    // load-more ask for the same page again. This mode does not switch to the
                    // error view.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (page > 1) page--
                    }
                })
        }
    }


    /**
     * 查询交易流水记录
     */
    fun doQueryTransactionFlow(
        beginTime: String,
        endTime: String,
        tradeFlow: String?,
        tradeTypes: List<String>?
    ) {
        tempAccountNo?.let {
            val req = QueryTransactionFlowRequest(
                it,
                beginTime,
                page,
                endTime,
                20,
                tradeFlow,
                tradeTypes
            )
            Biz.queryTransactionFlow(req, this,
                object : KhaosResponseSubscriber<QueryTransactionFlowResponse>() {
                    override var baseActivity: BaseActivity?
                        get() = this@TransactionDetailActivity
                        set(value) {}


                    // Works like the frozen handler. It also writes the income and expenditure
                    // totals, each rounded to two decimals with BigDecimalUtil.round2.
                    override fun onResultData(t: QueryTransactionFlowResponse?) {
                        if (t != null) {
                            loading.showContent()
                            list.addAll(t.records)
                            if(t.records == null || t.records.size ==0){
                                loading.showEmpty()
                            }
                            last = t.current == t.pages
                            page = t.current
                            adapter?.notifyDataSetChanged()
                            log.text =
                                "收入 ¥${BigDecimalUtil.round2(t.income.toString())} 支出 ¥${BigDecimalUtil.round2(t.expenditure.toString())}"
                        }

                    }

                    // Unlike the frozen query, a failure here also shows the error view, whose
                    // retry starts a refresh.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (page > 1) page--
                        loading.showError()
                    }
                })
        }
    }


    /**
     * Docks the given dialog at the bottom with the slide animation. On a 2000-pixel-high screen
     * the height becomes 900 pixels, and the width is always the full screen width.
     */
    private fun setDialog(dialog: Dialog?) {
        val mWindow: Window? = dialog?.window
        mWindow?.setGravity(Gravity.BOTTOM) // 此处可以设置dialog显示的位置
        mWindow?.setWindowAnimations(R.style.dialogWindowAnim) // 添加动画
        var p: ViewGroup.LayoutParams? = mWindow?.attributes // 获取对话框当前的参数值
        p?.height = (ScreenUtils.getScreenHeight() * 0.45).toInt() // 高度设置为屏幕的0.45
        p?.width = ScreenUtils.getScreenWidth() // 宽度设置为屏幕
        mWindow?.setAttributes(p as WindowManager.LayoutParams?) // 设置生效
    }

    /**
     * 底部选择时间dialog
     */
    private fun showTimePicker(): Dialog {

        // The picker shows only year and month (the first two type flags). A pick updates the
        // label, sets startTime to day 01 and endTime to that month's last day, then refreshes
        // from page 1.
        val pvTime: TimePickerView =
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                val stringByDateYYMM = DateUtils.getStringByDateYYMM(date)
                monthTv.text = stringByDateYYMM
                val maxDayOfMonth =
                    DateUtils.getDaysByYearMonth(stringByDateYYMM)

                startTime = DateUtils.getStringByDateYYMM2(date) + "-01"
                endTime = DateUtils.getStringByDateYYMM2(date) + "-" + maxDayOfMonth
                LogUtils.e(TAG, "StratTime:" + startTime)
                LogUtils.e(TAG, "endTime:" + endTime)
                refresh()
            })

                .setTimeSelectChangeListener {
                }
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .isDialog(true)
                .addOnCancelClickListener {
                    LogUtils.i("pvTime", "onCancelClickListener")

                }
                .setItemVisibleCount(8)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build()


        // The picker's container is stretched to full width at the bottom. Its window gets the
        // slide animation, bottom gravity and a 0.3 dim.
        val mDialog: Dialog = pvTime.dialog
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params
        val dialogWindow = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) // 修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f)
        }
        return mDialog
    }


}
