/*
 * Shows one of two paged lists, chosen by an int argument: 0 lists equity cards and 1 lists
 * coupons. Each list keeps a status object that holds the list behind its adapter, the current
 * page and a last-page flag. Responses append to that list and notify the adapter. A refresh
 * clears the list, resets paging to page 1, queries, and blocks touches on the RecyclerView until
 * the response or error arrives. Load-more moves to the next page unless the last page was
 * reached, and handleShowList must create the adapter before any query is sent.
 */
package com.evvofen.driver.moduleCoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleCoupon.adapter.CouponsCardsAdapter
import com.evvofen.driver.moduleCoupon.adapter.CouponsInfoAdapter
import com.evvofen.driver.moduleCoupon.model.UserEquityCardResponse
import com.evvofen.driver.moduleCoupon.model.UserEquityCardStatus
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRequest
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoResponse
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoStatus
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

class CouponsCardsFragment : BaseFragment() {
    companion object {
        val TYPE = "TYPE"
        /**
         * Stores the type under TYPE so that onCreate can read it back after the fragment is
         * recreated.
         */
        fun newInstance(type:Int): Fragment =
            CouponsCardsFragment().apply {
                arguments = Bundle().also {
                    it.putInt(TYPE, type)
                }
            }
    }
    /**
     * Only the adapter matching type is assigned in handleShowList, so the other one stays
     * uninitialized and must not be touched.
     */
    lateinit var couCardAdapter:CouponsCardsAdapter
    lateinit var couInfoAdapter:CouponsInfoAdapter
    var type = 0
    lateinit var smartRl:SmartRefreshLayout
    lateinit var rv:RecyclerView
    lateinit var loading:LoadingLayout

