/*
 * Shows one freight receiver record that arrives as a serialized ReplaceDriverResponse in the
 * intent extras, and lets the driver view its contract, delete it or add it again. getData stores
 * the record in a nullable field; initView and initData both read that field, so they depend on
 * getData having run first. initView binds the views and starts the vehicle lookup. initData fills
 * in the name, mobile and status and wires up the delete and add buttons. Every network call goes
 * through ApiService with an ApiCallback bound to this activity, and a successful add or delete
 * posts a navigation 300 ms later.
 */
package com.evvofen.driver.moduleMine.agent

import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.esign.esignsdk.EsignSdk
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.AddReceiverRequest
import com.evvofen.driver.moduleMine.model.GetFreighterResponse
import com.evvofen.driver.moduleMine.model.ReceiverListResponse
import com.evvofen.driver.moduleMine.model.ReplaceDriverResponse
import com.evvofen.driver.utils.toastShowCenter

import callback.ApiCallback

import api.ApiService

import router.Navigator

import session.UserSession

class AgentInfoActivity : CommonActivity() {
    /**
     * Stays null when the extra is missing or holds another type; each click handler checks it
     * before acting.
     */
    private var replaceDriverResponse: ReplaceDriverResponse? = null
    private lateinit var nameText: TextView
    private lateinit var mobileText: TextView
    private lateinit var statusText: TextView
    private lateinit var carInfoText: TextView
    private lateinit var deleteFeeStrokeText: TextView
    private lateinit var addFeeSolidText: TextView
    private lateinit var statusIcon: ImageView

    // 合同区
    private lateinit var showContractLayout: View
    private lateinit var showContractNoSignText: TextView

    // 代收人拒绝时显示的区域
    private lateinit var refuseLayout: LinearLayout

    private lateinit var deleteFeeLayout: TextView

    override fun getPageTitle(): String = "收款帐户"
    override fun getLayoutId(): Int = R.layout.activity_agent_info

    override fun getData() {
        super.getData()
        // The safe cast as? yields null instead of throwing when the stored object is not a
        // ReplaceDriverResponse.
        replaceDriverResponse =
            intent.extras?.getSerializable("ReplaceDriverResponse") as? ReplaceDriverResponse
    }

    override fun initView() {
        nameText = findViewById(R.id.tvName)
        mobileText = findViewById(R.id.tvMobile)
        statusText = findViewById(R.id.tvStatus)
        carInfoText = findViewById(R.id.tvCarInfo)
        deleteFeeStrokeText = findViewById(R.id.tvDeleteAgentFeeStroke)
        addFeeSolidText = findViewById(R.id.tvAddAgentFeeSolid)
        statusIcon = findViewById(R.id.ivStatus)

        showContractLayout = findViewById(R.id.llShowContract)
        showContractNoSignText = findViewById(R.id.tvShowContractNoSign)
        refuseLayout = findViewById(R.id.llRefuse)

        deleteFeeLayout = findViewById(R.id.llDeleteAgentFee)

        // 点击显示合同
        showContractLayout.setOnClickListener {
            // The contract number is sent as a string to look up a signing URL, which showContract
            // opens in the e-sign SDK.
            replaceDriverResponse?.let { showContract(it.contractNo.toString()) }
        }

        // The vehicle lookup only runs when a record was passed, because both of its query
        // parameters come from that record.
        if (replaceDriverResponse != null) {
            if (replaceDriverResponse!!.driverSignStatus != 2) {
                replaceDriverResponse!!.driverSignStatus
            }
            loadCarInfo(
                replaceDriverResponse!!.type.toString(),
                replaceDriverResponse!!.freightReceiverCode.toString()
            )
        }

    }

