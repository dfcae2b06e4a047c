package com.evvofen.driver.moduleGoods

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.esign.esignsdk.ESignSdk
import com.esign.esignsdk.data.AuthEvent
import com.google.gson.Gson
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.ext.execute
import com.evvofen.commonlibrary.imageloader.load
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.Constanst.SP_AUTH
import com.evvofen.driver.Constanst.SP_SHOW_GUIDE
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.activityInfoResponse
import com.evvofen.driver.cache.approveStatus
import com.evvofen.driver.cache.cache
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.driverInfoParamModel
import com.evvofen.driver.cache.latitude
import com.evvofen.driver.cache.longitude
import com.evvofen.driver.cache.toStep
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleActivity.model.ActivityInfoResponse
import com.evvofen.driver.moduleCoupon.model.CheckedUserCardResponse
import com.evvofen.driver.moduleGoods.adapter.GoodsListAdapter
import com.evvofen.driver.moduleGoods.model.AddressModel
import com.evvofen.driver.moduleGoods.model.AddressParseModel
import com.evvofen.driver.moduleGoods.model.ContractCallBackRequest
import com.evvofen.driver.moduleGoods.model.CreateContractModel
import com.evvofen.driver.moduleGoods.model.CreateContractRequest
import com.evvofen.driver.moduleGoods.model.GoodsListModel
import com.evvofen.driver.moduleGoods.model.GoodsListParamModel
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.moduleGoods.model.SocketResponseModel
import com.evvofen.driver.moduleGoods.service.SocketService
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.moduleMine.model.MsgArriveTimeModle
import com.evvofen.driver.moduleMine.model.RouteModel
import com.evvofen.driver.moduleMine.model.WaybillTrackMsgModel
import com.evvofen.driver.moduleOrder.model.AreaBean
import com.evvofen.driver.moduleOrder.model.CityBean
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.moudleWorkbench.model.ArrivalModel
import com.evvofen.driver.moudleWorkbench.model.AttachmentModel
import com.evvofen.driver.moudleWorkbench.model.ShipmentModel
import com.evvofen.driver.moudleWorkbench.model.UnloadModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.userstatistics.doUserOwnerInfo
import com.evvofen.driver.utils.GetJsonDataUtil
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.goodsConfirmViewV2
import com.evvofen.driver.utils.goodsStatusView
import com.evvofen.driver.utils.safeNum1
import com.evvofen.driver.widget.ActivityDialog
import com.evvofen.driver.widget.CarrierWaybillDialog
import com.evvofen.driver.widget.ChooseTimeDialog
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.ContractConfirmDialog
import com.evvofen.driver.widget.CustomEditDialog
import com.evvofen.driver.widget.GoodsPushDialog
import com.evvofen.driver.widget.LoadDialog
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.MessageShipperDialog
import com.evvofen.driver.widget.OfferSuccessDialog
import com.evvofen.driver.widget.RouteSettingDialog
import com.evvofen.driver.widget.VieDialog
import com.evvofen.driver.widget.VieDialog2
import com.evvofen.driver.widget.WaybillTrackDialog
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny

import io.reactivex.disposables.Disposable

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray

