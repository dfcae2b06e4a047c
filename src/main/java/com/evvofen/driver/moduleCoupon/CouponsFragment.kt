/*
 * Shows a paged, pull-to-refresh list of goods records filtered by status, where the TYPE argument
 * picks which statuses a tab shows. onCreate works out the statuses and sends the first query.
 * initView then wires four actions: refresh resets the list and page, load-more asks for the next
 * page until the server reports the last one, a tapped item opens its goods detail, and retry
 * restarts loading. Each doFindRecords reply is appended to the shared list the adapter renders,
 * and the reply also updates page and last.
 */
package com.evvofen.driver.moduleCoupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.blankj.utilcode.util.LogUtils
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
import com.trello.rxlifecycle2.LifecycleProvider

/**
 * Create instances through newInstance, which always puts TYPE in the arguments that onCreate
 * reads; the constructor stays public so the fragment manager can re-create it on restore.
 */
class CouponsFragment : BaseFragment() {

    /**
     * The adapter holds this same list instance, so adding to it and then calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    val list : MutableList<GoodsRecordModel> = ArrayList()
    lateinit var goodsListAdapter: GoodsListAdapter
    lateinit var rv : RecyclerView
    lateinit var smartRl : SmartRefreshLayout
    lateinit var loading : LoadingLayout
    /**
     * The page to request, counting from 1; each reply overwrites it with the page number the
     * server returns.
     */
    var page = 1
    /**
     * Becomes true once a reply reports the final page; after that, load-more stops sending
     * requests.
     */
    var last = false
    var status : MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails if the fragment was built without newInstance, because arguments would be null or
        // TYPE would be absent.
        val type = arguments?.get(TYPE) as Int
        // Map the tab type to the record statuses to query
        status = when(type){
            0 -> mutableListOf("ASSIGNING")
            1 -> mutableListOf("ASSIGNED")
            // Type 2 sends both statuses in one query, and any unknown type falls back to type 0's
            // status.
            2 -> mutableListOf("UNASSIGNED", "CANCELED")
            else -> mutableListOf("ASSIGNING")
        }
        LogUtils.e(TAG, "onCreate")
        // The list and page are reset before the first query, so a newly created fragment starts
        // from page 1 with no rows.
        list.clear()
        page = 1
        doFindRecords(status)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_goods_record, null)
        initView(view);
        return view
    }

    private fun initView(view: View) {
        smartRl = view.findViewById(R.id.smartRl)
        rv = view.findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(activity))
        smartRl.setRefreshFooter(ClassicsFooter(activity))
        this.loading = view.findViewById(R.id.loading_layout)
        // finishRefresh runs as soon as the request is sent, so the header closes before the reply
        // arrives.
        smartRl.setOnRefreshListener {
            list.clear()
            page = 1
            doFindRecords(status)
            it.finishRefresh()
        }
        smartRl.setOnLoadMoreListener {
            // For example, once a reply marks page 3 as last, the next pull shows the no-more-data
            // footer and page 4 is never requested.
            if(!last){
                page++
                doFindRecords(status)
                it.finishLoadMore()
            }else{
                it.finishLoadMoreWithNoMoreData()
            }
        }
        val linearLayoutManager = WrapContentLinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv.layoutManager = linearLayoutManager
        goodsListAdapter = GoodsListAdapter(R.layout.fragment_goods_item, list, 2)
        rv.adapter  = goodsListAdapter
        goodsListAdapter.setOnItemClickListener { _, _, position ->
            if(list.size > position){
                val goodsRecordModel = list[position]
                val id = goodsRecordModel.goodsId
                val bundle = Bundle()
                bundle.putString(RouterConstant.GOODS_ID, id)
                routers.toGoodsDetailActivity(activity, bundle)
            }
        }
        // autoRefresh goes through the refresh listener above, so a retry starts again from page 1
        // with an empty list.
        this.loading.setRetryListener {
            this.loading.showContent()
            this.smartRl.autoRefresh()
        }
    }

    fun doFindRecords(status : List<String>) {
        // Each request asks for at most 20 records on the current page.
        val recordParamModel = RecordParamModel(page, 20, status)
        Biz.recordsQuery(recordParamModel, activity as LifecycleProvider<Any>, object : KhaosResponseSubscriber<RecordsListModel>(){
            override fun onResultData(recordsListModel: RecordsListModel?) {
                loading.showContent()
                var list1 = recordsListModel?.records
                // An empty or missing record list switches to the empty view, whichever page was
                // requested.
                if(list1 == null || list1.size == 0){
                    loading.showEmpty()
                }
                if (list1 != null) list.addAll(list1)
                goodsListAdapter.notifyDataSetChanged()
                // A null reply leaves last and page as they were, so the next load-more asks for
                // the following page.
                if (recordsListModel == null) return
                recordsListModel.first
                last = recordsListModel.last
                page = recordsListModel.page
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Shows the error view; its retry listener restarts loading through autoRefresh.
                loading.showError()
            }

            // The callback's host activity is read from the fragment each time, and anything
            // assigned to it is ignored.
            override var baseActivity: BaseActivity?
                get() = this@CouponsFragment.activity
                set(value) {}
        })
    }

    companion object{
        val TYPE = "TYPE"
        /**
         * Saves the type under TYPE in the arguments bundle, which onCreate reads to choose the
         * statuses.
         */
        fun newInstance(type : Int): Fragment {
            val f = CouponsFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            f.arguments = bundle
            return f
        }
    }
}
