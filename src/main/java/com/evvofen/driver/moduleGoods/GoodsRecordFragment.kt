/*
 * Shows a paged list of goods records for one status group, chosen by the TYPE argument, with
 * pull-to-refresh and load-more. refresh() clears the shared list, resets page to 1 and requests
 * the first page; load-more increments page and appends the next page while last is false. Each
 * response is appended to list, which the adapter reads directly, and page and last are then taken
 * from the response. Touches on the RecyclerView are blocked by refresh() until the request
 * succeeds or fails, and the loading layout switches between content, empty and error states.
 */
package com.evvofen.driver.moduleGoods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moduleGoods.adapter.GoodsListAdapter
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.moduleGoods.model.RecordParamModel
import com.evvofen.driver.moduleGoods.model.RecordsListModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class GoodsRecordFragment : BaseFragment() {
    /**
     * Page number sent in the next query; reset to 1 by refresh() and overwritten by the page
     * value of each response.
     */
    var page=1
    lateinit var smartRl:SmartRefreshLayout
    lateinit var loading: LoadingLayout
    lateinit var goodsListAdapter: GoodsListAdapter
    val list:MutableList<GoodsRecordModel> = mutableListOf<GoodsRecordModel>()
    lateinit var rv:RecyclerView
    /**
     * Set from each response; once true, load-more stops sending queries and reports no more data.
     */
    var last:Boolean=false
    /**
     * Status values sent with every query, fixed in onCreate from the TYPE argument.
     */
    var status: List<String> = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires arguments holding TYPE, as set by newInstance; without them the cast to Int
        // fails.
        val type = arguments?.get(TYPE) as Int
        // 待接单接单状态：ASSIGNING
        // 运输中的运单状态：ASSIGNED
        // 已结束的运单状态：UNASSIGNED，CANCELED
        status = when(type){
            0 -> mutableListOf<String>("ASSIGNING")
            1 -> mutableListOf<String>("ASSIGNED")
            2 -> mutableListOf<String>("UNASSIGNED", "CANCELED")
           else -> mutableListOf<String>("ASSIGNING")
        }

    }

    companion object {
        val TYPE="TYPE"
        /**
         * Stores the tab type under TYPE; onCreate maps 0, 1 and 2 to status lists, and any other
         * value to the same list as 0.
         */
        fun newInstance(type: Int):Fragment{
            val goodsRecordFragment=GoodsRecordFragment()
            val bundle=Bundle()
            bundle.putInt(TYPE,type)
            goodsRecordFragment.arguments=bundle
            return  goodsRecordFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view=inflater.inflate(R.layout.fragment_goods_record,null)
        initView(view)
        return view
    }

    private fun initView(view:View) {
        smartRl=view.findViewById(R.id.smartRl)
        rv=view.findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(activity))
        smartRl.setRefreshFooter(ClassicsFooter(activity))
        loading = view.findViewById(R.id.loading_layout)
        // The refresh indicator is closed right away, not when the response arrives.
        smartRl.setOnRefreshListener {
            refresh()
            it.finishRefresh()
        }

        smartRl.setOnLoadMoreListener {
            // Example: after page 1 with last false, page becomes 2 and the query asks for 20
            // records of page 2.
            if (!last){
                page++
                doFindRecords(status)
                it.finishLoadMore()

            }else{
                it.finishLoadMoreWithNoMoreData()
            }
        }
        val linearLayoutManager=WrapContentLinearLayoutManager(context)
        //设置纵向
        linearLayoutManager.orientation= LinearLayoutManager.VERTICAL
        rv.layoutManager=linearLayoutManager


        goodsListAdapter= GoodsListAdapter(R.layout.fragment_goods_item, list,2)
        rv?.apply {
            adapter=goodsListAdapter
        }


        // The size check ignores clicks on positions no longer in list, for example after
        // refresh() cleared it.
        goodsListAdapter.setOnItemClickListener { adapter, _, position ->
            if (list.size>position){
                val goodsRecordModel = list[position]
                //当前点击条目的 Id
               val  id  = goodsRecordModel.goodsId
                //跳转的时候，传递参数
                val bundle = Bundle()
                //Id
                bundle.putString(RouterConstant.GOODS_ID,id)
                bundle.putInt(RouterConstant.GOODSTAG,2)
                routers.toGoodsDetailActivity(activity,bundle)
            }



        }

        refresh()

        // autoRefresh fires the refresh listener above, which calls refresh().
        loading.setRetryListener(View.OnClickListener {
            loading.showContent()
            smartRl.autoRefresh() })
    }



    /**
     * Queries one page of 20 records for the given statuses; on success appends them to list and
     * updates page and last, on error shows the error view, and both callbacks unblock touches.
     */
    open fun doFindRecords(status:List<String>){
        val recordParamModel=RecordParamModel(page,20,status)
        Biz.recordsQuery(recordParamModel,activity,object : KhaosResponseSubscriber<RecordsListModel>() {


            override fun onResultData(t: RecordsListModel?) {
                loading.showContent()
                var records =t?.records


                // A null or empty records list shows the empty view.
                if (records==null||records.size==0){
                    loading.showEmpty()
                }
                if (t == null || records == null) {
                    enableRecycler(true)
                    return
                }
                list.addAll(records)

                goodsListAdapter.notifyDataSetChanged()
                last = t.last
                // The response's page replaces the local counter, so the next load-more increments
                // from it.
                page= t.page

                enableRecycler(true)
            }


            override fun onError(e: Throwable) {
                super.onError(e)
                loading.showError()
                enableRecycler(true)
            }

            override var baseActivity: BaseActivity?
                get() = this@GoodsRecordFragment.activity
                set(value) {}

        })}

    /**
     * A touch listener returning true consumes the touch, so false blocks scrolling and clicks and
     * true lets them through.
     */
    fun enableRecycler(enable: Boolean){
        rv?.setOnTouchListener { view, motionEvent -> !enable }
    }

    /**
     * Clears list before the first page is requested so results start fresh, then blocks touches
     * while the request is pending.
     */
    override fun refresh() {
        list.clear()
        page=1
        doFindRecords(status)
        enableRecycler(false)

    }
}
