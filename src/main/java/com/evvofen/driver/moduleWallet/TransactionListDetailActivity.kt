/*
 * Shows a wallet's transaction history as a vertical list grouped by date label, with a row of
 * horizontal tabs choosing which key is sent in each query. initView wires the tab adapter,
 * pull-to-refresh, load-more and retry. initData then reads tradeType, attaches the grouped list
 * adapter and fetches the tabs, whose first entry triggers the first loadData. loadData posts a
 * paged request and flattens every returned record into one header row followed by its flow rows
 * inside detailList, which StockAdapterKt renders under pinned headers. Callbacks share page,
 * currentKey, startTime, endTime and detailList, and setupRecycler uses views assigned in
 * initView, so initView has to run before initData.
 */
package com.evvofen.driver.moduleWallet

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.GsonUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.utils.DateUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleWallet.adapters.StockAdapterKt
import com.evvofen.driver.moduleWallet.adapters.TransactionListDetailTopTabAdapter
import com.evvofen.driver.moduleWallet.models.AllInfoModel
import com.evvofen.driver.moduleWallet.models.TransactionListDetailBeans
import com.evvofen.driver.moduleWallet.models.TransactionListDetailListShowBeans
import com.evvofen.driver.moduleWallet.models.TransactionListRequestBean
import com.evvofen.driver.moduleWallet.models.TransactionTabListBean
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import listener.OnItemClickListener
import router.ExtrasKeys
import callback.ApiCallback
import api.ApiService
import session.UserSession

import kotlin.jvm.JvmStatic

class TransactionListDetailActivity : CommonActivity() {

