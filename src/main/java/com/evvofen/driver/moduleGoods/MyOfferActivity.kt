/*
 * Lists the driver's quotes in a pull-to-refresh RecyclerView, with a loading layout that shows
 * content, empty or error states. onStart and refresh() both call getDataList, which asks
 * Biz.queryQuotes for the cached user's quotes. Its callback refills the shared data list in place
 * and then notifies the adapter. The callbacks use loadingLayout and myOfferAdapter, so initView
 * must have assigned them before a response arrives.
 */
package com.evvofen.driver.moduleGoods

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.adapter.MyOfferAdapter
import com.evvofen.driver.moduleGoods.model.MyOfferItemModel
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyOfferActivity : KhaosBaseActivity() {
    private lateinit var myOfferList: RecyclerView
    lateinit var smartRl: SmartRefreshLayout
    /**
     * The adapter is built over this same list instance, so it must be changed in place and never
     * reassigned.
     */
    var data: MutableList<MyOfferItemModel> = mutableListOf()
    private lateinit var myOfferAdapter: MyOfferAdapter
    /**
     * Read only by the load-more listener.
     */
    var last = false
    lateinit var loadingLayout: LoadingLayout
    var page = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_my_offer

    }

    override fun initData() {
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.main_blue))
        left.visibility =View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back)
        txtTitle.text = "我的报价"
        txtTitle.setTextColor(resources.getColor(R.color.white))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initView() {
        myOfferList = findViewById(R.id.my_offer_recycle_view)
        smartRl = findViewById(R.id.my_offer_smartRl)
        smartRl.setRefreshHeader(ClassicsHeader(this))
        smartRl.setRefreshFooter(ClassicsFooter(this))
        loadingLayout =findViewById(R.id.my_offer_loading_layout)
        // The header finishes at once and does not wait for the request to return.
        smartRl.setOnRefreshListener {
            refresh()
            it.finishRefresh()
        }
        // Both branches end with finishLoadMoreWithNoMoreData, so after one load-more the footer
        // reports that there is no more data.
        smartRl.setOnLoadMoreListener {
            if (!last) {
                page++
                getDataList() //接口请求数据
                it.finishLoadMoreWithNoMoreData()
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }
        // autoRefresh fires the refresh listener above, so a retry goes through refresh().
        loadingLayout.setRetryListener {
            loadingLayout.showContent()
            smartRl.autoRefresh()
        }
        myOfferList.layoutManager = LinearLayoutManager(this)
        myOfferAdapter = MyOfferAdapter(data)
        myOfferList.adapter =myOfferAdapter

    }

    override fun getData() {

    }

    /**
     * The list is fetched again each time the activity becomes visible, for example on returning
     * from another screen.
     */
    override fun onStart() {
        super.onStart()
        getDataList()
    }

    fun getDataList() {
      // When userInfo is null, user.toString() gives the string "null", and that string is sent.
      var user =userInfo?.userCode
        Biz.queryQuotes(user.toString(),this,object : KhaosResponseSubscriber<List<MyOfferItemModel>>(){
            override fun onResultData(t: List<MyOfferItemModel>?) {
                loadingLayout.showContent()
                // The list is cleared before adding, so each response replaces the rows rather
                // than appending to them.
                data.clear()
                if (t.isNullOrEmpty() || t?.size == 0){
                    loadingLayout.showEmpty()
                }
                if (t != null) data.addAll(t)
                myOfferAdapter.notifyDataSetChanged()

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                loadingLayout.showError()
            }

            // The getter always returns this activity, and the setter ignores any value assigned.
            override var baseActivity: BaseActivity?
                get() = this@MyOfferActivity
                set(value) {}

        })
    }
    /**
     * Clears the list and resets page to 1 before requesting, so stale rows are dropped even if
     * the call fails.
     */
    fun refresh() {
        data.clear()
        page = 1
        getDataList()
    }

}
