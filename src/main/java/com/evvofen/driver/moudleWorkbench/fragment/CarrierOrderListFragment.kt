/*
 * Shows a paged, pull-to-refresh list of carrier orders, filtered by a set of status codes chosen
 * from the TYPE argument. Status codes, address and screen filters, the page number and the
 * freighter code all live in one request object, carrierOrderListModelReq, which doOrderList
 * sends. Each response is appended to list, the same list the adapter renders. A reload first
 * clears list and sets page back to 1, while load-more increments page and appends. Messages from
 * other screens arrive through onReceive, update the filters and reload; row buttons either accept
 * an order on the server or open the stowage screen.
 */
package com.evvofen.driver.moudleWorkbench.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moudleWorkbench.adapter.CarrierOrderListAdapter
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderListModel
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderListModelReq
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderModel
import com.evvofen.driver.moudleWorkbench.model.CarrierScreenModel
import com.evvofen.driver.moudleWorkbench.model.OrignAddressModel
import com.evvofen.driver.moudleWorkbench.model.UpdateOrderModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.service.LocationService
import com.evvofen.driver.service.MyConn
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.LifecycleProvider

/**
 * 承运人订单列表
 */
class CarrierOrderListFragment : BaseFragment() {
    lateinit var loading: LoadingLayout
    lateinit var smartRl: SmartRefreshLayout
    lateinit var rv: RecyclerView
    lateinit var orderListAdapter: CarrierOrderListAdapter
    /**
     * Copied from the server's last flag after each non-empty page; while true, load-more ends
     * with no-more-data instead of fetching.
     */
    var last: Boolean = false
    var loadDialog: CommonDialog? = null
    var unLoadDialog: CommonDialog? = null
    var orderId: Long = 0

    /**
     * Read from the arguments in onCreate and mapped to status codes: 0 and unknown values give an
     * empty list, 1, 2 and 5 give fixed code sets.
     */
    var type: Int = -1

    /**
     * The adapter holds this same list by reference, so it must be changed in place and followed
     * by a notify call, never reassigned.
     */
    val list = mutableListOf<CarrierOrderModel>()

    /**
     * One-based page index, copied into the request at the start of every doOrderList call.
     */
    var page: Int = 1

    var status = mutableListOf<String>()

    /**
     * A single request reused by every fetch, so a filter set through onReceive stays in force
     * until it is overwritten.
     */
    var carrierOrderListModelReq = CarrierOrderListModelReq()
    var orderNo: String = ""
    lateinit var rxPermission: RxPermissions
    /**
     * Payload of the event posted to "OrderFragment" after an unloading sign-in succeeds.
     */
    val COMPLETE = 1

    val serviceIntent by lazy {
        Intent(activity, LocationService::class.java)
    }
    val myConn by lazy {
        MyConn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast fails if the argument is missing; newInstance always puts it.
        type = arguments?.get(TYPE) as Int
        // Throws if the fragment is not yet attached to an activity.
        rxPermission = getActivity()?.let { RxPermissions(it) }!!
        status = when (type) {
            0 -> mutableListOf()
            1 -> mutableListOf("IN_IMPLEMENT")
            2 -> mutableListOf("MANUAL_FINISHED", "FINISHED")
            5 -> mutableListOf("WAIT_IMPLEMENT", "WAIT_ACCPET", "IN_IMPLEMENT")
            else -> mutableListOf()
        }
        list.clear()
        page = 1

        // The request keeps this same list reference as its status codes.
        carrierOrderListModelReq.statusCodes = status
    }

