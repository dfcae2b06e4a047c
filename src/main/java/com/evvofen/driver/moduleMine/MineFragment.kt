/*
 * Builds the driver's profile page: initView binds each row and button to a route or action, then
 * server calls fill the page in. doGetDriverInfo runs on every onStart, on refresh and when
 * another screen sends "refresh", and stores what it gets in shared cache fields (driverInfoModel,
 * approveStatus, toStep, driverInfoParamModel). The wallet row and toAuth read those fields later.
 * doCheckedUserCard switches the header between member and non-member styling, and
 * doQueryUserEquityCard shows the amount of the first unexpired equity card; both run when the
 * view is created and again after a message from PayActivity. Logout goes through Biz and ends at
 * toMsgLoginActivity whether the call succeeds or fails.
 */
package com.evvofen.driver.moduleMine

import android.os.Bundle
import android.text.TextUtils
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
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.approveStatus
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.driverInfoParamModel
import com.evvofen.driver.cache.toStep
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.Constanst.APPROVE_STATUS
import com.evvofen.driver.moduleCoupon.model.CheckedUserCardResponse
import com.evvofen.driver.moduleCoupon.model.UserEquityCardResponse
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRequest
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertLogout
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.setFonts
import com.evvofen.driver.widget.CommonDialog

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The views are lateinit and assigned in initView, so every click handler and response callback
 * that touches them relies on onCreateView having already run for this instance.
 */
class MineFragment : BaseFragment() {
    lateinit var btnAuth: Button
    lateinit var tip_pass: TextView

