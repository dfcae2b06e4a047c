/*
 * Shows the driver's account-flow records for one month and a set of trade types as a paged list,
 * with pull-to-refresh, load-more, a month picker and a type picker. getData picks the type codes
 * from the intent extras, and initView builds the views and the current month's time range.
 * initData then sends the first request, which needs startTime and endTime from initView. Every
 * filter change goes through reloadRecords. It clears the shared records list, starts a new
 * request generation and goes back to page 1, so replies to older requests are dropped.
 */
package com.evvofen.driver.moduleWallet

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.utils.DateUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.TradeModel
import com.evvofen.driver.moduleWallet.adapters.TransactionAdapter
import com.evvofen.driver.moduleWallet.models.QueryAccountFlowRequest
import com.evvofen.driver.moduleWallet.models.QueryAccountFlowResponse
import com.evvofen.driver.moduleWallet.models.Record
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.OptionPickerDialog
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import callback.ApiCallback
import api.ApiService
import session.UserSession
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Date

class TransactionListRebuildActivity :KhaosBaseActivity(){
    private lateinit var smartRl: SmartRefreshLayout
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var rvTransaction: RecyclerView
    private lateinit var tvMonth: TextView
    private lateinit var tvType: TextView
    private lateinit var rlMonth: View
    private lateinit var rlType: View
    private lateinit var transactionAdapter: TransactionAdapter
    /**
     * Built as the month string plus "-01 00:00:01", and endTime as the month plus "-<days in
     * month> 23:59:59". Both are sent unchanged with every page request.
     */
    private lateinit var startTime:String
    private lateinit var endTime:String
    /**
     * Non-null only when the intent has extras and a "type" string; it switches the title and the
     * type picker to the frozen-funds mode.
     */
    private var typeCode :String ?=null

    private lateinit var queryAccountFlowResponse: QueryAccountFlowResponse
    /**
     * The same list object is handed to TransactionAdapter in initView, so it is only cleared or
     * appended to, never replaced.
     */
    private var records = mutableListOf<Record>()
    private var pageIndex = 1
    /**
     * reloadRecords increments this, and each request captures it. A reply whose captured value no
     * longer matches is ignored, so a slow reply for an old filter cannot append rows to the new
     * list.
     */
    private var requestGeneration = 0
    private var typeCodes  = mutableListOf("RECHARGE_COST","OUT_MONEY_COST","RETURN_COST","FREIGHT","OTHER_COST")
    private var limitedTypeCodes = mutableListOf("RECHARGE_COST","OUT_MONEY_COST")
    private var selectedTypeCodes = mutableListOf<String>()