class GoodsFragment : BaseFragment() {
    /**
     * Holds the LoadDialog made by createLoadDialog so that its own listener buttons can dismiss
     * it.
     */
    var loadDialog: LoadDialog? = null
    lateinit var smartRl: SmartRefreshLayout
    lateinit var rv: RecyclerView
    lateinit var goodsListAdapter: GoodsListAdapter
    /**
     * Copied from the server's last flag after each search page; while true, load-more ends with
     * the no-more-data footer instead of asking for page + 1.
     */
    var last: Boolean = false
    lateinit var zhaunghuo: RelativeLayout
    lateinit var xiehuo: RelativeLayout
    lateinit var loading: LoadingLayout
    lateinit var tvZhuanghuo: TextView
    lateinit var tvXiehuo: TextView
    var chooseTimeDialog: ChooseTimeDialog? = null
    /**
     * The three picker lists are kept aligned by index: options2Items[i] holds the cities of
     * province options1Items[i], and options3Items[i][c] holds the areas of city c in that
     * province. showPickerView reads them with the three selected positions, so a mismatch in
     * sizes would make that lookup fail.
     */
    var options1Items: MutableList<JsonBean> = ArrayList()
    var options2Items: MutableList<MutableList<CityBean>> = ArrayList()
    var options3Items: MutableList<MutableList<MutableList<AreaBean>>> = ArrayList()
    var waybillTrackDialog: WaybillTrackDialog? = null
    var offerSuccessDialog: OfferSuccessDialog? = null
    var wayunLoadDialog: CustomEditDialog? = null
    var wayZhDialog: CustomEditDialog? = null
    lateinit var dialog: MessageShipperDialog
    lateinit var record: RelativeLayout
    lateinit var btnOpen: TextView
    lateinit var cl: ConstraintLayout
    lateinit var guidePage: LinearLayout
    lateinit var awardHome: ImageView
    /**
     * Weights entered in the two CustomEditDialogs after passing through safeNum1. The zh pair
     * goes into ShipmentModel and the xh pair into UnloadModel, but only after the pound-slip
     * photo has been uploaded and attached.
     */
    var zhjz = 0.0
    var zhmz = 0.0
    var xhjz = 0.0
    var xhmz = 0.0
    val list: MutableList<GoodsRecordModel> = mutableListOf()
    val getJsonDataUtil = GetJsonDataUtil()
    /**
     * Region filter for the search. An empty city or county means the whole province or city, and
     * a province equal to 全国 makes doSearchGoods send no address for that side.
     */
    var zhuangProvince: String? = ""
    var zhuangCity: String? = ""
    var zhuangCountry: String? = ""
    var xieProvince: String? = ""
    var xieCity: String? = ""
    var xieCountry: String? = ""
    /**
     * The 1-based page requested by doSearchGoods, 20 records per page. Each successful result
     * overwrites it with the page number the server returns, and load-more increments it first.
     */
    var page = 1
    /**
     * Incremented whenever the list is cleared for a new search. Each request captures the value
     * when it is sent and drops its result or error if the counter has moved on, so a late page
     * from an earlier filter is never appended to the new list.
     */
    private var searchGeneration = 0
    var toAuthDialog: CommonDialog? = null
    /**
     * Waybill id from the last confirmed track notice. Sign-in, the uploaded attachment and the
     * shipment or unload report all use it.
     */
    var waybillId = 0
    var comfirmDialog: CommonDialog? = null
    var orderDialog: CommonDialog? = null
    var newWaybillDialog: CarrierWaybillDialog? = null
    /**
     * Set when a list item's confirm button is pressed. The contract dialog, the contract callback
     * and the message-shipper dialog read it later. docreateContract's caller uses toLong, so that
     * path needs a numeric string.
     */
    var goodsId = ""
    var vieDialog2: VieDialog2? = null
    /**
     * 1 after a load notice and 2 after an unload notice. doUpload and
     * createTransportOrderAttachment branch on it; any other value, including the initial 0,
     * creates no attachment and sends no report.
     */
    var uploadType: Int = 0
    var request: Request? = null
    var contractdialog: ContractConfirmDialog<SocketResponseModel>? = null
    var contractNewDialog: ContractConfirmDialog<SocketResponseModel>? = null
    var webDialog: ActivityDialog? = null
    lateinit var guide2: RelativeLayout
    /**
     * Stack of VieDialog instances made by createConfirmDialog. Cancelling one, or a PAY_TECH
     * payment result, dismisses and removes the most recently added entry.
     */
    val dialogList: MutableList<Dialog> = mutableListOf()
    /**
     * Lazy so that context is first read when initView assigns the layout manager, at which point
     * the fragment is attached.
     */
    val linearLayoutManager  : LinearLayoutManager by lazy{
        WrapContentLinearLayoutManager(context)
    }
    /**
     * Fade-in and fade-out used for every guide page; onCreate sets the 600 ms duration and
     * fillAfter on both.
     */
    var enterAnimation: Animation = AlphaAnimation(0f, 1f)
    var exitAnimation: Animation = AlphaAnimation(1f, 0f)
    var zhTime: String = ""
    var xhTime: String = ""
    /**
     * Kept so that onDestroy unbinds exactly the connection that onCreate bound.
     */
    var conn: ServiceConnection? = null
    lateinit var mLocationClient: LocationClient
    /**
     * The last location fix, 0.0 until GoodsWayLocationListener receives one. Sign-in, shipment
     * and unload requests send these values as they stand.
     */
    var mCurrentLat = 0.0
    var mCurrentLon = 0.0
    /**
     * Request codes passed to alertPhotoV2 and compared against the requestCode extra in
     * onReceive's MainActivity branch, where they choose between the camera path and the album
     * path.
     */
    val REQUEST_CAMERA = 10011
    val REQUEST_ALBUM = 10012
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(context,"00001")
        doUserOwnerInfo(context as BaseActivity)
        doQueryAddress(userInfo?.userCode)
        // fillAfter keeps the end alpha after each animation finishes, so a guide page stays fully
        // visible or fully hidden instead of snapping back.
        enterAnimation.duration = 600
        enterAnimation.fillAfter = true
        exitAnimation.duration = 600
        exitAnimation.fillAfter = true
        // Prefers the parsed picker model cached under ADDRESSPARSEMODEL. When it is absent,
        // initJsonData builds the model from the raw source, or starts a download and returns
        // null. The callback replaces the three option lists only for a non-null model, so a null
        // result leaves them as they were.
        execute(onCreateTask@{
            var type = cache.getAsObject("ADDRESSPARSEMODEL")
            return@onCreateTask if (type != null) {
                type as AddressParseModel
            } else {
                initJsonData()
            }
        }) {
            if (it != null) {
                options1Items = it.options1Items
                options2Items = it.options2Items
                options3Items = it.options3Items
            }
        }
        // BIND_AUTO_CREATE creates the service if it is not running. Once it connects, MyConn
        // passes this fragment to the service's binder.
        val intent = Intent(context, SocketService::class.java)
        conn = MyConn()
        context?.bindService(intent, conn!!, BIND_AUTO_CREATE)
    }

    /**
     * Downloads the raw province, city and area list when none is cached. It stores the list under
     * ADDRESS_SOURCE and runs initJsonData again, which now finds the source, rebuilds the three
     * option lists and caches the parsed model.
     */
    fun doGetAndroidAddress() {
        Biz.getAndroidAddress(
            context as BaseActivity,
            object : KhaosResponseSubscriber<ArrayList<JsonBean>>() {
                override var baseActivity: BaseActivity? = context as BaseActivity
                override fun onSubscribe(d: Disposable) {
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onResultData(t: ArrayList<JsonBean>?) {
                    // A null or empty answer stops here before anything is cached. Calling
                    // initJsonData with a still-empty source would only call this method again.
                    if (t == null || t.isEmpty()) return
                    cache.put("ADDRESS_SOURCE", t)
                    execute({ initJsonData() }) {
                        if (it != null) {
                            options1Items = it.options1Items
                            options2Items = it.options2Items
                            options3Items = it.options3Items
                        }
                    }
                }
            })
    }

    /**
     * Refreshes the list, then asks for confirmation on a pushed contract message. Confirm creates
     * a contract for the goodsId field and closes the dialog; cancel only closes it. The dialog is
     * kept in contractdialog so both buttons can reach it.
     */
    fun createContractDialog(socket: SocketResponseModel) {
        this@GoodsFragment.refresh()
        val dialog = ContractConfirmDialog(
            requireContext(),
            socket,
            {v ->
                docreateContract(goodsId.toLong())
                contractdialog?.dismiss()
            },
            {v ->
                contractdialog?.dismiss()
            }
        )
        contractdialog = dialog
        dialog.show()
        setDialog2(dialog)
    }



    /**
     * Refreshes the list and shows a VieDialog2 for the given socket. On confirm, a companionFlag
     * socket goes straight to contract creation with its id. Any other socket opens the LoadDialog
     * and closes this dialog.
     */
    fun createVieDialog2(socket1: SocketResponseModel) {
        this@GoodsFragment.refresh()
        val dialog = VieDialog2(context, socket1,object :VieDialog2.VieDialogListener{
            override fun onConfirm(view: View?, id: String) {
                val socket = socket1
                // This branch returns before vieDialog2 is dismissed, so the dialog stays on
                // screen while the contract request runs.
                if (socket.companionFlag){
                    docreateContract(socket.id)
                    return
                }
                createLoadDialog(socket)
                vieDialog2?.dismiss()
            }

            override fun onCancel(view: View?) {
                vieDialog2?.dismiss()
            }

        })
        vieDialog2 = dialog
        dialog.show()
        setDialog2(dialog)
    }

    /**
     * Refreshes the list and shows a LoadDialog. Confirm routes to the order screen and cancel
     * only closes the dialog.
     */
    fun createLoadDialog(socket1: SocketResponseModel) {
        this@GoodsFragment.refresh()
        val dialog = LoadDialog(context, socket1,object :LoadDialog.LoadDialogListener{
            override fun onConfirm(view: View?, goodsId: String) {
                context?.let { routers.toOrderFragment(it) }
                loadDialog?.dismiss()
            }

            override fun onCancel(view: View?) {
                loadDialog?.dismiss()
            }

        })
        loadDialog = dialog
        dialog.show()
        setDialog2(dialog)
    }

    /**
     * Asks the server to create a contract for one goods id. With the result it requests camera
     * and storage permissions, and once they are granted it starts the ESignSdk auth flow with the
     * returned contract URI and account id in sign mode. Refused permissions end in a toast asking
     * the user to grant them.
     */
    fun docreateContract(goodsId: Long) {
        val createContractRequest = CreateContractRequest(
            goodsId
        )
        Biz.createContract(
            createContractRequest,
            context as BaseActivity,
            object : KhaosResponseSubscriber<CreateContractModel>() {
                override var baseActivity: BaseActivity? = context as BaseActivity
                override fun onResultData(t: CreateContractModel?) {
                    (context as BaseActivity).requestPermission(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ), {
                            // Without a contract URI there is nothing to sign, so an error toast
                            // is shown and the SDK is not started.
                            if (TextUtils.isEmpty(t?.contractUri)) {
                                ToastUtils.showShort(getString(R.string.auth_auth_error_message))
                                return@requestPermission
                            }
                            ESignSdk.getInstance()
                                .startAuth(this@GoodsFragment.context)
                                .gotoAuth(
                                    t?.contractUri,
                                    t?.accountId, "sign"
                                )
                        },
                        {
                            ToastUtils.showShort("请打开权限并赋予权限")
                        })
                }
            })
    }
    /**
     * Receives AuthEvent objects from the event bus; the subscription needs this fragment to be
     * registered with that bus.
     */
    @Subscribe()
    fun processResult(authEvent: AuthEvent) {
        // Both checks ignore case, and the result must contain success and sign together. For
        // example, SIGN_SUCCESS lowercases to sign_success and passes both, while auth_success
        // fails the second check and sends no callback.
        if (authEvent.result?.lowercase(Locale.ROOT)
                .orEmpty()
                .contains("success".lowercase(Locale.ROOT))
        ) {
            if (authEvent.result?.lowercase(Locale.ROOT)
                    .orEmpty()
                    .contains("sign".lowercase(Locale.ROOT))
            ) {
                docontractCallBack()
            }
        }
    }
    fun docontractCallBack() {
        // An empty or non-numeric goodsId makes toLongOrNull return null, and the elvis return
        // leaves before any request is sent.
        val contractCallBackRequest = ContractCallBackRequest(goodsId.toLongOrNull() ?: return, userInfo?.userCode.orEmpty())
        //合同回调
        Biz.contractCallBack(contractCallBackRequest, context as BaseActivity,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity? = context as BaseActivity
                override fun onResultData(t: String?) {
                    this@GoodsFragment.refresh()
                    ToastUtils.showShort("签署成功！")
                }
            }
        )
    }


    /**
     * Refreshes the list, builds a VieDialog for the socket and pushes it onto dialogList. It is
     * shown only while the host activity is not finishing, but it is added to the list either way.
     * Confirm reloads the goods with tag 2.
     */
    fun createConfirmDialog(socket1: SocketResponseModel) {
        this@GoodsFragment.refresh()
        val dialog = VieDialog(
            this@GoodsFragment.context,
            object : VieDialog.VieDialogListener {
                override fun onConfirm(view: View?, goodsId: String) {
                    //确认接单
                    LogUtils.e(this@GoodsFragment.TAG, "onConfirm:$goodsId")
                    doGoodsDetails(goodsId, 2)
                }

                override fun onCancel(view: View?) {
                    // Removes and dismisses the last-added dialog in the stack, which is the
                    // newest one created by this method.
                    if (dialogList.size > 0) {
                        val dialogc = dialogList[dialogList.size - 1]
                        dialogList.remove(dialogc)
                        dialogc.dismiss()
                    }
                }
            },
            socket1
        )
        // The push happens before the finishing check, so PAY_TECH results and cancels can still
        // pop a dialog that was never shown.
        dialogList.add(dialog)
        if (!(context as BaseActivity).isFinishing) {
            dialog.show()
        }
    }

    /**
     * Refreshes the list and shows a pushed-goods dialog. Confirm loads the goods details with tag
     * 1, which leads to createVieDialog2, and cancel does nothing. The dialog is kept in no field,
     * so nothing else can dismiss it.
     */
    fun createGoodsDialog(socket1: SocketResponseModel) {
        this@GoodsFragment.refresh()
        val dialog = GoodsPushDialog(
            this@GoodsFragment.requireContext(),
            socket1,
            {v:View ->
                doGoodsDetails(socket1.goodsId, 1)
            },
            {v:View ->

            }
        )
        if (!(context as BaseActivity).isFinishing) {
            dialog.show()
        }
    }

    /**
     * The layout is inflated without a parent. initView has to run before doCheckedUserCard
     * because that call's result writes the visibility of cl, which initView assigns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_goods, null)
        initView(view)
        doCheckedUserCard()
        return view
    }

    /**
     * Builds the three aligned picker lists from the raw list cached under ADDRESS_SOURCE, then
     * caches and returns the result as an AddressParseModel. With no source it starts
     * doGetAndroidAddress and returns null. options1Items is cleared first, while options2Items
     * and options3Items are appended to.
     */
    internal fun initJsonData(): AddressParseModel?{
        val jsonDataString =
            cache.getAsObject("ADDRESS_SOURCE") as ArrayList<JsonBean>?
        if (jsonDataString != null && jsonDataString.size>0) {
            val jsonBean =
                jsonDataString.toMutableList()

            LogUtils.e(TAG, "jsonBean:$jsonBean")
            /**
             * 添加省份数据
             * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
             * PickerView会通过getPickerViewText方法获取字符串显示出来。
             */
            options1Items.clear()
            options1Items.addAll(jsonBean)
            // Each province adds one city list and one list of area lists. For example, a province
            // with two cities of 3 and 5 areas adds one entry to options1Items, a two-entry list
            // to options2Items, and a list whose sublists have sizes 3 and 5 to options3Items.
            for (i in jsonBean.indices) { //遍历省份
                val cityList =
                    ArrayList<CityBean>() //该省的城市列表（第二级）
                val province_AreaList =
                    ArrayList<MutableList<AreaBean>>() //该省的所有地区列表（第三极）
                for (c in 0 until jsonBean[i].city.size) { //遍历该省份的所有城市
                    val city: CityBean = jsonBean[i].city[c]
                    cityList.add(city)
                    //添加城市
                    val cityAreaList =
                        ArrayList<AreaBean>() //该城市的所有地区列表
                    cityAreaList.addAll(jsonBean[i].city[c].area)
                    province_AreaList.add(cityAreaList) //添加该省所有地区数据
                }

                /**
                 * 添加城市数据
                 */
                options2Items.add(cityList)

                /**
                 * 添加地区数据
                 */
                options3Items.add(province_AreaList)
            }
            // The parsed model is cached under ADDRESSPARSEMODEL, so the next onCreate skips this
            // parsing.
            var addressParseModel =
                AddressParseModel(options1Items, options2Items, options3Items)
            cache.put(
                "ADDRESSPARSEMODEL",
                addressParseModel
            )
            return addressParseModel
        }else{
            // With no cached source, the download refills the lists later through its own
            // callback, and this call returns null.
            doGetAndroidAddress()
        }
        return null
    }

    /**
     * Turns a JSON array string into JsonBean objects, converting one element at a time with Gson.
     * An exception stops the loop and is printed, and the beans parsed before it are still
     * returned, so malformed input gives a shorter or empty list.
     */
    fun parseData(result: String): List<JsonBean> { //Gson 解析
        val detail  = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(
                    data.optJSONObject(i).toString(),
                    JsonBean::class.java
                )
                detail.add(entity)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return detail
    }

    /**
     * Routes messages by sender tag. The auth and realname screens, and this fragment itself, send
     * refresh, which restarts the search and reloads driver info. The socket message types open
     * their matching dialogs, and the detail and order screens only refresh. Tags not listed here
     * are ignored.
     */
    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when(from){
            "NewGoodsFragment"->{
            }
            "GoodsFragment"->{
                if (t is String && t.toString().equals("refresh")) {
                    this@GoodsFragment.refresh()
                    doGetDriverInfo(userInfo?.userCode)
                }
            }
            "MSG_ORDER_WAYBILL_MSG"->{
                // The cast expects a SocketResponseModel payload for this tag; any other payload
                // type throws.
                val socket = t as SocketResponseModel
                // Closes any open contract-sign prompt first. createCarrierNewOrderDialog itself
                // refuses to open a second waybill dialog while one is open.
                contractNewDialog?.dismiss()
                contractNewDialog = null
                createCarrierNewOrderDialog(socket)
            }
            "MSG_CONTRACT_SIGN"->{
                // The reverse of the waybill case: closes the waybill dialog and shows the
                // contract-list prompt with a payload built here.
                newWaybillDialog?.dismiss()
                newWaybillDialog = null
                createToContractListDialog(SocketResponseModel("MSG_CONTRACT_SIGN") )
            }
            "MSG_GOODS_PRICE_MSG"->{
                val socket = t as SocketResponseModel
                createOfferSuccess(socket)
            }
            "CommonRouteActivity"->{
                //通用路线
                if (t is RouteModel){
                    zhuangProvince = t.loadingProvince
                    zhuangCity = t.loadingCity
                    zhuangCountry = t.loadingCountry
                    tvZhuanghuo.text = "$zhuangProvince$zhuangCity$zhuangCountry"
                    xieProvince = t.unloadingProvince
                    xieCity = t.unloadingCity
                    xieCountry = t.unloadingCountry
                    tvXiehuo.text = "$xieProvince$xieCity$xieCountry"
                    this@GoodsFragment.refresh()
                }
            }
            "PayActivity"->{
                // An identity check against the constant. A PAY_TECH result closes the newest
                // confirm dialog in dialogList and refreshes, while PAY_CARD only checks the card
                // status again.
                if (t===RouterConstant.PAYRESOURCE.PAY_TECH){
                    LogUtils.e(TAG, "dialogList.size:${dialogList.size}")
                    if (dialogList.size>0){
                        val dialog = dialogList[dialogList.size-1]
                        dialogList.remove(dialog)
                        dialog.dismiss()
                    }
                    refresh()
                }else if (t===RouterConstant.PAYRESOURCE.PAY_CARD){
                    //卡支付
                    doCheckedUserCard()
                }
            }
            "MainActivity"->{
                // The host activity forwards camera and album results here as an Intent. The
                // camera URI comes from a nested bundle, while the album path reads the Matisse
                // result from the intent itself.
                val intent = t as Intent
                val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
                val uri = bundle?.getParcelable<Uri>(RouterConstant.CAMERA_URI)

                // A missing extra defaults to 0, which matches neither request code, so nothing is
                // uploaded.
                val requestCode = intent.getIntExtra("requestCode", 0)
                Log.e(TAG, "GoodsFragment requestCode: 未执行")
                if (requestCode == REQUEST_CAMERA) {
                    Log.e(TAG, "GoodsFragment requestCode: 已执行")
                    doTinyPhote(uri, REQUEST_CAMERA)
                } else if (requestCode == REQUEST_ALBUM) {
                    Log.e(TAG, "GoodsFragment requestCode: 已执行")
                    doTiny(intent, REQUEST_ALBUM)
                }
            }
            "AuthDetailActivity"->{
                if (t is String && t.toString().equals("refresh")) {
                    this@GoodsFragment.refresh()
                    doGetDriverInfo(userInfo?.userCode)
                }
            }
            "AuthActivity1"->{
                if (t is String && t.toString().equals("refresh")) {
                    this@GoodsFragment.refresh()
                    doGetDriverInfo(userInfo?.userCode)
                }
            }
            "AuthActivity2"->{
                if (t is String && t.toString().equals("refresh")) {
                    this@GoodsFragment.refresh()
                    doGetDriverInfo(userInfo?.userCode)
                }
            }
            "AuthActivity3"->{
                if (t is String && t.toString().equals("refresh")) {
                    this@GoodsFragment.refresh()
                    doGetDriverInfo(userInfo?.userCode)
                }
            }
            "CouponPayActivity"->{
                if (t===RouterConstant.PAYRESOURCE.PAY_TECH){
                    LogUtils.e(TAG, "dialogList.size2:${dialogList.size}")
                    if (dialogList.size>0){
                        val dialog = dialogList[dialogList.size-1]
                        dialogList.remove(dialog)
                        dialog.dismiss()
                    }
                    refresh()
                }else if (t is String && TextUtils.equals(t, "refresh")){
                    refresh()
                    doGetDriverInfo(userInfo?.userCode)
                }
            }
            "RealNameAuthActivity"->{
                if (t is String && t.toString().equals("refresh")) {
                    this@GoodsFragment.refresh()
                    doGetDriverInfo(userInfo?.userCode)
                }
            }
            "GoodsDetailActivity"->{
                this@GoodsFragment.refresh()
            }
            "OrderDetailActivity"->{
                this@GoodsFragment.refresh()
            }
            "OrderStatusListFragment"->{
                this@GoodsFragment.refresh()
            }
        }
    }

    /**
     * Shows at most one contract-list prompt at a time. Both buttons reset contractNewDialog to
     * null, which lets the next MSG_CONTRACT_SIGN message show it again. Confirm opens the
     * contract list screen.
     */
    fun createToContractListDialog(socket1: SocketResponseModel) {
        // While a prompt is open, repeated messages are dropped here.
        if (contractNewDialog != null)return
        var socket = SocketResponseModel("MSG_CONTRACT_SIGN")
        val dialog = ContractConfirmDialog(
            requireContext(),
            socket,
            {v ->
                routers.toContractListActivity(requireContext())
                contractNewDialog?.dismiss()
                contractNewDialog = null

            },
            {v ->
                contractNewDialog?.dismiss()
                contractNewDialog = null
            }
        )
        contractNewDialog = dialog
        dialog.show()
        setDialog2(dialog)
    }

    /**
     * Shows at most one new-waybill dialog; the field stays non-null until a button resets it.
     */
    fun createCarrierNewOrderDialog(socket: SocketResponseModel) {
        if (newWaybillDialog != null){
            return
        }
        val dialog = CarrierWaybillDialog(
            this@GoodsFragment.context,
            socket,
            object : CarrierWaybillDialog.CarrierWaybillDialogListener {
                // Posts a toWaybill message to MainActivity and a refresh to
                // OrderStatusListFragment, then closes the dialog and clears the field.
                override fun onConfirm(view: View?, goodsId: String) {
                    bus.post(EventMessage("toWaybill", "MainActivity", ""))
                    bus.post(
                        EventMessage(
                            "MSG_CONTRACTS_SIGN",
                            "OrderStatusListFragment", "refresh"
                        )
                    )
                    newWaybillDialog?.dismiss()
                    newWaybillDialog = null
                }

                override fun onCancel(view: View?) {
                    newWaybillDialog?.dismiss()
                    newWaybillDialog = null
                }
            })
        newWaybillDialog = dialog
        dialog.show()
        setDialog2(dialog)
    }

    /**
     * Shows one track notice. Confirm records the waybill id and then acts on noticeType. Cancel
     * closes the dialog and opens the estimated-time dialog for the same notice.
     */
    fun createWaybillTrackDialog(trackMsgModel: WaybillTrackMsgModel) {
        val dialog = WaybillTrackDialog(context,trackMsgModel,object :WaybillTrackDialog.ConfirmListner{
            override fun onConfirmClick(view: View, orderId: String, socket: WaybillTrackMsgModel) {
                waybillId = socket.id
                // Check-in signs in at once with the current coordinates. A load or unload notice
                // closes this dialog, sets uploadType to 1 or 2 and opens the matching weight
                // dialog. Any other type only records waybillId and leaves the dialog open.
                if (socket.noticeType.equals("TRANSPORT_ORDER_CHECK_IN_NOTICE")){
                    wayLoadingSignTime(socket.id)
                }
                if (socket.noticeType.equals("TRANSPORT_ORDER_LOAD_NOTICE")){
                    waybillTrackDialog?.dismiss()
                    waybillTrackDialog = null
                    uploadType = 1
                    wayZhDialog?.show()
                }
                if (socket.noticeType.equals("TRANSPORT_ORDER_UNLOAD_NOTICE")){
                    waybillTrackDialog?.dismiss()
                    waybillTrackDialog = null
                    uploadType = 2
                    wayunLoadDialog?.show()
                }
            }

            // The time dialog is created before waybillTrackDialog is cleared, with the same
            // notice passed on.
            override fun onCancelClick(view: View, socket: WaybillTrackMsgModel) {
                waybillTrackDialog?.dismiss()
                createWaybillTrackChooseTimeDialog(socket)
                waybillTrackDialog = null
            }

        })
        waybillTrackDialog = dialog
        dialog.show()
        setDialog2(dialog)
    }

    /**
     * Shows a successful-offer notice. Confirm posts a refresh to OrderStatusListFragment and a
     * toWaybill message to MainActivity, then closes the dialog.
     */
    fun createOfferSuccess(socket: SocketResponseModel) {
        val dialog = OfferSuccessDialog(context,socket,object :OfferSuccessDialog.ConfirmListner{
            override fun onConfirmClick(view: View, orderId: String, socket: SocketResponseModel) {
                bus.post(EventMessage("MSG_OFFER_SUCCESS", "OrderStatusListFragment", "refresh"))
                bus.post(EventMessage("toWaybill", "MainActivity", ""))
                offerSuccessDialog?.dismiss()
            }

            override fun onCancelClick(view: View, socket: SocketResponseModel) {
                offerSuccessDialog?.dismiss()
                offerSuccessDialog = null
            }
        })
        offerSuccessDialog = dialog
        dialog.show()
        setDialog2(dialog)
    }

    /**
     * Asks for an estimated time for a notice. Confirm posts it with the notice type mapped by
     * formatNoticeTyoe. The dialog is closed only when postArriveTime gets a result or an error.
     */
    fun createWaybillTrackChooseTimeDialog(socket: WaybillTrackMsgModel) {
        val dialog = ChooseTimeDialog(context,socket,object :ChooseTimeDialog.ConfirmListner{

            override fun onConfirmClick(view: View, waybillId: String,content:String,title:String,lineNum:String) {
                // lineNum is converted with toInt, so the dialog must hand back a numeric string.
                postArriveTime(MsgArriveTimeModle(content,title,formatNoticeTyoe(socket.noticeType),lineNum.toInt(),waybillId))
            }

            override fun onCancelClick(view: View) {
                chooseTimeDialog?.dismiss()
                chooseTimeDialog = null
            }

        })
        chooseTimeDialog = dialog
        dialog.show()
        setDialog2(dialog)
    }

    /**
     * Maps notice types to estimate types. For example, TRANSPORT_ORDER_UNLOAD_NOTICE becomes
     * ESTIMATED_UNLOAD, and an unknown type is returned unchanged.
     */
    fun formatNoticeTyoe(type: String): String {
        return when(type){
            "TRANSPORT_ORDER_CHECK_IN_NOTICE"->{"ESTIMATED_ARRIVAL"}
            "TRANSPORT_ORDER_UNLOAD_NOTICE"->{"ESTIMATED_UNLOAD"}
            "TRANSPORT_ORDER_LOAD_NOTICE"->{"ESTIMATED_LOAD"}
            else->type
        }
    }


    /**
     * Sets up location, the dialogs, the two region selectors, the list with its refresh and
     * paging, the VIP banner and the award image, then runs the first search. Everything that
     * refresh and the later callbacks touch is assigned here, so the search at the end has to stay
     * last.
     */
    private fun initView(view: View) {
        // Location starts first, so a fix has a better chance of arriving before a sign-in or
        // weight report uses mCurrentLat and mCurrentLon.
        initLocation()
        wayZhDialog = CustomEditDialog(context!!,"zh",object :CustomEditDialog.EditDialogListener{
            override fun onCancel(view: View?) {
                wayZhDialog?.dismiss()
            }

            // Both weights must parse as Double; an empty or non-numeric value shows a toast and
            // stores nothing. For example, gross 12.5 with an empty net weight stops at the
            // net-weight toast. When both parse, the values and time are stored and the photo
            // chooser opens, and the photo comes back through onReceive.
            override fun onConfirm(view: View?, time: String, mz: String, jz: String) {
                if (TextUtils.isEmpty(mz) || mz.toDoubleOrNull() == null){
                    ToastUtils.showShort("请输入装货毛重")
                    return
                }
                if (TextUtils.isEmpty(jz) || jz.toDoubleOrNull() == null){
                    ToastUtils.showShort("请输入装货净重")
                    return
                }
                // The unloading dialog below follows the same steps, except that it fills xhjz,
                // xhmz and xhTime.
                zhjz = safeNum1(jz.toDouble())
                zhmz = safeNum1(mz.toDouble())
                zhTime = time
                alertPhotoV2(this@GoodsFragment.context!! as BaseActivity,1,REQUEST_CAMERA,REQUEST_ALBUM,1)
            }
        })
        wayunLoadDialog = CustomEditDialog(context!!,"xh",object :CustomEditDialog.EditDialogListener{
            override fun onCancel(view: View?) {
                wayunLoadDialog?.dismiss()
            }

            override fun onConfirm(view: View?, time: String, mz: String, jz: String) {
                if (TextUtils.isEmpty(mz) || mz.toDoubleOrNull() == null){
                    ToastUtils.showShort("请输入卸货毛重")
                    return
                }
                if (TextUtils.isEmpty(jz) || jz.toDoubleOrNull() == null){
                    ToastUtils.showShort("请输入卸货净重")
                    return
                }
                xhjz = safeNum1(jz.toDouble())
                xhmz = safeNum1(mz.toDouble())
                xhTime = time
                alertPhotoV2(this@GoodsFragment.context!! as BaseActivity,1,REQUEST_CAMERA,REQUEST_ALBUM,1)
            }
        })
        // Shown after a successful grab in doConfirm. Confirm opens the goods detail screen for
        // goodsId with the ALERTPHONE flag set, and is skipped when goodsId is empty.
        dialog = MessageShipperDialog(context!!,object :MessageShipperDialog.ConfirmListner{
            override fun onCancel(view: View?) {
                dialog.dismiss()
            }

            override fun onConfirm(view: View?) {
                dialog.dismiss()
                if (!TextUtils.isEmpty(goodsId)){
                    val options = Bundle()
                    options.putString(RouterConstant.GOODS_ID,goodsId)
                    options.putInt(RouterConstant.GOODSTAG,1)
                    options.putBoolean(RouterConstant.ALERTPHONE,true)
                    routers.toGoodsDetailActivity(this@GoodsFragment.context as Activity, options)
                }
            }

        })
        zhaunghuo = view.findViewById(R.id.rl_zhuanghuo)
        tvZhuanghuo = view.findViewById(R.id.tv_zhuanghuo)
        zhaunghuo.OnClick {
            showPickerView(tvZhuanghuo)
        }

        xiehuo = view.findViewById(R.id.rl_xiehuo)
        tvXiehuo = view.findViewById(R.id.tv_xiehuo)
        xiehuo.OnClick {
            showPickerView(tvXiehuo)
        }

        loading = view.findViewById(R.id.loading_layout)
        // The region fields belong to the fragment instance, so when the view is rebuilt they
        // still hold the last pick and are written back into the labels.
        if (!TextUtils.isEmpty(zhuangProvince) || !TextUtils.isEmpty(zhuangCity) || !TextUtils.isEmpty(
                zhuangCountry
            )) {
            tvZhuanghuo.text = "$zhuangProvince$zhuangCity$zhuangCountry"
        }
        if (!TextUtils.isEmpty(xieProvince) || !TextUtils.isEmpty(xieCity) || !TextUtils.isEmpty(
                xieCountry
            )) {
            tvXiehuo.text = "$xieProvince$xieCity$xieCountry"
        }
        // Routes by toStep, which doGetDriverInfo derives. Steps 0 and 1 open the first auth
        // screen with the driver id and mobile, and any other step opens the auth detail screen.
        toAuthDialog = CommonDialog(context!!,getString(R.string.to_auth_message),null,object :OnClickListener{
            override fun onClick(v: View) {
                when(toStep){
                    0,1->{
                        val bunble = Bundle()
                        userInfo?.id?.let { bunble.putLong(RouterConstant.DRIVER_ID, it) }
                        bunble.putString(RouterConstant.MOBILE,userInfo?.mobile)
                        routers.toAuthActivity1(context as BaseActivity,bunble)
                    }
                    else->{
                        routers.toAuthDetailActivity(context as BaseActivity,Bundle())
                    }
                }
                toAuthDialog?.dismiss()
            }

        },object :OnClickListener{
            override fun onClick(v: View) {
                toAuthDialog?.dismiss()
            }

        } ,context!!.getString(R.string.to_go_now),context!!.getString(R.string.wait_to_go))
        // Same message and routing as toAuthDialog.
        orderDialog = CommonDialog(context!!,getString(R.string.to_auth_message),null,object :OnClickListener{
            override fun onClick(v: View) {
                when(toStep){
                    0,1->{
                        val bunble = Bundle()
                        userInfo?.id?.let { bunble.putLong(RouterConstant.DRIVER_ID, it) }
                        bunble.putString(RouterConstant.MOBILE,userInfo?.mobile)
                        routers.toAuthActivity1(context as BaseActivity,bunble)
                    }
                    else->{
                        routers.toAuthDetailActivity(context as BaseActivity,Bundle())
                    }
                }
                toAuthDialog?.dismiss()
            }

        },object :OnClickListener{
            override fun onClick(v: View) {
                toAuthDialog?.dismiss()
            }

        } ,context!!.getString(R.string.to_go_now),context!!.getString(R.string.wait_to_go))

        record = view.findViewById(R.id.rl_storage)
        record.OnClick {
          activity?.let { routers.toGoodFindRecordActivity(it, null) }
        }


        smartRl = view.findViewById(R.id.smartRl)
        rv = view.findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(activity))
        smartRl.setRefreshFooter(ClassicsFooter(activity))
        // Pull-to-refresh restarts the search at page 1 and checks the card status again.
        // finishRefresh is called right away, not when the requests return.
        smartRl.setOnRefreshListener { layout ->
            refresh()
            doCheckedUserCard()
            layout.finishRefresh()
        }
        // Load-more increments page and searches; the result is appended to list. After the last
        // page it only shows the no-more-data footer.
        smartRl.setOnLoadMoreListener { layout ->
            if (!last) {
                page++
                doSearchGoods()
                layout.finishLoadMore()
            } else {
                layout.finishLoadMoreWithNoMoreData()
            }
        }
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = linearLayoutManager
        goodsListAdapter = GoodsListAdapter(R.layout.fragment_goods_item, list,1)
        rv.adapter = goodsListAdapter
        // The size check skips positions past the end of the list, which refresh can clear at any
        // time.
        goodsListAdapter.setOnItemClickListener { _, _, position ->
            if (list.size > position) {
                val socket = list[position]
                val goodId = socket.id
                val bundle = Bundle()
                bundle.putString(RouterConstant.GOODS_ID, goodId)
                bundle.putInt(RouterConstant.GOODSTAG, 1)
                routers.toGoodsDetailActivity(context as Activity, bundle)
            }
        }
        // Stores the goods id for the later contract and shipper flows, then opens the same detail
        // screen as a row tap.
        goodsListAdapter.setOnConfirmListener(object : GoodsListAdapter.OnBtnConfirmListener {
            override fun onBtnConfirmClick(
                view: View,
                goodsId: String,
                position: Int,
                isAssign: Boolean
            ) {
                this@GoodsFragment.goodsId = goodsId
                if (list.size > position) {
                    val socket = list[position]
                    val goodId = socket.id
                    val bundle = Bundle()
                    bundle.putString(RouterConstant.GOODS_ID, goodId)
                    bundle.putInt(RouterConstant.GOODSTAG, 1)
                    routers.toGoodsDetailActivity(context as Activity, bundle)
                }
            }
        })
        // Retry after a failed search switches back to the content view and triggers autoRefresh,
        // which runs the refresh listener above.
        loading.setRetryListener { _: View? ->
            loading.showContent()
            smartRl.autoRefresh()
        }
        doGetDriverInfo(userInfo?.userCode)

        btnOpen = view.findViewById(R.id.btn_open)
        cl = view.findViewById(R.id.cl_vip)


        cl.OnClick {
        }
        btnOpen.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.CARDS_BUY_FROM,this@GoodsFragment::class.java.simpleName)
            routers.toCardsBuy(context as Activity, bundle)
        }

        guidePage = view.findViewById(R.id.guide_page)
        // The guide page stays hidden. After the list's first layout pass, rv.post runs
        // showonGuideFinish, which loads the activity popup.
        val isFirst = SpStoreUtil.getBoolean(SP_SHOW_GUIDE, true)
        LogUtils.e(TAG, "showGuide:$isFirst")
        guidePage.visibility = View.GONE
        // Posting to rv delays the call until after the current layout pass, when the views exist.
        rv.post {
            showonGuideFinish()
            (context as MainActivity).guideShowFinish
        }
        awardHome = view.findViewById(R.id.award_home)
        awardHome.isClickable = true
        awardHome.visibility = View.GONE
        // The first search. loading, rv and goodsListAdapter must already be assigned because
        // doSearchGoods and enableRecycler use them.
        refresh()
    }

    /**
     * Runs both from initView's post and from the guide's onRemoved, and in both cases continues
     * with the activity popup.
     */
    fun showonGuideFinish() {
        LogUtils.e(TAG, "showonGuideFinish")
        doGetActivityInfo()
    }

    /**
     * Fetches the current activity and stores it in the shared activityInfoResponse. When it
     * exists, a popup sized by setDialog is shown and the floating award image is loaded and made
     * visible. A null response leaves the image hidden.
     */
    fun doGetActivityInfo() {
        Biz.getActivityInfo(
            context as BaseActivity,
            object : KhaosResponseSubscriber<ActivityInfoResponse>() {
                override var baseActivity: BaseActivity? = context as BaseActivity
                override fun onResultData(t: ActivityInfoResponse?) {
                    activityInfoResponse = t
                    if (t != null) {
                        webDialog =
                            ActivityDialog(requireContext(), t.popupUrl) {
                                webDialog?.dismiss()
                            }
                        webDialog?.show()
                        setDialog(webDialog)
                        load(context as BaseActivity, t.showPopupUrl, awardHome)
                        awardHome.visibility = View.VISIBLE
                        awardHome.OnClick {
                            val bundle = Bundle()
                            // A link containing http opens the web page, a non-empty link without
                            // http opens the common route screen, and an empty link shows a toast
                            // saying the activity has not started.
                            if (!TextUtils.isEmpty(t.goodsResourceUrl)&&t.goodsResourceUrl!!.contains("http")){
                                //H5页面跳转路由
                                routers.toAwardWebActivity(context as Activity, bundle.apply { putString(RouterConstant.WEB_URL, t.goodsResourceUrl) })
                            }else if (!TextUtils.isEmpty(t.goodsResourceUrl)&&!t.goodsResourceUrl!!.contains("http")){
                                //原生页面跳转路由
                                routers.toCommonRouteActivity(context as BaseActivity, bundle)
                            }else{
                                ToastUtils.showShort("活动暂未开始")
                            }
                        }
                    }
                }

            })
    }

    /**
     * Fills the three sample cards in guidePage with fixed demo data and no-op button clicks.
     */
    fun initGuidePage() {
        val guide1 = guidePage.findViewById<RelativeLayout>(R.id.guide1)
        initGuidePage(
            guide1,
            null,
            "PUBLISHING",
            "江苏 泰州",
            "江苏 宿迁",
            "豆粕",
            "33t", "13m", "高栏/厢式",
            "今天9:00点用车",
            "70", "元/吨",
            { _: View ->

            }

        )

        guide2 = guidePage.findViewById<RelativeLayout>(R.id.guide2)
        initGuidePage(
            guide2,
            null,
            "PUBLISHING",
            "江苏 泰州",
            "陕西 咸阳",
            "豆粕",
            "33t", "13m", "高栏/厢式",
            "今天9:00点用车",
            "230", "元/吨",
            { _: View ->

            }

        )

        val guide3 = guidePage.findViewById<RelativeLayout>(R.id.guide3)
        initGuidePage(
            guide3,
            "ASSIGNED",
            "CLOSED",
            "江苏 泰州",
            "河南 信阳",
            "豆粕",
            "33t", "13m", "高栏/厢式",
            "今天9:00点用车",
            "120", "元/吨",
            { _: View ->
            }

        )
    }

    /**
     * Binds one goods card layout from plain strings. goodsStatusView styles the status label from
     * statusStr, goodsConfirmViewV2 styles the button from the two status codes, and click is
     * attached to the button.
     */
    fun initGuidePage(
        view: View,
        applicationStatusStr: String?,
        statusStr: String,
        deliveryCityStr: String,
        destinationCityStr: String,
        cargoNameStr: String,
        carweightStr: String,
        carlengthStr: String,
        carTypeStr: String,
        timeStr: String,
        priceStr: String,
        unitStr: String,
        click: (View) -> Unit
    ) {
        val deliveryCity = view.findViewById<TextView>(R.id.deliveryCity)
        val destinationCity = view.findViewById<TextView>(R.id.destinationCity)
        val status = view.findViewById<TextView>(R.id.tv_goods_status)
        val cargoName = view.findViewById<TextView>(R.id.tv_cargoName)
        val carweight = view.findViewById<TextView>(R.id.tv_carweight)
        val carlength = view.findViewById<TextView>(R.id.tv_carlength)
        val carType = view.findViewById<TextView>(R.id.tv_cartype)
        val time = view.findViewById<TextView>(R.id.tv_time)
        val price = view.findViewById<TextView>(R.id.tv_price)
        val btnStatus = view.findViewById<Button>(R.id.btn_status)
        val unit = view.findViewById<TextView>(R.id.tv_unit)


        deliveryCity.text = deliveryCityStr
        destinationCity.text = destinationCityStr
        // The status codes are passed through as they stand, and the two view helpers decide the
        // label text and button look.
        goodsStatusView(status, statusStr)
        cargoName.text = cargoNameStr
        carweight.text = carweightStr
        carlength.text = carlengthStr
        carType.text = carTypeStr
        time.text = timeStr
        price.text = priceStr
        unit.text = unitStr
        goodsConfirmViewV2(btnStatus, applicationStatusStr, statusStr)
        btnStatus.OnClick { click(it) }

    }

    /**
     * Loads driver info into the shared driverInfoModel and approveStatus, derives toStep for the
     * auth dialogs, and copies the fields into driverInfoParamModel.
     */
    fun doGetDriverInfo(userCode: String?) {
        Biz.driverInfoV3(userCode, true, context as BaseActivity,
            object : KhaosResponseSubscriber<DriverInfoModel>() {
                override var baseActivity: BaseActivity? = context as BaseActivity
                override fun onResultData(t: DriverInfoModel?) {
                    driverInfoModel = t
                    approveStatus = t?.approveStatus
                    if (t != null) {
                        // With auditSource 0, toStep is 1. With auditSource 1, all three steps
                        // done gives 0, steps one and two without three give 3, and step one
                        // without two gives 2. Without step one, neither two nor three gives 1,
                        // and either of them gives 4. Any other auditSource leaves toStep
                        // unchanged.
                        if (t!!.auditSource == 0) {
                            toStep = 1
                        } else if (t!!.auditSource == 1) {
                            if (t!!.stepOne) {
                                if (t!!.stepTwo) {
                                    if (t!!.stepThree) {
                                        toStep = 0
                                    } else {
                                        toStep = 3
                                    }
                                } else {
                                    toStep = 2
                                }
                            } else {
                                if (!t!!.stepThree && !t.stepTwo) {
                                    toStep = 1
                                } else {
                                    toStep = 4
                                }
                            }
                        }
                    }
                    // Built even for a null response, in which case every copied field is null.
                    // The two empty strings fill fixed positions in the constructor.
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
                        "",
                        "",
                        t?.driverRecordCode,
                        t?.bankAccountName,
                        t?.bankCardNo,
                        t?.bankCardPage,
                        t?.bankName,
                        t?.cardStart,
                        t?.cardEnd
                    )
                }
            })
    }

    /**
     * Loads one goods record and turns it into a SocketResponseModel: the loading city goes to
     * placeReceipt, the unloading city to pointOrigin, and the id is parsed to Long, becoming -1
     * when it is not numeric. Tag 2 opens the confirm dialog and tag 1 opens VieDialog2, and both
     * branches expect a non-null record.
     */
    fun doGoodsDetails(id: String?, tag: Int) {
        Biz.goodDetails(id,context as BaseActivity,object :KhaosResponseSubscriber<GoodsRecordModel>(){
            override var baseActivity: BaseActivity? = context as BaseActivity
            override fun onResultData(record: GoodsRecordModel?) {
                // For example, a record with id 57 becomes id 57L, while an id of abc becomes -1L.
                val t = record?.let { SocketResponseModel(placeReceipt = it.loadingCity, pointOrigin = it.unloadingCity, goodsId = it.goodsId, id = it.id.toLongOrNull() ?: -1L) }
                if (tag==2){
                    createConfirmDialog(t!!)
                }else if (tag==1){
                    createVieDialog2(t!!)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    /**
     * Grabs the order for a goods id. On success it refreshes the list and shows the
     * message-shipper dialog built in initView.
     */
    fun doConfirm(goodsId: String) {
        Biz.grabbingOrder(goodsId, context as BaseActivity,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity? = context as BaseActivity
                override fun onResultData(t: String?) {
                    this@GoodsFragment.refresh()
                    dialog.show()
                }
            })
    }

    /**
     * Builds the search from the region fields and requests one page of 20. Results are appended
     * to list, and the paging state is updated from the server.
     */
    fun doSearchGoods() {
        var loadingAddressModel: AddressModel? =
            AddressModel(zhuangCity, zhuangCountry, "", zhuangProvince)
        var unLoadingAddressModel: AddressModel? =
            AddressModel(xieCity, xieCountry, "", xieProvince)
        // 全国 as a province drops that side's filter. For example, loading 全国 with unloading 江苏南京
        // sends a null loading address and a filled unloading address.
        if (TextUtils.equals(zhuangProvince, "全国")) {
            loadingAddressModel = null
        }
        if (TextUtils.equals(xieProvince, "全国")) {
            unLoadingAddressModel = null
        }
        // The first argument is always an empty list here, and page and the unloading address
        // follow the loading address.
        val goodsListParamModel = GoodsListParamModel(
            ArrayList(),
            loadingAddressModel,
            page,
            20,
            unLoadingAddressModel
        )
        // Captured before sending, so the callbacks can tell whether a newer search has replaced
        // this one.
        val generation = searchGeneration
        Biz.searchGoodsV3(
            goodsListParamModel,
            context as BaseActivity,
            object : KhaosResponseSubscriber<GoodsListModel>() {
                override var baseActivity: BaseActivity? = context as BaseActivity
                override fun onResultData(t: GoodsListModel?) {
                    // For example, page 2 is sent with generation 3, then the user pulls to
                    // refresh and the generation becomes 4. When page 2 returns, 3 differs from 4,
                    // so its records are dropped.
                    if (generation != searchGeneration) return
                    loading.showContent()
                    val records = t?.records
                    // Missing or empty records show the empty state, and the later calls still
                    // append nothing and re-enable touches.
                    if (records == null || records.size == 0) {
                        loading.showEmpty()
                    }
                    list.addAll(records.orEmpty())
                    goodsListAdapter.notifyDataSetChanged()
                    if (t == null) {
                        enableRecycler(true)
                        return
                    }
                    // The server's page and last replace the local values, so the next load-more
                    // asks for the page after the one the server reported.
                    last = t!!.last
                    page = t!!.page
                    enableRecycler(true)
                }

                // super.onError runs for every request, but the error view is shown only for the
                // current generation.
                public override fun onError(e: Throwable) {
                    super.onError(e)
                    if (generation != searchGeneration) return
                    loading.showError()
                    enableRecycler(true)
                }
            })
    }

    /**
     * Opens the three-level region picker for the label passed in. A pick updates that side's
     * region fields and label, then restarts the search from page 1 with the new filter.
     */
    fun showPickerView(txt: TextView) { //弹出选择器

        // The label is compared by identity to decide which side the pick fills.
        val pvOptions = OptionsPickerBuilder(context) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            if (txt === tvZhuanghuo) {
                zhuangProvince = options1Items[options1].name
                zhuangCity = options2Items[options1][option2].name
                zhuangCountry = options3Items[options1][option2][options3].name
                // The whole-province and whole-city entries become empty strings, so the filter
                // covers the wider region. For example, picking 江苏, 全省, 全市 stores 江苏 with an empty
                // city and county, and the label reads 江苏.
                if (TextUtils.equals(zhuangCity, "全省")) {
                    zhuangCity = ""
                }
                if (TextUtils.equals(zhuangCountry, "全市")|| TextUtils.equals(
                        zhuangCountry, "全区")
                ) {
                    zhuangCountry = ""
                }
                val s = "$zhuangProvince$zhuangCity$zhuangCountry"
                txt.setText(s)
            } else if (txt === tvXiehuo) {
                xieProvince = options1Items[options1].name
                xieCity = options2Items[options1][option2].name
                xieCountry = options3Items[options1][option2][options3].name
                if (TextUtils.equals(xieCity, "全省")) {
                    xieCity = ""
                }
                if (TextUtils.equals(xieCountry, "全市")|| TextUtils.equals(
                        xieCountry, "全区")
                ) {
                    xieCountry = ""
                }
                val s = "$xieProvince$xieCity$xieCountry"
                txt.setText(s)
            }
            // Clearing before the search makes a new pick replace the results, from page 1.
            list.clear()
            // Same reset as refresh, except that list touches are not blocked.
            searchGeneration++
            page = 1
            doSearchGoods()
        }
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .setItemVisibleCount(8)
            .build<JsonBean>()
        // If setPicker or show throws, the exception is printed and no picker appears.
        try {
            pvOptions.setPicker(options1Items, options2Items, options3Items) //三级选择器
            pvOptions.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A successful auth result stores 1 under SP_AUTH and refreshes, and a successful add-route
     * result closes the route-setting dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RouterConstant.REQUEST_TO_QUTH) {
                SpStoreUtil.putInt(SP_AUTH, 1)
                this@GoodsFragment.refresh()
            } else if (requestCode == RouterConstant.REQUEST_CODE_ADD_ROUTE) {
                routeSettingDialog.dismiss()
            }
        }
        
    }

    /**
     * Checks the user's card status and shows the VIP banner cl unless the card is enabled. A null
     * response leaves the banner unchanged.
     */
    fun doCheckedUserCard() {
        Biz.checkedUserCard(this@GoodsFragment.context as BaseActivity, object :KhaosResponseSubscriber<CheckedUserCardResponse>(){
            override var baseActivity: BaseActivity? = context as BaseActivity
            override fun onResultData(t: CheckedUserCardResponse?) {
                if (t != null) {
                    // enableCard is compared with true, so a null flag in a non-null response also
                    // shows the banner.
                    if (t!!.enableCard==true){//可用 enable true
                        this@GoodsFragment.cl.visibility = View.GONE
                    }else{
                        //不可用
                        this@GoodsFragment.cl.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Starts a new search generation from page 1 with an empty list, and blocks list touches until
     * the search callback re-enables them.
     */
    override fun refresh() {
        list.clear()
        searchGeneration++
        page = 1
        doSearchGoods()
        // The block is removed by enableRecycler(true) in both the result callback and the error
        // callback of the current generation.
        enableRecycler(false)
    }

    // 未启用时拦截列表的触摸事件
    fun enableRecycler(b: Boolean) {
        // Returning true consumes the touch, so a false argument makes the list ignore touches.
        // Each call replaces the previous listener.
        rv.setOnTouchListener { _, _ ->
            !b
        }
    }

    /**
     * Unbinds the connection made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.unbindService(conn!!)

    }

    /*****
     * @param dialog
     * 设置dialog的宽高 宽为屏的0.9 高为屏的0.7
     */
    private fun setDialog(dialog: Dialog?) {
        // For example, on a 1080 by 2400 screen the dialog becomes 972 wide and 1680 high,
        // centered.
        val dialogWindow = dialog?.window
        dialogWindow?.setGravity(Gravity.CENTER)
        val p = dialogWindow?.getAttributes()
        p?.height = (ScreenUtils.getScreenHeight() * 0.7).toInt()
        p?.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
        dialogWindow?.setAttributes(p)
    }

    /*****
     * @param dialog
     * 设置dialog的宽高 宽为屏的0.9 高自适应
     */
    private fun setDialog2(dialog: Dialog?) {
        // Width is 90 percent of the screen, and the height wraps the content.
        val dialogWindow = dialog?.window
        dialogWindow?.setGravity(Gravity.CENTER)
        val p = dialogWindow?.getAttributes()
        p?.height = WindowManager.LayoutParams.WRAP_CONTENT
        p?.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
        dialogWindow?.setAttributes(p)
    }

    /**
     * Created on first use, so its close callback can refer to this property; the callback only
     * runs later, after the property holds the instance.
     */
    val routeSettingDialog: RouteSettingDialog by lazy{
        RouteSettingDialog(
            context as BaseActivity
        ) {
            routeSettingDialog.dismiss()
        }
    }

    /**
     * Called from onCreate. A null or empty list of saved routes shows the route-setting dialog,
     * which onActivityResult closes after a route is added.
     */
    fun doQueryAddress(userCode: String?) {
        Biz.queryAddress(userCode, context as BaseActivity,object :KhaosResponseSubscriber<List<RouteModel>>(){
            override var baseActivity: BaseActivity? = context as BaseActivity
            override fun onResultData(t: List<RouteModel>?) {
                if (t==null || t!!.size==0){
                    this@GoodsFragment.setDialog2(routeSettingDialog)
                    routeSettingDialog.show()
                }
            }

        })
    }

    /**
     * Shows a three-page NewbieGuide around targetView, each page filling the same sample card
     * with a later status. Each page moves on automatically after 3000 ms or on its button, and
     * the last one removes the guide. onShowed stores false under SP_SHOW_GUIDE.
     */
    fun showGuidePage(targetView: View) {
        val label = "page"
        // 是否已显示
        var isShowed = false
        // alwaysShow(true) makes the guide appear every time this method runs, regardless of the
        // label.
        NewbieGuide.with(this)
            .setLabel(label)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                    Log.e(TAG, "NewbieGuide onShowed: ")
                    LogUtils.e(TAG, "SP_SHOW_GUIDE:$SP_SHOW_GUIDE")
                    LogUtils.e(TAG, "ACCOUNT:" + SpStoreUtil.getString("ACCOUNT_PHONE", ""))
                    SpStoreUtil.putBoolean(SP_SHOW_GUIDE, false)
                }

                override fun onRemoved(controller: Controller) {
                    LogUtils.e(TAG, "NewbieGuide  onRemoved: ")
                    LogUtils.e(TAG, "isResumed: " + isResumed())
                    // isShowed lets the finish step run once, whether the guide was removed by
                    // skip, by the button or by the timer, and only while the fragment is resumed.
                    if (isResumed() && !isShowed) {
                        isShowed = true
                        guidePage.visibility = View.GONE
                        showonGuideFinish()
                        (context as MainActivity).guideShowFinish
                    }
                }
            })
            .setOnPageChangedListener { page: Int -> LogUtils.e(TAG, "page:$page") }
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        targetView,
                        HighLight.Shape.ROUND_RECTANGLE,
                        SizeUtils.dp2px(10F),
                        SizeUtils.dp2px(2f),
                        null
                    )
                    .setLayoutRes(R.layout.layer_guide)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        val statusBar = view.findViewById<View>(R.id.empty_bar)
                        // The spacer is given the status bar height so the layer content sits
                        // below it.
                        val lp : ViewGroup.LayoutParams = statusBar.layoutParams
                        lp.height = BarUtils.getStatusBarHeight()
                        val guideSkip3 = view.findViewById<TextView>(R.id.guide_skip)
                        guideSkip3.OnClick { controller.remove() }
                        val includeBtn = view.findViewById<RelativeLayout>(R.id.guide2)
                        initGuidePage(
                            includeBtn,
                            null,
                            "PUBLISHING",
                            "江苏 泰州",
                            "陕西 咸阳",
                            "豆粕",
                            "33t", "13m", "高栏/厢式",
                            "今天9:00点用车",
                            "230", "元/吨",
                            { _: View ->
                                controller.showPage(1)

                            }
                        )
                        // Moves to page 2 after 3 s; tapping the sample button does the same
                        // sooner.
                        includeBtn.postDelayed({ controller.showPage(1) }, 3000)
                        val guideTip = view.findViewById<TextView>(R.id.guide_tip)
                        SpanUtils.with(guideTip)
                            .append("接收到感兴趣的货源，")
                            .setFontSize(SizeUtils.sp2px(14f))
                            .setForegroundColor(
                                resources.getColor(
                                    R.color.white
                                )
                            )
                            .append("点击“我要接单”")
                            .setForegroundColor(
                                resources.getColor(
                                    R.color.color_FF39FF2B
                                )
                            )
                            .append("快速抢单")
                            .setForegroundColor(resources.getColor(R.color.white))
                            .create()
                    }
                    .setEverywhereCancelable(false)
                    .setEnterAnimation(enterAnimation)
                    .setExitAnimation(exitAnimation)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        targetView,
                        HighLight.Shape.ROUND_RECTANGLE,
                        SizeUtils.dp2px(10F),
                        SizeUtils.dp2px(2f),
                        null
                    )
                    .setLayoutRes(R.layout.layer_guide)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        val statusBar = view.findViewById<View>(R.id.empty_bar)
                        val lp : ViewGroup.LayoutParams = statusBar.layoutParams
                        lp.height = BarUtils.getStatusBarHeight()
                        val guideSkip4 = view.findViewById<TextView>(R.id.guide_skip)
                        guideSkip4.OnClick { controller.remove() }
                        val handView = view.findViewById<RelativeLayout>(R.id.rl_hand)
                        // The pointing hand is hidden on the second page, which has no action to
                        // tap.
                        handView.visibility =View.GONE
                        val includeBtn = view.findViewById<RelativeLayout>(R.id.guide2)
                        initGuidePage(
                            includeBtn,
                            "ASSIGNING",
                            "ASSIGNING",
                            "江苏 泰州",
                            "陕西 咸阳",
                            "豆粕",
                            "33t", "13m", "高栏/厢式",
                            "今天9:00点用车",
                            "230", "元/吨",
                            { _: View -> }
                        )
                        includeBtn.postDelayed({ controller.showPage(2) }, 3000)
                        val guideTip = view.findViewById<TextView>(R.id.guide_tip)
                        SpanUtils.with(guideTip)
                            .append("等待货主派单给您")
                            .setFontSize(SizeUtils.sp2px(14f))
                            .setForegroundColor(resources.getColor(R.color.white))
                            .create()
                    }
                    .setEverywhereCancelable(false)
                    .setEnterAnimation(enterAnimation)
                    .setExitAnimation(exitAnimation)
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLight(
                        targetView,
                        HighLight.Shape.ROUND_RECTANGLE,
                        SizeUtils.dp2px(10F),
                        SizeUtils.dp2px(2f),
                        null
                    )
                    .setLayoutRes(R.layout.layer_guide)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        val statusBar = view.findViewById<View>(R.id.empty_bar)
                        val lp : ViewGroup.LayoutParams = statusBar.layoutParams
                        lp.height = BarUtils.getStatusBarHeight()
                        val guideSkip5 = view.findViewById<TextView>(R.id.guide_skip)
                        guideSkip5.OnClick { controller.remove() }
                        val includeBtn = view.findViewById<RelativeLayout>(R.id.guide2)
                        initGuidePage(
                            includeBtn,
                            "PAYMENT",
                            "CONFIRMED",
                            "江苏 泰州",
                            "陕西 咸阳",
                            "豆粕",
                            "33t", "13m", "高栏/厢式",
                            "今天9:00点用车",
                            "230", "元/吨",
                            { _: View ->
                                controller.remove()

                            }
                        )
                        // The last page removes the guide after 3 s, which triggers onRemoved and
                        // the activity popup.
                        includeBtn.postDelayed({ controller.remove() }, 3000)
                        val guideTip = view.findViewById<TextView>(R.id.guide_tip)
                        SpanUtils.with(guideTip)
                            .append("抢单成功后，")
                            .setFontSize(SizeUtils.sp2px(14f))
                            .setForegroundColor(resources.getColor(R.color.white))
                            .append("点击“确认接单”")
                            .setForegroundColor(
                                resources.getColor(
                                    R.color.color_FF39FF2B
                                )
                            )
                            .append("可赚钱")
                            .setForegroundColor(resources.getColor(R.color.white))
                            .create()
                    }
                    .setEverywhereCancelable(false)
                    .setEnterAnimation(enterAnimation)
                    .setExitAnimation(exitAnimation)
            )
            .show()
    }

    /**
     * Runs only when a user code is known. It loads the driver's order notices and shows the last
     * one in the list in a track dialog, and the list must be non-null.
     */
    fun getWaybillTrackMsgTip() {
        userInfo?.userCode?.let {
            Biz.getDriverOrderNotice(it,context as BaseActivity,object :KhaosResponseSubscriber<List<WaybillTrackMsgModel>>(){
                override var baseActivity: BaseActivity? = this@GoodsFragment.context as BaseActivity
                override fun onResultData(t: List<WaybillTrackMsgModel>?) {
                    // An empty list shows nothing.
                    val size = t!!.size
                    if (size>0){
                        this@GoodsFragment.createWaybillTrackDialog(t!![size-1])
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }


            })
        }
    }

    /**
     * Sends the estimated time. The time dialog is closed and cleared after both success and
     * error.
     */
    fun postArriveTime(arrivalTime: MsgArriveTimeModle){
        Biz.driverEstimatedArrival(arrivalTime,context as BaseActivity,object : KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity?= context as BaseActivity
            override fun onResultData(t: String?) {
                chooseTimeDialog?.dismiss()
                chooseTimeDialog = null
                Log.e(this@GoodsFragment.TAG, "onResultData: ")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                chooseTimeDialog?.dismiss()
                chooseTimeDialog = null
            }

        })
    }

    /**
     * Signs in at a waybill with the current coordinates and time. Success and failure both close
     * the track dialog, and failure shows the error text as a toast.
     */
    fun wayLoadingSignTime(waybillId : Int){
        val arrivalModel = ArrivalModel()
        arrivalModel.id = waybillId
        arrivalModel.latitude = mCurrentLat
        arrivalModel.longitude = mCurrentLon
        arrivalModel.operateTime = getNowTime()
        Biz.arrivalAndSignIn(context as BaseActivity,arrivalModel,object :KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity? = this@GoodsFragment.context as BaseActivity
            override fun onResultData(t: String?) {
                waybillTrackDialog?.dismiss()
                waybillTrackDialog = null
                ToastUtils.showShort("签到成功")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort(e.toString())
                waybillTrackDialog?.dismiss()
                waybillTrackDialog = null
            }

        })
    }

    /**
     * Starts a Baidu LocationClient with GPS on. The listener stops the client after its first
     * fix, so a location is taken once for each initView.
     */
    fun initLocation() {
        // 定位初始化
        mLocationClient = LocationClient(context as BaseActivity)

        // 通过LocationClientOption设置LocationClient相关参数
        val option = LocationClientOption()
        option.isOpenGps = true // 打开gps

        // bd09ll selects the Baidu latitude and longitude coordinate type, and the scan span is
        // 10000 ms.
        option.setCoorType("bd09ll") // 设置坐标类型
        option.setScanSpan(10000)

        // 设置locationClientOption
        mLocationClient.locOption = option

        // 开启定位
        mLocationClient.start()

        // 注册LocationListener监听器
        val myLocationListener = GoodsWayLocationListener()
        mLocationClient.registerLocationListener(myLocationListener)
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone and locale.
     */
    fun getNowTime():String{
        val time: Long = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d1 = Date(time)
        val t1: String = format.format(d1)
        return t1
    }

    /**
     * Copies each fix into the fragment fields and the shared latitude and longitude, then stops
     * the client. It requires a non-null location.
     */
    inner class GoodsWayLocationListener : BDLocationListener{
        override fun onReceiveLocation(location: BDLocation?) {
            mCurrentLat = location!!.getLatitude()
            mCurrentLon = location.getLongitude()
            latitude = mCurrentLat
            longitude = mCurrentLon

            // Stopping here ends updates after the first fix, which is why the coordinates stay
            // fixed afterwards.
            mLocationClient.stop()
        }

    }

    /**
     * Reports loading as finished with the given model, and shows a toast on success.
     */
    fun pickUpAndShipment(shipmentModel: ShipmentModel){
        Biz.pickUpAndShipment(context as BaseActivity,shipmentModel,object :KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity? =this@GoodsFragment.context as BaseActivity
            override fun onResultData(t: String?) {
                ToastUtils.showShort("装货完成")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    /**
     * Compresses the camera image to a file and uploads it. A null URI returns at once, and a
     * compression that yields no output file uploads nothing.
     */
    fun doTinyPhote(uri: Uri?, requestCode: Int) {
        if (uri == null) {
            return
        }
        Tiny.getInstance().source(uri).asFile()
            .compress { isSuccess: Boolean, bitmap: Bitmap?, outfile: String?, t: Throwable? ->
                if (outfile != null) {
                    doUpload(outfile.toString(), requestCode)
                }
            }
    }

    /**
     * Uploads one image, then attaches the returned path to waybillId as a pickup or unload pound
     * slip, depending on uploadType. A failed upload shows a toast asking the user to upload
     * again.
     */
    fun doUpload(str : String,requestCode: Int){
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(str)
        val imageBody: RequestBody =  file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // A one-part form body is built only to obtain its Part object under the field name file.
        val part: MultipartBody.Part = builder.addFormDataPart("file", file.getName(), imageBody)
            .build().part(0)
        Biz.upload(part,this@GoodsFragment.context as BaseActivity,object :KhaosResponseSubscriber<FileModel>(){
            override var baseActivity: BaseActivity? = this@GoodsFragment.context as BaseActivity
            override fun onResultData(t: FileModel?) {
                val attachmentModel = AttachmentModel()
                attachmentModel.absoluteLocation = t?.filePath.toString()
                attachmentModel.transportOrderId = waybillId
                // Type 1 gives PICKUP_POUNDS_LIST and type 2 gives UNLOAD_POUNDS_LIST.
                if (uploadType==1){
                    attachmentModel.title = "提货磅单"
                    attachmentModel.type = "PICKUP_POUNDS_LIST"
                    createTransportOrderAttachment(attachmentModel)
                }
                if (uploadType==2){
                    attachmentModel.title = "卸货磅单"
                    attachmentModel.type = "UNLOAD_POUNDS_LIST"
                    createTransportOrderAttachment(attachmentModel)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")

            }
        })
    }

    /**
     * Only the first item picked in Matisse is compressed and uploaded; a null intent returns at
     * once.
     */
    fun doTiny(data: Intent?, requestCode: Int) {
        if (data == null) {
            return
        }
        val mSelected = Matisse.obtainResult(data)
        // mSelected[0] expects at least one picked item in the result.
        Tiny.getInstance().source(mSelected[0]).asFile()
            .compress { isSuccess: Boolean, bitmap: Bitmap?, outfile: String?, t: Throwable? ->
                LogUtils.e(TAG, outfile)
                if (outfile != null) {
                    doUpload(outfile.toString(), requestCode)
                }
            }
    }

    /**
     * After the attachment is saved, reports loading with the zh weights or unloading with the xh
     * weights, each with the current time and coordinates, and closes the matching weight dialog.
     * The success toast shows for every uploadType.
     */
    fun createTransportOrderAttachment(attachmentModel: AttachmentModel){
        Biz.createTransportOrderAttachment(context as BaseActivity,attachmentModel,object :KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity? = this@GoodsFragment.context as BaseActivity
            override fun onResultData(t: String?) {
                // This is the last step of the chain, so the weights stored by the edit dialog
                // must still hold the values the user entered.
                if (uploadType==1){
                    val shipmentModel = ShipmentModel()
                    shipmentModel.id = waybillId
                    shipmentModel.operateTime = getNowTime()
                    shipmentModel.grossWeightOfLoading = zhmz
                    shipmentModel.netWeightOfLoading = zhjz
                    shipmentModel.latitude = mCurrentLat
                    shipmentModel.longitude = mCurrentLon
                    pickUpAndShipment(shipmentModel)
                    wayZhDialog?.dismiss()
                }
                if (uploadType==2){
                    val unloadModel = UnloadModel()
                    unloadModel.id = waybillId
                    unloadModel.operateTime = getNowTime()
                    unloadModel.grossWeightOfUnLoading = xhmz.toDouble()
                    unloadModel.netWeightOfUnLoading = xhjz.toDouble()
                    unloadModel.latitude = mCurrentLat
                    unloadModel.longitude = mCurrentLon
                    finishUnloading(unloadModel)
                    wayunLoadDialog?.dismiss()
                }
                ToastUtils.showShort("上传成功")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    /**
     * Reports unloading as finished with the given model, and shows a toast on success.
     */
    fun finishUnloading(unloadModel: UnloadModel) {
        Biz.finishUnloading(context as BaseActivity, unloadModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity? = this@GoodsFragment.context as BaseActivity
            override fun onResultData(t: String?) {
                ToastUtils.showShort("卸货完成")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }


    /**
     * Connects the bound SocketService to this fragment.
     */
    inner class MyConn : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d(TAG, "onServiceConnected:$name")
            val binder = service as SocketService.MyBinder
            // The binder is cast to SocketService.MyBinder, and setFragment hands it this
            // fragment. Disconnects are only logged.
            binder.setFragment(this@GoodsFragment)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d(TAG, "onServiceDisconnected:$name")
        }
    }

}