    /**
     * Stays 0 when userInfo has no id, and toAuth passes this value as DRIVER_ID either way.
     */
    var driverId: Long = 0
    lateinit var phone: TextView
    lateinit var privacy: RelativeLayout
    lateinit var my: RelativeLayout
    lateinit var version: RelativeLayout
    lateinit var goAuthDetail: ImageView
    lateinit var authedTxt: TextView
    lateinit var btnOpen: Button
    lateinit var logout: RelativeLayout
    lateinit var myCoupon: RelativeLayout
    lateinit var myWallet: RelativeLayout
    lateinit var accountRl: RelativeLayout
    lateinit var mine_ll: LinearLayout
    lateinit var rlOpen: RelativeLayout
    lateinit var vipValue: TextView
    lateinit var routeTitle: TextView
    lateinit var commonRoute: RelativeLayout
    lateinit var rlContract: RelativeLayout
    lateinit var vipLine: View
    lateinit var profileImage: CircleImageView
    /**
     * Built lazily on first show, which happens only from the wallet row when the status is 1003.
     * The first listener closes the dialog and opens the auth detail screen; the second only
     * closes it.
     */
    val dialog : CommonDialog by lazy {
        CommonDialog(
            activity, "证件信息不通过，请重新认证", null,
            View.OnClickListener{ dialog.dismiss()
                routers.toAuthDetailActivity(activity, Bundle())
            },
            View.OnClickListener{dialog.dismiss()},
            "重新认证",getString(R.string.desc_complete_not)
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here, so a later change to userInfo does not reach driverId until the fragment
        // is recreated.
        userInfo?.id?.let { driverId = it }
        LogUtils.e(TAG, "userInfo?.userCode:" + userInfo?.userCode)
    }

    override fun onStart() {
        super.onStart()
        // Fetches on every start, so returning from another screen reloads the status even when no
        // message was sent.
        doGetDriverInfo(userInfo?.userCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mine, null)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        mine_ll = view.findViewById(R.id.mine_ll)
        tip_pass = view.findViewById(R.id.tip_pass)
        btnAuth = view.findViewById(R.id.btn_auth)
        profileImage  = view.findViewById(R.id.profile_image)
        // Where toAuth leads depends on toStep, which is set only after a driver info response;
        // before that it holds whatever the shared cache already had.
        btnAuth.OnClick {
            toAuth()
        }

        vipLine = view.findViewById(R.id.vip_line)
        goAuthDetail = view.findViewById(R.id.iv_goauth_detail)
        my = view.findViewById(R.id.rl_my)
        authedTxt = view.findViewById(R.id.tv_authed)
        commonRoute = view.findViewById(R.id.rl_common_route)
        commonRoute.OnClick {
            routers.toCommonRouteActivity(activity, null)
        }
        rlContract = view.findViewById(R.id.driver_rl_contract)
        rlContract.OnClick {
            routers.toContractListActivity(activity)
        }

        phone = view.findViewById(R.id.tv_phone)
        privacy = view.findViewById(R.id.rl_privacy)
        routeTitle = view.findViewById(R.id.route_title_tv)
        setFonts(activity, "fonts/RuiZiZhenYanTiMianFeiShangYong-2.ttf", routeTitle)
        privacy.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.WEB_URL, "https://app.example/app/privacy/index.html")
            routers.toWebActivity(activity, bundle)
        }
        version = view.findViewById(R.id.rl_version)
        version.OnClick {
            routers.toMyAppActivity(activity, null)
        }
        logout = view.findViewById(R.id.rl_logout)
        val tv_version = view.findViewById<TextView>(R.id.tv_version)
        // Shows the installed app's version name.
        tv_version.text = AppUtils.getAppVersionName()
        logout.OnClick {
            // logout runs only if alertLogout invokes the block passed to it.
            alertLogout(activity){logout()}
        }
        btnOpen = view.findViewById(R.id.btn_open)
        btnOpen.OnClick {
            var bundle = Bundle()
            bundle.putString(RouterConstant.CARDS_BUY_FROM,this::class.java.simpleName)
            routers.toCardsBuy(activity,bundle)
        }
        rlOpen = view.findViewById(R.id.rl_open)
        myCoupon = view.findViewById(R.id.rl_my_coupon)
        myCoupon.OnClick {
            routers.toCouponCardsActivity(activity, null)
        }
        myWallet = view.findViewById(R.id.rl_my_wallet)
        myWallet.OnClick {
            // Gates on the cached status: 1002 (authenticated) opens the wallet, 1001 shows a
            // pending-review toast, 1003 shows the re-authentication dialog. Anything else,
            // including a missing cached model, goes through toAuth.
            if (TextUtils.equals(driverInfoModel?.approveStatus, "1002"))
                routers!!.toMyWalletActivity(activity, null)
            else if (TextUtils.equals(driverInfoModel?.approveStatus, "1001"))
                ToastUtils.showShort("账号认证待审核！")
            else if (TextUtils.equals(driverInfoModel?.approveStatus, "1003"))
                dialog.show()
            else
                toAuth()
        }
        vipValue = view.findViewById(R.id.vip_value)
        accountRl = view.findViewById(R.id.rl_account)
        accountRl.OnClick {
            routers.toAccountActivity(activity,null)
        }
        // Both card requests are issued on each view creation; driver info is fetched separately
        // in onStart.
        doCheckedUserCard()
        doQueryUserEquityCard()
    }

    /**
     * Every request in this fragment uses the same anonymous subscriber pattern, with baseActivity
     * overridden to read the fragment's current activity.
     */
    fun logout() {
        Biz.logout(activity, object : KhaosResponseSubscriber<String>(){
            // The getter reads activity at call time, so it is null once the fragment is detached;
            // the setter discards any value written to it.
            override var baseActivity: BaseActivity?
                get() = this@MineFragment.activity
                set(value) {}

            override fun onResultData(t: String?) {
            }

            // Finishes the host, empties the stored token and opens the login route; the cached
            // driverInfoModel is cleared as well.
            override fun onComplete() {
                super.onComplete()
                (baseActivity as BaseActivity).finish()
                SpStoreUtil.putString("token", "")
                routers!!.toMsgLoginActivity(baseActivity!!, null)
                driverInfoModel = null
            }

            // The error path ends the session locally in the same way, but leaves driverInfoModel
            // as it was.
            override fun onError(e: Throwable) {
                super.onError(e)
                (baseActivity as BaseActivity).finish()
                SpStoreUtil.putString("token", "")
                routers!!.toMsgLoginActivity(baseActivity!!, null)
            }
        })
    }

    fun doGetDriverInfo(userCode: String?) {
        Biz.driverInfoV3(userCode,
            true,
            activity, object : KhaosResponseSubscriber<DriverInfoModel>() {
                override var baseActivity: BaseActivity?
                    get() = this@MineFragment.activity
                    set(value) {}

                // A null response still runs the whole handler: the auth button and the tip are
                // shown, and the empty-status check below resets the header.
                override fun onResultData(t: DriverInfoModel?) {
                    if(t == null){
                        btnAuth.visibility = View.VISIBLE
                    }
                    // Written before any view work, so the wallet gate and toAuth see the new
                    // model even if a later step throws.
                    driverInfoModel = t
                    approveStatus = t?.approveStatus
                    // The tip is hidden only when carExpire, licExpire and cardExpire are all 0.
                    // For example, 0, 0, 1 shows it, and a null model shows it because null == 0
                    // is false.
                    if(t?.carExpire==0 ){
                        if(t.licExpire==0){
                            if(t.cardExpire==0){
                                tip_pass.visibility = View.GONE
                            }else{
                                tip_pass.visibility = View.VISIBLE
                            }
                        }else{
                            tip_pass.visibility = View.VISIBLE
                        }
                    }else{
                        tip_pass.visibility = View.VISIBLE
                    }
                    t?.run {
                        // auditSource 0 always gives step 1. For 1: all three steps done gives 0,
                        // steps one and two give 3, step one alone gives 2, step two or three
                        // without step one gives 4, and none gives 1. Any other auditSource leaves
                        // the previous toStep untouched.
                        when (auditSource) {
                            0 -> toStep = 1
                            1 -> toStep = when {
                                stepOne -> when {
                                    stepTwo -> when {
                                        stepThree -> 0
                                        else -> 3
                                    }
                                    else -> 2
                                }
                                stepThree || stepTwo -> 4
                                else -> 1
                            }
                        }
                        // Inside t.run this is the model's own status. A null status skips the
                        // block, and the isEmpty check below sets the header instead.
                        approveStatus?.let { status ->
                            val statusName = APPROVE_STATUS[status]
                            // Switching the receiver makes names such as btnAuth and phone resolve
                            // to the fragment before any member of the model.
                            this@MineFragment.run {
                                btnAuth.visibility = View.GONE
                                phone.text = t.name
                                goAuthDetail.visibility = View.VISIBLE
                                authedTxt.visibility = View.VISIBLE
                                authedTxt.text = statusName
                                // The header opens auth detail only while a known status is shown;
                                // both reset branches remove this listener again.
                                my.OnClick {
                                    routers!!.toAuthDetailActivity(baseActivity!!, Bundle())
                                }
                                when (status) {
                                    "1001" -> {//待认证
                                        authedTxt.setBackgroundResource(R.drawable.auth_text_to_audit_bg)
                                    }
                                    "1002" -> {//已认证
                                        authedTxt.setBackgroundResource(R.drawable.auth_text_bg)
                                    }
                                    "1003" -> {//未通过
                                        authedTxt.setBackgroundResource(R.drawable.auth_text_no_audit_bg)
                                    }
                                    else -> {
                                        // A status outside 1001 to 1003 undoes the settings just
                                        // made and shows the unauthenticated header with the
                                        // mobile number.
                                        btnAuth.visibility = View.VISIBLE
                                        phone.text = t.mobile
                                        goAuthDetail.visibility = View.GONE
                                        authedTxt.visibility = View.GONE
                                        my.setOnClickListener(null)
                                    }
                                }
                            }
                        }
                    }
                    // An empty status already reached the else branch above with the same result;
                    // this also covers a null status or a null response, where phone gets null
                    // text.
                    if(TextUtils.isEmpty(t?.approveStatus)){
                        btnAuth.visibility = View.VISIBLE
                        phone.text = t?.mobile
                        goAuthDetail.visibility = View.GONE
                        authedTxt.visibility = View.GONE
                        my.setOnClickListener(null)
                    }
                    // This is rebuilt on every response. A null response leaves every field null.
                    driverInfoParamModel = DriverInfoParamModel(
                        t?.cardFirstPage,
                        t?.cardNo,
                        t?.cardSecondPage,
                        t?.cars,
                        t?.driverCarType,
                        t?.driverId,
                        t?.driverLicenseDepartment,
                        t?.driverLicenseEnd,
                        t?.driverLicenseFirstPage,
                        t?.driverLicenseNo,
                        t?.driverLicenseSecondPage,
                        t?.driverLicenseStart,
                        t?.mobile,
                        t?.name,
                        t?.qualification,
                        t?.qualificationNo,
                        t?.driverRecordCode,
                        t?.bankAccountName, t?.bankCardNo, t?.bankCardPage, t?.bankName, t?.cardStart, t?.cardEnd

                    )
                }
            })
    }

    fun doCheckedUserCard() {
        Biz.checkedUserCard(activity, object : KhaosResponseSubscriber<CheckedUserCardResponse>() {
            override var baseActivity: BaseActivity?
                get() = this@MineFragment.activity
                set(value) {}

            override fun onResultData(t: CheckedUserCardResponse?) {
                // A null response leaves the current styling as it is.
                if (t == null) return
                // Five elements switch together so the header stays consistent: background,
                // open-card row, vipValue, avatar border color and divider color.
                if (t.enableCard) {
                    mine_ll.setBackgroundResource(R.drawable.vip_mine_bg)
                    rlOpen.visibility = View.GONE
                    vipValue.visibility = View.VISIBLE
                    profileImage.setBorderColor(resources.getColor(R.color.color_FFF7E1C1))
                    vipLine.setBackgroundColor(resources.getColor(R.color.white))
                } else {
                    mine_ll.setBackgroundResource(R.drawable.common_item_bg)
                    rlOpen.visibility = View.VISIBLE
                    vipValue.visibility = View.GONE
                    profileImage.setBorderColor(resources.getColor(R.color.white))
                    vipLine.setBackgroundColor(resources.getColor(R.color.line_color))
                }
            }
        })
    }

    fun doQueryUserEquityCard() {
        // Page 1 with a page size of Integer.MAX_VALUE asks for all matching records in one page,
        // for the cached user code and the given status filter.
        val equityInfoRequest = UserEquityInfoRequest(1, Integer.MAX_VALUE, userInfo?.userCode, "EQUITY_TO_BE_USED")
        Biz.queryUserEquityCard(equityInfoRequest, activity, object : KhaosResponseSubscriber<UserEquityCardResponse>() {
            override var baseActivity: BaseActivity?
                get() = this@MineFragment.activity
                set(value) {}

            override fun onResultData(t: UserEquityCardResponse?) {
                // Only records whose expirationEndTime is later than the current epoch
                // milliseconds count, and the first of them in server order supplies the amount.
                // If none remain, or the response or its records are null, vipValue keeps its
                // earlier text.
                t?.records?.filter { it.expirationEndTime > System.currentTimeMillis() }?.run {
                    if (this.size > 0) {
                        vipValue.text = BigDecimalUtil.strs(this[0].changeAmount.toString())
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Reloads only driver info; card styling and the equity amount are not requested again.
     */
    override fun refresh() {
        super.refresh()
        doGetDriverInfo(userInfo?.userCode)
    }

    /**
     * The sender name picks the action. PayActivity triggers both card requests whatever the
     * payload. The goods and auth senders reload driver info only when the payload is the string
     * "refresh". Other senders get only the base class handling.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "PayActivity" -> {
                doCheckedUserCard()
                doQueryUserEquityCard()
            }
            "GoodsFragment" -> {
                if (t is String) {
                    if (TextUtils.equals(t, "refresh")) {
                        doGetDriverInfo(userInfo?.userCode)
                    }
                }
            }
            "AuthDetailActivity" -> {
                if (t is String) {
                    if (TextUtils.equals(t, "refresh")) {
                        doGetDriverInfo(userInfo?.userCode)
                    }
                }
            }
            "AuthActivity1" -> {
                if (t is String) {
                    if (TextUtils.equals(t, "refresh")) {
                        doGetDriverInfo(userInfo?.userCode)
                    }
                }
            }
            "AuthActivity2" -> {
                if (t is String) {
                    if (TextUtils.equals(t, "refresh")) {
                        doGetDriverInfo(userInfo?.userCode)
                    }
                }
            }
            "AuthActivity3" -> {
                if (t is String) {
                    if (TextUtils.equals(t, "refresh")) {
                        doGetDriverInfo(userInfo?.userCode)
                    }
                }
            }
            "RealNameAuthActivity" -> {
                if (t is String) {
                    if (TextUtils.equals(t, "refresh")) {
                        doGetDriverInfo(userInfo?.userCode)
                    }
                }
            }
        }
    }

    /**
     * Steps 0 and 1 both open AuthActivity1 with driverId and the cached mobile; 2, 3, 4 and any
     * other value open the auth detail screen. Since auditSource 0 always sets step 1, those
     * drivers always start at the first auth screen.
     */
    fun toAuth(){
        when(toStep){
            0->{
                var bundle = Bundle()
                bundle.putLong(RouterConstant.DRIVER_ID,driverId)
                bundle.putString(RouterConstant.MOBILE, userInfo?.mobile)
                routers.toAuthActivity1(context as BaseActivity,bundle)
            }
            1->{
                var bundle = Bundle()
                bundle.putLong(RouterConstant.DRIVER_ID,driverId)
                bundle.putString(RouterConstant.MOBILE, userInfo?.mobile)
                routers.toAuthActivity1(context as BaseActivity,bundle)
            }
            2->{
                routers.toAuthDetailActivity(context as BaseActivity,Bundle())
            }
            3->{
                routers.toAuthDetailActivity(context as BaseActivity,Bundle())
            }
            else->{
                routers.toAuthDetailActivity(context as BaseActivity,Bundle())
            }
        }
    }
}
