/*
 * Shows the user's bank cards and sends taps on to binding, unbinding or back to withdrawal.
 * initData picks the capital account number from the cached profile that matches the user type,
 * then queryCapitalAccount loads the cards. It refills the shared list that the adapter draws,
 * updates the card count and shows or hides the bottom bind bar. What an item tap does depends on
 * `from`, which getData reads from the intent bundle. onReceive loads the cards again after the
 * bind, unbind or security-password screens post back.
 */
package com.evvofen.driver.moduleFund

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleFund.adapter.MyBankCardAdapter
import com.evvofen.driver.moduleFund.model.BankCardResultVO
import com.evvofen.driver.moduleFund.model.MyBankCardModel
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceRequest
import com.evvofen.driver.moduleFund.model.QueryCapitalAccountResponse
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.WrapContentLinearLayoutManager

class MyBankCardActivity : KhaosBaseActivity() {
    lateinit var add: Button
    lateinit var rv: RecyclerView
    lateinit var bankSize: TextView
    lateinit var bottomll: LinearLayout

    lateinit var myBankCardAdapter: MyBankCardAdapter
    /**
     * Built on first use and shown only when there is no account number. For a DRIVER, the confirm
     * button routes to real-name auth and tags the bundle with this class name; any other user
     * type gets a call prompt through alertPhone. The cancel button's text also depends on the
     * user type.
     */
    val dialog: CommonDialog by lazy {
        var string = getString(R.string.desc_charge_dailog_tip)
        CommonDialog(this@MyBankCardActivity, string, null, View.OnClickListener {
            dialog.dismiss()
            //判断跳哪里
            if (userInfo?.userType == "DRIVER") {
                val bundle = Bundle()
                bundle.putString(RouterConstant.FROM, javaClass.simpleName)
                routers.toRealNameAuthActivity(this@MyBankCardActivity, bundle)
            } else
                alertPhone(this@MyBankCardActivity, "13000000000")
        }, View.OnClickListener { dialog.dismiss() }, getString(R.string.desc_complete_now), if (userInfo?.userType == "DRIVER") getString(R.string.desc_complete_not) else getString(R.string.contact_customer))
    }
    /**
     * Empty means no capital account is known. It is set once in initData, and the add button and
     * the card query read it.
     */
    var tempAccountNo = ""

    /**
     * The adapter is given this instance in initView. The list is only ever changed in place
     * (clear, then addAll) before notifyDataSetChanged.
     */
    var list = mutableListOf<BankCardResultVO>()
    /**
     * Null when the bundle or the key is missing. Any value other than the two checked below makes
     * item taps do nothing.
     */
    var from: String? = ""

    override fun initView() {
        add = findViewById(R.id.btn_add)
        rv = findViewById(R.id.rv)
        bankSize = findViewById(R.id.tv_bank_size)
        bottomll = findViewById(R.id.ll_bottom_layout)
        rv.layoutManager = WrapContentLinearLayoutManager(this)
        myBankCardAdapter = MyBankCardAdapter(R.layout.item_mybank, list, this)
        rv.adapter = myBankCardAdapter
        // The list is still empty here, so the count reads 共0张 until the first response arrives.
        bankSize.text = "共" + list.size + "张"
        add.OnClick {
            // With no account number, adding a card is blocked by the completion dialog.
            if (TextUtils.isEmpty(tempAccountNo)) {
                dialog.show()
            } else {
                val bundle = Bundle()
                bundle.putString(RouterConstant.FROM, javaClass.simpleName)
                routers.toBindCardActivity(this@MyBankCardActivity, bundle)
            }
        }

        myBankCardAdapter.setOnItemClickListener { adapter, view, position ->
            if (list.size > position) {
                val model = list[position]
                LogUtils.e(TAG, "from:" + from)
                // In the withdrawal flow, the chosen card is posted on the bus addressed to
                // "WithdrawActivity", and this screen closes.
                if (from == "WithdrawActivity") {
                    bus.post(EventMessage(javaClass.simpleName, "WithdrawActivity", model))
                    finish()
                } else if (from == "MyWalletActivity") {
                    val bundle = Bundle()
                    bundle.putSerializable(RouterConstant.CARDVO, model)
                    routers.toUnBindCardActivity(this, bundle)
                }
            }
        }
    }

    override fun getData() {
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_BANKLIST)
        from = bundle?.getString(RouterConstant.FROM)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mybankcard
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.title_my_bankcard)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
        // Any user type not listed leaves tempAccountNo empty. So does a matching type whose
        // cached model is null, for example CARRIER with carrierInfoModel null.
        if (userInfo?.userType == "DRIVER") {
            tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "CARRIER") {
            tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "DRIVER_CAPTAIN") {
            tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "STATIONMASTER") {
            tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }
        queryCapitalAccount()
    }

    fun queryCapitalAccount() {
        if (null != tempAccountNo) {
            val request = QueryAccountBalanceRequest(tempAccountNo, userInfo?.userCode, userInfo?.userType)
            Biz.queryCapitalAccount(request, this, object : KhaosResponseSubscriber<QueryCapitalAccountResponse>() {
                override fun onResultData(t: QueryCapitalAccountResponse?) {
                    t?.let {
                        // A null card list leaves the previous cards, count and bind bar as they
                        // were.
                        it.bankCardResultVOs?.let {
                            list.clear()
                            list.addAll(it)
                            myBankCardAdapter.notifyDataSetChanged()
                            bankSize.text = "共" + list.size + "张"
                            //风控逻辑,某一张卡审核中   所有卡列表数据底部不再显示绑卡按钮
                            bottomll.visibility = View.VISIBLE
                            it.forEach {
                                // One card under audit hides the bind bar. Each refresh shows it
                                // again first, so it stays hidden only while a card is in audit.
                                if (TextUtils.equals(it.bindStatus,"CARD_AUDIT")){
                                    bottomll.visibility=View.GONE
                                }
                            }

                        }
                    }
                }

                override var baseActivity: BaseActivity?
                    get() = this@MyBankCardActivity
                    set(value) {}
            })
        }
    }

    /**
     * Only these three senders cause a reload; any other sender is handled by the super call
     * alone.
     */
    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "UnBindCardActivity", "BindCardActivity", "SecurityPswActivity" -> queryCapitalAccount()
        }
    }

    /**
     * Builds three fixed MyBankCardModel entries, each with a bank name, an icon, a masked number
     * and a status text.
     */
    fun initLocalData(): List<MyBankCardModel> {
        return mutableListOf(
                MyBankCardModel("华夏银行", R.drawable.svg_huaxia, "**** 7919", "审核中"),
                MyBankCardModel("北京银行", R.drawable.svg_beijing, "**** 7919", "审核中"),
                MyBankCardModel("上海银行", R.drawable.svg_shanghai, "**** 7919", "审核中")
        )
    }
}
