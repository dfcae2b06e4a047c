/*
 * Loads a list of driver records for the user in the current session and shows it in a
 * pull-to-refresh list, with an empty view when no records come back. Tapping a row passes that
 * row's record to the detail screen inside a Bundle. The list is fetched when the screen's data is
 * first set up, on each pull-down and whenever an existing instance receives a new intent. The
 * response callbacks write to the lateinit views, so those views must be assigned in initView
 * before any response arrives.
 */
package com.evvofen.driver.moduleMine.driver

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.adapter.ReplaceDriverAdapter
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import listener.OnItemClickListener
import router.Navigator
import callback.ApiCallback
import api.ApiService
import session.UserSession

class ReplaceDriverActivity : CommonActivity() {
    override fun getLayoutId(): Int {
        return 2131492976
    }


    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var rvDriverList: RecyclerView

    /**
     * The adapter holds this same list instance, so the callbacks change the rows by clearing and
     * refilling it and then notifying the adapter.
     */
    private val driverList = arrayListOf<ReplaceDriverResponse>()
    /**
     * The row is read from driverList only when it is tapped, so it follows the latest refresh;
     * the key "REPLACEDRIVERRESPONSE" must match the key the detail screen reads.
     */
    private val adapter =
        ReplaceDriverAdapter(this, driverList, object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                bundle.putSerializable("REPLACEDRIVERRESPONSE", driverList[position])
                Navigator.openDriverDetail(this@ReplaceDriverActivity, bundle)
            }
        })

    override fun getPageTitle(): String {
        return "代收司机"
    }

    override fun initData() {
        reloadData()
    }

    override fun initView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        loadingLayout = findViewById(R.id.loadingLayout)
        rvDriverList = findViewById(R.id.rvDriverList)

        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        smartRefreshLayout.setEnableRefresh(true)
        // Load-more is off because every fetch replaces the whole list and there is no paging.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener {
            reloadData()
        }

        rvDriverList.setLayoutManager(LinearLayoutManager(this))
        rvDriverList.setAdapter(adapter)
    }

    /**
     * The new intent is neither stored nor read; it only triggers a fresh fetch, so an instance
     * that is brought back shows current data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadData()
    }

    private fun reloadData() {
        loadData()
    }

    private fun loadData() {
        // With no current session info nothing is requested and any running pull-down refresh is
        // never finished.
        UserSession.currentInfo()?.let {
            ApiService.fetchReplaceDrivers(userCode = it.userCode, this@ReplaceDriverActivity, callback = object :ApiCallback<List<ReplaceDriverResponse>>(){
                // The getter always returns this activity and the setter drops any value assigned
                // to it.
                override var baseActivity: BaseActivity?
                    get() = this@ReplaceDriverActivity
                    set(value) {}

                override fun onResultData(t: List<ReplaceDriverResponse>?) {
                    // Clearing first stops repeated refreshes from adding duplicate rows; a null
                    // result leaves the list empty, which then shows the empty view.
                    driverList.clear()
                    t?.let {
                        driverList.addAll(it)
                    }
                    adapter.notifyDataSetChanged()

                    smartRefreshLayout.finishRefresh()

                    if (driverList.isEmpty()) {
                        loadingLayout.showEmpty()
                    } else {
                        loadingLayout.showContent()
                    }
                }

                override fun onError(e: Throwable) {
                    // On failure driverList keeps its earlier rows, so a failed refresh after a
                    // good load still shows the old content; only a failure with nothing loaded
                    // shows the empty view.
                    super.onError(e)
                    smartRefreshLayout.finishRefresh()

                    if (driverList.isEmpty()) {
                        loadingLayout.showEmpty()
                    } else {
                        loadingLayout.showContent()
                    }
                }
                })
        }
    }
}
