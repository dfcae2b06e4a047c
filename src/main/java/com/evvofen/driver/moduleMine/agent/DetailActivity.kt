/*
 * Shows the receivers found for a phone number passed in under the ACCOUNT_PHONE extra and lets
 * the driver add one of them. getData stores the phone. initData, the retry handler and
 * pull-to-refresh all call loadReceivers, which refills the shared receivers list that the adapter
 * displays and switches the loading layout between content and empty. The add button takes the
 * adapter's selected position, indexes into that same list and passes the row to addReceiver,
 * which navigates onward on success or when the error text reports an existing receiver.
 */
package com.evvofen.driver.moduleMine.agent

import android.content.Intent
import android.os.Handler
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.adapter.ReceiverDriverAdapter
import com.evvofen.driver.moduleMine.model.AddReceiverRequest
import com.evvofen.driver.moduleMine.model.ReceiverListResponse
import com.evvofen.driver.utils.toastShowCenter
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import router.Navigator
import callback.ApiCallback
import api.ApiService
import session.UserSession

class DetailActivity : CommonActivity() {

    /**
     * Phone number to query. It stays null when the extra is missing, and then no load is ever
     * started.
     */
    private var accountPhone: String? = null

    private lateinit var loadingLayout: LoadingLayout
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var rvDriverList: RecyclerView

    private var receiverAdapter: ReceiverDriverAdapter? = null

    /**
     * The adapter holds this list by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private val receivers = mutableListOf<ReceiverListResponse>()

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_detail
    }

    override fun getPageTitle(): String {
        return "查询账户"
    }

    override fun getData() {
        super.getData()

        intent.extras?.run {
            accountPhone = getString("ACCOUNT_PHONE")
        }
    }

    override fun initData() {
        accountPhone?.let { loadReceivers(it) }
    }

    override fun initView() {
        receiverAdapter = ReceiverDriverAdapter(this@DetailActivity, receivers)

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        loadingLayout = findViewById(R.id.loadingLayout)
        rvDriverList = findViewById(R.id.rvDriverList)
        rvDriverList.layoutManager = LinearLayoutManager(this)
        rvDriverList.adapter = receiverAdapter

        // Retry reloads the receivers for the queried phone
        loadingLayout.setRetryListener {
            accountPhone?.let { loadReceivers(it) }
        }
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)

        // Pull-to-refresh runs the same load again and closes the refresh indicator straight away,
        // not in the request callback.
        smartRefreshLayout.setOnRefreshListener { refreshLayout ->
            accountPhone?.let { loadReceivers(it) }
            refreshLayout.finishRefresh()
        }
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadMore(false)

        val addReceiver: Button = findViewById(R.id.addReceiver)
        addReceiver.setOnClickListener {
            receiverAdapter?.let {
                // -1 means no row is selected; any other value indexes receivers, so the adapter's
                // selection must stay in step with this list.
                if (it.getSelectedPosition() != -1) {
                    addReceiver(receivers[it.getSelectedPosition()])
                } else {
                    toastShowCenter("请先选择一位代收人！")
                }
            }
        }
    }

    private fun addReceiver(data: ReceiverListResponse) {
        // Builds the request from the logged-in driver's code plus the chosen receiver's code and
        // type. Without driver info, toString on the null code sends the text "null".
        ApiService.addReceiver(
            AddReceiverRequest(
                UserSession.getDriverInfo()?.driverCode.toString(), data.code, data.type
            ), this@DetailActivity, object : ApiCallback<String>() {
                // The getter always returns this activity, and assignments are ignored.
                override var baseActivity: BaseActivity?
                    get() = this@DetailActivity
                    set(value) {}

                override fun onResultData(data: String?) {
                    toastShowCenter("添加成功！")

                    Handler().postDelayed({
                        Navigator.navigateAfterReceiverAdded(this@DetailActivity, null)
                    }, 300)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                    toastShowCenter(e.toString())
                    // Only an error whose text contains this message leads to the follow-up
                    // screen, 300 ms later; other errors only show the toast.
                    if (e.toString().contains("司机已存在代收人")) {
                        Handler().postDelayed({
                            Navigator.navigateOnReceiverExists(this@DetailActivity, null)
                        }, 300)
                    }
                }
            }
        )
    }

    private fun loadReceivers(mobile: String) {
        ApiService.getReceiverList(mobile, this, object : ApiCallback<List<ReceiverListResponse>>() {
            override var baseActivity: BaseActivity?
                get() = this@DetailActivity
                set(value) {}

            override fun onResultData(data: List<ReceiverListResponse>?) {
                // A null result leaves the list untouched. Otherwise the contents are swapped
                // wholesale: 3 old rows and 2 new ones end as 2 rows.
                data?.let {
                    if (receivers.isNotEmpty()) {
                        receivers.clear()
                    }
                    receivers.addAll(it)
                    receiverAdapter?.notifyDataSetChanged()
                }
                if (receivers.isEmpty()) {
                    loadingLayout.showEmpty()
                } else {
                    loadingLayout.showContent()
                }
            }

            override
            fun onError(e: Throwable) {
                super.onError(e)
                // Rows from an earlier successful load stay on screen after a failure; only an
                // empty list switches to the empty state.
                if (receivers.isEmpty()) {
                    loadingLayout.showEmpty()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //委托父类处理
        super.onActivityResult(requestCode, resultCode, data)
    }
}
