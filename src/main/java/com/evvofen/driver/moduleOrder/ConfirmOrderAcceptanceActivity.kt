/*
 * Shows the contracts attached to a waybill, lets the driver sign each one on a hosted H5 page,
 * pick who receives the freight payment, and then submit acceptance of the order. initData reads
 * the waybill number, the ArrivalModel and the page source from the intent extras. getData loads
 * the user profile and then the receiver list, and onResume reloads the contracts on every resume.
 * The receiver dialog writes its choice into tvReceiver and into arrivalModel's settlementAccount,
 * and commitArrival relies on both of these and on the contracts list. After a successful commit,
 * a refresh event is broadcast and the page returns a scan result if it was opened from the scan
 * flow.
 */
package com.evvofen.driver.moduleOrder

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.esign.esignsdk.EsignSdk
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import com.evvofen.driver.moduleMine.model.SignFlowUrlModel
import com.evvofen.driver.moduleOrder.adapter.AgreementAdapter
import com.evvofen.driver.moduleOrder.adapter.SelectContractAdapter
import com.evvofen.driver.moduleOrder.model.ContractModel
import com.evvofen.driver.moduleWallet.models.AllInfoModel
import com.evvofen.driver.moudleWorkbench.model.ArrivalModel
import com.evvofen.driver.moudleWorkbench.model.SettlementAccount
import com.evvofen.driver.utils.toastShowCenter
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.MessageDialog

import listener.OnItemClickListener

import router.ExtrasKeys
import router.Navigator

import callback.ApiCallback

import api.ApiService

import session.UserSession

// 确认接单页面
class ConfirmOrderAcceptanceActivity : CommonActivity() {
    private var waybillNo:String = ""
    /**
     * Required payload that is posted on commit; the receiver dialog fills in its
     * settlementAccount before submission.
     */
    private var arrivalModel: ArrivalModel? = null
    override fun getPageTitle(): String {
        return "确认接单"
    }

    private lateinit var cvTop: View
    private lateinit var btnCommit: Button
    private lateinit var tvReceiver: TextView
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var rvContractList: RecyclerView

    // 页面来源
    private var source: String? = ""

    /**
     * Backs AgreementAdapter; loadContracts replaces its contents and commitArrival reads every
     * contract status from it.
     */
    private val contracts = mutableListOf<ContractModel>()
    private val agreementAdapter = AgreementAdapter(
            this,
            contracts,
            object : OnItemClickListener {
                // A tap opens signing only when both flowId and carrierMobile are non-empty;
                // otherwise the tap does nothing.
                override fun onItemClick(position: Int) {
                    var contractModel = contracts[position]
                    if (!TextUtils.isEmpty(contractModel.flowId)
                        && !TextUtils.isEmpty(contractModel.carrierMobile)
                    ) {
                        startSignPage(
                            contractModel.flowId!!,
                            contractModel.carrierMobile!!,
                            "H5"
                        )
                    }
                }
            })

    /**
     * Holds only the receivers that pass the filter in loadReplaceDrivers; in the dialog, list row
     * 0 is the current user, so row n maps to index n-1 here.
     */
    private val replaceDrivers = mutableListOf<ReplaceDriverResponse>()

    /**
     * Preloads the user and the receiver list without opening the dialog, so a later tap on cvTop
     * can show it at once.
     */
    override fun getData() {
        super.getData()
        // 加载用户信息
        loadUserInfo(false)
    }