    /**
     * Starts with an empty list, page 1 and not on the last page; handleRefresh resets the page
     * and flag to these values.
     */
    val userEquityInfoStatus = UserEquityInfoStatus(arrayListOf(),1,false)
    val userEquityCardStatus = UserEquityCardStatus(arrayListOf(),1,false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null cast needs a TYPE entry in the arguments, so the fragment has to be created
        // through newInstance.
        type = arguments?.get(TYPE) as Int
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_coupons_cards, null)
        initView(v)
        return v
    }

    private fun initView(v: View) {
        smartRl = v.findViewById(R.id.smartRl)
        rv = v.findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(activity))
        smartRl.setRefreshFooter(ClassicsFooter(activity))
        loading = v.findViewById(R.id.loading_layout)

        // Pull-to-refresh and load-more gestures are routed to the type-specific handlers below.
        smartRl.setOnRefreshListener {
            handleRefresh(it)
        }

        smartRl.setOnLoadMoreListener {
            handleLoadMore(it)
        }


        val ll = WrapContentLinearLayoutManager(context)
        ll.orientation = RecyclerView.VERTICAL
        rv.layoutManager = ll

        // The adapter is set up first because the query callbacks call notifyDataSetChanged on it.
        handleShowList()
        handleRefresh(type)
        // After an error, retry shows the content again and calls autoRefresh, which fires the
        // refresh listener and reloads page 1.
        loading.setRetryListener {
            loading.showContent()
            smartRl.autoRefresh()
        }
    }

    /**
     * 设置空列表视图和列表适配器
     */
    fun handleShowList() {
        // A type other than 0 or 1 sets no empty view and no adapter.
        when(type){
            //0-卡券权益
            0->{
                loading.emptyText = "${activity.getString(R.string.card_empty)}"
                loading.errorText = "${activity.getString(R.string.card_empty)}"
                loading.emptyImage = R.mipmap.card_empty
                loading.errorImage = R.mipmap.card_empty

                loading.setEmpty(R.layout.layout_cards_empty)
                // For cards, the empty layout shows a buy button that opens card purchase and
                // passes a class simple name as CARDS_BUY_FROM.
                loading.setOnEmptyInflateListener {
                    val v =  it.findViewById<Button>(R.id.btn_buy)
                    v.visibility = View.VISIBLE
                    v.OnClick {
                        val b = Bundle()
                        b.putString(RouterConstant.CARDS_BUY_FROM, this::class.java.simpleName)
                        routers.toCardsBuy(activity, b)
                    }
                }

                couCardAdapter = CouponsCardsAdapter(userEquityCardStatus.list)
                rv.adapter = couCardAdapter
            }
            //1-优惠券
            1->{
                loading.emptyText = "${activity.getString(R.string.coupon_empty3)}"
                loading.errorText = "${activity.getString(R.string.coupon_empty3)}"
                loading.emptyImage = R.mipmap.coupon_empty
                loading.errorImage = R.mipmap.coupon_empty

                loading.setEmpty(R.layout.layout_cards_empty)
                // Coupons reuse the same empty layout but hide its buy button.
                loading.setOnEmptyInflateListener {
                    val v =  it.findViewById<Button>(R.id.btn_buy)
                    v.visibility = View.GONE
                }

                couInfoAdapter = CouponsInfoAdapter(R.layout.coupon_item, userEquityInfoStatus.list)
                rv.adapter = couInfoAdapter
            }
        }
    }

    /**
     * 刷新逻辑
     */
    fun handleRefresh(refreshlayout: RefreshLayout) {
        // The refresh header is closed right away, while the query still runs; the loading layout
        // shows the outcome.
        handleRefresh(type)
        refreshlayout.finishRefresh()
    }

    /**
     * 刷新逻辑
     */
    fun handleRefresh(type: Int) {
        when(type){
            //0-卡券权益
            0->{
                // Clearing the list and setting page 1 and last false makes the next response
                // replace the whole list rather than extend it.
                refresh(userEquityCardStatus.list, {
                    userEquityCardStatus.page = 1
                    userEquityCardStatus.last = false
                }, this::doQueryUserEquityCard)

            }
            //1-优惠券
            1->{
                refresh(userEquityInfoStatus.list, {
                    userEquityInfoStatus.page = 1
                    userEquityInfoStatus.last = false
                }, this::doQueryUserEquityInfo)
            }
        }

    }

    /**
     * 加载更多逻辑
     */
    fun handleLoadMore(refreshlayout: RefreshLayout) {
        when(type){
            //0-卡券权益
            0->{
                if (!userEquityCardStatus.last){
                    // The page number goes up before the query, so after page 1 a load-more
                    // requests page 2. The footer closes at once, without waiting for the
                    // response.
                    userEquityCardStatus.page++
                    doQueryUserEquityCard()
                    refreshlayout.finishLoadMore()
                }else{
                    refreshlayout.finishLoadMoreWithNoMoreData()
                }
            }
            //1-优惠券
            1->{
                LogUtils.e(TAG, "last:${userEquityInfoStatus.last}")
                if (!userEquityInfoStatus.last){
                    userEquityInfoStatus.page++
                    doQueryUserEquityInfo()
                    refreshlayout.finishLoadMore()
                }else{
                    refreshlayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    /**
     * Requests one page of 20 coupon records for the cached user's code, tied to the host
     * activity's lifecycle.
     */
    fun doQueryUserEquityInfo(){
        val userInfo = com.evvofen.driver.cache.userInfo
        val req = UserEquityInfoRequest(userEquityInfoStatus.page, 20, userInfo?.userCode, "")
        Biz.queryUserEquityInfo(req, activity as LifecycleProvider<ActivityEvent>, object : KhaosResponseSubscriber<UserEquityInfoResponse>(){
            // The getter returns the host activity, and the setter ignores any assigned value.
            override var baseActivity: BaseActivity?
                get() = this@CouponsCardsFragment.activity
                set(value) {}

            override fun onResultData(t: UserEquityInfoResponse?) {
                when{
                    t!=null->{
                        loading.showContent()
                        val list = t.records
                        // A null or empty records list switches to the empty view after showing
                        // content.
                        if (list==null || list.size==0){
                            loading.showEmpty()
                        }
                        // Records are appended, so earlier pages stay in the list until the next
                        // refresh clears it.
                        list?.let { userEquityInfoStatus.list.addAll(it) }
                        couInfoAdapter.notifyDataSetChanged()

                        // When current equals pages, for example page 3 of 3, the flag is set and
                        // the next load-more ends with no more data.
                        if (t.current == t.pages)
                            userEquityInfoStatus.last = true


                    }
                }
                // Touches are unblocked whether or not a response body came back.
                enableRecycler(true)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failure shows the error view, whose retry starts a new refresh.
                loading.showError()
                enableRecycler(true)
            }
        })
    }

    /**
     * Does the same for equity cards, reusing the coupon request type and filling
     * userEquityCardStatus.
     */
    fun doQueryUserEquityCard(){
        val userInfo = com.evvofen.driver.cache.userInfo
        val req = UserEquityInfoRequest(userEquityCardStatus.page, 20, userInfo?.userCode, "")
        Biz.queryUserEquityCard(req, activity as LifecycleProvider<ActivityEvent>, object : KhaosResponseSubscriber<UserEquityCardResponse>(){
            override var baseActivity: BaseActivity?
                get() = this@CouponsCardsFragment.activity
                set(value) {}

            override fun onResultData(t: UserEquityCardResponse?) {
                when{
                    t!=null->{
                        loading.showContent()
                        val list = t.records
                        if (list==null || list.size==0){
                            loading.showEmpty()
                        }
                        list?.let { userEquityCardStatus.list.addAll(it) }
                        couCardAdapter.notifyDataSetChanged()

                        if (t.current == t.pages)
                            userEquityCardStatus.last = true

                    }
                }
                enableRecycler(true)
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                loading.showError()
                enableRecycler(true)
            }
        })
    }

    /**
     * Clears the list, resets paging through the page lambda, sends the query through the refresh
     * lambda, then blocks touches on the list.
     */
    fun <T> refresh(list:MutableList<T>, page:()->Unit, refresh:()->Unit){
        list.clear()
        page()
        refresh()
        enableRecycler(false)


    }

    /**
     * The listener returns !enable, so with false it consumes every touch and the list cannot be
     * scrolled while a refresh is pending.
     */
    fun enableRecycler(enable:Boolean){
        rv?.setOnTouchListener { _, _ ->
            !enable
        }
    }
}
