/*
 * Builds the driver app's personal "mine" screen. It inflates a layout, wires its rows to click
 * handlers that open other screens through routers, and fetches one profile over Biz, chosen by
 * the logged-in user's type. Each profile subscriber writes the returned name into the phone view
 * and stores the result in a shared cache field, so every view must be bound before a request
 * starts. Logout calls Biz, then finishes the host activity, empties the stored token and opens
 * the message-login screen. The host activity is cast to LifecycleProvider for each request.
 */
package com.evvofen.driver.moduleMine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleMine.model.CarCaptainModel
import com.evvofen.driver.moduleMine.model.CarrierUserInfoModel
import com.evvofen.driver.moduleMine.model.QueryStationInfo
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertLogout
import com.evvofen.driver.utils.setFonts
import com.trello.rxlifecycle2.LifecycleProvider
import de.hdodenhof.circleimageview.CircleImageView

class CarrierMineFragment : BaseFragment() {
    lateinit var mine_ll: LinearLayout
    lateinit var profileImage: CircleImageView
    lateinit var btnAuth: Button
    lateinit var vipLine: View
    lateinit var goAuthDetail: ImageView
    lateinit var myHeadrl: RelativeLayout
    lateinit var authedTxt: TextView
    lateinit var commonRoute: RelativeLayout
    lateinit var phone: TextView
    lateinit var privacy: RelativeLayout
    lateinit var version: RelativeLayout
    lateinit var logout: RelativeLayout
    lateinit var btnOpen: Button
    lateinit var rlOpen: RelativeLayout
    lateinit var myCoupon: RelativeLayout
    lateinit var rlContract: RelativeLayout
    lateinit var myWallet: RelativeLayout
    lateinit var vipValue: TextView
    lateinit var accountRl: RelativeLayout
    lateinit var routeTitle: TextView

    /**
     * Holds the cached user's id, copied once in onCreate; it stays 0 when userInfo or its id is
     * null.
     */
    var driverId:Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the shared userInfo cache at creation, so a later change to that cache does not
        // update driverId.
        userInfo?.id?.let { driverId = it }
        LogUtils.e(TAG, "userInfo?.userCode:" + userInfo?.userCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means any layout parameters declared on the layout's root
        // view are not applied.
        val view: View = inflater.inflate(R.layout.fragment_carrier_mine, null)
        initView(view)
        return view
    }

    /**
     * Looks up every lateinit view, attaches click handlers, and only at the end starts the
     * profile request. The response callbacks write to btnAuth and phone, so those fields must
     * already be assigned when a reply arrives.
     */
    private fun initView(view: View) {
        mine_ll = view.findViewById(R.id.carrier_mine_ll)
        btnAuth = view.findViewById(R.id.carrier_btn_auth)
        profileImage = view.findViewById(R.id.carrier_profile_image)
        vipLine = view.findViewById(R.id.carrier_vip_line)
        goAuthDetail = view.findViewById(R.id.carrier_iv_goauth_detail)
        myHeadrl = view.findViewById(R.id.carrier_rl_my)
        authedTxt = view.findViewById(R.id.carrier_tv_authed)
        commonRoute = view.findViewById(R.id.carrier_rl_common_route)
        myHeadrl.OnClick {
            routers.toCarrierAuthenticationActivity(activity, "")
        }
        commonRoute.OnClick {
            routers.toCommonRouteActivity(activity, null)
        }
        phone = view.findViewById(R.id.carrier_tv_phone)
        privacy = view.findViewById(R.id.carrier_rl_privacy)
        routeTitle = view.findViewById(R.id.carrier_route_title_tv)
        setFonts(activity, "fonts/RuiZiZhenYanTiMianFeiShangYong-2.ttf", routeTitle)
        privacy.OnClick {
            var bundle = Bundle()
            bundle.putString(RouterConstant.WEB_URL, "https://events.example/app/privacy/index.html")
            routers.toWebActivity(activity, bundle)
        }
        version = view.findViewById(R.id.carrier_rl_version)
        version.OnClick {
            routers.toMyAppActivity(activity, null)
        }

        logout = view.findViewById(R.id.carrier_rl_logout)
        val tvVersion = view.findViewById<TextView>(R.id.carrier_tv_version)
        tvVersion.text = AppUtils.getAppVersionName()
        logout.OnClick {
            alertLogout(activity) {
                logout()
            }
        }
        btnOpen = view.findViewById(R.id.btn_open)
        btnOpen.OnClick {
            var bundle = Bundle()
            // Passes this fragment's simple class name to the card purchase screen under
            // CARDS_BUY_FROM.
            bundle.putString(RouterConstant.CARDS_BUY_FROM, javaClass.simpleName)
            routers.toCardsBuy(activity, bundle)
        }
        rlOpen = view.findViewById(R.id.carrier_rl_open)
        rlContract = view.findViewById(R.id.carrier_rl_contract)
        myCoupon = view.findViewById(R.id.carrier_rl_my_coupon)
        rlContract.OnClick {
            routers.toContractListActivity(activity)
        }
        myCoupon.OnClick {
            routers.toCouponCardsActivity(activity, null)
        }
        myWallet = view.findViewById(R.id.carrier_rl_my_wallet)
        myWallet.OnClick {
            routers.toMyWalletActivity(activity, null)
        }
        vipValue = view.findViewById(R.id.carrier_vip_value)
        accountRl = view.findViewById(R.id.carrier_rl_account)
        accountRl.OnClick {
            routers.toAccountActivity(activity, null)
        }

        // Picks the profile request by userType: "CARRIER" loads carrier info and "STATIONMASTER"
        // loads station info. Any other value, including a null type, loads fleet-captain info. In
        // every branch, no request is made when userInfo or its mobile is null.
        if (userInfo?.userType == "CARRIER") {
            userInfo?.mobile?.let { getCarrierInfo(it) }
        }else if(userInfo?.userType ?: "" == "STATIONMASTER") {
            userInfo?.mobile?.let { getQueryStationInfo(it) }
        }else{
            userInfo?.mobile?.let { getCarCaptainInfo(it) }
        }

    }