    // 加载合同列表
    private fun loadContracts(transportOrderNo: String) {
        ApiService.loadContractList(
            transportOrderNo,
            this,
            object : ApiCallback<MutableList<ContractModel>>() {
                override var baseActivity: BaseActivity?
                    get() = this@ConfirmOrderAcceptanceActivity
                    set(value) {}

                // A null result counts as an empty list, and the empty view is shown only when
                // nothing came back.
                override fun onResultData(t: MutableList<ContractModel>?) {
                    contracts.clear()
                    if (t != null) {
                        contracts.addAll(t)
                    }
                    agreementAdapter.notifyDataSetChanged()
                    if (contracts.isEmpty()) {
                        loadingLayout.showEmpty()
                    }
                }

                // The error view appears only when no contracts are loaded yet, so a failed
                // refresh leaves the earlier list on screen.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (contracts.isEmpty()) {
                        loadingLayout.showError()
                    }
                }
            })
    }

    // 签约
    private fun startSignPage(flowId: String, mobile: String, clientType: String) {
        // Requests the signing URL for the flow and mobile, then hands it to EsignSdk, which opens
        // its H5 activity.
        ApiService.getSignFlowUrl(
            this,
            flowId,
            mobile,
            clientType,
            object : ApiCallback<SignFlowUrlModel>() {
                override fun onError(arg: Throwable) {
                    super.onError(arg)
                    // Falls back to a fixed message when the error has no text.
                    if (TextUtils.isEmpty(arg.message)) {
                        ToastUtils.showShort("获取合同签约地址失败！")
                    } else {
                        ToastUtils.showShort(arg.message)
                    }
                }

                override fun onResultData(t: SignFlowUrlModel?) {
                    // t may be null, in which case a null URL is passed to the SDK.
                    EsignSdk.getInstance().startH5Activity(
                        this@ConfirmOrderAcceptanceActivity, t?.url
                    )
                }

                override var baseActivity: BaseActivity?
                    get() = this@ConfirmOrderAcceptanceActivity
                    set(value) {}
            })
    }

    // 加载代收人
    private fun loadReplaceDrivers(showDialog: Boolean) {
        val user = UserSession.getCurrentUser()
        // Without a cached user no request is made, and replaceDrivers keeps its previous
        // contents.
        user?.let {
            ApiService.getReplaceDriverList(
                user.userCode,
                this,
                object : ApiCallback<MutableList<ReplaceDriverResponse>>() {
                    override var baseActivity: BaseActivity?
                        get() = this@ConfirmOrderAcceptanceActivity
                        set(value) {}

                    override fun onResultData(t: MutableList<ReplaceDriverResponse>?) {
                        replaceDrivers.clear()
                        t?.let {
                            for (item in t) {
                                // Keeps an entry if receiverOperation is 1, or if both driver and
                                // receiver sign statuses are 2. For example, receiverOperation 0
                                // with statuses 2 and 1 is dropped.
                                if (item.receiverOperation == 1 || (item.driverSignStatus == 2 && item.receiverSignStatus == 2)) {
                                    replaceDrivers.add(item)
                                }
                            }
                        }
                        // true only on the path where cvTop was tapped while no user was cached.
                        if (showDialog) {
                            showReceiverDialog()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        toastShowCenter(e.toString())
                    }
                })
        }
    }

    /**
     * Builds a new dialog on each call over the current replaceDrivers, anchored to the bottom at
     * full screen width.
     */
    private fun showReceiverDialog() {
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this)
        val view1 =
            LayoutInflater.from(this).inflate(R.layout.layout_select_contract, null)

        val adapter = SelectContractAdapter(this, replaceDrivers)
        val recyclerView = view1.findViewById<RecyclerView>(R.id.rvList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        alertDialog.setView(view1)
        val dialog = alertDialog.create()
        dialog.show()
        view1.findViewById<View>(R.id.ic_close).setOnClickListener { dialog.dismiss() }
        view1.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            // -1 means no row was selected; the dialog is already dismissed, so the user must
            // reopen it.
            val selectedPosition = adapter.getSelectedPosition()
            if (selectedPosition == -1) {
                toastShowCenter("请选择代收人！")
                return@setOnClickListener
            }
            val settlementAccount = SettlementAccount()
            // Row 0 stands for the logged-in user as receiver type VEHICLE_DRIVER; any other row,
            // e.g. row 2, maps to replaceDrivers[1].
            if (adapter.getSelectedPosition() == 0) {
                val user = UserSession.getCurrentUser()
                user?.let {
                    settlementAccount.settlementAccountReceiverCode = user.bizCode
                    settlementAccount.settlementAccountReceiverMobile = user.bizMobile
                    settlementAccount.settlementAccountReceiverName = user.bizName
                    settlementAccount.settlementAccountReceiverTypeCode = "VEHICLE_DRIVER"
                }
            } else {
                val replaceDriverResponse = replaceDrivers[adapter.getSelectedPosition() - 1]
                settlementAccount.settlementAccountReceiverCode =
                    replaceDriverResponse.freightReceiverCode
                settlementAccount.settlementAccountReceiverMobile =
                    replaceDriverResponse.freightReceiverMobile
                settlementAccount.settlementAccountReceiverName =
                    replaceDriverResponse.freightReceiverName
                settlementAccount.settlementAccountReceiverTypeCode = replaceDriverResponse.type
            }
            // commitArrival reads this text to tell whether a receiver was chosen.
            tvReceiver.text = settlementAccount.settlementAccountReceiverName
            arrivalModel?.settlementAccount = settlementAccount
        }

        val window = dialog.window
        // Removing the background lets the inflated layout draw the whole dialog surface.
        window!!.setBackgroundDrawable(null)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        layoutParams.width = display.width
        window.attributes = layoutParams
    }

    /**
     * Saves the profile into UserSession before loading receivers, so loadReplaceDrivers and the
     * dialog's row 0 find a current user.
     */
    private fun loadUserInfo(showDialog: Boolean) {
        ApiService.getAllInfo(this, object : ApiCallback<AllInfoModel>() {
            override var baseActivity: BaseActivity?
                get() = this@ConfirmOrderAcceptanceActivity
                set(value) {}

            override fun onResultData(t: AllInfoModel?) {
                UserSession.saveUserInfo(t)
                loadReplaceDrivers(showDialog)
            }
        })
    }

    private fun commitArrival(arrivalModel: ArrivalModel) {
        // The placeholder text is still showing when no receiver was confirmed in the dialog.
        if (tvReceiver.text == "请选择") {
            toastShowCenter("请选择运费收款人！")
            return
        }
        // Every contract must have contractStatus "signed". An empty contracts list passes this
        // check.
        var isAllSigned = true
        for (contract in contracts) {
            if ("signed" != contract.contractStatus) {
                isAllSigned = false
            }
        }
        if (!isAllSigned) {
            toastShowCenter("协议未全部签署！")
            return
        }

        ApiService.postArrival(this, arrivalModel, object : ApiCallback<String>() {
            override var baseActivity: BaseActivity?
                get() = this@ConfirmOrderAcceptanceActivity
                set(value) {}

            override fun onResultData(t: String?) {
                ToastUtils.showShort("操作成功")
                val activity = this@ConfirmOrderAcceptanceActivity
                MessageDialog(
                    activity,
                    "提示", "您已成功接单，请保持 APP 在线，以便货主实时掌握您的位置信息。", "",
                    "我知道了",
                    {},
                    {

                        // Asks OrderStatusListFragment to refresh its list after the order has
                        // been accepted.
                        bus.post(
                            EventMessage(
                                activity::class.java.simpleName,
                                "OrderStatusListFragment",
                                "refresh"
                            )
                        )
                        // In the scan flow, the caller gets result "1" with action "scan";
                        // otherwise it navigates back with no bundle.
                        if (source == ExtrasKeys.getScanSource()) {
                            val bundle = Bundle()
                            bundle.putString(ExtrasKeys.getResultKey(), "1")
                            bundle.putString(
                                ExtrasKeys.getActionKey(),
                                "scan"
                            )

                            Navigator.navigateBack(activity, bundle)
                        } else {
                            Navigator.navigateBack(activity, null)
                        }
                        // Closes this page after navigating back.
                        activity.finish()
                    }
                ).show()
            }

            override fun onError(arg: Throwable) {
                super.onError(arg)
                ToastUtils.showShort("$arg")
            }
        })
    }

    override fun initData() {
        // The waybill number is stored under the key "waybillItemModel" and is used as the
        // transport order number for the contract list.
        this.waybillNo = this.intent.extras?.getString("waybillItemModel").toString()
        // Non-null cast: the page cannot start unless the caller supplies arrivalModel.
        this.arrivalModel = this.intent.extras?.getSerializable("arrivalModel") as ArrivalModel

        val bundle = this.intent.extras
        if (bundle != null) {
            source = bundle.getString(ExtrasKeys.getSourceKey())
            if (source == ExtrasKeys.getScanSource()) {
                txtTitle.text = "接单"
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        cvTop = findViewById(R.id.clTop)
        btnCommit = findViewById(R.id.btnCommit)
        tvReceiver = findViewById(R.id.tvReceiver)
        loadingLayout = findViewById(R.id.loadingLayout)
        rvContractList = findViewById(R.id.rvContractList)

        // If no user is cached, the profile is fetched and the dialog opens when the receivers
        // arrive; otherwise it opens with the receivers already loaded.
        cvTop.OnClick {
            val user = UserSession.getCurrentUser()
            if (user == null) {
                loadUserInfo(true)
            } else {
                showReceiverDialog()
            }
        }

        rvContractList.layoutManager = LinearLayoutManager(this)
        rvContractList.adapter = agreementAdapter

        loadingLayout.setRetryListener {
            // Retrying is skipped when there is no waybill number to query.
            if (waybillNo.isEmpty()) return@setRetryListener
            loadContracts(waybillNo)
        }

        btnCommit.OnClick {
            // Commit is ignored until an arrival model has been read from the intent.
            arrivalModel?.let {
                commitArrival(arrivalModel!!)
            }
        }

        // The toolbar back button in the scan flow reports action "scan_sign_back" so the caller
        // knows signing was left unfinished.
        left.OnClick {
            if (source == ExtrasKeys.getScanSource()) {
                val bundle = Bundle()
                bundle.putString(ExtrasKeys.getResultKey(), "1")

                bundle.putString(
                    ExtrasKeys.getActionKey(),
                    "scan_sign_back"
                )

                Navigator.navigateBack(this, bundle)
            }
            finish()
        }
    }

    /**
     * Mirrors the toolbar back handling for the hardware key, then lets the default handling close
     * the page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (source == ExtrasKeys.getScanSource()) {
                val bundle = Bundle()
                bundle.putString(ExtrasKeys.getResultKey(), "1")

                bundle.putString(
                    ExtrasKeys.getActionKey(),
                    "scan_sign_back"
                )

                Navigator.navigateBack(this, bundle)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and again after returning from the signing page, so newly signed
        // statuses are picked up.
        loadContracts(waybillNo)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_order_acceptance
    }
}