    override fun onStart() {
        super.onStart()
        // Reloads from page 1 every time the fragment starts, including on return from the detail
        // or stowage screens.
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the root's layout params from XML are not resolved
        // against the container.
        val view = inflater.inflate(R.layout.fragment_carrier_order_list, null)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        smartRl = view.findViewById(R.id.smartRl)
        rv = view.findViewById(R.id.rv)

        smartRl.setRefreshHeader(ClassicsHeader(activity))
        smartRl.setRefreshFooter(ClassicsFooter(activity))
        loading = view.findViewById(R.id.loading_layout)
        // Retry from the error view clears it and triggers the refresh listener below.
        loading.setRetryListener {
            loading.showContent()
            smartRl.autoRefresh()
        }

        // The refresh indicator is finished at once, not when the response arrives; the reload
        // itself is asynchronous.
        smartRl.setOnRefreshListener {
            list.clear()
            page = 1
            refresh()
            it.finishRefresh()
        }
        // Example: with page 2 loaded and last false, a pull-up sets page to 3 and appends that
        // page's records to the list.
        smartRl.setOnLoadMoreListener {
            if (!last) {
                page++
                doOrderList(-1)
                it.finishLoadMore()
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }
        val linearLayoutManager = WrapContentLinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = linearLayoutManager
        orderListAdapter = CarrierOrderListAdapter(R.layout.fragment_carrier_order_item, list, activity)
        rv.adapter = orderListAdapter
        //列表项点击
        orderListAdapter.setOnItemClickListener { adapter, view, i ->
            if (list.size > i) {
                val orderRecordModel = list[i]
                routers.toCarrierOrderDetailActivity(activity, null, orderRecordModel.groupCode, orderRecordModel.no)
            }
        }
        //修改状态
        orderListAdapter.setOnConfirmListener(object : CarrierOrderListAdapter.OnBtnConfirmListener {
            override fun onBtnConfirmClick(view: View?, orderNo: String?, orderStatus: String?, position: Int) {
                // Waiting orders are accepted on the server and then reloaded; waiting and
                // in-progress implementation both open the stowage screen tagged "orderList"; any
                // other status does nothing.
                when (orderStatus) {
                    "WAIT_ACCPET" -> {
                        carrierUpdateOrderStatus(UpdateOrderModel(list[position].groupCode, list[position].no, ""))
                    }
                    "WAIT_IMPLEMENT" -> {
                        routers.toCarrierOrderStowageActivity(activity, list[position].groupCode, list[position].no, "orderList")
                    }
                    "IN_IMPLEMENT" -> {
                        routers.toCarrierOrderStowageActivity(activity, list[position].groupCode, list[position].no, "orderList")
                    }
                }


            }
        })
    }


    fun loadingSignTime(orderNo: String) {
        // The activity is cast to a lifecycle provider so the request is bound to its lifecycle;
        // on success the whole list reloads.
        Biz.loadingSignTimeV3(orderNo, activity as LifecycleProvider<*>, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                //刷新
                refresh()
            }

            // Returns the hosting activity; assignments are ignored.
            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}
        })
    }

    fun unloadingSignIn(orderNo: String) {
        Biz.unloadingSignInV3(orderNo, activity as LifecycleProvider<*>, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                // Instead of reloading here, it tells "OrderFragment" (with COMPLETE) and
                // "GoodsFragment" (with "refresh") to update.
                bus.post(EventMessage(this@CarrierOrderListFragment.javaClass.simpleName, "OrderFragment", COMPLETE))
                bus.post(EventMessage(this@CarrierOrderListFragment.javaClass.simpleName, "GoodsFragment", "refresh"))
            }

            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}
        })
    }

    /**
     * Dispatches on the sender's name and casts t without a check, so a payload of another type
     * throws ClassCastException.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "OrderManagerActivity" -> {
                var addressModel: OrignAddressModel = t as OrignAddressModel
                // "zh" sets the origin codes and "xh" the destination codes; any other type is
                // ignored and nothing reloads.
                if (addressModel.type == "zh") {
                    page = 1
                    carrierOrderListModelReq.orignProvinceCode = addressModel.provinceCode
                    carrierOrderListModelReq.orignCityCode = addressModel.cityCode
                    carrierOrderListModelReq.orignDistrictCode = addressModel.districtCode
                    list.clear()
                    doOrderList(-1)
                } else if (addressModel.type == "xh") {
                    page = 1
                    carrierOrderListModelReq.destinationDistrictCode = addressModel.districtCode
                    carrierOrderListModelReq.destinationCityCode = addressModel.cityCode
                    carrierOrderListModelReq.destinationProvinceCode = addressModel.provinceCode
                    list.clear()
                    doOrderList(-1)
                }
            }
            "ScreenActivity" -> {
                var screenModel: CarrierScreenModel = t as CarrierScreenModel
                if (screenModel.type == "order") {
                    page = 1
                    // Both fields are passed through safeStr before being stored on the request.
                    carrierOrderListModelReq.orderNo = safeStr(screenModel.orderNo)
                    carrierOrderListModelReq.consignorName = safeStr(screenModel.consignorName)
                    list.clear()
                    doOrderList(-1)
                }
            }
            "CarrierOrderStowageActivity" -> refresh()
        }
    }

    fun doOrderList(type: Int) {
        carrierOrderListModelReq.page = page
        // 判断账户类型
        if (userInfo?.userType == "CARRIER") {
            carrierOrderListModelReq.freighterCode = safeStr(carrierInfoModel?.carrierCode)
        } else if (userInfo?.userType == "DRIVER_CAPTAIN") {
            carrierOrderListModelReq.freighterCode = safeStr(carCaptainModel?.fleetCode)
        } else {
            carrierOrderListModelReq.freighterCode = safeStr(queryStationInfo?.stationCode)
        }

        Biz.getCarrierOrderList(activity as LifecycleProvider<*>, carrierOrderListModelReq, object : KhaosResponseSubscriber<CarrierOrderListModel>() {
            override fun onResultData(t: CarrierOrderListModel?) {
                loading.showContent()
                val records = t?.records
                // An empty page shows the empty view only when nothing is loaded yet; with earlier
                // pages present, the list and last stay unchanged.
                if (records != null && records.size != 0) {
                    list.addAll(records)
                    orderListAdapter.notifyDataSetChanged()
                    // The non-null records check above implies t is non-null here.
                    last = t!!.last
                    // Lifts the touch block that refresh set while the request was in flight.
                    enableRecycler(true)
                } else {
                    if (list.size == 0) {
                        loading.showEmpty()
                    }
                }

            }

            // Shows the error view, whose retry listener restarts loading, and restores touch on
            // the list.
            override fun onError(e: Throwable) {
                super.onError(e)
                LogUtils.e(e)
                loading.showError()
                enableRecycler(true)
            }

            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}
        })
    }

    /**
     * enableRecycler(false) runs right after the asynchronous request starts, so the list ignores
     * touches until a non-empty response or an error re-enables it.
     */
    override fun refresh() {
        list.clear()
        page = 1
        doOrderList(-1)
        enableRecycler(false)
    }

    /**
     * A touch listener that returns true consumes each event, blocking scrolling and taps;
     * returning false lets events through normally.
     */
    fun enableRecycler(enable: Boolean) {
        rv?.run {
            setOnTouchListener { _, _ ->
                !enable
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadDialog = null
        unLoadDialog = null
    }

    /**
     * On success the list is reloaded from page 1 to show the new status; on failure the error is
     * only logged.
     */
    fun carrierUpdateOrderStatus(updateOrderModel: UpdateOrderModel) {
        Biz.carrieracceptOrderStatus(activity as LifecycleProvider<*>, updateOrderModel, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                list.clear()
                page = 1
                doOrderList(-1)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Log.e(TAG, "onError: $e")
            }

            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}
        })
    }


    companion object {
        val TYPE = "TYPE"
        /**
         * Stores type in the arguments, which onCreate reads to choose the status codes.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = CarrierOrderListFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