    /**
     * Refilled with clear and addAll rather than reassigned, so the list object handed to
     * topTabAdapter stays the same one the callbacks edit.
     */
    var tabs: MutableList<TransactionTabListBean> = arrayListOf()
    /**
     * Flat mix of header rows, whose first constructor argument is 1, and flow rows, whose first
     * argument is 2. It is passed to StockAdapterKt once, so it is only ever mutated in place.
     */
    private var detailList: MutableList<TransactionListDetailListShowBeans> = arrayListOf()
    /**
     * The value "2" makes the request use the account number, and any other value uses the account
     * code.
     */
    private var tradeType: String = "1"
    private lateinit var recyclerView: RecyclerView
    private lateinit var headerItemDecoration: PinnedHeaderItemDecoration
    private lateinit var stockAdapter: StockAdapterKt
    private lateinit var topTabAdapter: TransactionListDetailTopTabAdapter
    private lateinit var loadingLayout: LoadingLayout
    /**
     * Key of the selected tab, reused by refresh, load-more and the time picker.
     */
    var currentKey: String = ""
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * One-based page index that decides whether a response replaces the list or appends to it.
     */
    private var page = 1
    /**
     * Built on first access, which happens when a header's time control is clicked.
     */
    val timePickerDialog: Dialog by lazy {
        buildTimePickerDialog()
    }
    /**
     * Sent with every request. The month picker sets only endTime, and refresh clears both fields.
     */
    private var startTime = ""
    private var endTime = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_list_detail
    }

    override fun getPageTitle(): String {
        return "交易明细"
    }

    override fun initData() {
        val bundle = intent.getBundleExtra(ExtrasKeys.bundleKey())
        if (bundle != null) {
            // If the key is absent, toString on null gives the text "null", which then acts like
            // any tradeType other than "2".
            tradeType = bundle.getString(ExtrasKeys.typeKey()).toString()
        }
        // Runs before loadTabs so the list adapter exists before any response arrives.
        setupRecycler()
        loadTabs()

    }

    override fun initView() {
        topTabAdapter = TransactionListDetailTopTabAdapter(this, tabs, object : OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(position: Int) {
                // Single selection: with three tabs and position 1 the flags become false, true,
                // false and currentKey takes tabs[1].key.
                for (i in 0 until tabs.size) {
                    tabs[i].isSelected = i == position
                    if (i == position) {
                        currentKey = tabs[i].key
                    }
                }
                topTabAdapter.notifyDataSetChanged()
                // Resetting to 1 makes the response replace the list. startTime and endTime are
                // kept, so a month chosen earlier still filters the new tab.
                page=1
                loadData(currentKey, "", "")
                com.blankj.utilcode.util.LogUtils.e("onItemClick总数据" + GsonUtils.toJson(tabs))
            }
        })
        findViewById<RecyclerView>(R.id.rv_tab).apply {
            layoutManager = LinearLayoutManager(this@TransactionListDetailActivity, RecyclerView.HORIZONTAL, false)
            adapter = topTabAdapter
        }
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.smartRl)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        smartRefreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Pull-to-refresh drops the month filter and reloads page 1.
        smartRefreshLayout.setOnRefreshListener {
            startTime = ""
            endTime = ""
            page = 1
            loadData(currentKey, "", "")
            // Called right away, without waiting for the request's callback.
            it.finishRefresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page advances before the request, and onError steps it back if the request
            // fails.
            page++
            loadData(currentKey, "", "")
            it.finishLoadMore()
        }
        loadingLayout = findViewById(R.id.loading_layout)
        // autoRefresh runs the refresh listener above, which reloads page 1 with the date range
        // cleared.
        loadingLayout.setRetryListener {
            loadingLayout.showContent()
            smartRefreshLayout.autoRefresh()
        }
    }

    private fun setupRecycler() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TransactionListDetailActivity, RecyclerView.VERTICAL, false)
        }
        // setClickIds lists the header child views whose clicks reach the listener below.
        headerItemDecoration = PinnedHeaderItemDecoration.Builder(1)
            .setDividerId(R.drawable.pinned_bg)
            .enableDivider(false)
            .setClickIds(R.id.tv_time, R.id.tv_select_time, R.id.tv_pay, R.id.tv_income)
            .disableHeaderClick(false)
            .setHeaderClickListener(object : OnHeaderClickAdapter() {
                override fun onHeaderClick(
                    view: View,
                    id: Int,
                    position: Int
                ) {
                     // Of the registered ids, only tv_select_time is handled, and it opens the
                     // month picker.
                     when(id){
                         R.id.tv_select_time->{
                             timePickerDialog.show()
                         }
                     }
                }
            })
            .create()


        recyclerView.addItemDecoration(headerItemDecoration)
        stockAdapter = StockAdapterKt(detailList)
        // A second path to the picker, raised by the adapter itself. The time argument is ignored.
        stockAdapter.setOnHeaderSelectTimeListener(object : StockAdapterKt.HeaderSelectTimeListener {
            override fun onTimeSelected(time: String) {
                timePickerDialog.show()
            }
        })
        loadingLayout.showContent()
        recyclerView.adapter = stockAdapter
        // Shifts the decoration's data positions past any header views the adapter adds.
        headerItemDecoration.setDataPositionOffset(stockAdapter.headerLayoutCount)

    }

    /**
     * accountNo carries a tab key and is sent as a one-item list. A tag of "timeSelect" changes
     * how an empty first page is shown, and outDate labels the placeholder header in that case.
     */
    private fun loadData(accountNo: String, tag: String, outDate: String) {
        val allInfo: AllInfoModel? = UserSession.getAllInfo()
        // Without session info no request is made, and page keeps whatever value the caller set.
        if (allInfo != null) {
            // The page number and the page size of 20 are sent as strings.
            val bean = TransactionListRequestBean(
                if (tradeType == "2") allInfo.accountNo else allInfo.accCode,
                mutableListOf(accountNo), page.toString(), "20", endTime, startTime
            )

            ApiService.instance.fetchTransactionDetail(bean, tradeType, this, object :
                ApiCallback<TransactionListDetailBeans?>() {
                override var baseActivity: BaseActivity?
                    get() = this@TransactionListDetailActivity
                    set(value) {}

                override fun onResultData(t: TransactionListDetailBeans?) {
                    if (t != null) {
                        // An empty first page either shows only a month header with no amounts, or
                        // the empty view when not coming from the picker.
                        if (page == 1 && t.records.isEmpty()) {
                            if (tag == "timeSelect") {
                                // 时间选择切换：仅展示“当前月份 + 无收入无支出”，列表清空，不显示空数据页
                                loadingLayout.showContent()
                                detailList.clear()
                                detailList.add(
                                    TransactionListDetailListShowBeans(
                                        1,
                                        outDate,
                                        "",
                                        ""
                                    )
                                )
                                stockAdapter.notifyDataSetChanged()
                            } else {
                                // detailList is not cleared here, so earlier rows stay in the
                                // adapter behind the empty view.
                                loadingLayout.showEmpty()
                            }
                        } else {
                            loadingLayout.showContent()
                            if (page == 1) {
                                detailList.clear()
                            }
                            // Each record becomes a header row plus its flow rows. On later pages,
                            // a record whose labelDateStr equals the last row's label is merged
                            // into that group. Example: the list ends in group A and the new
                            // record is also A, so no header is added, the old last row becomes a
                            // middle row and the new flows continue the group.
                            for (i in 0 until t.records.size) {
                                if (page != 1) {
                                    if (t.records.isNotEmpty()) {
                                        // 与列表最后一组日期相同时，接在该组后面
                                        if (detailList.isNotEmpty() && t.records[i].labelDateStr == detailList[detailList.size - 1].labelDateStr) {
                                            // The row that closed the old group is marked as a
                                            // middle row, because more rows of that group now
                                            // follow it.
                                            detailList[detailList.size - 1].dataType = 2
                                            addFlowItems(t, i, 1)
                                        } else {
                                            detailList.add(
                                                TransactionListDetailListShowBeans(
                                                    1,
                                                    t.records[i].labelDateStr,
                                                    t.records[i].income,
                                                    t.records[i].expend
                                                )
                                            )
                                            addFlowItems(t, i, 0)
                                        }
                                    } else {
                                        addFlowItems(t, i, 0)
                                    }
                                } else {
                                    detailList.add(
                                        TransactionListDetailListShowBeans(
                                            1,
                                            t.records[i].labelDateStr,
                                            t.records[i].income,
                                            t.records[i].expend
                                        )
                                    )
                                    addFlowItems(t, i, 0)
                                }
                            }
                            // One full refresh after all rows are built.
                            stockAdapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Rolls back the increment made by load-more so the same page is requested
                    // again. Page 1 never goes below 1.
                    if (page > 1) page--
                }
            })
        }

    }

    /**
     * Appends one row per flow of records[i], each tagged with its position in the group. With
     * three flows, headerType 0 gives 1, 2, 3 and headerType 1 gives 2, 2, 3. With a single flow
     * the first-flow branch wins, so that row is never marked 3.
     */
    private fun addFlowItems(t: TransactionListDetailBeans, i: Int, headerType: Int) {
        for (j in 0 until t.records[i].flows.size) {
            // 1：新分组首条，2：中间或接续上一组，3：分组末条
            var dataType = 2
            if (j == 0) {
                dataType = if (headerType == 1) {
                    2
                } else {
                    1
                }
            } else if ((j + 1) == t.records[i].flows.size) {
                dataType = 3
            }
            // Each flow row also carries its group's label, income and expend alongside the flow's
            // own fields.
            val flowItem = TransactionListDetailListShowBeans(
                2,
                t.records[i].labelDateStr,
                t.records[i].income,
                t.records[i].expend,
                t.records[i].flows[j].transportOrderNo,
                t.records[i].flows[j].transportOrderId,
                t.records[i].flows[j].accName,
                t.records[i].flows[j].accNo,
                t.records[i].flows[j].tradeMoney,
                t.records[i].flows[j].usableMoney,
                t.records[i].flows[j].orderNo,
                t.records[i].flows[j].tradeTypeName,
                t.records[i].flows[j].bizCostTypeName,
                t.records[i].flows[j].flowPropertyName,
                t.records[i].flows[j].payeesAccNo,
                t.records[i].flows[j].payeesAccName,
                t.records[i].flows[j].bankAccName,
                t.records[i].flows[j].tradeTime,
                t.records[i].flows[j].flowProperty,
                t.records[i].flows[j].tradeTimeStr,
                t.records[i].flows[j].describe,
                dataType
            )
            detailList.add(flowItem)
        }
    }

    private fun loadTabs() {
        ApiService.instance.fetchTabList(object : ApiCallback<List<TransactionTabListBean>?>() {
            override var baseActivity: BaseActivity?
                get() = this@TransactionListDetailActivity
                set(value) {}

            override fun onResultData(t: List<TransactionTabListBean>?) {
                // A null or empty result leaves the tabs unchanged and loads no transactions.
                if (t != null) {
                    if (t.isNotEmpty()) {
                        tabs.clear()
                        tabs.addAll(t)
                        for (i in 0 until tabs.size) {
                            // The first tab starts selected, and its key becomes currentKey.
                            tabs[i].isSelected = i == 0
                            if (i == 0) {
                                currentKey = tabs[i].key

                            }
                        }

                        topTabAdapter.notifyDataSetChanged()
                        page=1
                        // t[0].key is the same value just stored in currentKey.
                        loadData(t[0].key, "", "")
                    }
                }
            }

        })
    }

    /**
     * Builds a picker that shows only year and month. Confirming sets endTime to the chosen month
     * string, a dash, the value from DateUtils.getDaysByYearMonth and " 23:59:59". It leaves
     * startTime unchanged and reloads page 1 tagged "timeSelect".
     */
    private fun buildTimePickerDialog(): Dialog {
        //时间选择器
        val pvTime = TimePickerBuilder(
            this@TransactionListDetailActivity,
            OnTimeSelectListener { date, v ->
                val daysByYearMonth =
                    DateUtils.getDaysByYearMonth(
                        DateUtils.getStringByDateYYMM(date),
                    )
                endTime = DateUtils.getStringByDateYYMM2(date) + "-" + daysByYearMonth
                endTime += " 23:59:59"
                page = 1
                loadData(currentKey, "timeSelect", DateUtils.getStringByDateYYMM2(date))
            }).setTimeSelectChangeListener {
        }.setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消").setCancelColor(
                ContextCompat.getColor(
                    this@TransactionListDetailActivity, R.color.color_707070
                )
            ).setTitleText("选择日期")
            .setOutSideCancelable(true).addOnCancelClickListener {
                LogUtils.i("pvTime", "onCancelClickListener")
            }.setItemVisibleCount(6).setLineSpacingMultiplier(3f).isCenterLabel(true)
            .build()
        // The picker's own dialog is returned so callers can show it directly.
        val mDialog = pvTime.dialog
        //修改布局
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        //设置左右间距
        params.leftMargin = 0
        params.rightMargin = 0
        // The container is made full width and pinned to the bottom, with no side margins.
        pvTime.dialogContainerLayout.layoutParams = params

        // If the window is null, the dialog keeps its default animation, position and dim.
        val dialogWindow = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(com.evvofen.commonlibrary.R.style.picker_view_slide_anim) // 修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f) // 设置背景透明度
        }
        return mDialog
    }

    object DpConverter {
        @JvmStatic
        fun dpToPx(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 10dp
            // gives 27.5 + 0.5 = 28.
            return (dpValue * scale + 0.5f).toInt()
        }
    }

}
