/*
 * Screen that lists the current user's replacement-driver records, fetched through ApiService.
 * initData, pull-to-refresh and onNewIntent all go through reloadData to loadAgentFees. That call
 * refills driverList in place, and the adapter holds the same list. The result callback uses
 * lateinit views, so initView must have run before a result arrives. Tapping a row opens a detail
 * screen with that record in a Bundle, and the add layout opens the add screen.
 */
package com.evvofen.driver.moduleMine.agent

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.adapter.AgentFeeAdapter
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import com.evvofen.driver.utils.toastShowCenter
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import listener.OnItemClickListener
import router.Navigator
import callback.ApiCallback
import api.ApiService
import session.UserSession

class AgentFeeActivity : KhaosBaseActivity() {
    private lateinit var agentFeeList: RecyclerView

    private lateinit var smartRefresh: SmartRefreshLayout

    private lateinit var loadingView: LoadingLayout

    private lateinit var addAgentFeeLayout: LinearLayout

    private var adapter: AgentFeeAdapter? = null

    /**
     * The adapter holds this same instance. It is only cleared and refilled, never reassigned, so
     * notifyDataSetChanged shows its contents.
     */
    private val driverList: MutableList<ReplaceDriverResponse> = mutableListOf()

    private lateinit var tipText: TextView

    override fun getData() {

    }

    private fun loadAgentFees() {
        // With no user session, no request is sent and the list and loading state stay as they
        // were.
        val user = UserSession.getAllInfo()
        user?.let {
            ApiService.getReplaceDriverList(user.userCode, this, object : ApiCallback<List<ReplaceDriverResponse>>() {
                // The getter always returns this activity and the setter discards any assignment.
                override var baseActivity: BaseActivity?
                    get() = this@AgentFeeActivity
                    set(value) {}

                override fun onResultData(t: List<ReplaceDriverResponse>?) {

                    // Clearing first makes each load replace the rows rather than append. A null
                    // result leaves the list empty.
                    driverList.clear()
                    t?.let {
                        driverList.addAll(it)
                    }

                   adapter?.notifyDataSetChanged()

                    // In both branches the add layout is shown. The tip text is set only when at
                    // least one record exists.
                    if (driverList.isNullOrEmpty()) {
                        loadingView.showEmpty()
                        addAgentFeeLayout.visibility = View.VISIBLE
                    } else {
                        addAgentFeeLayout.visibility = View.VISIBLE
                        loadingView.showContent()
                        tipText.text = "温馨提示：代收运费的车队长确认协议，请联系他尽快确认。"
                    }
                }

                // On failure, driverList and the loading view keep their previous state and only
                // the error text is shown.
                override fun onError(e: Throwable) {
                    super.onError(e)

                    toastShowCenter(e.toString())

                }

            })
        }
    }

    override fun getLayoutId() = R.layout.activity_agent_fee

    override fun initData() {

        reloadData()

    }

    override fun initInceptLayout(): View? {
        return View.inflate(this, R.layout.app_header_layout, null)
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = "代收运费账户"
        txtTitle.textSize = 18f
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
    }

    override fun initView() {
        agentFeeList = findViewById(R.id.rvAgentFeeList)
        tipText = findViewById(R.id.tvTip)
        adapter = AgentFeeAdapter(this, driverList, object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // The position indexes the same list the adapter renders. putSerializable needs
                // ReplaceDriverResponse to be Serializable.
                bundle.putSerializable("ReplaceDriverResponse", driverList[position])
                Navigator.goAgentFeeDetail(this@AgentFeeActivity , bundle)
            }
        })
        agentFeeList.layoutManager = LinearLayoutManager(baseContext)
        agentFeeList.adapter = adapter

        smartRefresh = findViewById(R.id.smartRl)
        loadingView = findViewById(R.id.loadingLayout)
        smartRefresh.setRefreshHeader(ClassicsHeader(baseContext))
        smartRefresh.setRefreshFooter(ClassicsFooter(baseContext))
        smartRefresh.setEnableRefresh(true)
        // Only pull-to-refresh is active, so the footer never starts a load-more.
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setOnRefreshListener { refreshLayout ->
            reloadData()
            // finishRefresh runs right after the request is issued, not in the result callback.
            refreshLayout.finishRefresh()
        }

        addAgentFeeLayout = findViewById(R.id.llAddAgentFee)
        addAgentFeeLayout.setOnClickListener {
            Navigator.goAddAgentFee(this, null)
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Every new intent delivered to this activity triggers a fresh load.
        reloadData()

    }

    @SuppressLint("SuspiciousIndentation")
    override fun setStatusBar(visiable: Int, color: Int) {

        statusBar.visibility = visiable
        // The background is always transparent; the color argument is ignored and only the
        // visibility is applied.
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))

    }

 fun reloadData(){
    loadAgentFees()
 }

}
