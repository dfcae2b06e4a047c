/*
 * Builds the workbench screen: a four-column grid of four fixed entry tiles, then one profile
 * request chosen by the cached user's type. initView runs from onCreateView, fills the shared data
 * list, hands it to WorkHomeAdapter and picks getCarrierInfo, getCarCaptainInfo or
 * getQueryStationInfo. Each request goes through Biz with a KhaosResponseSubscriber whose success
 * handler writes the result into the matching cache property and whose error handler sends the
 * user to the login screen. All three cast the host activity to LifecycleProvider, so the fragment
 * must be hosted by an activity that implements it.
 */
package com.evvofen.driver.moudleWorkbench

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.moduleMine.model.CarCaptainModel
import com.evvofen.driver.moduleMine.model.CarrierUserInfoModel
import com.evvofen.driver.moduleMine.model.QueryStationInfo
import com.evvofen.driver.moudleWorkbench.adapter.IotResource
import com.evvofen.driver.moudleWorkbench.adapter.WorkHomeAdapter
import com.evvofen.driver.routers.routers
import com.trello.rxlifecycle2.LifecycleProvider

class WorkbenchFragment : BaseFragment() {

    private val data = ArrayList<IotResource>()
    private lateinit var adapter: WorkHomeAdapter
    private lateinit var work_gridView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_workbench, null)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        work_gridView = view.findViewById(R.id.work_gridView) as RecyclerView
        // Cleared before refilling so that a recreated view does not append a second set of four
        // tiles to the list the adapter shows.
        data.clear()
        data.add(IotResource("订单管理", R.mipmap.order_manager_icon))
        data.add(IotResource("运单管理", R.mipmap.waybill_manager_icon))
        data.add(IotResource("司机管理", R.mipmap.car_manager_icon))
        data.add(IotResource("车辆管理", R.mipmap.dirver_manager_icon))
        // Four columns, so the four tiles sit in a single row.
        val manager = GridLayoutManager(activity, 4)
        adapter = WorkHomeAdapter(activity, data)
        work_gridView.layoutManager = manager
        work_gridView.adapter = adapter
        // Branches on userInfo.userType: "CARRIER" and "DRIVER_CAPTAIN" get their own requests,
        // and any other value, including a null userInfo, falls to the station request. With a
        // null userInfo the mobile argument becomes the text "null", since toString on a null
        // receiver yields that string.
        when {
                //1.车老板获取个人信息
                userInfo?.userType == "CARRIER" -> getCarrierInfo(userInfo?.mobile.toString())
                //2.车队长获取个人信息
                userInfo?.userType == "DRIVER_CAPTAIN" -> getCarCaptainInfo(userInfo?.mobile.toString())
                else -> getQueryStationInfo(userInfo?.mobile.toString())
             }

    }


    /**
     * Fetches the carrier profile for the given mobile number; on success the result, possibly
     * null, replaces the cached carrierInfoModel.
     */
    fun getCarrierInfo(mobile: String) {
        Biz.getCarrierInfo(
            activity as LifecycleProvider<*>,
            mobile,
            object : KhaosResponseSubscriber<CarrierUserInfoModel>() {
                override fun onResultData(t: CarrierUserInfoModel?) {
                    carrierInfoModel = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // fetching the profile failed: back to the login screen
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                }

                // The getter hands the fragment's current activity to the subscriber, and the
                // error handler casts it to Context for navigation; assignments are ignored.
                override var baseActivity: BaseActivity?
                    get() = this@WorkbenchFragment.activity
                    set(value) {}
            })
    }

    /**
     * Same flow as getCarrierInfo, storing the result in carCaptainModel.
     */
    fun getCarCaptainInfo(mobile: String) {
        Biz.getCarCaptainInfo(
            activity as LifecycleProvider<*>,
            mobile,
            object : KhaosResponseSubscriber<CarCaptainModel>() {
                override fun onResultData(t: CarCaptainModel?) {
                    carCaptainModel = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                }

                override var baseActivity: BaseActivity?
                    get() = this@WorkbenchFragment.activity
                    set(value) {}
            })
    }


    /**
     * Request for every other user type; the result goes to queryStationInfo, and a failure also
     * leads to the login screen.
     */
    fun getQueryStationInfo(mobile: String) {
        Biz.getQueryStationInfo(
            activity as LifecycleProvider<*>,
            mobile,
            object : KhaosResponseSubscriber<QueryStationInfo>() {
                override fun onResultData(t: QueryStationInfo?) {
                    queryStationInfo = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                }

                override var baseActivity: BaseActivity?
                    get() = this@WorkbenchFragment.activity
                    set(value) {}
            })
    }

}