    override fun initInceptLayout(): View? {
        return View.inflate(this,R.layout.layout_transaction_incept,null)
    }
    override fun getData() {
        val bundle = intent.extras
        // Assigns the list object itself, not a copy; the pickers later replace it with new
        // single-item or empty lists.
        selectedTypeCodes = typeCodes
        // A "type" extra opens the frozen-funds view
        if(bundle != null){
            typeCode = bundle.getString("type")
            selectedTypeCodes = limitedTypeCodes
        }
    }
    override fun initData() {
        requestRecords()
    }
    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = "交易明细"
        if(typeCode != null){
            txtTitle.text = "冻结资金"
            typeCodes = limitedTypeCodes
        }
    }
    override fun initView() {
        transactionAdapter = TransactionAdapter(this,records)
        smartRl = findViewById(R.id.smartRl)
        loadingLayout = findViewById(R.id.loadingLayout)
        rvTransaction = findViewById(R.id.rvTransaction)
        tvMonth = findViewById(R.id.tvMonth)
        rlMonth = findViewById(R.id.rlMonth)
        tvType = findViewById(R.id.tvType)
        rlType = findViewById(R.id.rlType)

        smartRl.setRefreshHeader(ClassicsHeader(this))
        smartRl.setRefreshFooter(ClassicsFooter(this))

        smartRl.setOnRefreshListener { refreshLayout -> onRefreshRecords(refreshLayout) }
        smartRl.setOnLoadMoreListener { refreshLayout -> onLoadMoreRecords(refreshLayout) }
        rlMonth.setOnClickListener { view -> onMonthClick(view) }
        rlType.setOnClickListener { view -> onTypeClick(view) }
        rvTransaction.layoutManager = LinearLayoutManager(this)
        rvTransaction.adapter = transactionAdapter

        // The day count of the current month sets the end date; for a 30-day month endTime ends in
        // "-30 23:59:59".
        var currentDy = DateUtils.getDaysByYearMonth(DateUtils.getStringByDateYYMM(Date()))
        startTime = DateUtils.getStringByDateYYMM2(Date())+"-01"
        endTime = DateUtils.getStringByDateYYMM2(Date())+"-"+currentDy
        startTime +=" 00:00:01"
        endTime +=" 23:59:59"
        tvMonth.text = DateUtils.getStringByDateYYMM2(Date())
    }
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_list_rebuild
    }
    /**
     * The refresh indicator is closed right away, without waiting for the reload request to
     * answer.
     */
    private fun onRefreshRecords(refreshLayout: RefreshLayout) {
        reloadRecords()
        refreshLayout.finishRefresh()
    }
    private fun onLoadMoreRecords(refreshLayout: RefreshLayout) {
        // More pages are asked for only while pageIndex is below the page count of the last response.
        if (::queryAccountFlowResponse.isInitialized && pageIndex < queryAccountFlowResponse.pages) {
            refreshLayout.finishLoadMore()
            loadNextPage()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun onMonthClick(view: View) {
        timePickerDialog.show()
    }

    /**
     * Frozen mode offers only the freeze and unfreeze types. The window is styled after show() so
     * the bottom sheet size and animation take effect.
     */
    private fun onTypeClick(view: View) {
        if(typeCode != null){
            frozenTypePicker.show()
            styleDialogWindow(frozenTypePicker)
        }else{
            typePicker.show()
            styleDialogWindow(typePicker)
        }

    }

    /**
     * Codes match the typeCodes list; the Chinese names are the labels shown in the picker.
     */
    private val tradeTypes by lazy {
        mutableListOf(
            TradeModel("RECHARGE_COST","充值"),
            TradeModel("OUT_MONEY_COST","提现"),
            TradeModel("RETURN_COST","退款"),
            TradeModel("FREIGHT","运费"),
            TradeModel("OTHER_COST","其他")
        )
    }
    private val frozenTradeTypes by lazy {
        mutableListOf(
            TradeModel("FROZEN_COST","冻结"),
            TradeModel("DIS_FROZEN_COST","解冻")

        )
    }

    /**
     * A null item clears the filter: the label goes back to the default and an empty code list is
     * sent. A picked item sends only its own code, and item!!.code!! throws if the code is null.
     */
    val typePicker: OptionPickerDialog by lazy{
        OptionPickerDialog(this, tradeTypes) { item: TradeModel? ->
            typePicker.dismiss()
            if (item == null) {
                tvType.text = "交易类型"
                selectedTypeCodes = mutableListOf()
                reloadRecords()
            } else {
                tvType.text = item?.name
                LogUtils.d(item?.name)
                selectedTypeCodes =  mutableListOf(item!!.code!!)

                reloadRecords()
            }
        }
    }
    /**
     * This picker has no clear option. It assumes a non-null item with a code; otherwise the !!
     * throws.
     */
    val frozenTypePicker: OptionPickerDialog by lazy{
        OptionPickerDialog(this, frozenTradeTypes) { item: TradeModel? ->
            frozenTypePicker.dismiss()
            tvType.text = item?.name
            selectedTypeCodes = mutableListOf(item?.code!!)
            reloadRecords()
        }
    }

    /**
     * The page number is raised before the request; onError lowers it again if this page fails.
     */
    private fun loadNextPage() {
        pageIndex += 1
        requestRecords()
    }

    /**
     * The loading layout switches to content first. If UserSession has no user info, nothing is
     * sent and the UI does not change. Each request asks for 20 records of the current page.
     */
    private fun requestRecords() {
        loadingLayout.showContent()

        val userInfo = UserSession.getAllInfo()
        if (userInfo != null) {
            // Captured so the callbacks can tell whether a reload happened while this request was
            // in flight, and which page to roll back.
            val generation = requestGeneration
            val requestedPage = pageIndex
            val queryRequest = QueryAccountFlowRequest(
                selectedTypeCodes, null ,userInfo!!.accCode ,pageIndex,20, startTime ,
                endTime)

            ApiService.queryAccountFlow(queryRequest, this, object : ApiCallback<QueryAccountFlowResponse>() {
                // The callback is tied to this activity; assignments to the property are ignored.
                override var baseActivity: BaseActivity?
                    get() = this@TransactionListRebuildActivity
                    set(value) {}

                override fun onResultData(t: QueryAccountFlowResponse?) {
                    // The stored response gives onLoadMoreRecords its page count. The empty view
                    // appears only when nothing has been loaded at all, not when a later page
                    // comes back empty.
                    if (t != null && generation == requestGeneration) {
                        queryAccountFlowResponse = t
                        if (t!!.records != null && !t!!.records.isEmpty()) {
                            records.addAll(t!!.records)
                            transactionAdapter.notifyDataSetChanged()
                        }
                        if (records.isEmpty()) {
                            loadingLayout.showEmpty()
                        }
                    }
                }

                // Stale errors are ignored. If page 3 fails, pageIndex goes back to 2, so the next
                // load-more asks for page 3 again. The error view shows only when no rows are on
                // screen; otherwise the loaded rows stay.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (generation != requestGeneration) {
                        return
                    }
                    if (requestedPage > 1) {
                        pageIndex = requestedPage - 1
                    }
                    if (records.isEmpty()) {
                        loadingLayout.showError()
                    }
                }
            })
        }
    }

    /**
     * The generation must be raised before requestRecords, so the new request captures the new
     * value and older replies are rejected.
     */
    private fun reloadRecords() {
        records.clear()
        requestGeneration += 1
        pageIndex = 1
        requestRecords()
    }

    val timePickerDialog: Dialog by lazy {   createTimePickerDialog()}


    /**
     * The picker opens as a bottom sheet, full screen width and 45% of screen height, with the
     * bottom slide animation.
     */
    private fun styleDialogWindow(dialog: Dialog?) {
        val window = dialog?.window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_bottom_anim)
        var params = window?.attributes
        params?.height = (ScreenUtils.getScreenHeight() * 0.45).toInt()
        params?.width = ScreenUtils.getScreenWidth()
        window?.attributes = params
    }


    /**
     * setType enables only the year and month wheels, so the picked Date selects a whole month.
     */
    private fun createTimePickerDialog(): Dialog {
        val pvTime = TimePickerBuilder(this, { date: Date, v: View ->
            onMonthPicked(date, v)
        }).setTimeSelectChangeListener { date -> onTimePicked(date) }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .isDialog(true)
            .addOnCancelClickListener { v -> onPickerCancel(v) }
            .setItemVisibleCount(8)
            .setLineSpacingMultiplier(2f)
            .isCenterLabel(true)
            .build()

        val dialog: Dialog = pvTime.dialog
        val params =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
        params.leftMargin = 0
        params.rightMargin = 0
        // Zero side margins and BOTTOM gravity make the picker content span the full width at the
        // bottom of its dialog.
        pvTime.dialogContainerLayout.layoutParams = params

        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(com.evvofen.commonlibrary.R.style.picker_view_slide_anim)
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setDimAmount(0.3F)

        }
        return dialog
    }

    private fun onTimePicked(date: Date?) {
    }

    /**
     * The picked month sets a new range the same way initView does, from "-01 00:00:01" to the
     * month's last day at 23:59:59, and then reloads from page 1.
     */
    private fun onMonthPicked(date: Date, v: View) {
        val tvtime = DateUtils.getStringByDateYYMM(date)
        tvMonth.text = tvtime
        var day = DateUtils.getDaysByYearMonth(tvtime)
        startTime = DateUtils.getStringByDateYYMM2(date)+"-01"
        endTime = DateUtils.getStringByDateYYMM2(date)+"-"+day
        startTime +=" 00:00:01"
        endTime +=" 23:59:59"
        reloadRecords()
    }

    private fun onPickerCancel(v: View) {
        LogUtils.i("pvTime", "onCancelClickListener")
    }
}