    /**
     * The server logout result is ignored. Both onComplete and onError finish the activity, blank
     * the "token" entry and open the message-login screen, so the user is sent to login whether or
     * not the call succeeded.
     */
    fun logout() {
        Biz.logout(activity as LifecycleProvider<*>,
            object : KhaosResponseSubscriber<String>() {
                // Exposes the fragment's current activity to the subscriber; the setter discards
                // any assigned value, so the getter always reflects the live host.
                override var baseActivity: BaseActivity?
                    get() = activity
                    set(value) {}

                override fun onResultData(t: String?) {
                }

                override fun onComplete() {
                    super.onComplete()
                    (baseActivity as BaseActivity).finish()
                    SpStoreUtil.putString("token", "")
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                    // Only the completion path resets driverInfoModel; the error path leaves that
                    // cache as it was.
                    driverInfoModel = null
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    (baseActivity as BaseActivity).finish()
                    SpStoreUtil.putString("token", "")
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                }
            })
    }

    /**
     * Adds nothing beyond the base class handling.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
    }

    /**
     * Fetches the station-master profile for the given mobile and, on success, shows
     * stationUserName and caches the result in queryStationInfo.
     */
    fun getQueryStationInfo(mobile: String) {
        Biz.getQueryStationInfo(activity as LifecycleProvider<*>, mobile,
            object : KhaosResponseSubscriber<QueryStationInfo>() {
                override var baseActivity: BaseActivity?
                    get() = activity
                    set(value) {}

                override fun onResultData(t: QueryStationInfo?) {
                    // 处理下原状，方便其他地方使用
                    if (t == null) {
                        btnAuth.visibility = View.GONE
                    }
                    phone.text = t?.stationUserName
                    // The cache is overwritten even with null, so a missing profile clears any
                    // earlier queryStationInfo.
                    queryStationInfo = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Any failure of this profile query opens the message-login screen.
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                }
            })
    }

    /**
     * Same flow as the station query, but for carriers: shows carrierUserName and stores the
     * model, or null, in carrierInfoModel.
     */
    fun getCarrierInfo(mobile: String) {
        Biz.getCarrierInfo(activity as LifecycleProvider<*>, mobile,
            object : KhaosResponseSubscriber<CarrierUserInfoModel>() {
                override var baseActivity: BaseActivity?
                    get() = activity
                    set(value) {}

                override fun onResultData(t: CarrierUserInfoModel?) {
                    // 处理下原状，方便其他地方使用
                    if (t == null) {
                        btnAuth.visibility = View.GONE
                    }
                    phone.text = t?.carrierUserName
                    carrierInfoModel = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                }
            })
    }

    /**
     * Same flow for fleet captains, the default branch of initView: shows fleetUserName and stores
     * the result in carCaptainModel.
     */
    fun getCarCaptainInfo(mobile: String) {
        Biz.getCarCaptainInfo(activity as LifecycleProvider<*>, mobile,
            object : KhaosResponseSubscriber<CarCaptainModel>() {
                override var baseActivity: BaseActivity?
                    get() = activity
                    set(value) {}

                override fun onResultData(t: CarCaptainModel?) {
                    // 处理下原状，方便其他地方使用
                    if (t == null) {
                        btnAuth.visibility = View.GONE
                    }
                    phone.text = t?.fleetUserName
                    carCaptainModel = t
                }

                override fun onError(e: Throwable) {
                    // As with the other profile queries, an error routes to login without
                    // finishing the current activity.
                    super.onError(e)
                    routers.toMsgLoginActivity(baseActivity as Context, null)
                }
            })
    }

}
