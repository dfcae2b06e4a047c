/*
 * Shows a driver's received evaluations as a paged list, with pull-to-refresh and load-more. A
 * header shows the session's business name and first car number, above a row of star icons.
 * initView binds the views and adapters, and initData fills the header and fetches page 1. The
 * refresh listeners then drive loadEvaluates, whose callbacks append rows to the shared
 * evaluateList and stop the matching refresh or load-more indicator.
 */
package com.evvofen.driver.moduleMine

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.adapter.MyEvaluateAdapter
import com.evvofen.driver.moduleMine.adapter.StartAdapter
import com.evvofen.driver.moduleMine.model.MyEvaluateRequestModel
import com.evvofen.driver.moduleMine.model.MyEvaluateResponseModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import callback.ApiCallback
import api.ApiService
import session.UserSession

class MyEvaluateActivity : CommonActivity() {
    private var currentPage: Int = 1
    private var driverId: String = ""
    /**
     * Shared by reference with evaluateAdapter; it is only cleared or appended to, never
     * reassigned, so the adapter keeps reading the same rows.
     */
    private var evaluateList: MutableList<MyEvaluateResponseModel> = mutableListOf()
    private var starCount: Int = 4 // 星星数量变量
    private lateinit var rvStarts: RecyclerView
    private lateinit var nameView: TextView
    private lateinit var tvPhoneAndCard: TextView
    private lateinit var rvMyEvaluateList: RecyclerView
    private lateinit var srlStartRefresh: SmartRefreshLayout
    private var evaluateAdapter = MyEvaluateAdapter(this,evaluateList)
    /**
     * The star adapter receives starCount once here, so changing the field later would not reach
     * it.
     */
    private val startAdapter = StartAdapter(this,starCount)

    override fun getLayoutId(): Int {
        return R.layout.activity_my_evaluate
    }

    override fun getPageTitle(): String {
        return "我的主页"
    }

    /**
     * Writes to tvPhoneAndCard, a lateinit view, so initView must already have run or this access
     * throws.
     */
    override fun initData() {
        val sb=StringBuilder()
        var user = UserSession.getAllInfo()
        if (user!=null){
            sb.append(user.bizName)
        }
        var driver = UserSession.getDriverInfo()
        if (driver != null) {
            // driverId stays empty when the session has no driver, and every later request sends
            // that empty value.
            driverId=driver.driverId.toString()
            if (driver.cars.isNotEmpty()){
                var car = driver.cars.first()
                sb.append(car?.carNo)
            }
        }
        tvPhoneAndCard.text=sb
        // Mode 0 is a page-1 load that ends with finishRefresh; mode 1 is a load-more that ends
        // with finishLoadMore.
        loadEvaluates(currentPage, 0)
    }

    override fun initView() {
        rvStarts=findViewById(R.id.rvStarts)
        nameView =findViewById(R.id.tvName)
        tvPhoneAndCard =findViewById(R.id.tvPhoneAndCard)
        rvMyEvaluateList=findViewById(R.id.rvMyEvaluateList)
        srlStartRefresh =findViewById(R.id.srlStartRefresh)

        // 设置星星的适配器
        rvStarts.layoutManager = GridLayoutManager(this, 5) // 一排显示5个星星
        rvStarts.adapter = startAdapter

        // 设置评价的适配器
        rvMyEvaluateList.layoutManager = LinearLayoutManager(this)
        rvMyEvaluateList.adapter = evaluateAdapter
        initRefreshListeners()
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun loadEvaluates(page: Int, mode: Int) {
        // A page-1 load empties the list and redraws before requesting, so a refresh replaces the
        // rows instead of appending to the old ones.
        if (page==1){
            this.evaluateList.clear()
            evaluateAdapter.notifyDataSetChanged()
        }
        val requestModel = MyEvaluateRequestModel(
            current = page,
            driverId = driverId,
        )

        ApiService.getMyEvaluateList(requestModel,this,object : ApiCallback<List<MyEvaluateResponseModel>>() {
            override var baseActivity: BaseActivity?
                get() = this@MyEvaluateActivity
                set(value) {}

            // Results are appended after any rows already shown, so pages accumulate in request
            // order; a null result adds nothing.
            override fun onResultData(t: List<MyEvaluateResponseModel>?) {
                if (t != null) {
                    // 将从服务器返回的数据添加到评价列表中
                    this@MyEvaluateActivity.evaluateList.addAll(t)
                    // 更新适配器数据
                    evaluateAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                this@MyEvaluateActivity.evaluateList.isEmpty()
                // Undoes the load-more increment only if no newer page was requested meanwhile.
                // For example, currentPage 2 becomes 3 on load-more; if page 3 then fails, it goes
                // back to 2, so the next load-more asks for page 3 again.
                if (mode == 1 && currentPage == page) {
                    currentPage = page - 1
                }
            }

            override fun onComplete() {
                super.onComplete()
                this@MyEvaluateActivity.evaluateList.isEmpty()
                // Stops the indicator matching this load's mode and redraws the star row.
                if (mode==0){
                    srlStartRefresh.finishRefresh()
                    startAdapter.notifyDataSetChanged()
                }else if (mode==1){
                    srlStartRefresh.finishLoadMore()
                    startAdapter.notifyDataSetChanged()
                }

            }
        })
    }
    private fun initRefreshListeners() {
        // 下拉刷新监听器
        srlStartRefresh.setOnRefreshListener {
            // Resetting here keeps later load-more requests counting up from page 1 again.
            currentPage = 1 // 重置页码
            loadEvaluates(1, 0)
        }

        // 上拉加载监听器
        srlStartRefresh.setOnLoadMoreListener {
            // Incremented before the request so the next page is sent; onError rolls this back
            // when that page fails.
            currentPage++ // 增加当前页码
            loadEvaluates(currentPage, 1)
        }
    }
}