    override fun initData() {
        replaceDriverResponse?.let { dataBean ->
            nameText.text = dataBean.freightReceiverName
            mobileText.text = dataBean.freightReceiverMobile

            // Only a driverSignStatus of exactly 2 hides the not-signed hint; any other value,
            // including 0, shows it.
            if (dataBean.driverSignStatus == 2) {
                showContractNoSignText.visibility = View.GONE
            } else {
                showContractNoSignText.visibility = View.VISIBLE
            }

            dataBean.let { response ->
                when {
                    // A receiverSignStatus of 2 wins over receiverOperation. For example, status 2
                    // with operation -1 still shows "agreed" and keeps the delete area.
                    response.receiverSignStatus == 2 -> {
                        statusText.text = "代收人已同意"
                        statusText.setTextColor(resources.getColor(R.color.mainColor))
                        statusIcon.setImageResource(R.drawable.icon_agent_agree)
                    }

                    else -> {
                        // Operation values other than 0, 1 and -1 match no branch, so the status
                        // text and icon keep whatever the layout defines.
                        when (response.receiverOperation) {
                            0 -> {  // 确认中
                                statusText.text = "代收人确认中"
                                statusText.setTextColor(resources.getColor(R.color.progressColor))
                                statusIcon.setImageResource(R.drawable.icon_agent_wait)
                            }

                            1 -> {  // 已同意
                                statusText.text = "代收人已同意"
                                statusText.setTextColor(resources.getColor(R.color.mainColor))
                                statusIcon.setImageResource(R.drawable.icon_agent_agree)
                            }

                            -1 -> { // 已拒绝
                                // Only this branch changes layout visibility: the icon is hidden
                                // and the refuse area replaces the delete area.
                                statusText.text = "代收人已拒绝"
                                statusText.setTextColor(resources.getColor(R.color.redColor))
                                statusIcon.visibility = View.INVISIBLE

                                // 隐藏删除区域，显示拒绝区域
                                deleteFeeLayout.visibility = View.GONE
                                refuseLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

        }

        // The delete row and the outlined delete text share the same null check and open the same
        // confirmation dialog.
        deleteFeeLayout.setOnClickListener {
            if (replaceDriverResponse == null) {
                toastShowCenter("未获取到代收人信息！")
            } else {
                showDeleteAgentDialog()
            }
        }

        deleteFeeStrokeText.setOnClickListener {
            if (replaceDriverResponse == null) {
                toastShowCenter("未获取到代收人信息！")
            } else {
                showDeleteAgentDialog()
            }
        }

        addFeeSolidText.setOnClickListener {
            if (replaceDriverResponse != null) {
                val dataBean = replaceDriverResponse

                // The receiver is rebuilt positionally as code, name, mobile and type; addReceiver
                // then reads only the code and the type.
                val add = ReceiverListResponse(
                    dataBean!!.freightReceiverCode.toString(),
                    dataBean.freightReceiverName.toString(),
                    dataBean.freightReceiverMobile.toString(),
                    dataBean.type.toString(),
                )

                addReceiver(add)
            }
        }
    }

    private fun showDeleteAgentDialog() {
        // Inflated with a null parent, so the dialog_title root has no parent layout params until
        // the AlertDialog hosts it.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_title, null, false)
        dialogView.findViewById<View>(R.id.tips).visibility = View.VISIBLE
        dialogView.findViewById<View>(R.id.imgTab).visibility = View.INVISIBLE
        // Html.fromHtml turns the font tag into a red span, so the warning about existing orders
        // shows in red below the question.
        dialogView.findViewById<TextView>(R.id.tvTitle).text =
            Html.fromHtml("确定删除运费代收人？<font color='#FF0000'>如果您当前有订单的运费是他收款，删除他后，该订单运费还是由他收款。</font>")

        // The dialog is created before the buttons are set up so that both click listeners can
        // capture it and dismiss it.
        val dialog = AlertDialog.Builder(this, com.evvofen.commonlibrary.R.style.dialog_pay_theme)
            .setView(dialogView)
            .create()

        dialogView.findViewById<Button>(com.evvofen.commonlibrary.R.id.btnCancel).apply {
            text = "我再想想"
            setOnClickListener { dialog.dismiss() }
        }
        dialogView.findViewById<Button>(R.id.btn_ok).apply {
            text = "确定删除"
            setOnClickListener {
                // The dialog is closed before the delete request starts; on failure the user only
                // sees the error toast.
                dialog.dismiss()

                replaceDriverResponse?.let {
                    deleteReceiver(replaceDriverResponse!!.id.toString())
                }

            }
        }
        dialog.show()
    }

    private fun addReceiver(dataBean: ReceiverListResponse) {
        // The request pairs the logged-in driver's code from UserSession with the chosen
        // receiver's code and type.
        val addReceiverRequest = AddReceiverRequest(
            UserSession.getDriverInfo()?.driverCode.toString(),
            dataBean.code,
            dataBean.type
        )

        ApiService.addFreightReceiver(addReceiverRequest, this, object : ApiCallback<String?>() {
            // The getter always returns this activity and the setter ignores assignments, so the
            // callback stays tied to this screen.
            override var baseActivity: BaseActivity?
                get() = this@AgentInfoActivity
                set(value) {}

            override fun onResultData(data: String?) {
                toastShowCenter("添加成功！")

                // Handler() uses the main looper here, so the navigation runs on the UI thread 300
                // ms after the success toast is shown.
                Handler().postDelayed({
                    Navigator.navigate(this@AgentInfoActivity, null)
                }, 300)
            }

            override fun onError(th: Throwable) {
                super.onError(th)

                toastShowCenter(th.toString())

                // When the error text contains this server message, the error is handled like a
                // success and the same delayed navigation is posted.
                if (th.toString().contains("司机已存在代收人")) {
                    Handler().postDelayed({
                        Navigator.navigate(this@AgentInfoActivity, null)
                    }, 300)
                }

            }
        })
    }

    /**
     * Deletion is keyed by the record's id, not by freightReceiverCode, which the add and lookup
     * calls use.
     */
    private fun deleteReceiver(replaceId: String) {
        ApiService.deleteFreightReceiver(replaceId, this, object : ApiCallback<String?>() {
            override var baseActivity: BaseActivity?
                get() = this@AgentInfoActivity
                set(value) {}

            override fun onResultData(data: String?) {
                Handler().postDelayed({
                    Navigator.navigate(this@AgentInfoActivity, null)
                }, 300)
            }

            override fun onError(th: Throwable) {
                super.onError(th)

                // The toast text is fixed; any detail from the throwable is left to the base
                // onError.
                toastShowCenter("删除代收司机失败！")
            }
        })
    }

    private fun showContract(contractNo: String) {
        // The contract number is exchanged for a URL; a null result opens nothing and gives no
        // message.
        ApiService.getContractUrl(contractNo, this, object : ApiCallback<String?>() {
            override var baseActivity: BaseActivity?
                get() = this@AgentInfoActivity
                set(value) {}

            override fun onResultData(url: String?) {
                url?.let {
                    EsignSdk.getInstance().startH5Activity(this@AgentInfoActivity, url)
                }
            }

            override fun onError(th: Throwable) {
                super.onError(th)
            }
        })
    }

    // 查询车辆信息
    private fun loadCarInfo(type: String, code: String) {
        // Queries the freighter by receiver type and code; a null response leaves the car info
        // text as it was.
        ApiService.getFreighter(type, code, this, object : ApiCallback<GetFreighterResponse?>() {
            override var baseActivity: BaseActivity?
                get() = this@AgentInfoActivity
                set(value) {}

            override fun onResultData(bean: GetFreighterResponse?) {
                bean?.let {
                    // Only cardNo from the response is displayed.
                    carInfoText.text = it.cardNo
                }
            }

            override fun onError(th: Throwable) {
                super.onError(th)
            }
        })
    }
}
